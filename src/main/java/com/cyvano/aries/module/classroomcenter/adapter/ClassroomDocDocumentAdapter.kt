/*
 * Shows classroom documents as rows with a type icon, a name and a selection checkbox. Tapping a
 * row asks the server for a preview link and opens it in an HTML page that can be shared. Checkbox
 * changes are written to the bean's isCheckSelected and reported to docSelectListener by layout
 * position. The checkbox is visible only while isSelected is true.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.aries.common.config.IPHost
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.ClassroomDocumentSelectListener
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomApi
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import com.lantalio.net.netr.subsciber.PureJsonSubscriber

class ClassroomDocDocumentAdapter(var isSelected: Boolean) : BaseQuickAdapter<ClassroomDocumentDataBean, BaseViewHolder>(R.layout.item_classroom_doc_document) {

    var docSelectListener: ClassroomDocumentSelectListener? = null

    override fun convert(helper: BaseViewHolder?, item: ClassroomDocumentDataBean?) {
        // materialsType picks the fallback drawable: 1 gives pdf, 2 word, 3 excel and 4 ppt. Any
        // other value, or a null item, falls through to txt.
        if (item?.materialsType == 2) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView<ImageView>(R.id.iv_document_type), R.mipmap.document_word)
        } else if (item?.materialsType == 1) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView<ImageView>(R.id.iv_document_type), R.mipmap.document_pdf)
        } else if (item?.materialsType == 4) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView<ImageView>(R.id.iv_document_type), R.mipmap.document_ppt)
        } else if (item?.materialsType == 3) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView<ImageView>(R.id.iv_document_type), R.mipmap.document_excel)
        } else {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView<ImageView>(R.id.iv_document_type), R.mipmap.document_txt)
        }
        helper?.setText(R.id.tv_document_name, item?.materialsName)

        // isSelected true shows the checkbox. False removes it with GONE.
        helper?.setGone(R.id.cb_document, isSelected)
        val cb = helper!!.getView<CheckBox>(R.id.cb_document)
        // The listener is reattached on each bind so a recycled view updates the bean now bound to
        // it, not an earlier one.
        cb.setOnCheckedChangeListener { _, _ ->
            item?.isCheckSelected = helper.getView<CheckBox>(R.id.cb_document).isChecked
            docSelectListener?.onDocumentSelected(helper.layoutPosition)
        }
        cb.isChecked = item?.isCheckSelected!!

        // The bean's fields are read only when the row is tapped, so the request uses the values
        // at tap time.
        helper.itemView?.setOnClickListener {
            val url = item?.url
            val isShare = item?.isShare
            val materialsClassRoomId = item?.materialsClassRoomId?.toInt()
            getDocLink(url, isShare, materialsClassRoomId)
        }
    }

    /**
     * Sends the user id, document url and classroom id to materialsPreview. A null id is sent as
     * -1.
     */
    private fun getDocLink(url: String?, isShare: Int?, materialsClassRoomId: Int?) {
        AbleClient.execute(AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CommonClassroomApi::class.java)
                .materialsPreview(UserManager.getInstance().uid, url, materialsClassRoomId
                        ?: -1),
                object : PureJsonSubscriber<BaseEntity<Map<String, String>>>() {
                    override fun onSuccess(data: BaseEntity<Map<String, String>>?) {
                        // The page opens only when rt is non-null and status equals "SUCCESS".
                        // Sharing is on only when isShare is 1. Any other response is passed to
                        // onError with the server's msg.
                        if (null != data!!.rt && "SUCCESS" == data.status) {
                            AManager.getInstance().startHtmlActivityShare(mContext, data.rt?.get("fileUrl"), data.rt?.get("shareTitle"), data.rt?.get("shareDesc"), data.rt?.get("shareIcon"), isShare == 1)
                        } else {
                            onError(data.msg)
                        }
                    }

                    override fun onError(emsg: String) {
                    }
                }
        )
    }
}
