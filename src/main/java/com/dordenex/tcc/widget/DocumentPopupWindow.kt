/*
 * Shows a side popup listing the classroom's materials, switches the shared whiteboard to a tapped
 * item, and uploads new files as materials. The list is requested again every time the content
 * view attaches to a window. On detach, the popup clears the requests that were registered with it
 * as host. A tap first passes an optional permission callback, then adds either an image file or a
 * converted document to the board controller held by CloudClassManager and switches to it. The
 * confirm button only opens a chooser; the caller must pass the picked path to addDocument, which
 * uploads the file, saves a record and reloads the list.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.tencent.teduboard.TEduBoardController
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.adapter.CcDocumentAdapter
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.bean.LiveClassroomInfoBean
import com.dordenex.tcc.manager.CloudClassManager
import java.io.File

class DocumentPopupWindow(private val context: Context) : PopupWindow(context), View.OnClickListener {
    private val TAG = DocumentPopupWindow::class.java.simpleName
    /**
     * Every request passes this popup as its host, and the detach listener clears requests by that
     * same host.
     */
    internal var httpExplorer = HttpExplorer()
    private var recyclerView: RecyclerView? = null
    private var ccDocumentAdapter: CcDocumentAdapter? = null
    private var tv_confirm: TextView? = null
    /**
     * Set by registerCb; while it is null, item taps are never blocked.
     */
    private var getWhiteBoardEnableCb:(() -> Boolean)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_cc_document, null, false)
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window is 300dp wide and full height, and it slides in with a left-side animation.
        width = DensityUtil.dip2px(300F)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        animationStyle = R.style.LeftShowDialogWindowAnim
        initView(view)
        // With clipping off, the window may be placed partly past the screen edges.
        this.isClippingEnabled = false
    }

    private fun initView(rootView: View) {
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener(this)
        recyclerView = rootView.findViewById(R.id.recycleView)
        tv_confirm = rootView.findViewById(R.id.tv_confirm)
        tv_confirm?.setOnClickListener { chooseDocument() }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        ccDocumentAdapter = CcDocumentAdapter()
        recyclerView?.adapter = ccDocumentAdapter
        // Because the list reloads on attach, each show fetches fresh data instead of reusing the
        // last result.
        contentView.addOnAttachStateChangeListener(object:View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startRequest()
            }

            override fun onViewDetachedFromWindow(v: View) {
                httpExplorer.clearHostApiService(this@DocumentPopupWindow)
            }
        })
        ccDocumentAdapter?.setOnItemClickListener { _, _, position ->
            if (null != getWhiteBoardEnableCb && !getWhiteBoardEnableCb!!.invoke()) {
                ToastUtils.showLong("需上麦后开启白板权限才可切换资料")
                return@setOnItemClickListener
            }
            val item = ccDocumentAdapter?.data?.get(position)
            // Type 6 is the code addDocument gives to jpg, png and jpeg, so these go onto the
            // board directly as a one-image file by URL.
            if (item?.materialsType == 6) {
                CloudClassManager.tBoardController?.switchFile(
                    CloudClassManager.tBoardController?.addImagesFile(
                        listOf(item.url),
                        item.materialsName,
                        false
                    )
                )
            }else {
                // Other types must first be converted on the server, and the item's conversion
                // task holds a "progress" object with the results.
                val whiteBoardConversionTask = item?.whiteBoardConversionTask
                val convertedTask = whiteBoardConversionTask?.getAsJsonObject("progress")
                val convertedPercentage = convertedTask?.getAsJsonPrimitive("convertedPercentage")?.asInt
                val convertedPageSize =
                    convertedTask?.getAsJsonPrimitive("convertedPageSize")?.asInt ?: 0
                // A missing percentage or any value other than exactly 100 stops the switch, so a
                // document at 99 shows the retry toast.
                if (convertedPercentage == null || convertedPercentage != 100) {
                    ToastUtils.showLong("转码中，请稍后重试")
                    return@setOnItemClickListener
                }
                // convertedTask is non-null at this point, because convertedPercentage was read
                // from it.
                val url = convertedTask!!.getAsJsonPrimitive("resultUrl")?.asString
                // Width and height come from the first converted file only; for example, 1280 and
                // 720 give the resolution "1280x720". The page count falls back to 0 when
                // convertedPageSize is absent.
                val file = convertedTask.getAsJsonArray("convertedFileList")[0]?.asJsonObject
                val width = file?.getAsJsonPrimitive("width")?.asInt
                val height = file?.getAsJsonPrimitive("height")?.asInt
                CloudClassManager.tBoardController?.switchFile(
                    CloudClassManager.tBoardController?.addTranscodeFile(
                        TEduBoardController.TEduBoardTranscodeFileResult(
                            item?.materialsName,
                            url,
                            convertedPageSize,
                            "${width}x${height}"
                        ),
                        false
                    )
                )
            }
        }
    }

    private fun chooseDocument() {
        // Opens the chooser for at most one item with request code 1005, and the result goes back
        // to whoever handles that code.
        MatisseHelper.chooseImage(context, 1, 1005)
    }

    internal fun startRequest() {
        // The role argument is 1 for a coach and 4 otherwise. The records in the response replace
        // the adapter's whole list.
        httpExplorer.getApiService(this, LiveClassroomApi::class.java, object :
            OnResult3Listener<LiveClassroomInfoBean.CcAdImageList>() {
            override fun onSuccess(t: LiveClassroomInfoBean.CcAdImageList?) {
                ccDocumentAdapter?.setNewData(t?.records)
            }
        }).getClassroomAdBgList(
            UserManager.getInstance().uid,
            CloudClassManager.classRoomId,
            if (CloudClassManager.cmdDispatch.isCoach) 1 else 4,
            1
        )
    }

    /**
     * Only the back icon is registered with this listener, and it dismisses the popup.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> dismiss()
        }
    }

    fun addDocument(uri: String) {
        // The argument is used as a file path, not parsed as a URI.
        val file = File(uri)
        // This is the text after the last dot, or empty if there is no dot. Office types match by
        // substring, so "docx", "xlsx" and "pptx" also match. Image types must match exactly,
        // ignoring case, so "JPG" is also an image.
        val extension = file.name.substringAfterLast('.', "")
        // Material type code expected by the server, derived from the file extension
        var materialsType = 0
        // The checks run in order and the first match wins, so "docx" gives 2 and "pdf" gives 1.
        // An extension that matches nothing keeps type 0.
        if (extension.contains("doc")) {
            materialsType = 2
        } else if (extension.contains("pdf")) {
            materialsType = 1
        } else if (extension.contains("xls")) {
            materialsType = 3
        } else if (extension.contains("ppt")) {
            materialsType = 4
        } else if (arrayOf("jpg", "png", "jpeg").any { it.equals(extension, ignoreCase = true) }) {
            materialsType = 6
        }
        CommonUploadOssPresenter(mutableListOf(CommonUploadOssPresenter.UpLoadFileInfo(file)),
            object : CommonUploadOssPresenter.OnUploadOssListener {
            override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                val first = list[0]
                // Backslashes are escaped before quotes so the backslashes added for quotes are
                // not doubled; for example, a"b becomes a\"b inside the JSON.
                val name = file.name.replace("\\", "\\\\").replace("\"", "\\\"")
                // Builds a one-element JSON array by hand, with resourceId and materialsType
                // inserted unquoted.
                val json =
                    "[{\"materialsName\":\"${name}\",\"url\":\"${first.ossUrl}\",\"resourceId\":${first.id},\"materialsType\":$materialsType}]"

                // When the save succeeds the list is fetched again, so the new material appears.
                // The role is sent here as the string "1" or "4".
                httpExplorer.getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<Any>() {
                    override fun onSuccess(t: Any?) {
                        startRequest()
                    }
                }).batchSaveOrUpdateMaterials(
                    UserManager.getInstance().uid,
                    CloudClassManager.classRoomId,
                    if (CloudClassManager.cmdDispatch.isCoach) "1" else "4",
                    json
                )
            }

            override fun onError(mes: String) {
            }
        }).uploadOssByFileList("uploadFile", "file")
    }

    /**
     * Replaces any callback set earlier.
     */
    fun registerCb(cb:() -> Boolean) {
        getWhiteBoardEnableCb = cb
    }
}
