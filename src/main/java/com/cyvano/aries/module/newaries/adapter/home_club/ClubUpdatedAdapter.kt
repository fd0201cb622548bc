/*
 * Shows each outer club row as a titled section with its own nested RecyclerView, and picks the
 * child adapter, element type and tap handling from the row's contentType. Most branches turn
 * contentData back into JSON with Gson and parse it again into a typed list through
 * parseString2List. That method uses ParameterizedTypeImpl to describe a List of the element
 * class. Rows of type 15 keep their parsed list in mVideoLists. Like taps in those rows go through
 * postDigg, which changes the cached beans in place once the server replies.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.content.Intent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.cyvano.aries.R
import com.cyvano.aries.module.classes.bean.LiveCourseBean
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.company.bean.DailyCourseBean
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseStudyActivity
import com.cyvano.aries.module.fragment.main.company.daily.adapter.DailyCourseTypeListAdapter
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.ConversationBossActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.BossSpeakFullWidthVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.CompanyLiveListAdapet
import com.cyvano.aries.module.live.util.LiveUtil
import com.cyvano.aries.module.newaries.databean.ClubCaseDataBean
import com.cyvano.aries.module.newaries.databean.ClubUpdatedOuterData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.ClickUtil
import com.lantalio.common.util.cache.PreferenceHelper
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.IdentityHashMap
import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * 俱乐部更新列表适配器：按 contentType 为每一项配置对应的子列表适配器
 *
 */
class ClubUpdatedAdapter : BaseQuickAdapter<ClubUpdatedOuterData, BaseViewHolder>(R.layout.item_club_updated_list) {

    /**
     * A single Gson instance serves every parse in this adapter and is created on first use.
     */
    val mGson: Gson by lazy { Gson() }
    /**
     * postDigg creates this on the first like and reuses it for later requests.
     */
    private var mCommonPresenter: CommonCommentPresenter? = null
    // Parsed video lists kept per row item, so local like state survives rebinding.
    private val mVideoLists = IdentityHashMap<ClubUpdatedOuterData, List<WonderVideoBean>>()
    /**
     * The inner list's layout manager, adapter and background are rebuilt on each bind, because
     * the holder may have shown a row of another contentType before.
     */
    override fun convert(helper: BaseViewHolder?, item: ClubUpdatedOuterData?) {

        val rvSearchResult = helper!!.getView(R.id.rv_search_result) as RecyclerView
        rvSearchResult.setLayoutManager(LinearLayoutManager(mContext))
        helper.setText(R.id.tv_title_search, item?.titleName)
        // This cast needs the parent of rv_search_result to be a RelativeLayout. Each branch sets
        // both margins, so a recycled view takes the inset of the new row.
        val rvLayoutParam = helper.getView<RecyclerView>(R.id.rv_search_result).layoutParams as RelativeLayout.LayoutParams
        // The type is Any? because the branches create unrelated adapter classes. It stays null
        // when contentType matches no branch, and the final setAdapter(null) then empties the
        // inner list.
        var adapter: Any? = null

        // Only types 4 and 13 set a background, so clearing it first stops a recycled view from
        // carrying that background into other types.
        rvSearchResult.setBackground(null)
        when (item?.contentType) {

            9 -> {

                adapter = DailyCourseTypeListAdapter()

                // For example, contentData holding two course objects becomes a List of two
                // DailyCourseItem. The click handler reads from the same list.
                val list = parseString2List<DailyCourseBean.DailyCourseItem>(
                    mGson.toJson(item.contentData)
                    , DailyCourseBean.DailyCourseItem::class.java

                )

                adapter.setNewData(list)
                rvLayoutParam.leftMargin = ScreenUtils.dip2px(mContext, 12f)
                rvLayoutParam.rightMargin = ScreenUtils.dip2px(mContext, 12f)
                (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->

                    DailyCourseStudyActivity.startAction(mContext, list?.get(position)?.courseData?.courseId?.toInt().toString(), UserManager.getInstance().companyId)

                }
            }

            16 -> {
                adapter = BossSpeakFullWidthVideoAdapter()
                val list = parseString2List<WonderVideoBean>(
                    mGson.toJson(item!!.contentData)
                    , WonderVideoBean::class.java
                )
                adapter.setNewData(list)
                rvLayoutParam.leftMargin = ScreenUtils.dip2px(mContext, 12f)
                rvLayoutParam.rightMargin = ScreenUtils.dip2px(mContext, 12f)
                // The position indexes the same list that was given to setNewData, so
                // list?.get(position) is the tapped video.
                adapter.setOnItemClickListener { adapter, view, position ->

                    var bean = list?.get(position)

                    SymbioticVideoCourseActivity.startAction(mContext, bean!!.wonderVideoId)

                }

            }

            15 -> {

                adapter = KnowledgeVideoListAdapter(R.layout.item_knowledge_video_show_list)

                // getOrPut parses only on the first bind of this exact row object. IdentityHashMap
                // compares references, so another instance with equal content is parsed again.
                // Later binds give the same bean objects to the new adapter, so isLike and
                // timesLike set by postDigg stay visible.
                val list = mVideoLists.getOrPut(item!!) {
                    parseString2List<WonderVideoBean>(
                        mGson.toJson(item.contentData)
                        , WonderVideoBean::class.java
                    )
                }

                adapter.setNewData(list)
                // The video list spans the full width with no side margins.
                rvLayoutParam.leftMargin = 0
                rvLayoutParam.rightMargin = 0
                (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->

                    var bean = list?.get(position)
                    SymbioticVideoCourseActivity.startAction(mContext, bean!!.wonderVideoId)

                }
                (adapter as BaseQuickAdapter<*, *>).setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.item_ijk_water_flow_container) {
                        // Taps on the container and on the comment count both open the video with
                        // the extra argument 1, unlike the plain row tap above.
                        val item = (adapter as KnowledgeVideoListAdapter).getItem(position)
                        SymbioticVideoCourseActivity.startAction(mContext, item!!.wonderVideoId, 1)
                    } else if (view.id == R.id.tv_video_comment_count) {
                        val item = (adapter as KnowledgeVideoListAdapter).getItem(position)
                        SymbioticVideoCourseActivity.startAction(mContext, item!!.wonderVideoId, 1)
                    } else if (view.id == R.id.iv_video_digg) {
                        // Likes need a logged-in user. Otherwise the login screen opens with "1"
                        // and nothing is sent.
                        if (UserManager.getInstance().isLogin) {
                            postDigg((adapter as KnowledgeVideoListAdapter), position)
                        } else {
                            AManager.getInstance()
                                .startLoginActivity(mContext, "1")
                            return@setOnItemChildClickListener
                        }
                    }
                }


            }

            12 -> {


                adapter = ConversationBossListAdapter()

                val list =
                    parseString2List<HomeCourseDataBean.EntrepreneurActivityBean>(mGson.toJson(item!!.contentData), HomeCourseDataBean.EntrepreneurActivityBean::class.java)

                adapter.setNewData(list)
                // The boss-conversation list also spans the full width.
                rvLayoutParam.leftMargin = 0
                rvLayoutParam.rightMargin = 0
                (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view, position ->
                    mContext.startActivity(ConversationBossActivity.createIntent(mContext, list?.get(position)?.id?.toInt().toString()))
                }
            }

            4 -> {


                adapter = CompanyLiveListAdapet()
                val list = parseString2List<LiveCourseBean.LiveTaskOpenDtoBean>(mGson.toJson(item!!.contentData), LiveCourseBean.LiveTaskOpenDtoBean::class.java)
                adapter.setNewData(list)
                rvLayoutParam.leftMargin = ScreenUtils.dip2px(mContext, 12f)
                rvLayoutParam.rightMargin = ScreenUtils.dip2px(mContext, 12f)
                // The rounded white background goes only behind the live list. The next bind
                // clears it again.
                rvSearchResult.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_radius4_top12));

                (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { _, view, position ->
                    if (ClickUtil.isNormalClick()) {
                        val item = (adapter as CompanyLiveListAdapet).getItem(position)
                        if (item != null) {
                            // When liveStatus is 2 and haveLiveReplay is 1, the replay opens by
                            // liveReplayOpenDto.id with true. Any other pair, such as liveStatus 2
                            // with haveLiveReplay 0, opens by the live id with false.
                            if (item.liveStatus == 2 && item.haveLiveReplay == 1) {
                                LiveUtil.getInstance().startLiveActivty(
                                    view.context,
                                    item.liveReplayOpenDto.id,
                                    true
                                )
                            } else {
                                LiveUtil.getInstance().startLiveActivty(view.context, (item.id).toString() + "", false)
                            }
                        }
                    }
                }
            }



            13 -> {// 听音频

                adapter = ClubListenAdapter(true)
                val list = parseString2List<HomeCourseDataBean.ClubListenList.ClubListenInfo>(
                    mGson.toJson(item!!.contentData)
                    , HomeCourseDataBean.ClubListenList.ClubListenInfo::class.java
                )


                adapter.setNewData(list)

                // The header is inflated with a null parent, so the layout_ attributes of its root
                // are not applied, and a new header is made on each bind.
                val headerView = LayoutInflater.from(mContext).inflate(
                    R.layout.header_search_result_listen,
                    null
                )

                // BaseQuickAdapter subtracts the header count from the click position, so
                // list?.get(position) still points at the tapped entry below the header.
                adapter.setHeaderView(headerView)
                rvLayoutParam.leftMargin = ScreenUtils.dip2px(mContext, 12f)
                rvLayoutParam.rightMargin = ScreenUtils.dip2px(mContext, 12f)
                rvSearchResult.setBackgroundResource(R.drawable.bg_shadow_white)
                (adapter as BaseQuickAdapter<*, *>).setOnItemClickListener { adapter, view1, position ->
                    val info = list?.get(position)

                    val intent = Intent(mContext, ListenArticleActivity::class.java)
                    // The article's h5url and id go to ListenArticleActivity under the "link" and
                    // "id" keys.
                    intent.putExtra("link", info?.h5url)
                    intent.putExtra("id", info?.id!!)
                    mContext.startActivity(intent)
                }
            }

            14->{
                adapter = ClubCareSelectAdapter()
                val list = parseString2List<HomeCourseDataBean.RecommendCommonModulesList>(mGson.toJson(item!!.contentData),
                    HomeCourseDataBean.RecommendCommonModulesList::class.java
                )
                adapter.setNewData(list)
                // The care-select list spans the full width with zero margins.
                rvLayoutParam.leftMargin = 0
                rvLayoutParam.rightMargin = 0

            }

            17-> {
                adapter = ClubUpdatedCaseAdapter()
                val list = parseString2List<ClubCaseDataBean>(mGson.toJson(item!!.contentData),
                    ClubCaseDataBean::class.java
                )
                adapter.setNewData(list)
                rvLayoutParam.leftMargin = ScreenUtils.dip2px(mContext, 12f)
                rvLayoutParam.rightMargin = ScreenUtils.dip2px(mContext, 12f)

                adapter.setOnItemClickListener { adapter, view, position ->
                    val link = list?.get(position)?.link
                    val title = list?.get(position)?.title
                    // A case tap opens HtmlActivity with that case's link and title.
                    mContext.startActivity(HtmlActivity.createIntent(mContext, link, title))

                }

            }
        }
        // This cast works because every branch assigns a RecyclerView.Adapter subclass, or
        // nothing.
        rvSearchResult.setAdapter(adapter as RecyclerView.Adapter<*>?)

    }

    /**
     * 此方法目的是 Type<List<T>>
     */
    private class ParameterizedTypeImpl(var clazz: Class<*>) : ParameterizedType {

        /**
         * A raw List with the one argument clazz describes List<clazz> to Gson, so it builds
         * elements of that class instead of generic maps.
         */
        override fun getActualTypeArguments(): Array<Type> {

            return arrayOf(clazz)
        }

        override fun getOwnerType(): Type? {

            // The owner is null because List is a top-level type, not a nested one.
            return null
        }

        override fun getRawType(): Type {

            return List::class.java
        }


    }

    /**
     * 将 JSON 数组解析为 List<T>
     *
     * @param <T>   类型
     */
    fun <T> parseString2List(json: String, clazz: Class<*>): List<T> {
        // T is not checked against clazz. Callers must pass the matching class, or a
        // ClassCastException appears where the elements are used.
        val type = ParameterizedTypeImpl(clazz)
        return mGson.fromJson<List<T>>(json, type)
    }

    fun onResume() {
    }

    fun onStop() {
    }

    fun onDestroy() {
    }


    private fun postDigg(mAdapter: KnowledgeVideoListAdapter, poi: Int) {
        // This login guard repeats the caller's check. It opens login with an empty string and
        // returns without a request.
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(mContext, "")
            return
        }
        if (mCommonPresenter == null) {
            mCommonPresenter = CommonCommentPresenter()
        }
        // The current state is captured before the request. The server gets "1" when the video is
        // already liked and "0" when it is not, and the callback flips from this captured value.
        val isdigg = (mAdapter.data.get(poi) as WonderVideoBean).isLike
        mCommonPresenter!!.likeBusiness(PreferenceHelper.getString("user_info_id", ""),
            if (isdigg) "1" else "0",
            "8",
            (mAdapter.data.get(poi) as WonderVideoBean).wonderVideoId,
            { o ->
                if (o != null && o.rt != null && "SUCCESS" == o.status) {
                    (mAdapter.data.get(poi) as WonderVideoBean).isLike = !isdigg
                    // For example, a liked video with timesLike 10 sends "1", and on SUCCESS it
                    // becomes unliked with 9. An unliked one with 10 sends "0" and ends liked with
                    // 11.
                    if (isdigg) {
                        (mAdapter.data.get(poi) as WonderVideoBean).timesLike--
                    } else {
                        (mAdapter.data.get(poi) as WonderVideoBean).timesLike++
                    }
                    // The whole inner list is redrawn. The changed bean belongs to the cached
                    // list, so the new state survives when the row is bound again.
                    mAdapter.notifyDataSetChanged()
                } else if (o != null && "TOAST" == o.status) {
                    // A TOAST status shows the server's message. Any other reply leaves the like
                    // state unchanged.
                    ToastUtils.show(mContext, o.message, Toast.LENGTH_SHORT)
                }
            })
    }
}
