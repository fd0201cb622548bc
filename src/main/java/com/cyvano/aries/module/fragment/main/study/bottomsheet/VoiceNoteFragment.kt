/*
 * Collects recorded audio clips into a list inside a bottom sheet, then saves them as a voice note
 * tied to a course position. initData hooks the shared recorder so each finished clip is appended
 * to the adapter. The save and share buttons both call publishVoiceNote. It uploads every clip
 * through CommonUploadOssPresenter, and its success callback hands the returned ids to
 * publishToServer. blockClickState and progressDialog span this whole async chain. Both are set at
 * the start and reset on the upload error path or after the server reply.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.ProgressDialog
import com.aries.common.widget.PublicEditTipsDialog
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.fragment.main.study.adapter.NoteVoiceAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.audio.AudioInfo
import com.cyvano.aries.utils.audio.AudioRecordManagerPro
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.manager.MaxHeightLinearLayoutManager
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imkit.manager.AudioPlayManager
import java.io.File

class VoiceNoteFragment : BaseBottomSheetDialogFragment() {


    lateinit var mPresenter: CourseStudyPresenter

    /**
     * Picks what happens after a successful post: true opens the share page, false shows a toast.
     */
    var shareState = false

    /**
     * Set when a publish starts and cleared only when it ends, so taps made in between are
     * ignored.
     */
    var blockClickState = false

    protected override fun measureWrapHeight(): Boolean {
       return true
    }

    override fun getContentView(): Int = R.layout.fragment_bottom_voice

    @SuppressLint("WrongConstant")
    override fun initView(mView: View) {
        mView.setBackgroundResource(R.drawable.shape_f7f8fa_radius_top_8)
        mView.setPadding(0,0,0,0)
        recyclerView = mView.findViewById(R.id.recycler)
        iv_permission = mView.findViewById(R.id.iv_permission)
        tv_permission = mView.findViewById(R.id.tv_permission)
        tv_title = mView.findViewById<TextView>(R.id.tv_title)
        tv_time = mView.findViewById<TextView>(R.id.tv_time)
        tv_save = mView.findViewById(R.id.tv_save)
        tv_share = mView.findViewById(R.id.tv_share)
        tv_title.text = arguments?.getString("chapterName")
        // getLong gives 0 for an absent key, so the !! fails only when arguments itself is null.
        val locationTime = arguments?.getLong("locationTime")!!
        tv_time.text = DateUtils.time2mmss(locationTime)

        // Caps the clip list at 230dp; taller content scrolls inside it.
        recyclerView.layoutManager =
            MaxHeightLinearLayoutManager(DensityUtil.dip2px(230f), context)
        // Item width is the screen width less 24dp, e.g. 1080px at density 3 gives 1080 - 72 =
        // 1008px.
        adapter = NoteVoiceAdapter(DensityUtil.getScreenWidth() - DensityUtil.dip2px(24f))
        recyclerView.adapter = adapter

        // Starts unselected, so a note is posted with state 2 unless the user toggles it.
        iv_permission.isSelected = false
        tv_save.setOnClickListener {
          // While a publish is in flight, a save tap leaves shareState alone, so the running
          // request keeps its chosen outcome.
          if (!blockClickState) shareState = false
          publishVoiceNote()
        }
        tv_share.setOnClickListener {
            shareState = true
            publishVoiceNote()
        }
        tv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }
        iv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }
        // Removes the clip at the tapped position only after the user confirms in the dialog.
        adapter.setOnItemChildClickListener { _, _, position ->
            PublicEditTipsDialog(activity).apply {
                setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
                show()
                setOnExitListener {
                    dismiss()
                    adapter.remove(position)
                }
            }
        }
    }

    lateinit var progressDialog: ProgressDialog

    /**
     * 发布笔记
     */
    private fun publishVoiceNote() {
        // Returns before showing the dialog when there is nothing to upload or a publish is
        // already running.
        if (blockClickState || adapter.data.isEmpty()) return
        blockClickState = true
        progressDialog = ProgressDialog(activity)
        progressDialog.show()
        // Stops playback first so no clip is being played while its file is uploaded.
        if (AudioPlayManager.getInstance().isPlaying) { //如果还在播放
            AudioPlayManager.getInstance().stopPlay()
        }
        // Builds one upload entry per clip, in list order, treating each uri as a local file path.
        val tempList = mutableListOf<CommonUploadOssPresenter.UpLoadFileInfo>().apply {
            for (info in adapter.data) {
                add(CommonUploadOssPresenter.UpLoadFileInfo(File(info.uri)))
            }
        }
        uploadPresenter = CommonUploadOssPresenter(tempList, object : CommonUploadOssPresenter.OnUploadOssListener {
            override fun onSuccess(list: List<CommonUploadOssPresenter.UpLoadFileInfo>) {
                LogCatUtil.DLog("CommonUploadOssPresenter",list.toString())
                // Serializes the uploaded ids as a JSON array string, e.g. ids a and b become
                // ["a","b"].
                val voicIds = JSON.toJSONString(list.map{it.id})
                publishToServer(voicIds)
            }

            override fun onError(mes: String?) {
                ToastUtils.show(activity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                progressDialog.dismiss()
                blockClickState = false
            }

        })
        // Starts the upload; the outcome arrives only through the listener above.
        uploadPresenter.uploadOssByFileList("uploadAudio", "audioFile")
    }
    fun publishToServer(voicIds:String) {
        // A new presenter is made on each call; onDestroyView destroys the latest one.
        mPresenter = CourseStudyPresenter()
        val uid = UserManager.getInstance().getUid()
        val courseId = arguments?.getString("courseId")
        val lessonId = arguments?.getString("lessonId")
        val locationTime = arguments?.getLong("locationTime")!!
        // Converts the Long position to Int for the request.
        val second = locationTime.toInt()
        // The toggle maps to 1 when selected and 2 otherwise.
        val state = if(iv_permission.isSelected){
            1
        }else{
            2
        }
        val courseType = arguments?.getInt("courseType")!!
        mPresenter.postVoiceNote(uid,courseId,lessonId,voicIds,second,state, courseType){
            // Success needs a non-null rt and status SUCCESS; rt is then read as a map holding
            // noteId.
            if (it!=null&&it.rt!= null&&"SUCCESS" == it.status) {
                dismiss()
                if(shareState){
                    AManager.getInstance().startHtmlActivity(
                        activity,
                        NoteUrlWrapUtil.ensureClassSuffix(
                            "https://ac.g2s.cn/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/${
                                (it.rt as Map<*, *>).get("noteId")
                            }",
                            arguments?.getString("classId")
                        ), "", "2", (it.rt as Map<*, *>).get("noteId").toString(), false
                    )
                }else{
                    ToastUtils.show(activity, "保存成功", Toast.LENGTH_SHORT)
                }

            }else if(it!=null&&it.rt!= null&&"TOAST" == it.status){
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
            // Runs for every reply, so the sheet is unlocked whether or not the post succeeded.
            progressDialog.dismiss()
            blockClickState = false
        }
    }

    override fun initData() {
        // Each recorder callback pops one clip off the recorder's stack when any is waiting. The
        // save and share buttons appear with the first clip. The peek height is then resized to
        // fit the longer list, and the list scrolls to the newest item.
        AudioRecordManagerPro.getInstance().registerOnAudioRecordListener { tipsMsg, audioRecordManagerPro ->
            if(audioRecordManagerPro.generateVoicePath.isNotEmpty()){
                tv_save.visible(true)
                tv_share.visible(true)
                val audioInfo = audioRecordManagerPro.generateVoicePath.pop() as AudioInfo
                adapter.addData(audioInfo)
                reSizePeekHeight(view)
                recyclerView.smoothScrollToPosition(adapter.data.size-1)
            }
        }
    }

    override fun onDestroyView() {
        // The presenters exist only if a publish was started, hence the initialization checks.
        if(this::mPresenter.isInitialized){
            mPresenter.destroy()
        }
        if(this::uploadPresenter.isInitialized){
            uploadPresenter.destroy()
        }
        AudioPlayManager.getInstance().stopPlay()
        // Resets the shared recorder so clips from this sheet are not carried into the next one.
        AudioRecordManagerPro.getInstance().resetRecording()
        super.onDestroyView()
    }
    /**
     * These views are bound in initView; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("WrongConstant")
    lateinit var tv_permission: TextView
    lateinit var tv_save: View
    lateinit var tv_share: View
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: NoteVoiceAdapter
    lateinit var iv_permission: ImageView
    lateinit var tv_time: TextView
    lateinit var tv_title: TextView
    lateinit var uploadPresenter: CommonUploadOssPresenter
}
