/*
 * Binds editable task rows: each row has title and description fields, a two-way report-type
 * toggle, a department label and one attachment shown as an image or a document. Text edits and
 * toggle clicks write straight into the bound item and report true through the change listener.
 * Actions that need another screen first store the row's layout position in pendingRefreshIndex.
 * The host then calls refreshDepart or refreshImage, which write to that stored row and rebind it.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeDepartFilterActivity
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskItem
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.NoInterceptTouchViewHelper
import com.dordenex.applib.util.ToastUtils
import java.io.Serializable

class SchoolbagWorkListAdapter :
    BaseQuickAdapter<SchoolbagStudentTaskItem, BaseViewHolder>(R.layout.item_schoolbag_work) {

    /**
     * Row that the next refreshDepart or refreshImage call writes to. It is set from
     * layoutPosition just before a picker opens or an image is removed, and it starts at 0, so a
     * refresh before any pick targets the first row.
     */
    private var pendingRefreshIndex: Int = 0
    /**
     * When true, the image delete icon stays hidden even if the row has a picture.
     */
    var checkOpinion: Boolean = false
    /**
     * Called with true whenever a row's data is changed here.
     */
    private var listener: ((isEdited: Boolean) -> Unit)? = null

    /**
     * Views are recycled, so the watchers from an earlier bind are removed before setText.
     * Otherwise setting this item's text would fire the old watcher, write it into the previously
     * bound item, and leave watchers stacked on the field.
     */
    override fun convert(helper: BaseViewHolder?, item: SchoolbagStudentTaskItem?) {
        detachWatcher(helper?.getView<EditText>(R.id.et_title))
        detachWatcher(helper?.getView<EditText>(R.id.et_desc))
        helper?.setText(R.id.et_title, item?.title)
        helper?.setText(R.id.et_desc, item?.content)
        // Shows the department name if it has one; otherwise the placeholder text depends on
        // isCheck.
        helper?.setText(R.id.departName, if (item?.departName.isNotNullOrEmpty()) item?.departName else if (item?.isCheck() == true) "未关联部门" else "责任部门（选填）")
        val etTitle = helper?.getView<EditText>(R.id.et_title)
        val etDesc = helper?.getView<EditText>(R.id.et_desc)
        val ivImage = helper?.getView<ImageView>(R.id.iv_image)
        val addImage = helper?.getView<TextView>(R.id.tv_img)
        val tvImport = helper?.getView<TextView>(R.id.tv_import)
        val tvOptional = helper?.getView<TextView>(R.id.tv_optional)
        val tvDocument = helper?.getView<TextView>(R.id.tv_file_name)
        val ivDel = helper?.getView<ImageView>(R.id.iv_del)
        val imgDel = helper?.getView<ImageView>(R.id.img_del)
        val departName = helper?.getView<TextView>(R.id.departName)


        // A reportType of 2 selects tvImport and 1 selects tvOptional; any other value leaves both
        // unselected.
        tvImport?.isSelected = item?.reportType == 2L
        tvOptional?.isSelected = item?.reportType == 1L

        ivImage?.visibility = if (item?.hasPic() == true) {
            ViewUtils.intoIv(item?.filePath, ivImage)
            View.VISIBLE
        } else View.GONE

        // Follows the image's visibility unless checkOpinion hides it outright.
        imgDel?.visibility = if (checkOpinion) View.GONE else ivImage?.visibility!!

        ivImage?.setOnClickListener {
            ImagePageActivity.startSimpleImagePagerActivity(mContext, item?.filePath)
        }
        imgDel?.setOnClickListener {
            // Removing the image reuses refreshImage with an empty path, which clears filePath and
            // rebinds this row.
            pendingRefreshIndex = helper!!.layoutPosition
            listener?.invoke(true)
            refreshImage("")
        }

        addImage?.text = if (item?.hasPic() == false) "上传图片" else "更换图片"
        tvDocument?.visible(item?.hasDocument() == true)
        tvDocument?.text = if (item?.hasDocument() == true) item.fileName else ""
        tvDocument?.setOnClickListener {
            MaterialsPreviewManager().startMaterialsPreview(mContext, item?.fileName, item?.filePath)
        }
        NoInterceptTouchViewHelper.attachView(ivImage)
        NoInterceptTouchViewHelper.attachView(tvDocument)

        // The watcher is kept in the view's tag so detachWatcher can find it on the next bind.
        // Each change flags an edit and copies the whole field text into the item.
        etTitle?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                listener?.invoke(true)
                item?.title = etTitle.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { etTitle.tag = it })
        etDesc?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                listener?.invoke(true)
                item?.content = etDesc.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { etDesc.tag = it })

        tvImport?.setOnClickListener {
            // Clicking the option that is already selected returns early, so the listener only
            // fires on a real change.
            if (tvImport.isSelected) return@setOnClickListener
            item?.reportType = 2L
            tvImport.isSelected = true
            tvOptional?.isSelected = false
            listener?.invoke(true)
        }
        tvOptional?.setOnClickListener {
            if (tvOptional.isSelected) return@setOnClickListener
            item?.reportType = 1L
            tvImport?.isSelected = false
            tvOptional.isSelected = true
            listener?.invoke(true)
        }
        ivDel?.setOnClickListener {
            // With a single row left, a toast is shown instead of the confirm dialog, so the list
            // never becomes empty through this button.
            if (data.size == 1) {
                ToastUtils.showShort("当前只有一条建议，无法删除。")
            } else AlertDialog.Builder(mContext).setMessage("确认删除这条作业？")
                .setPositiveButton("删除") { di, _ ->
                    remove(helper!!.layoutPosition)
                    // The position is read when the user confirms, not at bind time, so it
                    // reflects rows removed or moved since then.
                    listener?.invoke(true)
                    di.dismiss()
                }.setNegativeButton("取消") { di, _ ->
                    di.dismiss()
                }.create().show()
        }
        departName?.setOnClickListener {
            pendingRefreshIndex = helper!!.layoutPosition
            chooseDepart()
        }
        addImage?.setOnClickListener {
            // Images and documents share filePath, so picking an image replaces an attached
            // document; the user is asked to confirm first.
            if (item?.hasDocument() == true)
                AlertDialog.Builder(mContext)
                    .setMessage("只支持上传一个附件，上传图片将替换原有附件")
                    .setPositiveButton("确定") { di, _ ->
                        di.dismiss()
                        pendingRefreshIndex = helper!!.layoutPosition
                        chooseImage()
                    }
                    .create().show()
            else {
                pendingRefreshIndex = helper!!.layoutPosition
                chooseImage()
            }
        }
    }

    /**
     * Writes the picked department into the row recorded by the last department click.
     */
    fun refreshDepart(departId: Long, departName: String) {
        data[pendingRefreshIndex].departId = departId
        data[pendingRefreshIndex].departName = departName
        notifyItemChanged(pendingRefreshIndex)
    }

    fun refreshImage(ossUrl: String) {
        data[pendingRefreshIndex].filePath = ossUrl
        notifyItemChanged(pendingRefreshIndex)
    }

    private fun chooseDepart() {
        // The host activity's class is sent as the "destination" extra.
        mContext.startActivity(Intent(mContext, OrganizeDepartFilterActivity::class.java)
            .putExtra("destination", mContext::class.java as Serializable))
    }

    private fun chooseImage() {
        // Asks for one image with request code 1002. The host must then pass the resulting URL to
        // refreshImage.
        MatisseHelper.chooseImage(mContext, 1, 1002)
    }

    fun setOnChangeListener(listener: ((isEdited: Boolean) -> Unit)) {
        this.listener = listener
    }

    /**
     * Only a TextWatcher stored in the tag by convert is removed; a view with no such tag is left
     * alone.
     */
    private fun detachWatcher(view: EditText?) {
        (view?.tag as? TextWatcher)?.let { view?.removeTextChangedListener(it) }
    }
}
