/*
 * Shows a bottom sheet where the user writes a text note, optionally with up to nine pictures, for
 * a position in a lesson, then saves or shares it. initView reads the arguments and builds a
 * three-column picture grid whose last item is always an add-picture placeholder. Pictures chosen
 * with Matisse come back through onActivityResult and are inserted before that placeholder. Save
 * and share both go through publishTextNote, which first uploads any pictures via
 * CommonUploadOssPresenter and then hands their URLs and the text to publishToServer. The flags
 * blockClickState and shareState are shared across these steps: one stops repeat submissions, the
 * other picks what happens after a successful post.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ImageUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.ProgressDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.fragment.main.study.adapter.TextVoiceAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.StudyProjectDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.ClickUtil
import com.lantalio.common.util.utils.LogCatUtil
import java.io.File

/**
 * 基础文字笔记弹窗
 */
class TextNoteFragment : BaseBottomSheetDialogFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var tv_title: TextView
    lateinit var tv_time: TextView
    lateinit var tv_save: View
    lateinit var tv_share: View

    lateinit var iv_permission: ImageView
    lateinit var tv_permission: TextView

    lateinit var et_content: EditText
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var uploadPresenter: CommonUploadOssPresenter
    lateinit var adapter: TextVoiceAdapter
    lateinit var progressDialog: ProgressDialog

    /**
     * True from the moment a publish starts until input is rejected, the upload fails or the
     * server callback runs; while set, both buttons do nothing.
     */
    var blockClickState = false

    /** 发布成功后是否打开分享页 */
    var shareState = false

    override fun getContentView(): Int = R.layout.fragment_bottom_text

    override fun measureWrapHeight(): Boolean = true

    /**
     * The arguments must hold locationTime, because the `!!` below throws if it is missing.
     */
    override fun initView(view: View) {
        view.background = resources.getDrawable(R.drawable.shape_white_radius_top_8)

        recyclerView = view.findViewById(R.id.recycler)
        tv_title = view.findViewById(R.id.tv_title)
        tv_time = view.findViewById(R.id.tv_time)
        tv_save = view.findViewById(R.id.tv_save)
        tv_share = view.findViewById(R.id.tv_share)
        et_content = view.findViewById(R.id.et_content)

        tv_title.text = arguments?.getString("chapterName")
        val locationTime = arguments?.getLong("locationTime")
        tv_time.text = DateUtils.time2mmss(locationTime!!)

        val gridLayout: GridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = gridLayout
        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0))

        iv_permission = view.findViewById(R.id.iv_permission)
        tv_permission = view.findViewById(R.id.tv_permission)
        iv_permission.isSelected = false

        adapter = TextVoiceAdapter()
        // Seeds the grid with the placeholder entry, so the adapter data always holds the picked
        // paths plus one trailing item.
        adapter.addData(getString(R.string.glide_plus_icon_string) + "${activity?.packageName}" + "/drawable/2131689974")
        recyclerView.adapter = adapter

        tv_save.setOnClickListener {
            // A save pressed during a share that is still running leaves shareState true, so the
            // running request still opens the share page.
            if (!blockClickState) shareState = false
            publishTextNote()
        }
        tv_share.setOnClickListener {
            shareState = true
            publishTextNote()
        }

        tv_permission.setOnClickListener {
            // The icon's selected state is the visibility switch that publishToServer reads later;
            // the label and the icon both toggle it.
            iv_permission.isSelected = !iv_permission.isSelected
        }

        iv_permission.setOnClickListener {
            iv_permission.isSelected = !iv_permission.isSelected
        }
    }

    /**
     * Presenter and dialog are created again on every attempt, so onDestroyView only destroys the
     * ones from the latest attempt.
     */
    private fun publishTextNote() {
        if (blockClickState) return
        blockClickState = true
        mPresenter = CourseStudyPresenter()
        progressDialog = ProgressDialog(activity)
        val content = et_content.text.toString().trim()
        // A size of 1 means only the placeholder is present, so an empty trimmed text with no
        // pictures is rejected.
        if (adapter.data.size == 1 && content.isEmpty()) {
            ToastUtils.show(activity, "请输入文字或者图片", Toast.LENGTH_SHORT)
            blockClickState = false
            return
        }
        progressDialog.show()
        if (adapter.data.size > 1) {

            var width = ""
            var height = ""
            val fileList: MutableList<CommonUploadOssPresenter.UpLoadFileInfo> = ArrayList()
            // 最后一项是添加图片的占位图标，不上传
            val pathList = adapter.data.filterIndexed { index, _ -> index < adapter.data.size - 1 }
            for (path in pathList) {
                fileList.add(CommonUploadOssPresenter.UpLoadFileInfo(File(path)))
            }
            // Width and height are measured only for a single picture; with two or more, whInfo
            // stays empty and the URLs get no query.
            if (fileList.size == 1) {
                var path = fileList[0].file?.path
                var whInfo = ImageUtils.getImageWidthHeight(path)
                if (whInfo.isNotEmpty()) {
                    width = whInfo[0].toString()
                    height = whInfo[1].toString()
                }
            }
            var whInfo = ""
            if (width.isNotEmpty() && height.isNotEmpty()) {
                whInfo = "?width=$width&height=$height"
            }
            uploadPresenter = CommonUploadOssPresenter(fileList, object : CommonUploadOssPresenter.OnUploadOssListener {
                override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                    // Each uploaded URL gets the size query, then the list is sent as a JSON array
                    // string.
                    val objectUrl = list.map { it.ossUrl + whInfo }
                    publishToServer(JSON.toJSONString(objectUrl), content)
                }

                override fun onError(mes: String?) {
                    ToastUtils.show(activity, if (mes.isNullOrEmpty()) "保存失败" else mes, Toast.LENGTH_SHORT)
                    progressDialog.dismiss()
                    blockClickState = false
                }
            })
            uploadPresenter.compressBeforeUpLoadImageList()
        } else {
            // Without pictures the note is posted at once with null image URLs.
            publishToServer(null, content)
        }
    }

    private fun publishToServer(imgUrls: String?, content: String) {
        val uuid = UserManager.getInstance().uid
        val courseId = arguments?.getString("courseId")
        val lessonId = arguments?.getString("lessonId")
        val locationTime = arguments?.getLong("locationTime")?.toInt()
        // 1 when the visibility icon is selected, otherwise 2.
        val teamVisible = if (iv_permission.isSelected) 1 else 2
        // courseType must be in the arguments, because the `!!` throws if it is not.
        mPresenter.postTaskTextNote(uuid, courseId, lessonId, content, locationTime!!, imgUrls,
            teamVisible,
            arguments?.getInt("courseType")!!,
            StudyProjectDetailsActivity.taskId) {
            // On success the sheet closes; with shareState set, the noteId from the result map is
            // used to open the note's share page, otherwise a saved toast is shown.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                LogCatUtil.DLog("postTextNote", it.rt.toString())
                dismiss()
                if (shareState) {
                    val noteId = (it.rt as Map<*, *>)["noteId"]
                    AManager.getInstance().startHtmlActivity(activity,
                        NoteUrlWrapUtil.ensureClassSuffix(
                            "https://h5.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + noteId,
                            arguments?.getString("classId")),
                        "", "2", noteId.toString(), false)
                } else {
                    ToastUtils.show(activity, "保存成功", Toast.LENGTH_SHORT)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
            // Runs after any server reply, so the dialog closes and the buttons work again even
            // when the status matched neither branch.
            progressDialog.dismiss()
            blockClickState = false
        }
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].startsWith(getString(R.string.glide_plus_icon_string))) {
                // The placeholder counts in the data size, so the limit left is nine minus the
                // picked pictures; for example, three pictures give size 4 and allow 6 more.
                MatisseHelper.chooseImage(this@TextNoteFragment,
                    9 - adapter.data.size + 1,
                    1002)
            } else {
                // Only the placeholder is filtered out, and it is always last, so the item's grid
                // position matches its index in the preview list.
                ImagePageActivity.startImagePagerActivity(activity,
                    ArrayList<String>(adapter.data.filter {
                        !it.startsWith(getString(R.string.glide_plus_icon_string))
                    }),
                    position,
                    false,
                    ClickUtil.getBitmap(position, recyclerView))
            }
        }

        // The delete icon on an item removes that path from the grid.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_detete) {
                adapter.remove(position)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val paths = Matisse.obtainPathResult(data)
                    if (paths != null) {
                        // Inserting at size - 1 keeps the placeholder last; for example, with [a,
                        // plus] and two new paths the data becomes [a, x, y, plus].
                        val position = adapter.data.size - 1
                        adapter.data.addAll(position, paths)
                        adapter.notifyItemRangeInserted(position, paths.size)
                    }
                }
            }
        }
    }

    /**
     * The presenters are created only when a publish starts, so isInitialized guards against
     * touching a lateinit that was never set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        if (::uploadPresenter.isInitialized) {
            uploadPresenter.destroy()
        }
    }
}
