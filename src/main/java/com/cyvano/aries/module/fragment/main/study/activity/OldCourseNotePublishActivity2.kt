/*
 * Lets the user write a course note made of text and images and link it to a lesson, either
 * creating a new note or editing or deleting one passed in as "info". initData reads the intent
 * extras, which startAction sets, and switches to edit mode when a note is present. initView fills
 * the image grid and picks the linked lesson: from the note, from the caller's chapter title, or
 * by asking the server for the first lesson. The save and share buttons both go through
 * publishTextNote, which uploads local image files and then hands a JSON array of image URLs to
 * publishToServer. publishToServer either updates or creates the note; on success it closes the
 * page and, when sharing, opens the note's H5 page. blockClickState stops a second submit from
 * starting while one is in flight.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment2
import com.cyvano.aries.module.fragment.main.study.mvp.NewStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.fragment.main.study.video.util.ProgressUtil
import com.cyvano.aries.utils.ClickUtil
import com.cyvano.aries.utils.visible
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.common.util.utils.LogCatUtil
import kotlinx.android.synthetic.main.activity_old_course_note_publish2.*
import java.io.File
import java.util.LinkedList

class OldCourseNotePublishActivity2 : BaseActivity() {
    /**
     * True only when an existing note arrived in the intent. It makes publishing update instead of
     * create, keeps save enabled, and turns an empty save into a delete prompt.
     */
    var editable: Boolean = false
    /**
     * Its data holds local file paths or http URLs, with the add-image placeholder kept last, so
     * the image count is data.size - 1.
     */
    lateinit var adapter: TextVoiceAdapter
    /**
     * Built anew for each submit that has images; onDestroy checks isInitialized because a session
     * may never create one.
     */
    lateinit var uploadPresenter: CommonUploadOssPresenter
    /**
     * Recreated on each submit that gets past the lesson check; it is dismissed on upload failure
     * or when the server callback runs.
     */
    lateinit var progressDialog: ProgressDialog
    var mPresenter: CourseStudyPresenter = CourseStudyPresenter()
    /**
     * Used here only to preselect the first lesson when a new note is being created.
     */
    private val newStudyPresenter = NewStudyPresenter(this)

    var courseId: String? = null
    var info: CourseNoteSubList.CourseNoteSubInfo? = null
    /**
     * getIntExtra falls back to 0, so the later courseType!! in postTaskTextNote cannot fail.
     */
    var courseType: Int? = null
    var classId: String? = null
    var lessonId: String? = null
    /**
     * Chapter title shown as the linked lesson in edit mode and when the page is opened from
     * audio.
     */
    var noteChapter: String? = null
    /**
     * startAction never puts this extra, so pages opened through it keep false.
     */
    var fromeAudio = false
    override fun initData() {
        courseId = intent.getStringExtra("courseId")
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        courseType = intent.getIntExtra("courseType", 0)
        noteChapter = intent.getStringExtra("noteChapter")
        fromeAudio = intent.getBooleanExtra("fromeAudio", false)
        // A missing extra yields null here, and that null is what keeps the page in create mode.
        info = intent.getSerializableExtra("info") as CourseNoteSubList.CourseNoteSubInfo?
        if (info != null) editable = true
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_old_course_note_publish2
    }

    override fun initView() {
        // Three images per row.
        recycler.setLayoutManager(GridLayoutManager(this@OldCourseNotePublishActivity2, 3))
        adapter = TextVoiceAdapter()
        // the last item is always the "add image" placeholder
        adapter.addData(getString(R.string.glide_plus_icon_string) + packageName + "/drawable/2131689974")
        recycler.setAdapter(adapter)
        iv_permission.isSelected = true
        iv_select_default.isSelected = true
        if (editable) {
            et_content.setText(info?.noteText)
            val attachUrls = info?.attachments?.map { it.attachUrl }
            // Inserted at index 0 so the placeholder stays at the end.
            if (attachUrls != null) adapter.data.addAll(0, attachUrls)
            lessonId = info?.lessonId.toString()
            // "0" and "-1" both mean the note has no lesson. The selection is cleared, and an
            // update will later send "-1" for the resulting empty id.
            if (lessonId == "0" || lessonId == "-1") {
                lessonId=""
                clearSelectLesson()
            } else {
                tv_chapter_name.text = noteChapter
                iv_select.isSelected = true
                iv_select_default.isSelected = false
            }
            tv_del.visible(true)
            // Mirrors publishing, which sends 1 when this icon is selected and 2 otherwise.
            iv_permission.isSelected = info?.showLimit == 1
        } else {
            // New notes get a lesson preselected asynchronously; until the reply arrives lessonId
            // is whatever the intent carried.
            queryFirstLessionId()
        }
        // Runs after both branches, so for audio callers the passed chapter title replaces
        // whatever was set synchronously above.
        if (fromeAudio) {
            tv_chapter_name.text = noteChapter
            iv_select.isSelected = true
            iv_select_default.isSelected = false
        }
    }

    private fun queryFirstLessionId() {
        // Looks up chapters using the class and chapter ids held statically on
        // ClassroomCourseNoteFragment2. On SUCCESS the first course supplies lessonId, courseId
        // and the shown title. On TOAST the server message is shown; any other reply is ignored.
        newStudyPresenter.getChapterInfoByIdsForApp(UserManager.getInstance().uid,
                ClassroomCourseNoteFragment2.classIds, ClassroomCourseNoteFragment2.chapterIds,
                {
                    if (it != null && it.rt != null && it.status == "SUCCESS") {
                        // An empty course list leaves the current selection untouched.
                        val courseBean = (it.rt as ChapterInfo).courses.firstOrNull() ?: return@getChapterInfoByIdsForApp
                        lessonId = ProgressUtil.getLessonId(courseBean)
                        val title = courseBean.title
                        courseId = courseBean.courseId
                        tv_chapter_name.text = title
                        iv_select.isSelected = true
                        iv_select_default.isSelected = false
                    } else if (it != null && it.rt != null && it.status == "TOAST") {
                        ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                    }
                })
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val placeholderPrefix = getString(R.string.glide_plus_icon_string)
            if (item.startsWith(placeholderPrefix)) {
                // Allows only the slots left out of nine. For example, 3 images plus the
                // placeholder gives size 4, so 9 - 4 + 1 = 6 more; the reply arrives as request
                // 1002.
                MatisseHelper.chooseImage(this@OldCourseNotePublishActivity2, 9 - adapter.data.size + 1, 1002)
            } else {
                // The placeholder is last, so dropping it keeps each image's position valid in the
                // filtered list passed to the pager.
                ImagePageActivity.startImagePagerActivity(this, ArrayList(adapter.data.filter {
                    !it.startsWith(placeholderPrefix)
                }), position, false,
                        ClickUtil.getBitmap(position, recycler))
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_detete) {
                this.adapter.remove(position)
                // Save stays enabled while there is text, at least one real image, or a note being
                // edited; the same rule is repeated after text edits and after picking images.
                tv_save.isEnabled = et_content?.text!!.isNotEmpty() || this.adapter.itemCount > 1||editable
            }
        }
        tv_cancel.setOnClickListener {
            finish()
        }
        tv_save.setOnClickListener {
            // Only clears the share flag when no submit is running, so a pending share is not
            // downgraded to a plain save.
            if (!blockClickState) shareState = false
            publishTextNote()
        }
        tv_share.setOnClickListener {
            shareState = true
            publishTextNote()
        }
        tv_del.setOnClickListener { deleteTextNote() }
        // The label and the icon both toggle the same visibility flag.
        tv_permission.setOnClickListener { iv_permission.isSelected = !iv_permission.isSelected }
        iv_permission.setOnClickListener { iv_permission.isSelected = !iv_permission.isSelected }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_save.isEnabled = et_content?.text!!.isNotEmpty() || adapter.itemCount > 1||editable

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tv_select.setOnClickListener {
            val intent = Intent(this, OldCourseNoteVideoChapterActivity2::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            // The chapter picker replies with request code 101, and its id, title and courseId are
            // read in onActivityResult.
            startActivityForResult(intent, 101)
        }
        tv_chapter_name.setOnClickListener {
            val intent = Intent(this, OldCourseNoteVideoChapterActivity2::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            startActivityForResult(intent, 101)
        }
        tv_select_default.setOnClickListener(View.OnClickListener {
            clearSelectLesson()
        })
    }

    /**
     * An empty lessonId means "no lesson": creating then refuses to publish, and updating sends
     * "-1".
     */
    private fun clearSelectLesson() {
        iv_select_default.isSelected = true
        iv_select.isSelected = false
        lessonId = ""
        tv_chapter_name.text = ""
    }

    /**
     * Set when a submit starts. It is cleared after an empty-input outcome, an upload error, or
     * the server callback.
     */
    var blockClickState = false
    /**
     * Chosen by the button pressed; decides whether a successful publish opens the share page or
     * shows a toast.
     */
    var shareState = false
    private fun publishTextNote() {
        if (blockClickState) return
        // New notes must be linked to a lesson; edits may be saved with none.
        if (!editable && lessonId.isNullOrEmpty()) {
            ToastUtils.show(this@OldCourseNotePublishActivity2, "请关联视频", Toast.LENGTH_SHORT)
            return
        }
        mPresenter.bindLifecycle(this)
        blockClickState = true
        progressDialog = ProgressDialog(this)
        val content = et_content.text.toString().trim()
        // Size 1 means only the placeholder is left. When editing, emptying the note becomes a
        // delete confirmation, and the guard is released at once because that dialog runs on its
        // own.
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
            // When editing, the list can mix already-uploaded http URLs with newly picked local
            // paths.
            if (adapter.data.size > 1) {
                val fileInfoList = ArrayList<CommonUploadOssPresenter.UpLoadFileInfo>()
                // 移除掉最后一张
                val noNetworkImg = adapter.data.filterIndexed { index, string -> index < adapter.data.size - 1&&!string.startsWith("http") }
                noNetworkImg.forEach {
                    fileInfoList.add(CommonUploadOssPresenter.UpLoadFileInfo(File(it)))
                }
                if (fileInfoList.size > 0) {
                    // 单图 获取宽和高
                    var whInfo = ""
                    // Dimensions are measured only when exactly one new file is uploaded.
                    // inJustDecodeBounds reads the size without loading pixels, giving for example
                    // "?width=800&height=600".
                    if (fileInfoList.size == 1) {
                        val fileInfo = fileInfoList[0]
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(fileInfo.file?.path, options)
                        whInfo = "?width=${options.outWidth}&height=${options.outHeight}"
                    }
                    uploadPresenter = CommonUploadOssPresenter(fileInfoList, object : CommonUploadOssPresenter.OnUploadOssListener {
                        override fun onSuccess(upLoadFileInfoList: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                            val uploadUrls = LinkedList(upLoadFileInfoList)
                            val urls = adapter.data.filterIndexed { index: Int, _: String -> index < adapter.data.size - 1 }
                            val urlKeep = ArrayList<String>()
                            urls.forEach {
                                var url = it
                                if (!url.startsWith("http"))
                                    url = uploadUrls.pollFirst()?.ossUrl + whInfo
                                urlKeep.add(url)
                            }
                            publishToServer(JSON.toJSONString(urlKeep), content)
                        }

                        override fun onError(mes: String?) {
                            ToastUtils.show(this@OldCourseNotePublishActivity2, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                            progressDialog.dismiss()
                            blockClickState = false
                        }
                    })
                    uploadPresenter.compressBeforeUpLoadImageList()
                } else {
                    // No new files, so the existing URLs are sent as they are, minus the
                    // placeholder.
                    publishToServer(JSON.toJSONString(adapter.data.subList(0, adapter.data.size - 1)), content)
                }
            } else {
                // A note with no images sends null for the attachment list.
                publishToServer(null, content)
            }
        } else {
            if (adapter.data.size > 1) {
                val fileInfoList = ArrayList<CommonUploadOssPresenter.UpLoadFileInfo>()
                // 移除掉最后一张
                val noNetworkImg = adapter.data.filterIndexed { index, string -> index < adapter.data.size - 1 }
                noNetworkImg.forEach {
                    fileInfoList.add(CommonUploadOssPresenter.UpLoadFileInfo(File(it)))
                }
                // 单图 获取宽和高
                var whInfo = ""
                if (fileInfoList.size == 1) {
                    val fileInfo = fileInfoList[0]
                    // An empty result leaves whInfo empty, and the URLs then carry no size query.
                    val widthHeight = ImageUtils.getImageWidthHeight(fileInfo.file?.path)
                    if (widthHeight.isNotEmpty())
                        whInfo = "?width=${widthHeight[0]}&height=${widthHeight[1]}"
                }
                uploadPresenter = CommonUploadOssPresenter(fileInfoList, object : CommonUploadOssPresenter.OnUploadOssListener {
                    override fun onSuccess(upLoadFileInfoList: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                        // URLs keep the order the upload returned them in, each with the optional
                        // size query appended.
                        val urlKeep = upLoadFileInfoList.map { it.ossUrl + whInfo }
                        publishToServer(JSON.toJSONString(urlKeep), content)
                    }

                    override fun onError(mes: String?) {
                        ToastUtils.show(this@OldCourseNotePublishActivity2, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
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
     * Asks for confirmation first and only then sends the delete request for info's noteId.
     * SUCCESS shows a toast and closes the page; TOAST shows the server message.
     */
    private fun deleteTextNote() {
        val tipsDialog = PublicEditTipsDialog(this)
        tipsDialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        tipsDialog.show()
        tipsDialog.setOnExitListener(PublicEditTipsDialog.onExitListener {
            tipsDialog.dismiss()
            this@OldCourseNotePublishActivity2.mPresenter.delete(
                    UserManager.getInstance().uid,
                    info?.noteId.toString(),
                    {
                        if (it != null && it.rt != null && it.status == "SUCCESS") {
                            ToastUtils.show(this@OldCourseNotePublishActivity2, "删除成功", Toast.LENGTH_SHORT)
                            finish()
                        } else if (it != null && it.rt != null && it.status == "TOAST") {
                            ToastUtils.show(this@OldCourseNotePublishActivity2, it.message, Toast.LENGTH_SHORT)
                        }
                    })
        })
    }

    /**
     * urlString is a JSON array of image URLs or null. Visibility is sent as 1 when the permission
     * icon is selected and 2 otherwise.
     */
    private fun publishToServer(urlString: String?, content: String) {
        if (editable) {
            // Updates the note in place; an empty lessonId is sent as "-1".
            mPresenter.updateTextNote(
                    UserManager.getInstance().uid,
                    courseId,
                    if (lessonId.isNullOrEmpty()) "-1" else lessonId,
                    info?.noteId.toString(),
                    content,
                    urlString,
                    if (iv_permission.isSelected) 1 else 2,
                    {
                        if (it != null && it.rt != null && it.status == "SUCCESS") {
                            LogCatUtil.DLog("postTextNote", it.rt.toString())
                            // finish() is called before the share page starts, and the activity
                            // can still serve as its context in the same callback.
                            finish()
                            if (shareState) {
                                // The share link is built from the edited note's id in info, while
                                // the extra passes the noteId from the response map.
                                AManager.getInstance().startHtmlActivity(
                                        this,
                                        NoteUrlWrapUtil.ensureClassSuffix("https://app.example/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/${info?.noteId}", classId),
                                        "", "2", (it.rt as Map<*, *>)["noteId"].toString(), false)
                            } else {
                                ToastUtils.show(this, "保存成功", Toast.LENGTH_SHORT)
                            }
                        } else if (it != null && it.rt != null && it.status == "TOAST") {
                            ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                        }
                        // Runs whatever the status, so the dialog closes and the guard is released
                        // even for replies that are neither SUCCESS nor TOAST.
                        progressDialog.dismiss()
                        blockClickState = false
                    })
        } else {
            // Creates a new note under the task id held statically on
            // ClassroomCourseNoteFragment2, or 0 when none is set.
            mPresenter.postTaskTextNote(
                    UserManager.getInstance().uid,
                    courseId,
                    lessonId,
                    content,
                    0,
                    urlString,
                    if (iv_permission.isSelected) 1 else 2,
                    courseType!!,
                    ClassroomCourseNoteFragment2.taskId ?: 0,
                    {
                        if (it != null && it.rt != null && it.status == "SUCCESS") {
                            LogCatUtil.DLog("postTextNote", it.rt.toString())
                            finish()
                            if (shareState) {
                                // A new note's id is only known from the response, so both the
                                // link and the extra read it from the rt map.
                                AManager.getInstance().startHtmlActivity(
                                        this,
                                        NoteUrlWrapUtil.ensureClassSuffix("https://app.example/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/${(it.rt as Map<*, *>)["noteId"]}", classId),
                                        "", "2", (it.rt as Map<*, *>)["noteId"].toString(), false)
                            } else {
                                ToastUtils.show(this, "保存成功", Toast.LENGTH_SHORT)
                            }
                        } else if (it != null && it.rt != null && it.status == "TOAST") {
                            ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                        }
                        progressDialog.dismiss()
                        blockClickState = false
                    })
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            if (result != null) {
                // Inserting at size - 1 puts the picked paths just before the placeholder, so it
                // stays last.
                val size: Int = adapter.data.size - 1
                adapter.data.addAll(size, result)
                adapter.notifyItemRangeInserted(size, result.size)
                tv_save.isEnabled = et_content?.text!!.isNotEmpty() || adapter.itemCount > 1||editable
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Replaces lesson, course and title with the picker's choice and marks a lesson as
            // selected.
            lessonId = data?.getStringExtra("id")
            val stringExtra = data?.getStringExtra("title")
            courseId= data?.getStringExtra("courseId")
            tv_chapter_name.text = stringExtra
            iv_select.isSelected = true
            iv_select_default.isSelected = false
        }

    }

    protected override fun getSystemBarColor(): Int {
        return Color.parseColor("#fafafa")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) mPresenter.destroy()
        // uploadPresenter exists only if a submit with images ran.
        if (::uploadPresenter.isInitialized) uploadPresenter.destroy()
    }

    companion object {
        /**
         * Opens the page in edit mode when info is non-null and in create mode otherwise;
         * fromeAudio is never set from here.
         */
        @JvmStatic
        fun startAction(context: Context, courseId: String, classId: String? = "", lessonId: String, noteChapter: String, courseType: Int, info: CourseNoteSubList.CourseNoteSubInfo?) {
            val intent = Intent(context, OldCourseNotePublishActivity2::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classId", classId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("courseType", courseType)
            intent.putExtra("noteChapter", noteChapter)
            intent.putExtra("info", info)
            context.startActivity(intent)
        }
    }
}
