/*
 * Shows a paged list of discussion entries for one work item, under a header with statistics and
 * the work name, and lets the user edit entries, append new ones, attach an image to an entry and
 * send all changed entries as one JSON batch. Lists and details load through SchoolBagPresenter,
 * adapter callbacks set editPoi and the hasEdited flags, and the send button gathers the flagged
 * entries and matches the server's result list to them by index. An image goes from
 * onActivityResult to MyRunnable on a worker thread, which compresses it into dragImages, then to
 * MyHandler, which uploads it, and the upload listener writes the URL into the entry at editPoi.
 * editPoi is a data index, while adapter positions are one higher because of the header view.
 */
package com.cyvano.aries.module.newaries.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ImageDegreeUtils
import com.aries.common.util.ImageUtils
import com.aries.common.util.InputUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.login.listener.SoftKeyBoardChangeListener
import com.cyvano.aries.module.newaries.adapter.LinkDiscussAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.TeamLinkDiscussData
import com.cyvano.aries.utils.InitCacheFileUtils
import com.lantalio.common.util.utils.StringUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

class LinkDiscussActivity : BaseActivity(){
    private lateinit var mPresenter : SchoolBagPresenter
    /**
     * Counts successful page loads since the last refresh; while it is 0 the next result replaces
     * the data instead of appending.
     */
    private var currentPage = 0
    /**
     * Cursor sent with each list request, taken from the response's nextId; -1 marks the last
     * page.
     */
    private var pageIndex = 0
    private lateinit var mListAdapter: LinkDiscussAdapter
    private var datas: MutableList<TeamLinkDiscussData.TeamLinkDiscussBean> = ArrayList()
    private lateinit var tvDataStatics : TextView
    private lateinit var tvWorkContent : TextView
    private lateinit var footView: View
    /**
     * Data index, not adapter position, of the entry being edited; the image picker and the upload
     * callback both read it, and it stays -1 until an entry is touched or appended.
     */
    private var editPoi = -1
    /**
     * Stops the footer from being added twice; refresh clears it after removing the footer.
     */
    private var hasFoot = false
    /**
     * Directory segment passed to initImgDir and used in MyRunnable's output path for compressed
     * images.
     */
    var FILE_DIR_NAME = ""
    /**
     * Written by MyRunnable on its worker thread; dragImages holds the compressed file path, or
     * the original path when compression returns empty, and MyHandler and the upload listener read
     * it.
     */
    private var originImages = ""
    private var dragImages = ""
    /**
     * Handler() with no looper binds to the thread that builds the activity, so handleMessage runs
     * there rather than on MyRunnable's thread.
     */
    private val myHandler = MyHandler(this)
    private var gridEditStatus = false
    /**
     * Main-looper handler for the delayed footer and focus posts; onDestroy removes its pending
     * callbacks.
     */
    private lateinit var mHandler : Handler
    private lateinit var uploadOssPresenter : CommonUploadOssPresenter
    private var mWorkId = ""
    private var mClassId = ""
    private var mCourseType = ""
    private var mCourseId = ""
    private val uId = UserManager.getInstance().uid
    private val mComponyId = UserManager.getInstance().companyId
    private val uName = UserManager.getInstance().userName
    /**
     * Entries in the current send request; while it is non-empty, further send taps are ignored,
     * and its index i pairs with index i of the server's result list.
     */
    private var updateRecords = ArrayList<TeamLinkDiscussData.TeamLinkDiscussBean>()
    /**
     * Scratch list used only during one send tap to collect blank entries for local removal.
     */
    private var removeEmptyRecords = ArrayList<TeamLinkDiscussData.TeamLinkDiscussBean>()

    override fun initListener() {
        findViewById<TextView>(R.id.common_rl_back).setOnClickListener {
            // Back with any entry still marked hasEdited opens a confirmation dialog instead of
            // finishing.
            var edited = false
            for (i in 0 until mListAdapter.data.size){
                if (mListAdapter.data[i].hasEdited){
                    showEditTipsDialog()
                    edited = true
                    break
                }
            }
            if (!edited) finish()
        }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (updateRecords.size > 0) return@setOnClickListener
            // An edited entry that has no commentId, no text and no image was never saved, so it
            // is dropped locally instead of sent; for example, a row appended from the footer and
            // left blank is removed here.
            for (i in 0 until mListAdapter.data.size){
                if (mListAdapter.data[i].hasEdited){
                    val noId = TextUtils.isEmpty(mListAdapter.data[i].commentId)
                    val noContent = TextUtils.isEmpty(mListAdapter.data[i].content)
                    val hasPic = mListAdapter.data[i].imgArray != null && mListAdapter.data[i].imgArray.size != 0
                    if (noId && noContent && !hasPic){
                        removeEmptyRecords.add(mListAdapter.data[i])
                    } else{
                        updateRecords.add(mListAdapter.data[i])
                    }
                }
            }
            // Removal happens before notifyDataSetChanged so the list redraws once without the
            // blank rows.
            for (removedRecord in removeEmptyRecords){
                mListAdapter.data.remove(removedRecord)
            }
            removeEmptyRecords.clear()
            mListAdapter.notifyDataSetChanged()
            if (updateRecords.size > 0){
                val jsonString = JSONObject.toJSONString(updateRecords)
                mPresenter.commitTeamLinkDiscuss(uId, mWorkId, mClassId, mComponyId, mCourseId, mCourseType, jsonString) { entity ->
                    if(entity != null && entity.rt != null && entity.rt.result != null && "SUCCESS" == entity.status){
                        // Results are applied only when their count equals the number of sent
                        // records, because each result is paired with the record at the same
                        // index.
                        if (entity.rt.result.size == updateRecords.size){
                            for (i1 in 0 until entity.rt.result.size){
                                entity.rt.result[i1].type?.let {
                                    when(it){
                                        "CREATE"->{ updateRecords[i1].commentId = entity.rt.result[i1].id }
                                        "UPDATE"->{}
                                        "DELETE"->{ mListAdapter.data.remove(updateRecords[i1])
                                            mListAdapter.notifyDataSetChanged()
                                        }

                                    }
                                }
                                // Clearing hasEdited keeps this entry out of the next send and out
                                // of the back-button check.
                                updateRecords[i1].hasEdited = false
                            }
                            setSendButton(false)
                            InputUtils.hideSoftInputWindow(this, findViewById<RecyclerView>(R.id.rv_link_discuss))
                        }
                    }else if(entity != null && entity.rt != null && "TOAST" == entity.status){
                        ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
                    }
                    // Cleared after every response, success or not, so the send button works
                    // again; entries that failed keep hasEdited and are resent next time.
                    updateRecords.clear()
                }
            }
            else{
                // Nothing was edited, so a short toast is shown and the button is disabled.
                ToastUtils.show(this, "暂无发送内容", Toast.LENGTH_SHORT)
                setSendButton(false)
            }
        }
        // The add-photo button is shown only while the soft keyboard is open.
        SoftKeyBoardChangeListener.setListener(this,object : SoftKeyBoardChangeListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<FrameLayout>(R.id.fl_add_photo).visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                findViewById<FrameLayout>(R.id.fl_add_photo).visibility = View.GONE
            }

        })
        mListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_detete->{
                    // position here is a data index, so getItem uses it directly, while
                    // notifyItemChanged adds 1 for the header row.
                    mListAdapter.getItem(position)?.imgArray?.clear()
                    mListAdapter.notifyItemChanged(position + 1)
                    mListAdapter.getItem(position)?.hasEdited = true
                    setSendButton(true)
                }
            }
        }
        mListAdapter.setDiscussClickListener(object : LinkDiscussAdapter.OnDiscussListClickListener{
            override fun onInputChangeListener(poi: Int) {
                // poi is an adapter position; subtracting 1 for the header gives the data index,
                // so poi 3 becomes entry 2.
                editPoi = poi - 1
                mListAdapter.getItem(editPoi)?.hasEdited = true
                setSendButton(true)
            }

            override fun onItemSelectListener(poi: Int) {
                // Position 0 is the header, so it leaves editPoi unchanged.
                if (poi != 0) {
                    editPoi = poi - 1
                }
            }

        })
        // Load-more requests the page at the current pageIndex cursor.
        mListAdapter.setOnLoadMoreListener({
            loadList()
        },findViewById(R.id.rv_link_discuss))
        findViewById<FrameLayout>(R.id.fl_add_photo).setOnClickListener{
            // An image can only be added to an entry without text; 1002 is the request code
            // onActivityResult checks.
            if (TextUtils.isEmpty(mListAdapter.getItem(editPoi)?.content)){
                MatisseHelper.chooseImage(this, 1, 1002)
            }else{
                ToastUtils.show(this, "只支持纯图片发送", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            // Resetting both counters makes the next result replace the list; the footer is
            // removed and hasFoot cleared so initFootView adds it again once the last page
            // arrives.
            pageIndex = 0
            currentPage = 0
            InputUtils.hideSoftInputWindow(this, findViewById<RecyclerView>(R.id.rv_link_discuss))
            if (::footView.isInitialized){
                mListAdapter.removeFooterView(footView)
            }
            hasFoot = false
            loadList()
            loadDetail()
        }
    }

    private fun showEditTipsDialog() {
        val dialog = PublicEditTipsDialog(this)
        // Dialog width is three quarters of the screen, for example 810 px on a 1080 px screen.
        val width = ScreenUtils.getScreenWidth(this) * 3/4
        ScreenUtils.getScreenHeight(this)
        dialog.window?.setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setConentDesc("退出接龙后此次接龙不再保存，确定退出接龙吗？", "取消", "确定")
        dialog.show()
        dialog.setonCancelListener{
            dialog.dismiss()
        }

        // Confirming dismisses and finishes, discarding unsent edits; cancel only dismisses.
        dialog.setOnExitListener{
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Enabled after any edit, and disabled after a matched send, an empty send or a fresh first
     * page.
     */
    private fun setSendButton(enableSendBtn: Boolean) {
        if (enableSendBtn){
            findViewById<TextView>(R.id.tv_send).setBackgroundResource(R.drawable.bg_blue_radius4)
            findViewById<TextView>(R.id.tv_send).isEnabled = true
        } else{
            findViewById<TextView>(R.id.tv_send).setBackgroundResource(R.drawable.bg_grey_cccccc_radius4)
            findViewById<TextView>(R.id.tv_send).isEnabled = false
        }
    }

    override fun initData() {
        mPresenter = SchoolBagPresenter()
        // Each extra falls back to an empty string when absent; createIntent writes the same keys.
        mWorkId = intent.getStringExtra("workId")?:""
        mClassId = intent.getStringExtra("classId")?:""
        mCourseType = intent.getStringExtra("courseType")?:""
        mCourseId = intent.getStringExtra("courseId")?:""
        mClassId = intent.getStringExtra("classId")?:""
        mHandler = Handler(Looper.getMainLooper())
        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, "images")
        loadList()
        loadDetail()
        uploadOssPresenter = CommonUploadOssPresenter(object : CommonUploadOssPresenter.OnUploadOssListener{
            // An upload failure only closes the progress dialog; the entry keeps its previous
            // image.
            override fun onError(mes: String?) {
                pd.dismiss()
            }

            override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                if (list.size > 0){
                    // Width and height come from the uploaded local file and are set only when at
                    // least two values are returned.
                    val wh = ImageUtils.getImageWidthHeight(dragImages)
                    val imgJsonDto = TeamLinkDiscussData.TeamLinkDiscussBean.ImgJsonDtoListBean()
                    imgJsonDto.url = list[0].ossUrl
                    if (wh != null && wh.size > 1){
                        imgJsonDto.width = wh[0]
                        imgJsonDto.height = wh[1]
                    }
                    // Any existing image of the entry at editPoi is replaced, and the row at
                    // editPoi+1 (header offset) is redrawn.
                    mListAdapter.data[editPoi].imgArray.clear()
                    mListAdapter.data[editPoi].imgArray.add(imgJsonDto)
                    mListAdapter.data[editPoi].hasEdited = true
                    setSendButton(true)
                    mListAdapter.notifyItemChanged(editPoi+1)
                }
                pd.dismiss()
            }
        })
    }

    private fun loadDetail() {
        mPresenter.getTeamLinkDiscusskDetail(uId, mClassId, mCourseId, mCourseType, mWorkId){
            if (it != null && it.rt != null && "SUCCESS" == it.status){
                // A missing key shows empty text instead of failing.
                val statisticsNum = if (it.rt.containsKey("statisticsNumCopywriter")) it.rt["statisticsNumCopywriter"]!! else ""
                val workName = if (it.rt.containsKey("workName")) it.rt["workName"]!! else ""
                tvDataStatics.text = statisticsNum
                tvWorkContent.text = workName
            }
        }
    }

    private fun loadList() {
        mPresenter.getTeamLinkDiscusskList(uId, mWorkId, mClassId, mCourseId, mCourseType, pageIndex){
            // The refresh spinner stops on every response, including failures.
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
            if (it != null && it.rt != null && "SUCCESS" == it.status){

                // The cursor advances before the branch, so a follow-up load-more asks for the
                // next page.
                pageIndex = it.rt.nextId
                if (currentPage == 0) {
                    // A first page replaces all entries, dropping unsent edits, so the send button
                    // is disabled.
                    mListAdapter.replaceData(it.rt.records)
                    setSendButton(false)
                } else {
                    mListAdapter.addData(it.rt.records)
                }
                currentPage++
                // nextId of -1 means there are no more pages
                if (-1 == pageIndex) {
                    mListAdapter.loadMoreComplete()
                    mListAdapter.setEnableLoadMore(false)
                    // The footer with the add button appears only after the last page, so new
                    // entries are appended after the full list.
                    initFootView()
                } else {
                    mListAdapter.loadMoreComplete()
                    mListAdapter.setEnableLoadMore(true)
                }
            }else if(it != null && it.rt != null && "TOAST" == it.status){
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                // On failure pageIndex is unchanged, so the next load-more retries the same page.
                mListAdapter.loadMoreFail()
            }else{
                mListAdapter.loadMoreFail()
            }
        }
    }

    /**
     * Inflates the footer once and reuses it after refreshes; hasFoot is set at once, so a second
     * call within the 200 ms delay does not post it again.
     */
    private fun initFootView() {
        if (hasFoot){
            return
        }
        if (!::footView.isInitialized) {
            footView = layoutInflater.inflate(R.layout.foot_link_discuss, findViewById(R.id.rv_link_discuss), false)
            // The add button appends a blank entry already marked edited, points editPoi at it and
            // enables send.
            footView.findViewById<ImageView>(R.id.iv_add).setOnClickListener { v: View? ->
                mListAdapter.addData(TeamLinkDiscussData.TeamLinkDiscussBean(1, "", "", mUid, uName, "", true, ArrayList()))
                editPoi = mListAdapter.data.size - 1
                mHandler.postDelayed({
                    // The header view takes adapter position 0, so the entry just appended at data
                    // index size-1 sits at layout position data.size. The 200 ms delay gives the
                    // list time to bind the new row before its EditText is looked up; a row not
                    // laid out by then (a long list) gets no focus.
                    val vh = findViewById<RecyclerView>(R.id.rv_link_discuss).findViewHolderForLayoutPosition(mListAdapter.data.size) as? BaseViewHolder ?: return@postDelayed
                    val editText = vh.itemView.findViewById<View>(R.id.et_item)
                    editText?.requestFocus()
                    InputUtils.showSoftInputWindow(this, editText as EditText)
                },200)
                setSendButton(true)
            }
        }
        mHandler.postDelayed({mListAdapter.setFooterView(footView)},200)
        hasFoot= true
    }

    /**
     * Adds the header before the adapter is attached; this header is why adapter positions are
     * data index plus 1, and mListAdapter plus the two header TextViews must exist before loadList
     * or initListener use them.
     */
    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_link_discuss).layoutManager = LinearLayoutManager(this)
        mListAdapter = LinkDiscussAdapter(datas)
        val headerView = layoutInflater.inflate(R.layout.head_link_discuss, findViewById(R.id.rv_link_discuss), false)
        tvDataStatics = headerView?.findViewById<TextView>(R.id.tv_data)!!
        tvWorkContent = headerView?.findViewById<TextView>(com.necer.R.id.tv_content)!!
        mListAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rv_link_discuss).adapter = mListAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with request code 1002 is handled; compression runs on a new
        // thread and the progress dialog stays up until the upload listener dismisses it.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            val selectFiles = Matisse.obtainPathResult(data)
            if (pd != null){
                pd.setOnBackListener(true)
                pd.show()
            }
            val runnable = MyRunnable(selectFiles as ArrayList<String>,myHandler)
            Thread(runnable).start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending posts keeps the delayed footer and focus callbacks from running after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        mPresenter.destroy()
        uploadOssPresenter.destroy()
    }

    /**
     * Handles message 1 from MyRunnable by uploading the single file at dragImages.
     */
    inner class MyHandler(activity: Activity): Handler(){
        private val reference = WeakReference<Activity>(activity)
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val fileInfos = ArrayList<CommonUploadOssPresenter.UpLoadFileInfo>()
                fileInfos.add(CommonUploadOssPresenter.UpLoadFileInfo(File(dragImages),"", ""))
                uploadOssPresenter.list = fileInfos
                uploadOssPresenter.uploadOssByFileList("uploadImage","imageFile")
            }
        }

    }

    // Compresses the picked images off the main thread, then signals the handler to upload
    inner class MyRunnable(var images : ArrayList<String>, var handler: Handler) : Runnable{
        /**
         * Each picked path is compressed into a new timestamped PNG, but dragImages is overwritten
         * on every pass and one message is sent after the loop, so only the last image is
         * uploaded.
         */
        override fun run() {
            val sdcardUtils = SdcardUtils()
            var i = 0
            val size = images.size
            while (i < size) {
                // The file name embeds the current time in milliseconds, giving img_<millis>.png
                // under the images folder.
                val filePath = sdcardUtils.sdpath + FILE_DIR_NAME + "/images/" + String.format("img_%d.png", System.currentTimeMillis())
                val degree = ImageDegreeUtils.getBitmapDegree(images[i])
                var path: String = ImageUtils.compressImg(images[i], filePath, degree)
                if (StringUtils.isEmpty(path)) {
                    path = images[i]
                }
                originImages = images[i]
                dragImages = path
                i++
            }
            val hintMessage = Message()
            hintMessage.what = 1
            handler.sendMessage(hintMessage)
        }
    }

    /**
     * Supplies the layout that holds rv_link_discuss, mRefreshLayout, tv_send and fl_add_photo.
     */
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_link_discuss
    }

    companion object{
        @JvmStatic
        fun createIntent(context: Context, workId : String, classId: String, courseType : String, courseId : String) : Intent{
            val intent = Intent(context, LinkDiscussActivity::class.java)
            intent.putExtra("workId", workId)
            intent.putExtra("classId", classId)
            intent.putExtra("courseType", courseType)
            intent.putExtra("courseId", courseId)
            return intent
        }
    }
}
