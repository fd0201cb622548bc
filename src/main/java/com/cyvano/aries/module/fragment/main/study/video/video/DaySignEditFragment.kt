/*
 * Builds a daily sign card from a background image, the user's text and fields loaded from the
 * server, all laid out inside one container that is rendered to a JPEG when the user taps save or
 * share. Both buttons run ensureCreateBitmapFromView on a pool thread. It reuses bitmapFile if
 * that is already set; otherwise it renders cl_content, writes the composed file and the raw
 * background file to the app cache, and starts one upload of the pair. bitmapFile, mDCIMFile and
 * uploadEffective act as a cache that resetEditState clears whenever a watched text changes or a
 * new background is picked, so the next save or share renders again. initData fills the card from
 * getDaySignCardDetail, and onActivityResult handles the picked background.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout

import com.aries.common.base.BaseFragment
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ImageDegreeUtils
import com.aries.common.util.ImageUtils
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.umeng.socialize.UMShareAPI
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.view.CustomPhotoView
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.MyLengthFilter
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.applib.util.PermissionUtils
import com.dordenex.applib.util.ResourceUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.ThreadPoolFactory

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DaySignEditFragment : BaseFragment() {
    val mPresenter: CourseStudyPresenter by lazy { CourseStudyPresenter() }

    /**
     * Both stay "0" until a SUCCESS response in initData replaces them; they are sent with the
     * card in uploadFinalBitmap.
     */
    var mCourseId: String = "0"
    var mCourseType: String = "0"

    var iv_bg: CustomPhotoView? = null
    var cl_mask: View? = null
    var iv_camera: ImageView? = null
    var et_content: EditText? = null
    var tv_company_intro: TextView? = null
    var tv_timedate: TextView? = null
    var tv_study_course_name: TextView? = null
    var cl_content: ConstraintLayout? = null

    /**
     * Cache-directory JPEG of the composed card; while non-null, the snapshot is taken to match
     * the current content and is reused.
     */
    var bitmapFile: File? = null
    /**
     * Raw background image written by saveImage next to bitmapFile, so that both exist before the
     * upload starts.
     */
    var originFile: File? = null
    /**
     * Public copy made by the save button; null means the current content has not been saved yet,
     * or the copy failed.
     */
    var mDCIMFile: File? = null
    var shareUtil: ShareUtil? = null
    /**
     * While true, the next fresh snapshot is uploaded; ensureCreateBitmapFromView clears it once
     * an upload has been started, and resetEditState sets it again.
     */
    var uploadEffective: Boolean = true

    /**
     * Runs the background decode in onActivityResult; cancelling it in onDestroyView drops a
     * decode that has not finished yet.
     */
    private val scope = MainScope()

    // 内容变化后需要重新生成图片并重新上传
    private val watcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            /**
             * Runs for every change to the three watched views, including text set in code by
             * initData, so any of them invalidates the cached files.
             */
            override fun afterTextChanged(s: Editable?) {
                resetEditState()
            }
        }
    }

    override fun doGetLayoutResId() = R.layout.fragment_daysign_edit

    override fun initView() {
        iv_bg = mContentView.findViewById(com.necer.R.id.iv_bg)
        cl_mask = mContentView.findViewById(R.id.cl_mask)
        iv_bg?.attacher?.setScaleType(ImageView.ScaleType.FIT_CENTER)
        iv_camera = mContentView.findViewById(R.id.iv_camera)
        tv_company_intro = mContentView.findViewById(R.id.tv_company_intro)
        tv_timedate = mContentView.findViewById(R.id.tv_timedate)
        tv_study_course_name = mContentView.findViewById(R.id.tv_study_course_name)
        cl_content = mContentView.findViewById(R.id.cl_content)
        et_content = mContentView.findViewById(R.id.et_content)
        // The guide mask shows until the "guide_looked" preference is true; tapping iv_mask sets
        // it.
        cl_mask?.visible(!PreferenceHelper.getBoolean("guide_looked", false))
        reLayoutRightView()
    }

    override fun initListener() {
        iv_bg?.setAllowParentInterceptOnEdge(false)
        iv_camera?.setOnClickListener {
            // Request code 1002 is the one that onActivityResult checks before reading the picked
            // path.
            MatisseHelper.chooseImage(this, 1, 1002)
        }

        mContentView.findViewById<View>(R.id.tv_save).setOnClickListener {
            // 校验 是否开启sdcard权限, 因为最终是保存sdcard
            val trim = et_content?.text.toString().trim()
            // Content that is empty or only whitespace blocks saving before any permission or file
            // work.
            if (TextUtils.isEmpty(trim)) {
                this.showToast("感悟内容不能为空")
                return@setOnClickListener
            }
            // Without the permission, this only asks for it and returns, so the user has to tap
            // save again after granting it.
            if (!PermissionUtils.isGranted(WRITE_EXTERNAL_STORAGE)) {
                showToast("请开启访问文件和媒体权限后重试")
                PermissionUtils.permission(WRITE_EXTERNAL_STORAGE)
                        .explain(AriesOnExplainListener()).request()
                return@setOnClickListener
            }
            showLoadingDialog()
            // The camera icon and the cursor are hidden so they are not captured in the snapshot;
            // restoreEditViews brings them back on every exit path.
            mContentView.findViewById<ImageView>(R.id.iv_camera).visible(false)
            if (et_content?.text.toString().isNotEmpty()) {
                et_content?.isCursorVisible = false
            } else {
                et_content?.visibility = View.INVISIBLE
            }
            // Rendering and file copying run on a pool thread; every UI change from here on is
            // posted back with runOnUiThread.
            ThreadPoolFactory.getDefaultThreadPool().execute {
                //如果已经存在则跳过此步骤
                if (!ensureCreateBitmapFromView()) return@execute
                // ok, 这里已经生成了当前画面的 bitmap 和 bitmapFile
                // 开始拷贝到指定的目录
                if (mDCIMFile == null) {
                    // This runs only when no public copy exists yet. Saving twice without edits
                    // skips the copy and reports the existing path again. A failed copy resets the
                    // field to null, which turns into the failure toast below.
                    mDCIMFile = File(PathUtils.getExternalDcimPath() + "/aries", "hua_card_compose_${System.currentTimeMillis()}.jpg")
                    //复制图片到公共空间, 这一步很重要
                    if (!FileUtils.copy(bitmapFile, mDCIMFile!!)) mDCIMFile = null
                }
                activity?.runOnUiThread {
                    dismissLoadingDialog()
                    restoreEditViews()
                    if (mDCIMFile == null) {
                        ToastUtils.show(activity, "保存失败", Toast.LENGTH_LONG)
                        return@runOnUiThread
                    }
                    // 保存到sdcard/DCIM/aries
                    ToastUtils.show(activity, "图片已保存至${mDCIMFile?.parentFile?.path}文件夹", Toast.LENGTH_LONG)
                    // Asks for an album refresh so the new file in the DCIM folder shows up in the
                    // gallery.
                    SdcardUtils.sendAlbumRefresh(context, mDCIMFile)
                }
            }
        }

        // No storage permission check here, because the shared file stays in the app cache
        // directory.
        mContentView.findViewById<View>(R.id.tv_share).setOnClickListener {
            if (TextUtils.isEmpty(et_content?.text.toString().trim())) {
                this.showToast("感悟内容不能为空")
                return@setOnClickListener
            }
            showLoadingDialog()
            mContentView.findViewById<ImageView>(R.id.iv_camera).visible(false)
            if (et_content?.text.toString().isNotEmpty()) {
                et_content?.isCursorVisible = false
            } else {
                et_content?.visibility = View.INVISIBLE
            }
            // 转图片
            ThreadPoolFactory.getDefaultThreadPool().execute {
                if (!ensureCreateBitmapFromView()) return@execute
                // 生成本地图片成功，告知背景图片服务器，图片生成成功
                activity?.runOnUiThread {
                    // The instance is kept in a field so that onStop can forward onPause to it.
                    shareUtil = ShareUtil(activity, bitmapFile, 2).apply {
                        showShareDialog(requireActivity().window.decorView)
                    }
                    dismissLoadingDialog()
                    restoreEditViews()
                }
            }
        }

        et_content?.addTextChangedListener(watcher)
        tv_study_course_name?.addTextChangedListener(watcher)
        tv_company_intro?.addTextChangedListener(watcher)
        mContentView.findViewById<View>(R.id.iv_mask).setOnClickListener {
            PreferenceHelper.setBoolean("guide_looked", true)
            cl_mask?.visible(false)
        }
    }

    /**
     * Only drops the references; files already written to disk are left in place.
     */
    internal fun resetEditState() {
        bitmapFile = null
        mDCIMFile = null
        uploadEffective = true
    }

    /**
     * Encodes the background view's original bitmap at JPEG quality 100 into a new time-stamped
     * cache file. Each call replaces originFile.
     */
    private fun saveImage() {
        val srcBitmap = ImageUtils.getViewOriginBitmap(iv_bg)
        val baos = ByteArrayOutputStream()
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        originFile = File(PathUtils.getInternalAppCachePath() + "/aries",
                "hua_card_origin_${System.currentTimeMillis()}.jpg")
        FileIOUtils.writeFileFromBytesByStream(originFile, baos.toByteArray())
    }

    /** Shows the camera icon and the cursor (or the empty text field) again after a snapshot. */
    private fun restoreEditViews() {
        mContentView.findViewById<ImageView>(R.id.iv_camera).visible(true)
        if (et_content?.text.toString().isNotEmpty()) {
            et_content?.isCursorVisible = true
        } else {
            et_content?.visibility = View.VISIBLE
        }
    }

    //确保转换成图片并上传
    private fun ensureCreateBitmapFromView(): Boolean {
        // Tapping save and then share without editing reuses the same file and skips a second
        // upload.
        if (bitmapFile != null) return true
        val srcBitmapView = mContentView.findViewById<View>(R.id.cl_content)
        // 开始从 view 里获取一个 bitmap 对象
        val srcBitmap = ImageUtils.getCacheBitmapFromView(srcBitmapView)
        val baos = ByteArrayOutputStream()
        // 先按最佳比例说压缩，如果体积过大，尺寸过大都会导致OOM
        val compress: Boolean = srcBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos) ?: false
        // The failure path cleans up the UI itself, because both callers only return on false.
        if (!compress) {
            activity?.runOnUiThread {
                ToastUtils.show(activity, "图片过大，请调整内容后重试。。。", Toast.LENGTH_LONG)
                dismissLoadingDialog()
                restoreEditViews()
            }
            return false
        }

        // 开始将 bitmap 保存到目录中
        bitmapFile = File(PathUtils.getInternalAppCachePath() + "/aries", "hua_card_compose_${System.currentTimeMillis()}.jpg")
        FileIOUtils.writeFileFromBytesByStream(bitmapFile, baos.toByteArray())
        // The background is written only after the composite succeeds, so originFile and
        // bitmapFile belong to the same snapshot.
        saveImage()
        if (uploadEffective) {
            uploadFinalBitmap()
            // Cleared right after the upload starts, not when it finishes, so a later reuse of
            // this snapshot never uploads again.
            uploadEffective = false
        }
        return true
    }

    /**
     * 上传背景图和合成图片
     * 1. 在生成bitmap的时候，同时生成原始背景图和合成图片
     * 2. 两张图片压缩之后一起上传
     * 3. 将每一张都上传完成的时候，将其url回传给背景服务器，保存记录
     */
    private fun uploadFinalBitmap() {
        // Both files go into one list; compressBeforeUpLoadImageList at the end starts the
        // compression and the upload.
        CommonUploadOssPresenter(mutableListOf(
                CommonUploadOssPresenter.UpLoadFileInfo(originFile),
                CommonUploadOssPresenter.UpLoadFileInfo(bitmapFile)
        ), object : CommonUploadOssPresenter.OnUploadOssListener {
            override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                var originUrl: String? = null
                var compose: String? = null
                // Each result is matched by comparing its file with the current fields. If
                // resetEditState ran during the upload, bitmapFile is null and compose stays null.
                list.forEach {
                    if (originFile != null && originFile == it.file) {
                        // 原始背景图
                        originUrl = it.ossUrl
                    }
                    if (bitmapFile != null && bitmapFile == it.file) {
                        compose = it.ossUrl
                    }
                }
                // A separate presenter, bound to this fragment's lifecycle, is used instead of
                // mPresenter; the text is read at callback time, not at snapshot time.
                CourseStudyPresenter().apply {
                    bindLifecycle(this@DaySignEditFragment)
                    saveDaySignCard(
                        UserManager.getInstance().uid,
                        "2",
                        originUrl,
                        compose,
                        et_content?.text.toString(),
                        mCourseId,
                        mCourseType,
                        tv_company_intro?.text.toString(),
                        null)
                }
            }

            // Only a toast is shown. uploadEffective stays false, so the same snapshot is not
            // uploaded again.
            override fun onError(mes: String?) {
                com.dordenex.applib.util.ToastUtils.showShort("同步创智便签到回顾失败")
            }
        }).compressBeforeUpLoadImageList()
    }

    override fun initData() {
        // The callback branches on entity.status: "SUCCESS" fills the card, "TOAST" shows the
        // message, and any other status is ignored.
        mPresenter.getDaySignCardDetail(UserManager.getInstance().uid) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                tv_company_intro?.text = entity.rt.userCompanyShortName
                tv_timedate?.text = entity.rt.nowDate
                tv_study_course_name?.text = entity.rt.studyCourse.courseName
                // The server's contentMaxLength limits the text through MyLengthFilter, replacing
                // any earlier filters.
                et_content?.filters = arrayOf<InputFilter>(MyLengthFilter(entity.rt.contentMaxLength, context))
                mCourseId = entity.rt.studyCourse.courseId
                mCourseType = entity.rt.studyCourse.courseType
                // The guide mask texts are filled only while the mask is still showing.
                if (cl_mask?.visibility == View.VISIBLE) {
                    mContentView.findViewById<TextView>(R.id.tv_mask_title).text = entity.rt.userCompanyShortName
                    mContentView.findViewById<TextView>(R.id.tv_mask_content).text = entity.rt.studyCourse.courseName
                }
                ViewUtils.intoListIvHorizontal(entity.rt.imageUrl, iv_bg)
                // The title's right button opens the history page from this response; with a
                // non-matching host activity there is no button and nothing is set.
                getRViewFromActivityTitle()?.setOnClickListener {
                    AManager.getInstance().startHtmlActivity(activity, entity.rt.historyUrl, "")
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Styles the host activity's right title text as a history button with an icon and a 28dp end
     * margin; it does nothing for other hosts.
     */
    private fun reLayoutRightView() {
        val rViewFromActivityTitle = getRViewFromActivityTitle()
        rViewFromActivityTitle?.visible(true)
        rViewFromActivityTitle?.text = "回顾"
        rViewFromActivityTitle?.setTextColor(Color.parseColor("#FFA421"))
        rViewFromActivityTitle?.textSize = 14f
        val layoutParams = rViewFromActivityTitle?.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = ConvertUtils.dp2px(28f)
        rViewFromActivityTitle?.let { textView->
            val drawable = ResourceUtils.getDrawable(R.drawable.ic_dailynote_history)
            // Bounds are set explicitly because setCompoundDrawablesRelative draws with the
            // drawable's current bounds.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            textView.setCompoundDrawablesRelative(drawable, null, null, null)
        }

        rViewFromActivityTitle?.compoundDrawablePadding
        rViewFromActivityTitle?.compoundDrawablePadding = ConvertUtils.dp2px(4f)
    }

    /**
     * Returns the title's right TextView only when the host is AssembleFragmentActivity; otherwise
     * it returns null.
     */
    private fun getRViewFromActivityTitle(): TextView? {
        if (activity is AssembleFragmentActivity) {
            val activity = activity as AssembleFragmentActivity
            return activity.rightTextView
        }
        return null
    }

    override fun onStop() {
        super.onStop()
        // Forwards the pause to the share dialog helper, if one has been created.
        shareUtil?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the share SDK first, so its callbacks work whatever the
        // request code is.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {//选择图片
            val mSelected = Matisse.obtainPathResult(data)
            if (mSelected != null && mSelected.size > 0) {
                val imagePath = mSelected[0]
                // With inJustDecodeBounds set, only the image size is read and no pixels are
                // allocated.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(imagePath, opts)
                // The rotation in degrees is turned into quarter turns: 90 gives 1 and 270 gives
                // 3, which swap width and height; 0 and 180 keep them.
                val x = ImageDegreeUtils.getBitmapDegree(imagePath) / 90
                if (x == 1 || x == 3) {
                    //旋转后宽高会颠倒，所以option的宽高也要相应的颠倒
                    val width = opts.outWidth
                    opts.outWidth = opts.outHeight
                    opts.outHeight = width
                }
                if (opts.outWidth > opts.outHeight)
                    iv_bg?.setScaleType(ImageView.ScaleType.FIT_CENTER)
                else iv_bg?.setScaleType(ImageView.ScaleType.FIT_CENTER)
                // The full decode runs on Dispatchers.Default, and the bitmap is set on the main
                // thread.
                scope.launch(Dispatchers.Default) {
                    // 后台解码所选图片，再回到主线程显示为背景
                    val bitmap = BitmapFactory.decodeFile(imagePath)
                    withContext(Dispatchers.Main) {
                        this@DaySignEditFragment.iv_bg?.setImageBitmap(bitmap)
                    }
                }
                // Runs right after the decode is launched, so the next save or share renders the
                // new background even if the decode is still running.
                resetEditState()
            }
            // Focus moves from the text field to the background after the picker returns.
            this.iv_bg?.requestFocus()
            this.et_content?.clearFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroy()
        // The scope is cancelled when the view is destroyed; the presenter is destroyed just
        // before it.
        scope.cancel()
    }
}
