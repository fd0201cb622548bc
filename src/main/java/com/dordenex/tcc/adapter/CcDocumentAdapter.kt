/*
 * Binds each classroom material to a row with its name, format and a thumbnail, and lets editable
 * rows change sharing or be deleted through LiveClassroomApi. The thumbnail URL is read from the
 * nested JSON of the item's conversion task, with the item's own URL as a fallback. Share and
 * delete requests both send the current user's uid and CloudClassManager.classRoomId. A share
 * toggle writes isShare onto the item before its request goes out. A delete leaves the row in
 * place until its success callback runs.
 */
package com.dordenex.tcc.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.manager.CloudClassManager

class CcDocumentAdapter : BaseQuickAdapter<ClassroomMediaInfo, BaseViewHolder>(R.layout.item_cc_document) {
    /**
     * One HttpExplorer per adapter serves the share and delete requests of every row.
     */
    private var httpExplorer = HttpExplorer()

    override fun convert(helper: BaseViewHolder?, item: ClassroomMediaInfo?) {
        helper?.setText(R.id.tv_name, item?.materialsName)
        helper?.setText(R.id.tv_group_name, item?.format)

        val ivHead = helper?.getView<ImageView>(R.id.iv_head)

        // Thumbnail: first converted page of the whiteboard task, or the file itself when it is an image
        var conversionFileUrl:String? = ""
        try {
            // A missing key yields null. An empty convertedFileList or a non-object element
            // throws, and the catch leaves the value as the empty string.
            conversionFileUrl = item?.whiteBoardConversionTask?.getAsJsonObject("progress")?.getAsJsonArray("convertedFileList")?.get(0)?.asJsonObject?.getAsJsonPrimitive("conversionFileUrl")?.asString
        }catch (e:Exception){}
        // The item URL is used only when no converted page was found and ImageUtils.isImage
        // accepts it.
        if(TextUtils.isEmpty(conversionFileUrl) && ImageUtils.isImage(item?.url)){
            conversionFileUrl = item?.url
        }
        ViewUtils.intoIv(conversionFileUrl, ivHead)

        val tvState = helper?.getView<TextView>(R.id.tv_state)
        val sbSwitch = helper?.getView<SwitchCompat>(R.id.sb_switch)
        val btDelete = helper?.getView<ImageView>(R.id.bt_delete)
        // The state label, switch and delete button appear only when isCanEdit is exactly 1; any
        // other value, or a null item, hides all three.
        tvState?.visibility = if(item?.isCanEdit == 1) View.VISIBLE else View.GONE
        sbSwitch?.visibility = if(item?.isCanEdit == 1) View.VISIBLE else View.GONE
        btDelete?.visibility = if(item?.isCanEdit == 1) View.VISIBLE else View.GONE
        // Setting isChecked fires any attached listener. Clearing the listener first stops a
        // recycled row from sending a share request while it is bound to a new item.
        sbSwitch?.setOnCheckedChangeListener(null)
        sbSwitch?.isChecked = item?.isShare == 1
        // The body is a one-entry JSON array; for example, checking item id 7 sends [{"id":
        // 7,"isShare":1}]. The success result is ignored.
        sbSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            item?.isShare = if(isChecked) 1 else 0
            httpExplorer.getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<Any?>() {
                override fun onSuccess(data: Any?) {}
            }).batchShareClassMaterials(UserManager.getInstance().uid, CloudClassManager.classRoomId, "[{\"id\": ${item?.id},\"isShare\":${if(isChecked) 1 else 0}}]")
        }
        // This listener is replaced on every bind, so it always deletes the item currently shown
        // in the row.
        btDelete?.setOnClickListener {
            httpExplorer.getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<Any?>() {
                override fun onSuccess(data: Any?) {
                    // The row is removed only after the server confirms, using the item's
                    // position in the list at that time.
                    val pos = this@CcDocumentAdapter.data.indexOf(item)
                    if (pos >= 0) remove(pos)
                }
            }).delClassRoomMaterials(UserManager.getInstance().uid, CloudClassManager.classRoomId, item?.id)
        }
    }
}
