/*
 * Runs the after-class screen of a classroom: a list of after-class records, a strip of live
 * playback videos when any exist, and a tabbed pager with one page per album from the server's tab
 * list. initView binds the views and reads the classroom and squad ids from the arguments.
 * initListener wires pull-to-refresh, the app bar offset, the upload popup and sharing. initData
 * loads the record list, the album tabs and the playback videos. A pick from the upload popup
 * returns through onActivityResult: images go to OSS and are then posted to the album, videos go
 * through VideoUploadWorkerTask, and then the page at selectPoi is refreshed, so selectPoi and
 * albumTabListData are state shared by the popup, the tab loader and the result handling.
 */
package com.cyvano.aries.module.classroomcenter.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.chat.model.AfterClassroomShareData
import com.aries.chat.model.ClassroomAfterList
import com.aries.chat.model.ClassroomAlbumTabListBean
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.IntentFileUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.UploadingVideoDialogFragment
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.aries.common.widget.xtablayout.XTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.ClassroomViewMode
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomAfterAdapter
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomOnlineVideoAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.classroomcenter.tasks.VideoUploadWorkerTask
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter.OnUploadOssListener
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter.UpLoadFileInfo
import com.cyvano.aries.module.common.presenter.CommonVideoUploadPresenter
import com.cyvano.aries.module.fragment.main.company.bean.UploadAlbumBean
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.MediaSelectBottomPopup
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.MediaSelectBottomPopup.OnMediaTypeSelectListener
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.dordenex.zscloudclass.bean.CCVideoInfo
import com.lantalio.net.netr.bean.BaseEntity
import java.io.File

class ClassroomAfterFragment : BaseFragment() {
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: XTabLayout
    var fragmentAdapter: CommonFragmentPagerAdapter? = null
    lateinit var mRefreshLayout: VpSwipeRefreshLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var recycleView: RecyclerView
    var classroomAfterAdapter: ClassroomAfterAdapter? = null
    /**
     * Assigned from the arguments in initListener. getHeadListData and the child bundles built in
     * initData read this field, so they see false if they run before initListener.
     */
    var isCoach = false
    /**
     * Taken from the activity-scoped ViewModel in onAttach, so it is the same instance that other
     * fragments of this activity get; it supplies the live presenter and the ids used for the
     * playback list.
     */
    private var classroomViewMode: ClassroomViewMode? = null
    lateinit var rv_video: RecyclerView

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        classroomViewMode =
                ViewModelProviders.of(activity!!).get(ClassroomViewMode::class.java)
    }

    override fun initListener() {
        isCoach = arguments!!.getBoolean("isCoach", false)
        // A pull reloads the record list, the playback list and only the page now shown in the
        // pager. The spinner is turned off only in the record list's success callback.
        mRefreshLayout.setOnRefreshListener {
            getHeadListData()
            getVideoListData()
            if (null!= fragmentAdapter) {
                if (fragmentAdapter!!.count > 0) {
                    // The cast holds for pages built in initData only if both waterfall fragment
                    // types extend CommonBaseFragment.
                    val commonBaseFragment = fragmentAdapter!!.getItem(viewPager.currentItem) as CommonBaseFragment
                    commonBaseFragment.refreshData()
                }
            }
        }

        // The offset is 0 when the app bar is fully expanded and negative once it scrolls up, so
        // the refresh layout may intercept touches only at the top and a pull mid-scroll does not
        // start a refresh.
        appBarLayout.addOnOffsetChangedListener(OnOffsetChangedListener { layout, i ->
            if (i >= 0) {
                mRefreshLayout.setInterceptEnabled(true)
            } else {
                mRefreshLayout.setInterceptEnabled(false)
            }
        })
        mContentView.findViewById<ImageView>(R.id.iv_upload).setOnClickListener {
            // The popup gets the album list and reports the chosen album index, which is kept in
            // selectPoi for onActivityResult.
            val uploadPopup = MediaSelectBottomPopup(activity, albumTabListData)
            uploadPopup.setSelectListener(object : OnMediaTypeSelectListener {
                override fun onImageSelect(Position: Int) {
                    selectPoi = Position
                    // Matisse allows up to 9 images, and the result comes back under
                    // SELECT_MULTI_IMAGE.
                    MatisseHelper.chooseImage(this@ClassroomAfterFragment, 9, SELECT_MULTI_IMAGE)
                }

                override fun onVideoSelect(Position: Int) {
                    selectPoi = Position
                    //选择视频
                    val intent = IntentFileUtils.createGetContentIntent()
                    startActivityForResult(intent, SELECT_MULTI_VIDEO)
                }
            })
            uploadPopup.showPopupWindow()
        }
        tvShare?.setOnClickListener {
            showLoadingDialog()
            // Shares the first album's id, or an empty id when no tabs have loaded yet.
            var albumId = ""
            if (albumTabListData.isNotEmpty()) {
                albumId = albumTabListData[0].album_id
            }
            //分享
            mPresenter.getAfterClassroomShareInfo(albumId, mClassroomId, object : OnResultListener<AfterClassroomShareData> {
                override fun onResult(it: BaseEntity<AfterClassroomShareData>?) {
                    dismissLoadingDialog()
                    // Only a SUCCESS status with data opens the share dialog, and TOAST shows the
                    // server message. For any other result the loading dialog is only dismissed.
                    if (it != null && it.status == "SUCCESS" && it.rt != null && it.rt!!.data != null) {
                        //获取分享需要的参数，弹出分享
                        val jsonObject = it.rt!!.data
                        val context = activity
                        val url = jsonObject.url
                        val shareTitle = jsonObject.shareTitle
                        val sharePic = jsonObject.sharePic
                        val shareContent = jsonObject.shareDesc
                        // Kept in a field so that onStop can pause it.
                        shareUtil = ShareUtil(context, url, shareTitle, sharePic, shareContent)
                        shareUtil?.showShareDialog(mContentView)
                    } else if (it != null && it.status == "TOAST") {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            })

        }
        // Lets rows in the record list ask for the list to be reloaded; nothing is attached if
        // initView has not created the adapter.
        classroomAfterAdapter?.mResultListener = (object : ClassroomAfterAdapter.ClassroomAfterResultListListener {
            override fun onRefreshHeadList() {
                getHeadListData()
            }
        })

    }

    override fun initData() {
        getHeadListData()
        mPresenter.getClassroomTabList(mClassroomId) {

            if (it != null && it.status == "SUCCESS" && it.rt != null && it.rt!!.result != null) {
                // Stored so that the popup, sharing and uploads can look up albums by index.
                albumTabListData = it.rt!!.result!!
                val cFragments = ArrayList<Fragment>()
                val items = ArrayList<String>()
                for (item in it.rt!!.result!!) {
                    items.add(item.title)

                    // Type 0 gets an image album page; any other type gets a video page, which is
                    // also given the classroom id.
                    if (item.type == 0) {
                        val fragment = WaterfallAlbumListFragment()
                        val bundle = Bundle()
                        bundle.putString("albumId", item.album_id)
                        bundle.putBoolean("isCoach", isCoach)
                        fragment.arguments = bundle
                        cFragments.add(fragment)
                    } else {
                        val fragment = WaterfallAlbumVideoListFragment()
                        val bundle = Bundle()
                        bundle.putString("albumId", item.album_id)
                        bundle.putBoolean("isCoach", isCoach)
                        bundle.putString("classroomId", mClassroomId)
                        fragment.arguments = bundle
                        cFragments.add(fragment)
                    }
                }

                // Titles and pages are added in the tab list's order, so pager index i matches
                // albumTabListData[i]; selectPoi relies on this to pick both the album id and the
                // page to refresh.
                val strings = items.toTypedArray()
                fragmentAdapter = CommonFragmentPagerAdapter(childFragmentManager, strings, cFragments)
                viewPager.adapter = fragmentAdapter
                // Keeps every page alive: 3 tabs give a limit of 2. ViewPager raises any value
                // below 1 to 1, so 0 or 1 tabs still give 1.
                viewPager.offscreenPageLimit = cFragments.size - 1
                tabLayout.setupWithViewPager(viewPager)
            } else if (it != null && it.status == "TOAST") {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }

        getVideoListData()
    }


    /**
     * Set in onPause and cleared in onResume, so the record list reloads when the user comes back
     * but not on the first resume.
     */
    var isReGetData = false

    private fun getHeadListData() {
        // The role argument is "-1" for a coach and "1" otherwise, and classId falls back to an
        // empty string when it is missing from the arguments.
        mPresenter.afterClassList(UserManager.getInstance().uid, mClassroomId, arguments!!.getString("classId", ""), if (isCoach) "-1" else "1", mSquadId, isCoach, object : OnResult3Listener<ClassroomAfterList>() {
            override fun onSuccess(t: ClassroomAfterList?) {
                classroomAfterAdapter?.setNewData(t?.records)
                mRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun getVideoListData() {
        // This local shadows the mPresenter field and uses the ViewModel's live presenter; when
        // that presenter is null, no playback list is requested.
        var mPresenter = classroomViewMode?.liveClassroomPresenter
        if (mPresenter != null) {
            // Falls back to the id "-1" and an empty business type when the ViewModel does not
            // provide them.
            mPresenter!!.getIntLivePlaybackList(classroomViewMode?.classroomId?:"-1", classroomViewMode?.interactiveLiveBusinessType?:"", object : OnResult3Listener<CCVideoInfo>() {
                override fun onSuccess(t: CCVideoInfo?) {
                    // The strip is shown only for a non-empty result; an empty result leaves its
                    // visibility unchanged. Each load installs a new adapter.
                    if (null!=t&&!t!!.result.isNullOrEmpty()){
                        rv_video.visible(true)
                        var videoAdapter = ClassroomOnlineVideoAdapter()
                        rv_video.adapter = videoAdapter
                        videoAdapter.setOnItemClickListener { adapter, view, position ->
                            val bean = videoAdapter.data[position]
                            // Opens the player for the tapped video by its videoId.
                            val intent = Intent(activity, VideoPlayByIdNewActivity::class.java)
                            intent.putExtra("param_video_id", bean.videoId)
                            startActivity(intent)
                        }
                        videoAdapter.setNewData(t.result)
                    }
                }

            })
        }
    }


    override fun doGetLayoutResId(): Int {
        return R.layout.layout_fragment_classroom_after
    }

    override fun initView() {
        tabLayout = mContentView.findViewById(R.id.tabLayout) as XTabLayout
        viewPager = mContentView.findViewById(R.id.viewPager) as ViewPager
        mRefreshLayout = mContentView.findViewById(R.id.srl_school_bag) as VpSwipeRefreshLayout
        appBarLayout = mContentView.findViewById(R.id.appbarlayout) as AppBarLayout
        tvShare = mContentView.findViewById(R.id.tv_share)
        rv_video = mContentView.findViewById(R.id.rv_video)

        recycleView = mContentView.findViewById(R.id.rv_teamwork) as RecyclerView
        recycleView.layoutManager = LinearLayoutManager(context)
        recycleView.addItemDecoration(SpaceTopItemDecoration(-1, DensityUtil.dip2px(20f)))

        // Both ids default to "-1" when missing; the loaders and the upload and share calls all
        // read these fields.
        mClassroomId = arguments!!.getString("classRoomId", "-1")
        mSquadId = arguments!!.getString("squadId", "-1")

        // This local is separate from the isCoach field, so the adapter takes the flag straight
        // from the arguments.
        val isCoach = arguments!!.getBoolean("isCoach", false)
        val groupId = arguments!!.getString("groupId", "")

        // groupId falls back to an empty string when it is missing.
        classroomAfterAdapter = ClassroomAfterAdapter(isCoach, groupId, mClassroomId)
        recycleView.adapter = classroomAfterAdapter
        rv_video.layoutManager= LinearLayoutManager(activity)
    }

    var tvShare: TextView? = null
    var shareUtil: ShareUtil? = null

    /**
     * Created on first use with the host activity.
     */
    val mPresenter: CommonClassroomPresenter by lazy {
        CommonClassroomPresenter(activity)
    }

    /**
     * 走正常流程：
     * 1.上传文件的准备工作;调用uploadOssPresenter.compressBeforeUpLoadImageList()，将原始文件或者压缩后的文件的路径集中传递进来
     * 2.监听文件上传结束的事件，在onSuccess（）回调拿到已经提供oss链接和其他参数的UpLoadFileInfo集合
     */
    private var uploadOssPresenter: CommonUploadOssPresenter? = null
    private var videoUploadTask: VideoUploadWorkerTask? = null
    private var uploadVideoPresenter: CommonVideoUploadPresenter? = null
    /**
     * Request codes that onActivityResult uses to tell an image pick from a video pick.
     */
    val SELECT_MULTI_IMAGE = 2019
    val SELECT_MULTI_VIDEO = 2020
    var mClassroomId = "-1"
    var mSquadId = "-1"


    /**
     * 大班空间专辑
     */
    var albumTabListData: List<ClassroomAlbumTabListBean> = ArrayList()
    /**
     * Index of the album chosen in the upload popup; it indexes both albumTabListData and the
     * pager's pages.
     */
    var selectPoi = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == SELECT_MULTI_IMAGE) {
                val mSelectImgList = Matisse.obtainPathResult(data)
                // An empty selection returns before the progress dialog is shown.
                if (mSelectImgList == null || mSelectImgList.size == 0) {
                    return
                }
                val dialogFragment = UploadingVideoDialogFragment()
                dialogFragment.show(activity?.supportFragmentManager!!, "uploadVideo_dialog")
                //选择图片上传到OSS
                val uploadFileList = ArrayList<UpLoadFileInfo>()
                for (imgPath in mSelectImgList) {
                    val file = File(imgPath)
                    // Each file starts with empty strings, and the uploaded entries returned to
                    // onSuccess supply ossUrl.
                    uploadFileList.add(UpLoadFileInfo(file, "", ""))
                }

                uploadOssPresenter = CommonUploadOssPresenter(uploadFileList, object : OnUploadOssListener {
                    override fun onSuccess(uploadFileList: MutableList<UpLoadFileInfo>) {
                        if (uploadFileList.size > 0) {
                            // The dialog is dismissed right after the post request is sent, not
                            // when the server answers.
                            val jsonParams = Gson().toJson(getalbumResourceList(uploadFileList))
                            mPresenter.requestUploadPhotoToServer(albumTabListData[selectPoi].album_id, jsonParams) {
                                if (null != it && it.status == "SUCCESS" && null != it.rt) {
                                    // Refreshes the page at the same index as the album the images
                                    // were posted to.
                                    val item = fragmentAdapter?.getItem(selectPoi)
                                    item as CommonBaseFragment
                                    item.refreshData()
                                    ToastUtils.show(context, "发布成功", Toast.LENGTH_SHORT)
                                } else if (it != null && it.status == "TOAST") {
                                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                                }
                            }
                        }
                        dialogFragment.dismiss()
                    }

                    // Any OSS failure closes the dialog and asks the user to retry.
                    override fun onError(mes: String) {
                        dialogFragment.dismiss()
                        ToastUtils.show(context, "发布失败，请重试", Toast.LENGTH_SHORT)
                    }
                })
                // Starts the process described on the uploadOssPresenter field: files are
                // compressed first, and the listener receives the uploaded entries.
                uploadOssPresenter!!.compressBeforeUpLoadImageList()
            } else if (requestCode == SELECT_MULTI_VIDEO) {
                val uri = data.data
                var videoPath = ""

                try {
                    // A failure to resolve the path is only logged; the empty path then ends
                    // handling below.
                    videoPath = IntentFileUtils.getPath(context, uri)
                } catch (e: Exception) {
                    Log.e("===", "File select error", e)
                }

                if (TextUtils.isEmpty(videoPath)) {
                    return
                }
                val dialogFragment = UploadingVideoDialogFragment()
                dialogFragment.show(activity?.supportFragmentManager!!, "uploadVideo_dialog")
                // A new task is made for each pick, and onDestroy clears its listener.
                videoUploadTask = VideoUploadWorkerTask()
                videoUploadTask?.setAsyncResultListener(object : VideoUploadWorkerTask.OnPostAsyncResultListener {
                    override fun uploadFail(erroMsg: String?) {
                        dialogFragment.dismiss()
                        ToastUtils.show(context, erroMsg, Toast.LENGTH_SHORT)
                    }

                    override fun uploadSucess() {
                        val item = fragmentAdapter?.getItem(selectPoi)
                        item as CommonBaseFragment
                        item.refreshData()
                        ToastUtils.show(context, "发布成功", Toast.LENGTH_SHORT)
                        dialogFragment.dismiss()
                    }
                })
                // Takes the file path and then the chosen album's id.
                videoUploadTask?.execute(videoPath, albumTabListData[selectPoi].album_id)
            }
        }
    }

    /**
     * 图片集合类型的参数拼接
     * @param uploadFileList
     * @return
     */
    fun getalbumResourceList(uploadFileList: List<UpLoadFileInfo>): UploadAlbumBean {
        // Builds one item per uploaded file with its ossUrl, type "0" and an empty name, so 3
        // files give a list of 3 items in upload order; an empty input gives an empty list.
        val bean = UploadAlbumBean()
        bean.albumResourceOpenDtoList = arrayListOf()
        val size = uploadFileList.size
        for (index in 0 until size) {
            val itemBean = UploadAlbumBean.ItemBean()
            itemBean.url = uploadFileList[index].ossUrl
            itemBean.type = "0"
            itemBean.name = ""
            bean.albumResourceOpenDtoList.add(itemBean)
        }
        return bean
    }


    override fun onResume() {
        super.onResume()
        if (isReGetData) {
            getHeadListData()
            isReGetData = false
        }
    }

    override fun onPause() {
        super.onPause()
        isReGetData = true
    }

    override fun onStop() {
        super.onStop()
        // Pauses the share helper if a share dialog was ever opened.
        if (null != shareUtil) {
            shareUtil!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image upload presenter if an upload was started.
        if (null != uploadOssPresenter) {
            uploadOssPresenter!!.destroy()
        }
        if (null != uploadVideoPresenter) {
            uploadVideoPresenter!!.destroy()
        }
        if (videoUploadTask != null) {
            // Clears the listener so the running task's callbacks, which touch the dialog and the
            // pager, are no longer tied to this fragment.
            videoUploadTask!!.setAsyncResultListener(null)
        }
    }
}
