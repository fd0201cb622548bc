/*
 * Lets a user write a course note with up to nine images, either creating a new note or editing
 * one passed in, then saving it and optionally opening its share page. initData reads the launch
 * extras, initView fills the editor and image grid, and initListener wires the buttons. Saving
 * runs publishTextNote, which uploads any local images through CommonUploadOssPresenter and then
 * passes a JSON list of image URLs to publishToServer, which creates or updates the note through
 * CourseStudyPresenter. blockClickState is shared across these steps so only one save runs at a
 * time; each result path clears it again.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.aries.common.base.BaseActivity
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ImageUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.ProgressDialog
import com.aries.common.widget.PublicEditTipsDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.fragment.main.study.adapter.TextVoiceAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.utils.ClickUtil
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity
import kotlinx.android.synthetic.main.activity_old_course_note_publish.*
import java.io.File
import java.util.LinkedList

/** @description 旧版--笔记发布页
 */
class OldCourseNotePublishActivity : BaseActivity() {

    /**
     * True while a save is in progress; publishTextNote returns early while it is set, and the
     * empty-input, upload-error and server-result branches reset it to false.
     */
    var blockClickState = false

    var courseId: String? = null
    var classId: String? = null
    /**
     * An empty string means no lesson is chosen; publishToServer sends "-1" in its place when
     * updating.
     */
    var lessonId: String? = null
    var noteChapter: String? = null
    var courseType: Int? = null

    lateinit var uploadPresenter: CommonUploadOssPresenter
    lateinit var progressDialog: ProgressDialog
    var mPresenter = CourseStudyPresenter()

    /**
     * True only when an existing note arrived in the "info" extra. It makes initView prefill the
     * form, makes saving update instead of create, and keeps the save button enabled.
     */
    var editable = false
    var info: CourseNoteSubList.CourseNoteSubInfo? = null

    /**
     * Set by the share button and cleared by the save button. After a successful publish it
     * chooses between opening the share page and showing a toast.
     */
    var shareState = false

    //是否从音视频过来
    var fromeAudio = false

    /**
     * Holds image path or URL strings, with the add-image tile kept as the last entry; the index
     * checks below rely on that tile staying last.
     */
    lateinit var adapter:TextVoiceAdapter

    companion object {
        /**
         * @param courseId   课程id
         * @param classId    班级id
         * @param lessonId   知识点id
         * @param courseType 课程类型
         */
        @JvmStatic
        fun startAction(context: Context, courseId: String, classId: String? = "",
                        lessonId: String, noteChapter: String,
                        courseType: Int, info: CourseNoteSubList.CourseNoteSubInfo?
        ) {
            // Passing a null info opens a blank note, and a non-null one opens it for editing. The
            // fromeAudio extra is not set here, so it stays false when launched this way.
            val intent = Intent(context, OldCourseNotePublishActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classId", classId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("courseType", courseType)
            intent.putExtra("noteChapter", noteChapter)
            intent.putExtra("info", info)
            context.startActivity(intent)
        }
    }

    override fun getSystemBarColor(): Int = Color.parseColor("#fafafa")

    override fun doGetLayoutResId(): Int = R.layout.activity_old_course_note_publish

    override fun initData() {
        intent.run {
            courseId = getStringExtra("courseId")
            classId = getStringExtra("classId")
            lessonId = getStringExtra("lessonId")
            // Defaults to 0 when absent, which keeps the courseType!! in publishToServer from
            // failing for launches without this extra.
            courseType = getIntExtra("courseType", 0)
            noteChapter = getStringExtra("noteChapter")
            //是否从音视频过来
            fromeAudio = getBooleanExtra("fromeAudio",false)
            // editable depends only on whether a note object was passed.
            info = getSerializableExtra("info") as CourseNoteSubList.CourseNoteSubInfo?
            if (info != null) editable = true
        }
    }

    override fun initView() {
        recycler.layoutManager = GridLayoutManager(this, 3)
        adapter=TextVoiceAdapter()
        // The tile is added first, so it stays last after existing attachments are inserted at
        // index 0.
        adapter.addData(getString(R.string.glide_plus_icon_string) + packageName + "/drawable/2131689974")
        recycler.adapter=adapter
        iv_permission.isSelected = true
        iv_select_default.isSelected = true

        if (editable) {
            et_content.setText(info?.noteText)
            val list = info?.attachments?.map { it.attachUrl }
            list?.let {
                // Inserting at 0 keeps the tile last; for example, two attachments give [url1,
                // url2, tile].
                adapter.data.addAll(0, it)
            }
            lessonId = info?.lessonId.toString()
            // Both "0" and "-1" mean the note has no lesson, so the chapter selection reverts to
            // the default option.
            if(lessonId == "0" || lessonId == "-1"){
                lessonId = ""
                clearSelectLesson()
            }else {
                tv_chapter_name.text = noteChapter
                iv_select.isSelected = true
                iv_select_default.isSelected = false
            }
            tv_del.visible(true)
            // showLimit 1 maps to a checked permission box; publishToServer sends 1 when it is
            // checked and 2 otherwise.
            iv_permission.isSelected = info != null && info!!.showLimit == 1
        }
        // When fromeAudio is set, the passed chapter is shown as selected whether or not a note is
        // being edited.
        if(fromeAudio) {
            tv_chapter_name.text = noteChapter
            iv_select.isSelected = true
            iv_select_default.isSelected = false
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            if ((adapter.data[position] as String).startsWith(getString(R.string.glide_plus_icon_string))) {
                // Caps the picker at the remaining slots: two images plus the tile gives a size of
                // 3, so 9 - 3 + 1 = 7 more can be picked.
                MatisseHelper.chooseImage(this, 9 - adapter.data.size + 1, 1002)
            } else {
                // Filtering out the tile does not shift any image, because the tile is last, so
                // position still points at the tapped image.
                ImagePageActivity.startImagePagerActivity(this, ArrayList(adapter.data.filter { !(it as String).startsWith(getString(R.string.glide_plus_icon_string)) }), position, false,
                        ClickUtil.getBitmap(position, recycler))
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if(view.id==R.id.iv_detete){
                adapter.remove(position)
                // Save stays enabled if there is text, at least one image besides the tile
                // (itemCount > 1), or an existing note, since saving an emptied note leads to the
                // delete prompt.
                tv_save.isEnabled = et_content?.text?.length!! > 0 || (adapter.itemCount > 1) || editable
            }
        }
        tv_cancel.setOnClickListener { finish() }
        tv_save.setOnClickListener {
            // Leaves shareState alone while a save is running, so tapping save then does not turn
            // a pending share into a plain save.
            if (!blockClickState) shareState = false
            publishTextNote()
        }
        tv_share.setOnClickListener {
            shareState = true
            publishTextNote()
        }
        tv_del.setOnClickListener { deleteTextNote() }
        tv_permission.setOnClickListener { iv_permission.isSelected = !iv_permission.isSelected }
        iv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tv_save.isEnabled = et_content?.text?.length!! > 0 || (adapter.itemCount > 1) || editable
            }
        })
        // Opens the chapter picker with request code 101; onActivityResult reads the chosen id and
        // title from its result.
        tv_select.setOnClickListener {
            val intent = Intent(this@OldCourseNotePublishActivity, OldCourseNoteVideoChapterActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            startActivityForResult(intent, 101)
        }
        // Same chapter picker as tv_select, so tapping the shown chapter name also lets the user
        // change it.
        tv_chapter_name.setOnClickListener {
            val intent = Intent(this@OldCourseNotePublishActivity, OldCourseNoteVideoChapterActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            startActivityForResult(intent, 101)
        }
        tv_select_default.setOnClickListener { clearSelectLesson() }
    }

    /**
     * Resets the form to "no lesson": the default option is ticked and lessonId becomes empty.
     */
    private fun clearSelectLesson() {
        iv_select_default.isSelected = true
        iv_select.isSelected = false
        lessonId = ""
        tv_chapter_name.text = ""
    }

    /**
     * 添加笔记/更新笔记  分享
     */
    private fun publishTextNote() {
        if (blockClickState) return
        // Binds the presenter to this activity's lifecycle before any request is made.
        mPresenter.bindLifecycle(this)
        blockClickState = true
        progressDialog = ProgressDialog(this)
        val content = et_content.text.toString().trim()
        // A size of 1 means only the tile remains. With no text either, an existing note goes to
        // the delete prompt, and a new one shows a toast asking for text or an image.
        if (adapter.data.size == 1 && content.isEmpty()) {
            if (editable) {
                deleteTextNote()
                blockClickState = false
            } else {
                ToastUtils.show(this, "请输入文字或者图片", Toast.LENGTH_SHORT)
                blockClickState = false
            }
            return
        }
        progressDialog.show()
        if (editable) {
            if (adapter.data.size > 1) {
                val list = mutableListOf<CommonUploadOssPresenter.UpLoadFileInfo>().apply {
                    // Collects only local files: index < size - 1 drops the tile, and entries
                    // starting with "http" are attachments that are already remote.
                    adapter.data.filterIndexed { index, s -> index < adapter.data.size - 1 && !s.startsWith("http") }.forEach {
                        add(CommonUploadOssPresenter.UpLoadFileInfo(File(it)))
                    }
                }
                if (list.size > 0) {
                    // When exactly one local image is uploaded, its pixel size is read with a
                    // bounds-only decode and appended to the uploaded URL, for example
                    // "?width=1080&height=720".
                    var sizeSuffix = ""
                    if (list.size == 1) {
                        val first = list.first()
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(first.file?.path, options)
                        sizeSuffix = "?width=${options.outWidth}&height=${options.outHeight}"
                    }
                    uploadPresenter = CommonUploadOssPresenter(list, object : CommonUploadOssPresenter.OnUploadOssListener {
                        override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                            // Rebuilds the list in display order: each local entry takes the next
                            // uploaded URL from the queue, and remote entries pass through
                            // unchanged. This pairing assumes the uploaded list keeps the order in
                            // which the files were queued.
                            val tempList = LinkedList(list)
                            publishToServer(JSON.toJSONString(adapter.data.filterIndexed { index, _ -> index < adapter.data.size - 1 }.map {
                                if (!it.startsWith("http")) {
                                    tempList.pollFirst()?.ossUrl + sizeSuffix
                                } else {
                                    it
                                }
                            }), content)
                        }

                        override fun onError(mes: String?) {
                            ToastUtils.show(this@OldCourseNotePublishActivity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                            progressDialog.dismiss()
                            blockClickState = false
                        }
                    })
                    // Compresses and then uploads the images; the outcome arrives in onSuccess or
                    // onError above.
                    uploadPresenter.compressBeforeUpLoadImageList()
                } else {
                    // Every image is already remote, so the list minus the tile is sent unchanged.
                    publishToServer(JSON.toJSONString(adapter.data.subList(0, adapter.data.size - 1)), content)
                }
            } else {
                // Only the tile remains but there is text, so the note is sent with a null image
                // list.
                publishToServer(null, content)
            }
        } else {
            if (adapter.data.size > 1) {
                val list = mutableListOf<CommonUploadOssPresenter.UpLoadFileInfo>().apply {
                    // For a new note, every entry except the tile is a local file path.
                    adapter.data.filterIndexed { index, s -> index < adapter.data.size - 1 }.forEach {
                        add(CommonUploadOssPresenter.UpLoadFileInfo(File(it)))
                    }
                }
                var sizeSuffix = ""
                if (list.size == 1) {
                    // Here the size comes from ImageUtils, and the suffix is added only if it
                    // returned dimensions.
                    val arr = ImageUtils.getImageWidthHeight(list.first().file?.path)
                    if(arr.isNotEmpty()){
                        sizeSuffix = "?width=${arr[0]}&height=${arr[1]}"
                    }
                }
                uploadPresenter = CommonUploadOssPresenter(list, object : CommonUploadOssPresenter.OnUploadOssListener {
                    override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                        // Sends the uploaded URLs in returned order, each with the suffix, which
                        // is empty unless exactly one image was uploaded.
                        publishToServer(JSON.toJSONString(list.map { it.ossUrl + sizeSuffix }), content)
                    }

                    override fun onError(mes: String?) {
                        ToastUtils.show(this@OldCourseNotePublishActivity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                        progressDialog.dismiss()
                        blockClickState = false
                    }
                })
                uploadPresenter.compressBeforeUpLoadImageList()
            } else {
                publishToServer(null, content)
            }
        }
    }

    /**
     * Asks for confirmation before deleting. On confirm it deletes by note id; "SUCCESS" shows a
     * toast and closes the screen, "TOAST" shows the server message, and any other result leaves
     * the screen open.
     */
    private fun deleteTextNote() {
        val dialog = PublicEditTipsDialog(this).apply {
            setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            show()
        }
        dialog.setOnExitListener {
            dialog.dismiss()
            mPresenter.delete(UserManager.getInstance().uid, info?.noteId.toString()) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    ToastUtils.show(this, "删除成功", Toast.LENGTH_SHORT)
                    finish()
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * list is a JSON array string of image URLs, or null when there are no images. An existing
     * note is updated and a new one is created; the permission box maps to 1 when checked and 2
     * otherwise.
     */
    private fun publishToServer(list: String?, content: String) {
        if (editable) {
            // An empty lessonId is sent as "-1" on update.
            mPresenter.updateTextNote(UserManager.getInstance().uid, courseId, if (lessonId.isNullOrEmpty()) "-1" else lessonId
                    , info?.noteId.toString(), content, list, if (iv_permission.isSelected) 1 else 2) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    LogCatUtil.DLog("postTextNote", it.rt.toString())
                    // The screen closes first. If sharing, the page is built from the user id and
                    // the original note id, and the noteId taken from the response map is passed
                    // as a separate argument.
                    finish()
                    if (shareState) {
                        AManager.getInstance().startHtmlActivity(this,
                                NoteUrlWrapUtil.ensureClassSuffix("https://notes.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + info?.noteId.toString(), classId), "", "2", (it.rt as MutableMap<*, *>)["noteId"].toString(), false)
                    } else {
                        ToastUtils.show(this, "保存成功", Toast.LENGTH_SHORT)
                    }
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                }
                // Dismisses the dialog and unlocks the buttons whatever the outcome, so a failed
                // save can be retried.
                progressDialog.dismiss()
                blockClickState = false
            }
        } else {
            // Create sends lessonId unchanged, even when empty, with a fixed 0 argument; the share
            // page then uses the new noteId from the response for both the path and the argument.
            mPresenter.postTextNote(UserManager.getInstance().uid, courseId, lessonId, content,
                    0, list, if (iv_permission.isSelected) 1 else 2, courseType!!) { baseEntity: BaseEntity<Any>? ->
                if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                    LogCatUtil.DLog("postTextNote", baseEntity.rt.toString())
                    finish()
                    if (shareState) {
                        AManager.getInstance().startHtmlActivity(this,
                                NoteUrlWrapUtil.ensureClassSuffix("https://notes.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + (baseEntity.rt as MutableMap<*, *>)["noteId"], classId), "", "2", (baseEntity.rt as MutableMap<*, *>)["noteId"].toString(), false)
                    } else {
                        ToastUtils.show(this, "保存成功", Toast.LENGTH_SHORT)
                    }
                } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                    ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
                }
                progressDialog.dismiss()
                blockClickState = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1002 is the image picker started from the tile; 101 is the chapter picker.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            val list = Matisse.obtainPathResult(data)
            if (list != null) {
                // insert before the trailing "add" item
                val index = adapter.data.size - 1
                // Picked paths go in at size - 1, before the tile; for example, [a, tile] plus two
                // picks gives [a, p1, p2, tile].
                adapter.data.addAll(index, list)
                adapter.notifyItemRangeInserted(index, list.size)
                tv_save.isEnabled = et_content?.text?.length!! > 0 || (adapter.itemCount > 1) || editable
            }
        }else if(requestCode==101 && resultCode== Activity.RESULT_OK){
            // The chapter picker returns "id" and "title"; a chosen chapter replaces the "no
            // lesson" selection.
            lessonId=data?.getStringExtra("id")
            val title = data?.getStringExtra("title")
            tv_chapter_name.text = title
            iv_select.isSelected = true
            iv_select_default.isSelected = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
        // uploadPresenter is only assigned once an upload has started, so it must be checked
        // before calling destroy.
        if (::uploadPresenter.isInitialized) {
            uploadPresenter.destroy()
        }
    }
}
