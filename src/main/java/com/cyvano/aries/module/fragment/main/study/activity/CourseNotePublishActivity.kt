/*
 * Lets the user write a course note of text plus up to nine images, either creating a new note or
 * editing one passed in through the launching intent. startAction packs ids into extras; initData
 * reads them back and, for course type 7, asks the presenter for the package's courses to choose a
 * default course id; initView then fills the editor and image grid. Save or share runs
 * publishTextNote, which uploads local image files through CommonUploadOssPresenter, turns the
 * final image list into JSON and hands it to publishToServer, which calls the create or update
 * endpoint depending on editable. New images are inserted ahead of the add-button entry placed
 * last in the grid, and blockClickState stops overlapping submissions until a response or upload
 * error arrives.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.aries.common.base.BaseActivity
import com.aries.common.bean.note.CourseNoteSubList.CourseNoteSubInfo
import com.aries.common.bean.note.CoursePackageList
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
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter.OnUploadOssListener
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter.UpLoadFileInfo
import com.cyvano.aries.module.fragment.main.study.adapter.TextVoiceAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.utils.ClickUtil
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import kotlinx.android.synthetic.main.activity_course_note_publish.*
import java.io.File
import java.util.LinkedList

/**
 * @Desc: 发表笔记
 **/
@Deprecated("知室书院暂时不用，因为不是课程包都用OldCourseNotePublishActivity")
class CourseNotePublishActivity : BaseActivity() {

    /**
     * Filled from the intent extras; courseId, courseType and courseName can be replaced later by
     * findLegalCourseId or by the chapter picker result.
     */
    var courseId: String? = null
    var classId: String? = null
    var lessonId: String? = null
    var pCourseId: String?=null

    /**
     * Holds String entries: local image paths, image URLs, and the add-button entry that is
     * recognised by its glide_plus_icon_string prefix.
     */
    lateinit var adapter: TextVoiceAdapter

    var mPresenter = CourseStudyPresenter()
    lateinit var progressDialog: ProgressDialog

    /**
     * True once an existing note is passed in; it switches saving to the update call, shows the
     * delete button, and keeps the save button enabled even with no text or images.
     */
    var editable = false
    /**
     * When true, a successful save opens the share web page instead of showing a toast.
     */
    var shareState = false
    /**
     * startAction does not put this extra, so it stays false unless another launcher adds it.
     */
    var fromeAudio = false
    var courseName: String? = null
    var info: CourseNoteSubInfo? = null

    companion object {

        /**
         * @param courseId 课程id
         * @param classId 班级id
         * @param lessonId 节点id
         * @param courseName 课程名
         * @param courseType 课程类型
         * @param info 笔记信息
         * @param pCourseId 课程包id
         */
        @JvmStatic
        fun startAction(
            context: Context,
            courseId: String,
            lessonId: String,
            courseName: String,
            courseType: Int,
            info: CourseNoteSubInfo?,
            pCourseId: String = "",
            classId: String = ""
        ) {
            // Extra keys here must match the ones initData reads; classId and pCourseId default to
            // empty strings, so those extras are present but may be empty.
            val intent = Intent(context, CourseNotePublishActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classId", classId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("courseType", courseType)
            intent.putExtra("courseName", courseName)
            intent.putExtra("pCourseId", pCourseId)
            intent.putExtra("info", info)
            context.startActivity(intent)
        }
    }

    /**
     * initView relies on editable, courseName and courseType being set here from the extras.
     */
    override fun initData() {
        courseId = intent.getStringExtra("courseId")
        classId = intent.getStringExtra("classId")
        pCourseId = intent.getStringExtra("pCourseId")
        lessonId = intent.getStringExtra("lessonId")
        // A missing extra gives 0, which takes the non-package branch below.
        courseType = intent.getIntExtra("courseType", 0)
        courseName = intent.getStringExtra("courseName")
        fromeAudio = intent.getBooleanExtra("fromeAudio", false)
        info = intent.getSerializableExtra("info") as CourseNoteSubInfo?
        if (courseType == 7) {//知室书院
            findLegalCourseId()
        } else {
            if (pCourseId.isNotNullOrEmpty()) {//课程包id不为空
                tv_title.visible(true)
            }
            cl_course.visible(false)
            view28.visible(false)
        }

        // Edit mode hides the title even if the package branch above showed it.
        if (info != null) {
            editable = true
            tv_title.visible(false)
        }
    }

    var courseType: Int? = null

    /**
     * 找到合法有效的课程id
     * 注意：这个提供给知室书院跳转而来的
     */
    private fun findLegalCourseId() {
        // The saved key is the same one onActivityResult writes, so the last course picked for
        // this class becomes the default here.
        val defaultLastSelectPackageCourseIdKEY =
            PreferenceHelper.getString("lastSelectPackageCourseIdKEY_${classId}", "")
        mPresenter.getPackageCourseChapterInfoOnly(
            UserManager.getInstance().uid,
            pCourseId,
            classId
        ) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val coursePackageList = entity.rt as CoursePackageList
                // Picks the first entry with a non-empty courseId that matches the saved id, or
                // any such entry when nothing is saved; if none matches it falls back to the first
                // entry, and an empty list returns with no change. Example: saved id B with
                // entries A, B gives B; saved id Z gives A.
                val coursePackageInfo =
                    coursePackageList.data.run {
                        val defaultValue = firstOrNull {
                            if (it.courseId.isNotNullOrEmpty() &&
                                (defaultLastSelectPackageCourseIdKEY
                                    .isNullOrEmpty() || defaultLastSelectPackageCourseIdKEY == it.courseId)
                            ) {
                                //节点存在 且 上次选择的节点为空 或者等于本节点
                                it.courseId.isNotNullOrEmpty()
                            } else false
                        }

                        if (defaultValue == null) {
                            firstOrNull()
                        } else defaultValue
                    } ?: return@getPackageCourseChapterInfoOnly
                // Replaces the intent values, so the note is posted against the chosen package
                // course rather than the launch courseId.
                this.courseId = coursePackageInfo.courseId
                this.courseType = coursePackageInfo.courseType
                this.courseName = coursePackageInfo.courseName
                tv_chapter_name.text = courseName
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_course_note_publish
    }

    override fun initView() {
        // Three image cells per row.
        recycler.layoutManager =
            GridLayoutManager(this, 3)
        adapter = TextVoiceAdapter()
        // The add-button entry is a string made from the glide prefix, the package name and the
        // drawable id; other code finds it only by that prefix.
        adapter.addData(getString(R.string.glide_plus_icon_string) + packageName + "/drawable/" + R.drawable.icon_add_note_plus)
        recycler.adapter = adapter
        // Visibility starts selected, which publishToServer sends as 1.
        iv_permission.isSelected = true

        tv_chapter_name.text = courseName

        if (editable) {
            et_content.setText(info?.noteText)
            et_content.setSelection(et_content.text.length)
            // Existing attachment URLs go in at index 0 so the add-button entry stays last.
            info?.attachments?.map { it.attachUrl }?.let { adapter.data.addAll(0, it) }

            lessonId = info?.lessonId.toString()
            // Stored lesson ids 0 and -1 mean no lesson, so they are cleared here and
            // publishToServer sends -1 again for an empty id.
            if (lessonId == "0" || lessonId == "-1") {
                lessonId = ""
            } else {
                tv_chapter_name.text = courseName
            }

            tv_del.visible(true)
            // A stored showLimit of 1 maps to the selected state; any other value leaves it
            // unselected.
            iv_permission.isSelected = info?.showLimit == 1
        }

        if (fromeAudio) {
            tv_chapter_name.text = courseName
        }
    }

    lateinit var uploadPresenter: CommonUploadOssPresenter
    var blockClickState = false

    override fun initListener() {
        // Tapping the add entry opens the picker with the remaining quota: with three images plus
        // the add entry, size is 4, so 9 - 4 + 1 = 6 more may be chosen. Other taps open the pager
        // on the image list without the add entry; because that entry is last, position still
        // points at the same image.
        adapter.setOnItemClickListener { _, view, position ->
            (adapter.data[position] as String).let {
                if (it.startsWith(getString(R.string.glide_plus_icon_string))) {
                    MatisseHelper.chooseImage(
                        this,
                        9 - this.adapter.data.size + 1,
                        1002
                    )
                } else {
                    ImagePageActivity.startImagePagerActivity(
                        this,
                        ArrayList((adapter.data as List<String>).filter {
                            !it.startsWith(
                                getString(R.string.glide_plus_icon_string)
                            )
                        }),
                        position,
                        false,
                        ClickUtil.getBitmap(position, recycler)
                    )
                }
            }
        }
        // After a delete, save stays enabled if there is text, at least one image besides the add
        // entry, or the note is being edited.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_detete -> {
                    adapter.remove(position)
                    tv_save.isEnabled = et_content?.text?.length!! > 0 || adapter.itemCount > 1 || editable
                }
            }
        }

        tv_cancel.setOnClickListener {
            finish()
        }

        tv_save.setOnClickListener {
            // shareState is only reset when no submission is running, so a pending share is not
            // turned into a plain save by a second tap.
            if (!blockClickState) shareState = false
            publishTextNote()
        }

        tv_share.setOnClickListener {
            shareState = true
            publishTextNote()
        }

        tv_del.setOnClickListener {
            deleteTextNote()
        }

        // The label and the icon both toggle the same visibility flag.
        tv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }

        iv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }

        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same enabling rule as after an image delete.
                tv_save.isEnabled = et_content?.text?.length!! > 0 || adapter.itemCount > 1 || editable
            }
        })

        // Both chapter controls open the picker with request code 101; its result is read in
        // onActivityResult.
        tv_select.setOnClickListener {
            val intent = Intent(this, CourseNoteVideoChapterActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classId", classId)
            intent.putExtra("pCourseId", pCourseId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("editable", editable)
            startActivityForResult(intent, 101)
        }
        tv_chapter_name.setOnClickListener {
            val intent = Intent(this, CourseNoteVideoChapterActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classId", classId)
            intent.putExtra("pCourseId", pCourseId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("editable", editable)
            startActivityForResult(intent, 101)
        }

        tv_select_default.setOnClickListener {
            clearSelectLesson()
        }
    }

    //清楚选择
    private fun clearSelectLesson() {
        // An empty lessonId is sent as -1 on update and as empty on create.
        lessonId = ""
        tv_chapter_name.text = ""
    }

    private fun publishTextNote() {
        // Drops taps while a previous submission is still waiting for its callback.
        if (blockClickState) return

        mPresenter.bindLifecycle(this)
        blockClickState = true
        // A new dialog is created each time; it is shown only after validation passes and is
        // dismissed by the upload error or server callbacks.
        progressDialog = ProgressDialog(this)
        val text = et_content.text.toString().trim()
        // Size 1 means only the add entry remains; an emptied note being edited goes to the delete
        // confirmation instead of saving.
        if (adapter.data.size == 1 && text.isEmpty()) {
            if (editable) {
                deleteTextNote()
                blockClickState = false
                return
            } else {
                ToastUtils.show(this, "请输入文字或者图片", Toast.LENGTH_SHORT)
                blockClickState = false
                return
            }
        }
        progressDialog.show()
        if (editable) {
            // Only local paths are uploaded; entries starting with http are already on the server,
            // and the final add entry is excluded by the index check.
            if (adapter.data.size > 1) {
                val uploadFileInfoList: MutableList<UpLoadFileInfo> = ArrayList()
                (adapter.data as List<String>).filterIndexed { index, string ->
                    !string.startsWith("http") && index < adapter.data.size - 1
                }.forEach {
                    uploadFileInfoList.add(
                        UpLoadFileInfo(File(it))
                    )
                }
                if (uploadFileInfoList.isNotEmpty()) {
                    var wh = ""
                    // With exactly one local file, only its bounds are decoded, so no pixels are
                    // loaded, and the size is appended as a query, e.g. 800 by 600 gives
                    // ?width=800&height=600.
                    if (uploadFileInfoList.size == 1) {
                        val uploadFileInfo = uploadFileInfoList[0]
                        val localOptions = Options()
                        localOptions.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(
                            uploadFileInfo.file?.path,
                            localOptions
                        )
                        wh =
                            "?width=" + localOptions.outWidth + "&height=" + localOptions.outHeight
                    }
                    val whInfo = wh
                    uploadPresenter =
                        CommonUploadOssPresenter(
                            uploadFileInfoList,
                            object : OnUploadOssListener {
                                override fun onSuccess(infoList: List<UpLoadFileInfo>) {
                                    // Rebuilds the list in grid order: remote URLs stay, and each
                                    // local path takes the next uploaded result, e.g. remote,
                                    // local1, local2, add entry becomes remote, url1, url2. This
                                    // relies on infoList keeping the order of uploadFileInfoList.
                                    val linkedList: LinkedList<UpLoadFileInfo> = LinkedList(infoList)
                                    (adapter.data as List<String>).filterIndexed { index, string ->
                                        index < adapter.data.size - 1
                                    }.map {
                                        if (it.startsWith("http")) {
                                            //已上传的网络图片 直接返回
                                            it
                                        } else {
                                            val info = linkedList.pollFirst()
                                            info?.ossUrl + whInfo
                                        }
                                    }.apply {

                                        val uploadImageList = JSON.toJSONString(this)
                                        publishToServer(uploadImageList, text)
                                    }
                                }

                                // On upload failure the dialog is closed and the guard released so
                                // the user can retry.
                                override fun onError(mes: String) {
                                    ToastUtils.show(this@CourseNotePublishActivity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                                    progressDialog.dismiss()
                                    blockClickState = false
                                }
                            })
                    // Compresses and uploads the files; the listener above then calls
                    // publishToServer.
                    uploadPresenter.compressBeforeUpLoadImageList()
                } else {
                    // Every image is already remote, so the list minus the add entry is sent
                    // without uploading.
                    val uploadImageList = JSON.toJSONString((adapter.data as List<String>)
                        .subList(0, adapter.data.size - 1))
                    publishToServer(uploadImageList, text)
                }
            } else {
                // No images: a null list is sent.
                publishToServer(null, text)
            }
        } else {
            // A new note has no remote URLs yet, so every entry except the last add entry is
            // uploaded as a file.
            if (adapter.data.size > 1) {
                val uploadFileInfoList: MutableList<UpLoadFileInfo> = ArrayList()
                (adapter.data as List<String>).filterIndexed { index, string ->
                    index < adapter.data.size - 1
                }.forEach {
                    uploadFileInfoList.add(
                        UpLoadFileInfo(File(it))
                    )
                }

                var wh = ""
                if (uploadFileInfoList.size == 1) {
                    // An empty array from ImageUtils leaves the size suffix off.
                    val imageWidthHeight: IntArray = ImageUtils.getImageWidthHeight(uploadFileInfoList[0].file?.path)

                    if (imageWidthHeight.isNotEmpty()) {
                    wh =
                        "?width=" + imageWidthHeight[0] + "&height=" + imageWidthHeight[1]
                    }
                }

                val latestImageWh = wh

                uploadPresenter =
                    CommonUploadOssPresenter(
                        uploadFileInfoList,
                        object : OnUploadOssListener {
                            override fun onSuccess(infoList: List<UpLoadFileInfo>) {
                                // The uploaded URLs are sent in the order the results arrive, each
                                // with the size suffix when there was one file.
                                val uploadImageList = JSON.toJSONString(infoList.map {
                                    it.ossUrl + latestImageWh
                                })
                                publishToServer(uploadImageList, text)
                            }

                            override fun onError(mes: String) {
                                ToastUtils.show(this@CourseNotePublishActivity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                                progressDialog.dismiss()
                                blockClickState = false
                            }
                        })
                uploadPresenter.compressBeforeUpLoadImageList()
            } else {
                publishToServer(null, text)
            }
        }
    }

    /**
     * Asks for confirmation, then deletes by the note id; success shows a toast and closes the
     * screen, and a TOAST status shows the server message.
     */
    private fun deleteTextNote() {
        val instance =
            PublicEditTipsDialog(this)
        instance.setConentDesc(
            "确定删除此条笔记吗?",
            this.getString(R.string.disucss_cancel), this.getString(R.string.discuss_ok)
        )
        instance.show()
        instance.setOnExitListener {
            instance.dismiss()
            mPresenter.delete(
                UserManager.getInstance().uid,
                info?.noteId.toString()
            ) { entity ->
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    ToastUtils.show(this@CourseNotePublishActivity, "删除成功", Toast.LENGTH_SHORT)
                    finish()
                } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(this@CourseNotePublishActivity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 向服务器提交笔记
     */
    private fun publishToServer(uploadImageList: String?, text: String) {
        // Editing calls update with -1 for no lesson; visibility is sent as 1 when selected and 2
        // otherwise.
        if (editable) {
            mPresenter.updateTextNote(
                UserManager.getInstance().uid,
                courseId,
                if (lessonId.isNullOrEmpty()) "-1" else lessonId,
                info?.noteId.toString(),
                text,
                uploadImageList,
                if (iv_permission.isSelected) 1 else 2
            ) { baseEntity ->
                if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                    LogCatUtil.DLog("postTextNote", baseEntity.rt.toString())
                    // The screen is closed before the share page opens; the page address is built
                    // from the user id and the note id.
                    finish()
                    if (shareState) {
                        AManager.getInstance().startHtmlActivity(
                            this,
                            "https://h5.notes.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + info?.noteId,
                            "",
                            "2",
                            (baseEntity.rt as Map<*, *>)["noteId"].toString(),
                            false
                        )
                    } else {
                        ToastUtils.show(this@CourseNotePublishActivity, "保存成功", Toast.LENGTH_SHORT)
                    }
                } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                    ToastUtils.show(this@CourseNotePublishActivity, baseEntity.message, Toast.LENGTH_SHORT)
                }
                // Runs for every response, so the dialog closes and the guard is released on
                // failure as well as success.
                progressDialog.dismiss()
                blockClickState = false
            }
        } else {
            // Creating passes lessonId as it is, empty when none was chosen.
            mPresenter.postTextNote(
                UserManager.getInstance().uid,
                courseId,
                lessonId,
                text,
                0,
                uploadImageList,
                if (iv_permission.isSelected) 1 else 2,
                courseType!!
            ) { baseEntity ->
                if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                    LogCatUtil.DLog("postTextNote", baseEntity.rt.toString())
                    finish()
                    if (shareState) {
                        AManager.getInstance().startHtmlActivity(
                            this,
                            "https://h5.notes.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + (baseEntity.rt as Map<*, *>)["noteId"],
                            "",
                            "2",
                            (baseEntity.rt as Map<*, *>)["noteId"].toString(),
                            false
                        )
                    } else {
                        ToastUtils.show(this@CourseNotePublishActivity, "保存成功", Toast.LENGTH_SHORT)
                    }
                } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                    ToastUtils.show(this@CourseNotePublishActivity, baseEntity.message, Toast.LENGTH_SHORT)
                }
                progressDialog.dismiss()
                blockClickState = false
            }
        }
    }

    /**
     * Request 1002 is the image picker; 101 is the chapter picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val images =
                Matisse.obtainPathResult(data)
            if (images != null) {
                adapter.data.run {
                    // New images go before the add entry: with size 3 the index is 2, so they fill
                    // positions from 2 and the add entry moves to the end.
                    val index = this.size - 1
                    addAll(index, images)
                    adapter.notifyItemRangeInserted(index, images.size)
                }
                tv_save.isEnabled = et_content?.text?.length!! > 0 || adapter.itemCount > 1 || editable
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The chosen course replaces the current one and is saved per class, so
            // findLegalCourseId selects it on the next visit.
            courseId = data?.getStringExtra("id")
            // This local value shadows the courseName field, so only the label is updated.
            val courseName = data?.getStringExtra("title")
            courseType = data?.getIntExtra("courseType", 0) ?: 0

            tv_chapter_name.text = courseName
            PreferenceHelper.setString("lastSelectPackageCourseIdKEY_${classId}", courseId)
        }
    }

    /**
     * Light grey status bar colour for this screen.
     */
    override fun getSystemBarColor(): Int {
        return Color.parseColor("#fafafa")
    }

    /**
     * uploadPresenter is only set once an upload starts, so it is destroyed only when initialised.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
        if (::uploadPresenter.isInitialized)
            uploadPresenter.destroy()
    }
}
