/*
 * Lets the user compose a post from text and picked images, choose who may see it and, when
 * started with the "teacher" extra, attach a course, then publish it. initData reads the teacher
 * flag before initView builds the three-column image grid, whose list always ends with an "add"
 * placeholder entry that the click handlers, the Save enabling check and publishMeet all rely on.
 * publishMeet checks the input, uploads any images through CommonUploadOssPresenter, then hands
 * the joined URLs to publishToServer. publishToServer picks one of two MeetPresenter calls, and on
 * success finishes the screen and posts a MeetPublishEvent on EventBus.
 */
package com.cyvano.aries.module.newaries.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseActivity
import com.aries.common.event.MeetPublishEvent
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ImageUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.ProgressDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePagerActivity
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter.UpLoadFileInfo
import com.cyvano.aries.module.fragment.main.meet.mvp.MeetPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.PermissionBottomPopup
import com.cyvano.aries.module.fragment.main.study.adapter.TextVoiceAdapter
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.CustomEditView

import java.io.File
import java.io.Serializable

import org.greenrobot.eventbus.EventBus

/**
 * @Description 圈子动态
 */
class CircleMeetPublishActivity : BaseActivity() {
    /**
     * Built when the activity is constructed, with the activity passed in, and destroyed in
     * onDestroy.
     */
    var mPresenter: MeetPresenter = MeetPresenter(this)
    /**
     * Assigned only when a post with images is published, so onDestroy checks isInitialized before
     * touching it.
     */
    lateinit var uploadPresenter: CommonUploadOssPresenter
    lateinit var adapter: TextVoiceAdapter
    /**
     * Set while a publish is in flight so repeated Save taps are ignored; every exit path of
     * publishMeet and both server callbacks clear it.
     */
    var blockClickState: Boolean = false
    var teacher = false
    /**
     * Visibility code sent to the server; the default 1 matches the label initView sets.
     */
    var jurisdiction = 1
    /**
     * Stays -1 until the course chooser returns; it is sent as a string, so an unchosen course
     * goes out as "-1".
     */
    var courseId: Int? = -1
    var classIds: Array<String>? = null
    var courseType: Int? = -1
    var courseName: String? = null
    lateinit var progressDialog: ProgressDialog
    override fun initData() {
        // Must run before initView, which reads this flag to show the course row and change the
        // title.
        teacher = intent.getBooleanExtra("teacher", false)
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_circle_meet_publish

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 3)
        adapter = TextVoiceAdapter()
        // The single starting entry is the "add image" placeholder, built from the plus-icon
        // string prefix, the package name and a drawable id; the prefix is how the click handler
        // tells it apart from picked image paths.
        adapter.addData(getString(R.string.glide_plus_icon_string) + packageName + "/drawable/" + R.drawable.study_comments_addphoto)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        if (teacher) {
            findViewById<LinearLayout>(R.id.ll_course).visible(true)
            findViewById<LinearLayout>(R.id.ll_course).visible(true)
            findViewById<TextView>(R.id.tvTitle).text = "知识教练说"
        }
        findViewById<TextView>(R.id.tv_permission).text = "公开"

    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, view, position ->
            if (adapter.data[position].startsWith(getString(R.string.glide_plus_icon_string))) {
                // The list size counts the placeholder, so this asks for enough images to bring
                // the total to nine: with 3 images the size is 4 and 9 - 4 + 1 = 6 more are
                // allowed. Results come back in onActivityResult under code 1002.
                MatisseHelper.chooseImage(this, 9 - adapter.data.size + 1, 1002)
            } else {
                // The placeholder is always last, so removing it leaves every image at its
                // original index and the clicked position still matches in the viewer.
                val imageUrl = adapter.data.filter { !it.startsWith(getString(R.string.glide_plus_icon_string)) }
                ImagePagerActivity.startImagePagerActivity(this, ArrayList(imageUrl), position, false)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_detete) {
                adapter.remove(position)
                // Save stays enabled while there is text or at least one image, meaning more than
                // the placeholder item.
                findViewById<TextView>(R.id.tv_save).isEnabled = (findViewById<CustomEditView>(R.id.et_content)?.text?.length!! > 0 || adapter.itemCount > 1)
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            publishMeet()
        }
        findViewById<CustomEditView>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_save).isEnabled = (findViewById<CustomEditView>(R.id.et_content)?.text?.length!! > 0 || adapter.itemCount > 1)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Opens the course chooser with the current course id; its result arrives under request
        // code 101.
        findViewById<LinearLayout>(R.id.ll_course).setOnClickListener {
            startActivityForResult(
                Intent(this, CircleMeetCourseChooseActivity::class.java).apply { putExtra("courseId", courseId as Serializable?) },
                101
            )
        }
        findViewById<LinearLayout>(R.id.ll_permission).setOnClickListener {
            showPermissionPop()

        }

    }

    private fun showPermissionPop() {
        hideKeyBoard(findViewById<CustomEditView>(R.id.et_content))
        // Popup types map to server codes differently: type 1 sends 1, type 2 sends 3, type 3
        // sends 2, and the label is updated to match.
        PermissionBottomPopup(this@CircleMeetPublishActivity, 1, 2, 3).apply {
            setSelectListener { type ->
                if (type == 1) {
                    jurisdiction = 1
                    findViewById<TextView>(R.id.tv_permission).text = "公开"
                } else if (type == 2) {
                    jurisdiction = 3
                    findViewById<TextView>(R.id.tv_permission).text = "仅企业可见"
                } else if (type == 3) {
                    jurisdiction = 2
                    findViewById<TextView>(R.id.tv_permission).text = "私密"
                }
            }
        }.showPopupWindow()
    }


    private fun publishMeet() {
        if (blockClickState) {
            return
        }
        blockClickState = true
        // A new dialog is made on each attempt, and the server callbacks dismiss whichever one is
        // current.
        progressDialog = ProgressDialog(this)
        val content = findViewById<CustomEditView>(R.id.et_content).text.toString().trim()
        // A size of 1 means only the placeholder is present, so empty text with no images is
        // rejected and the guard flag is cleared for another try.
        if (adapter.data.size == 1) {
            if (content.isEmpty()) {
                ToastUtils.show(this, "请输入文字或者图片", Toast.LENGTH_SHORT)
                blockClickState = false
                return
            }
        }
        progressDialog.setCancelable(false)
        progressDialog.show()
        if (adapter.data.size > 1) {
            val infos: MutableList<UpLoadFileInfo> = ArrayList()
            // the last item is the "add image" placeholder
            adapter.data.filterIndexed { index, s -> index < adapter.data.size - 1 }
                .forEach { infos.add(UpLoadFileInfo(File(it))) }
            var imageWidthHeight: IntArray? = null
            // Width and height are read only for a single image; with several images they stay
            // null.
            if (infos.size == 1) {
                imageWidthHeight = ImageUtils.getImageWidthHeight(infos[0].file?.path)
            }
            uploadPresenter = CommonUploadOssPresenter(infos, object : CommonUploadOssPresenter.OnUploadOssListener {
                override fun onSuccess(uploadedFiles: MutableList<UpLoadFileInfo>) {
                    // Uploaded URLs are sent as one comma-separated string, in the order the
                    // presenter returns them.
                    val imageUrls = uploadedFiles.joinToString(",") { it.ossUrl }
                    publishToServer(imageUrls, content, imageWidthHeight)
                }

                // On upload failure the dialog closes and publishing can be retried; no message is
                // shown here.
                override fun onError(mes: String?) {
                    progressDialog.dismiss()
                    blockClickState = false
                }

            })
            // Starts the compress-then-upload run, which ends in one of the listener callbacks
            // above.
            uploadPresenter.compressBeforeUpLoadImageList()
        } else {
            publishToServer(null, content)
        }
    }

    private fun publishToServer(
        imageUrls: String?,
        content: String,
        imageWidthHeight: IntArray? = null
    ) {
        // Type 1 marks a text-only post and type 2 a post with images, based only on whether URLs
        // were passed.
        var newType = if (imageUrls == null) 1 else 2
        if (teacher) {
            mPresenter.pulishEduCoachDailyShow(
                UserManager.getInstance().uid,
                content,
                imageUrls,
                jurisdiction,
                if (UserManager.getInstance().isCoach) 2 else 1,
                newType,
                UserManager.getInstance().companyId,
                courseId.toString(),
                courseType.toString(),
                classIds?.joinToString(","),
                "",
                imageWidthHeight?.get(0).toString(),
                imageWidthHeight?.get(1).toString(),
                object : OnResult3Listener<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Calls finish before showing the toast; the activity is used only as the
                        // context for the toast, and the EventBus post lets other screens react to
                        // the new post.
                        finish()
                        ToastUtils.show(this@CircleMeetPublishActivity, "保存成功", Toast.LENGTH_SHORT)
                        progressDialog.dismiss()
                        blockClickState = false
                        EventBus.getDefault().post(MeetPublishEvent())
                    }

                    override fun onError() {
                        progressDialog.dismiss()
                        blockClickState = false
                    }
                }
            )
        } else {
            // The non-teacher call takes the same user, content and image fields but no course or
            // class arguments.
            mPresenter.pulishEduDailyShow(
                UserManager.getInstance().uid,
                content,
                imageUrls,
                jurisdiction,
                if (UserManager.getInstance().isCoach) 2 else 1,
                newType,
                UserManager.getInstance().companyId,
                imageWidthHeight?.get(0).toString(),
                imageWidthHeight?.get(1).toString(),
                object : OnResult3Listener<Any>() {
                    override fun onSuccess(data: Any?) {
                        finish()
                        ToastUtils.show(this@CircleMeetPublishActivity, "保存成功", Toast.LENGTH_SHORT)
                        progressDialog.dismiss()
                        blockClickState = false
                        EventBus.getDefault().post(MeetPublishEvent())
                    }

                    override fun onError() {
                        progressDialog.dismiss()
                        blockClickState = false
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val paths = Matisse.obtainPathResult(data)
            paths?.run {
                // The new paths are inserted just before the placeholder so it stays last, then
                // only the inserted range is refreshed.
                val index = adapter.data.size - 1
                adapter.data.addAll(index, this)
                adapter.notifyItemRangeInserted(index, this.size)
                findViewById<TextView>(R.id.tv_save).isEnabled =
                    (findViewById<CustomEditView>(R.id.et_content)?.text?.length!! > 0 || adapter.itemCount > 1)

            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // If the result intent is null, each course field becomes null, and courseId is sent
            // as "null".
            courseId = data?.getIntExtra("courseId", -1)
            courseName = data?.getStringExtra("courseName")
            courseType = data?.getIntExtra("courseType", -1)
            // Stored for the teacher publish call, which joins them with commas.
            classIds = data?.getStringArrayExtra("classIds")
            findViewById<TextView>(R.id.tv_course_name).text = courseName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created at construction time.
        mPresenter?.destroy()
        if (this::uploadPresenter.isInitialized) {
            uploadPresenter.destroy()
        }
    }
}
