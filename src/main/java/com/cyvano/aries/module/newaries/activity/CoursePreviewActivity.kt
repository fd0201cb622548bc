/*
 * Shows a preview page for one course, identified by the integer itemId extra that startAction
 * puts on the intent. initData loads the course record first, and that one callback fills every
 * field the page uses. It then starts the follow-up requests: the student-tab check that builds
 * the tab pager, the purchase check (only when mUid is non-empty), like counts, share data and a
 * view record. The buy button reads the type code set from that record. Purchase state is kept in
 * purchased and copied into the video tab after each refresh. Login and payment events trigger
 * another purchase query.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.event.PaySuccessEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.BarUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.xtablayout.XTabLayout
import com.umeng.socialize.UMShareAPI
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyCourseCountBean
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.CourseShareData
import com.cyvano.aries.module.newaries.fragment.CourseVideoPreviewFragment
import com.cyvano.aries.module.newaries.fragment.home_course.CoursePreviewStudentsFragment
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.NoScrollViewPager
import com.cyvano.pay.service.AbstractChatContract
import com.cyvano.pay.service.PayPresenter
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.net.netr.bean.BaseEntity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程预览界面
 */
class CoursePreviewActivity : BaseActivity() {

    private var mPayPresenter: PayPresenter? = null
    private var courseShareInfo: CourseShareData.CourseShareInfo? = null
    /**
     * Built from the purchase query's course info; startStudy reads its courseId, which stays null
     * until that query succeeds.
     */
    private var convertCourseInfo: CourseList.RT.CourseRT? = null
    /**
     * Current like count and liked flag. The like click does nothing until this has loaded once.
     */
    private var dailyCourseCountBean: DailyCourseCountBean.CommonBusinessData? = null

    //海报分享弹窗
    var shareUtil: ShareUtil? = null
    private var courseId = ""
    private var goodsId = ""
    /**
     * -1 is the default when the intent carries no itemId extra.
     */
    private var itemId = -1

    private var courseName = ""
    private var verticalCourseImage = ""
    private var acrossCourseImage = ""
    /**
     * Top of the pager, captured once by the global layout listener. Landscape mode scrolls the
     * pager's parent to this offset.
     */
    private var playerOffsetTop = 0
    private var purchased = false
    private var hasGoods = false
    /**
     * Action for the buy button: "0" opens payment, "1" opens the sign-up page, "2" plays the
     * trial video and "3" joins the bag. It stays "0" when the course is not free and hasGoods is
     * true.
     */
    private var type = "0"
    private var courseType = ""
    private var applyUrl = ""
    private val mPresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }
    private val mCommonPresenter: CommonCommentPresenter by lazy { CommonCommentPresenter() }
    private var h5Introduce = ""
    private var hasH5Introduce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clears FLAG_LAYOUT_NO_LIMITS before the base setup runs, so the window is laid out
        // within the screen bounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_course_preview
    }

    override fun initView() {
        // The share button stays hidden until parseCourseShareInfo finds shareflag true.
        findViewById<View>(R.id.rl_right_view).visible(false)
    }

    override fun initData() {

        this.itemId = intent.getIntExtra("itemId", -1)

        // All later requests depend on courseId and courseType, so they are started only from
        // inside this callback, after those fields are filled.
        mPresenter.findCourseByItemId(this.itemId) { entity ->
            if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                val item = entity.rt.data
                courseId = item.baseCourseOpenDto.courseId
                courseName = item.baseCourseOpenDto.courseName
                verticalCourseImage = item.baseCourseOpenDto.verticalCourseImage
                acrossCourseImage = item.baseCourseOpenDto.acrossCourseImage
                courseType = item.baseCourseOpenDto.courseType.toString()
                applyUrl = item.courseStatus.applyURl
                hasH5Introduce = item.courseStatus.contentSwitch
                h5Introduce = item.courseStatus.h5Url
                hasGoods = item.baseCourseOpenDto.hasGoods
                goodsId = item.baseCourseOpenDto.goodsId
                goodsId = item.baseCourseOpenDto.goodsId
                // Example: isFree() is non-zero, hasGoods is false and applyUrl is empty, so type
                // becomes "2" (trial). The same case with a non-empty applyUrl gives "1".
                if (item.courseStatus.isFree() == 0) {
                    type = "3"
                    findViewById<TextView>(R.id.tv_buy).text = "加入书包"
                    findViewById<TextView>(R.id.tv_buy).setBackgroundColor(Color.parseColor("#A69A62"))
                } else {
                    if (!hasGoods && applyUrl.isEmpty()) {
                        type = "2"
                        findViewById<TextView>(R.id.tv_buy).text = "试看"
                        findViewById<TextView>(R.id.tv_buy).setBackgroundColor(Color.parseColor("#FFA421"))
                    } else if (!hasGoods && applyUrl.isNotNullOrEmpty()) {
                        type = "1"
                        findViewById<TextView>(R.id.tv_buy).text = "企业团队报名"
                        findViewById<TextView>(R.id.tv_buy).setBackgroundColor(Color.parseColor("#FFA421"))
                    }
                }
                // The pager is built only once this reply arrives. A TOAST reply shows the message
                // and builds no pager, so later lookups of the video tab return null.
                mPresenter.whetherSeniorSaid(courseId) { entityNew ->
                    if (null != entityNew && null != entityNew.rt && "SUCCESS" == entityNew.status) {
                        val commonResultEntity: Map<*, *> = entityNew.rt
                        // A null or non-Int-1 value leaves out the student tab.
                        val data = commonResultEntity["data"] as Int?
                        initViewPagerFragments(data == 1)
                    } else if (null != entityNew && null != entityNew.rt && "TOAST" == entityNew.status) {
                        ToastUtils.show(this, entityNew.message, Toast.LENGTH_SHORT)
                    } else {
                        initViewPagerFragments(false)
                    }
                }

                findViewById<ImageView>(R.id.img_add).setBackgroundResource(R.mipmap.flower_share)
                findViewById<TextView>(R.id.common_tv_title).text = courseName
                // Without a uid the purchase query is skipped; the login event runs it later.
                if (mUid.isNotNullOrEmpty()) {
                    queryCourseInfoAndPurchase()
                }
                queryBusinessBehaviorLikeData()
                val presenter = CommonCommentPresenter()
                // Records a view with the same "11" code used by the like and share calls.
                presenter.viewBusiness(UserManager.getInstance().uid, "11", courseId, null)
            } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }
        // Callback that refreshes the purchase flag, the video tab and the bottom bar. It acts
        // only when the reply's rt is non-null.
        mPayPresenter = PayPresenter(object : AbstractChatContract() {
            override fun onhasPurchase(entity: BaseEntity<Boolean>?, errorMsg: String?) {
                val payStatus = entity?.rt
                if (null != entity && null != payStatus) {
                    purchased = entity.rt
                    updatePreViewFragmentPurchaseState()
                    if (!purchased) {
                        findViewById<LinearLayout>(R.id.ll_unPurchased).visible(true)
                        findViewById<TextView>(R.id.tv_start).visible(false)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_unPurchased).visible(false)
                        findViewById<TextView>(R.id.tv_start).visible(true)
                    }
                }
            }
        })
    }

    /**
     * 课程介绍、视频、学长说
     */
    private fun initViewPagerFragments(hasExtras: Boolean) {
        // One bundle is shared as the arguments of both the video tab and the student tab. Its
        // purchased value is whatever was known when this ran, and later changes reach the video
        // tab through updatePurchaseState.
        val bundle = Bundle()
        bundle.putString("courseId", this.courseId)
        bundle.putString("courseType", this.courseType)
        bundle.putBoolean("purchased", this.purchased)
        bundle.putString("type", this.type)
        bundle.putInt("itemId", this.itemId)
        bundle.putString("applyUrl", this.applyUrl)
        bundle.putString("acrossCourseImage", this.acrossCourseImage)
        bundle.putBoolean("hasGoods", this.hasGoods)
        var titles = arrayOf<String>()
        val fragments = mutableListOf<Fragment>()
        // The optional intro tab is added first, which is why the video tab's index is 1 when it
        // exists and 0 otherwise.
        if (hasH5Introduce) {
            titles += "课程介绍"
            fragments.add(HtmlFragment().apply {
                setWebLoadUrl("https://h5.example/aries_h5_app/transferItem.html#/CourseIntroduction/" + courseId + "/" + courseType + "/" + itemId)
            })
        }
        titles += "视频教程"
        fragments.add(CourseVideoPreviewFragment().apply { arguments = bundle })
        if (hasExtras) {
            titles += "学长说"
            fragments.add(CoursePreviewStudentsFragment().apply { arguments = bundle })
        }
        val adapter = CommonFragmentPagerAdapterPro(supportFragmentManager, titles, fragments)
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        // Keeps every other page alive. Example: three tabs give a limit of 2.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = titles.size - 1

        //是否禁止滑动
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(false)
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    /**
     * Does nothing while the pager has no adapter, so a purchase reply that arrives before the
     * pager is built only reaches the video tab through the bundle.
     */
    private fun updatePreViewFragmentPurchaseState() {
        val fragment = getCourseVideoPreviewFragment()
        fragment?.updatePurchaseState(purchased)
    }

    /**
     * 获取浏览信息
     */
    private fun queryBusinessBehaviorLikeData() {
        // Fills the like count and icon. A count of 0 shows the "点赞" label instead of a number.
        mCommonPresenter.queryBusinessBehaviorLikeData(mUid, "11", courseId) { entity ->
            if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                val data = entity.rt
                dailyCourseCountBean = data
                findViewById<TextView>(R.id.tv_like).text = if (data.likeNum > 0) "${data.likeNum}" else "点赞"
                findViewById<ImageView>(R.id.iv_like).setImageResource(
                    if (data.isLike) R.mipmap.course_like_ok
                    else R.mipmap.iv_course_unlike
                )
            } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }
        // Share data comes in a separate request and only affects whether the share button
        // appears.
        mPresenter.shareBaseCourse(courseId, itemId.toString(), UserManager.getInstance().uid) { entity ->
            if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                parseCourseShareInfo(entity.rt)
            } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 分享相关信息
     */
    private fun parseCourseShareInfo(data: CourseShareData) {
        // Returns early with no course data, leaving the share button hidden.
        data.course ?: return
        if (data.course?.shareflag == true) {
            findViewById<View>(R.id.rl_right_view).visible(true)
            courseShareInfo = data.course
        }
    }

    /**
     * 课程是否购买
     */
    private fun queryCourseInfoAndPurchase() {
        // Re-run after login, payment and joining the bag. Each run overwrites purchased and
        // switches the bottom bar between the unpurchased buttons and the start button.
        mPresenter.courseInfoByUserIdAndCourseId(courseId, courseType) { entity ->
            if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                convertCourseInfo = entity.rt.courseInfo.convertCourseInfo()
                // Only an isHaveClass() value of 1 counts as purchased.
                purchased = entity.rt.isHaveClass() == 1
                updatePreViewFragmentPurchaseState()
                if (!purchased) {
                    findViewById<LinearLayout>(R.id.ll_unPurchased).visible(true)
                    findViewById<TextView>(R.id.tv_start).visible(false)
                } else {
                    findViewById<LinearLayout>(R.id.ll_unPurchased).visible(false)
                    findViewById<TextView>(R.id.tv_start).visible(true)
                }
            } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Runs on the main thread, so the query callback can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(paySuccessEvent: PaySuccessEvent) {
        queryCourseInfoAndPurchase()
    }

    @Subscribe
    fun onEvent(event: MessageEvent<*>) {
        when (event.message) {
            //登录成功后，重新查询购买状态
            "USER_LOGIN_SUCCESS" -> {
                // Refreshes mUid first, because the initial query was skipped when it was empty.
                mUid = UserManager.getInstance().uid
                queryCourseInfoAndPurchase()
            }
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.rl_right_view).setOnClickListener {
            // A new ShareUtil is built on each click. Fields of courseShareInfo are passed through
            // even when it is null.
            shareUtil = ShareUtil(
                this, courseShareInfo?.h5Url, courseShareInfo?.courseName, courseShareInfo?.acrossCourseImage, courseShareInfo?.suggestWord, 11
            )
            shareUtil?.id = courseId
            shareUtil?.showShareDialog(window?.decorView)
        }
        findViewById<ImageView>(com.necer.R.id.common_rl_back).setOnClickListener {
            finish()
        }
        // Fires after the first layout, once the pager has a real top position. The listener then
        // removes itself so the offset is read only once.
        findViewById<NoScrollViewPager>(R.id.viewPager).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                playerOffsetTop = findViewById<NoScrollViewPager>(R.id.viewPager).top
                findViewById<NoScrollViewPager>(R.id.viewPager).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
        findViewById<LinearLayout>(R.id.tv_try_see).setOnClickListener {
            // Switches to the video tab, then asks it to start playing. This does nothing if the
            // pager was never built.
            findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(if (hasH5Introduce) 1 else 0, true)
            getCourseVideoPreviewFragment()?.autoPlay()
        }
        findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(this@CoursePreviewActivity, "")
                return@setOnClickListener
            }
            dailyCourseCountBean?.let {
                // Sends "1" when the course is already liked and "0" otherwise. A successful reply
                // re-queries to refresh the count and icon.
                mCommonPresenter.likeBusiness(mUid, if (it.isLike) "1" else "0", "11", courseId) { entity ->
                    if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                        queryBusinessBehaviorLikeData()
                    } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                        ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            // Dispatches on the code set in initData. Any other value does nothing.
            when (type) {
                "0" -> {
                    startPayActivity()
                }

                "1" -> {
                    goSignUp()
                }

                "2" -> {
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(if (hasH5Introduce) 1 else 0, true)
                    getCourseVideoPreviewFragment()?.autoPlay()
                }

                "3" -> {
                    joinCourse()
                }
            }
        }
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            startStudy()
        }
    }

    // join bag course
    fun joinCourse() {
        // Joining requires login. Success re-runs the purchase query so the bottom bar can switch
        // to the start button.
        if (UserManager.getInstance().isLogin()) {
            val uid = UserManager.getInstance().uid
            mPresenter.joinBagCourse(uid, itemId.toString()) { entity ->
                if (null != entity && null != entity.rt && "SUCCESS" == entity.status) {
                    ToastUtils.show(this, "加入成功", Toast.LENGTH_SHORT)
                    queryCourseInfoAndPurchase()
                } else if (null != entity && null != entity.rt && "TOAST" == entity.status) {
                    ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
                }
            }
        } else {
            AManager.getInstance().startLoginActivity(this, "")
        }
    }

    fun goSignUp() {
        // Opens applyUrl, which is only set by the course record, so type "1" is chosen only when
        // it is non-empty.
        AManager.getInstance().startHtmlActivity(this, applyUrl, "", false)
    }

    fun startPayActivity() {
        if (UserManager.getInstance().isLogin()) {
            // The third argument is "8" for courseType "1" and "2" for any other type.
            AManager.getInstance().startGidPayActivity(this@CoursePreviewActivity, goodsId, if (courseType == "1") "8" else "2")
        } else {
            AManager.getInstance().startLoginActivity(this@CoursePreviewActivity, "")
        }
    }

    //去学习（进入课程详情页面）
    fun startStudy() {
        StudyDetailsActivity.startAction(this@CoursePreviewActivity, convertCourseInfo?.courseId)
    }

    private fun getCourseVideoPreviewFragment(): CourseVideoPreviewFragment? {
        // Returns null before the pager exists or when it has no pages.
        if (findViewById<NoScrollViewPager>(R.id.viewPager).adapter == null) {
            return null
        }
        if (findViewById<NoScrollViewPager>(R.id.viewPager).adapter?.count ?: 0 == 0) {
            return null
        }
        val adapter = findViewById<NoScrollViewPager>(R.id.viewPager).adapter as CommonFragmentPagerAdapterPro
        val count = adapter.count
        // Returns the first adapter item that is a CourseVideoPreviewFragment.
        for (i in 0..count) {
            val item = adapter.getItem(i)
            if (item is CourseVideoPreviewFragment) {
                return item
            }
        }
        return null
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //2横屏, 1竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the header and tabs, then scrolls the pager's parent to
            // playerOffsetTop so the pager starts at the top.
            findViewById<View>(R.id.include10).visibility = View.INVISIBLE
            findViewById<XTabLayout>(R.id.tab_layout).visibility = View.INVISIBLE
            (findViewById<NoScrollViewPager>(R.id.viewPager).parent as ViewGroup).scrollTo(0, playerOffsetTop)
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<NoScrollViewPager>(R.id.viewPager).parent as ConstraintLayout)
            // Sets the pager's minimum height to DensityUtil.getScreenWidth(). Portrait resets it
            // to 0.
            constraintSet.constrainMinHeight(com.necer.R.id.viewPager, DensityUtil.getScreenWidth())
            constraintSet.applyTo(findViewById<NoScrollViewPager>(R.id.viewPager).parent as ConstraintLayout)
            // The bottom buy bar is hidden in landscape and shown again in portrait.
            findViewById<FrameLayout>(R.id.ll_bottom).visible(false)
        } else {
            findViewById<View>(R.id.include10).visible(true)
            findViewById<XTabLayout>(R.id.tab_layout).visible(true)
            (findViewById<NoScrollViewPager>(R.id.viewPager).parent as ViewGroup).scrollTo(0, 0)
            // Reapplies the dark status-bar style when returning to portrait.
            BarUtils.StatusBarDarkMode(this)
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<NoScrollViewPager>(R.id.viewPager).parent as ConstraintLayout)
            constraintSet.constrainMinHeight(com.necer.R.id.viewPager, 0)
            constraintSet.applyTo(findViewById<NoScrollViewPager>(R.id.viewPager).parent as ConstraintLayout)
            findViewById<FrameLayout>(R.id.ll_bottom).visible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (shareUtil != null) {
            // Passes the pause on to the share dialog helper, if one was created by a share click.
            shareUtil?.onPause()
        }
    }

    override fun onBackPressed() {
        if (findViewById<NoScrollViewPager>(R.id.viewPager).adapter != null) {
            val fragment: CourseVideoPreviewFragment? = getCourseVideoPreviewFragment()
            // The video tab gets the back press first. A true result consumes it, and the activity
            // is then not finished.
            if (fragment?.onBackPressed() == true) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the UMeng share API used by the share dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only mPresenter is destroyed here. mCommonPresenter and the local presenter in initData
        // are left as they are.
        mPresenter.destroy()
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context, itemId: Int) {
            // The only input is itemId, which initData reads with -1 as its default.
            val intent = Intent(context, CoursePreviewActivity::class.java)
            intent.putExtra("itemId", itemId)
            context.startActivity(intent)
        }
    }
}
