/*
 * Shows a 600dp popup with a 4-column grid of background images, plus a "remove" tile before them
 * and an "add" tile after them. The grid is filled from the image list held by CloudClassManager's
 * activity view model. Tapping an image selects it in the adapter, and when hitItem reports true,
 * that URL is added to the board controller as an image file and the board switches to it. The
 * remove tile clears the selection with hitItem(-1), the add tile opens an image picker with
 * request code 1002, and addImage appends an entry to the grid. Attaching and detaching the
 * content view run the preview start and end hooks.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DownloadFileTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zhihu.matisse.MatisseHelper
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.EncryptUtils
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.adapter.CcVirtualBgImageAdapter
import com.dordenex.tcc.manager.CloudClassManager
import java.io.File

/**
 * The context is kept as a property because initView and the add tile's click handler still need
 * it after construction.
 */
class CcWhiteBgWindow(private val context: Context) : PopupWindow(context) {
    private val TAG = CcWhiteBgWindow::class.java.simpleName
    private var recyclerView: RecyclerView? = null
    private var ccVirtualBgImageAdapter: CcVirtualBgImageAdapter? = null

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_white_bg_panel, null, false)
        contentView = view
        // The width is fixed at 600dp converted to pixels, while the height follows the panel's
        // content.
        width = ConvertUtils.dp2px(600.0f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        animationStyle = R.style.Ijk_SubtitlePopipAnimation
        initView(view)
        // With clipping turned off, the popup may be placed partly beyond the screen edges.
        isClippingEnabled = false
    }

    private fun initView(rootView: View) {
        // The parent is passed only to resolve layout params, with attachToRoot false, because
        // these views go to the adapter as header and footer rather than into contentView.
        val header_cc_virtual_remove =
            LayoutInflater.from(context).inflate(R.layout.header_cc_virtual_remove, contentView as ViewGroup, false)
        val footer_cc_virtual_add =
            LayoutInflater.from(context).inflate(R.layout.footer_cc_virtual_add, contentView as ViewGroup, false)
        recyclerView = rootView.findViewById(R.id.recycleView)
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.addItemDecoration(SpacesItemDecoration(ConvertUtils.dp2px(8f), 0))
        ccVirtualBgImageAdapter = CcVirtualBgImageAdapter()
        // As flow items, the header and footer each take one grid cell instead of a full row, so
        // the remove tile is the first cell and the add tile is the last.
        ccVirtualBgImageAdapter?.setHeaderViewAsFlow(true)
        ccVirtualBgImageAdapter?.setFooterViewAsFlow(true)
        ccVirtualBgImageAdapter?.addHeaderView(header_cc_virtual_remove)
        ccVirtualBgImageAdapter?.addFooterView(footer_cc_virtual_add)
        ccVirtualBgImageAdapter?.setNewData(CloudClassManager.ccActivityViewModel?.adImageList)
        recyclerView?.adapter = ccVirtualBgImageAdapter
        contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startPreview()
            }

            override fun onViewDetachedFromWindow(v: View) {
                endPreview()
            }
        })
        ccVirtualBgImageAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            setVirtualBackgroundByPos(position)
        }
        header_cc_virtual_remove.setOnClickListener {
            ccVirtualBgImageAdapter?.hitItem(-1)
        }
        footer_cc_virtual_add.setOnClickListener {
            MatisseHelper.chooseImage(context, false, 1, 1002)
        }
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener { dismiss() }
    }

    private fun setVirtualBackgroundByPos(position: Int) {
        // The click position excludes the header, so the header count is added back for hitItem
        // while getItem keeps the data index. With one header, tapping the first image gives
        // position 0, then hitItem(1) and getItem(0).
        if (ccVirtualBgImageAdapter?.hitItem(position + (ccVirtualBgImageAdapter?.headerLayoutCount ?: 0)) == true) {
            val bg_url = ccVirtualBgImageAdapter?.getItem(position)
            // The single URL becomes a board file with a fixed label and a false flag, and the
            // board then switches to the returned file. If the controller is null, both safe calls
            // do nothing.
            CloudClassManager.tBoardController?.switchFile(CloudClassManager.tBoardController?.addImagesFile(listOf(bg_url),"切换背景",false))
        }
    }

    // 本地已缓存则直接使用，否则先下载到缓存目录
    private fun preSetVirtualBackground(imageUrl: String?) {
        // The file name is the MD5 string of the URL, so the same URL always maps to the same
        // cached file under virtual_bg.
        val desFile = File(PathUtils.getInternalAppCachePath(), "/virtual_bg/" + EncryptUtils.encryptMD5ToString(imageUrl))
        if (FileUtils.isFileExists(desFile)) {
            setVirtualBackground(desFile)
            return
        }
        val downloadFileTask = DownloadFileTask()
        // A failed download applies nothing, because the listener acts only on success.
        downloadFileTask.setOnDownloadListener { success ->
            if (success) {
                setVirtualBackground(desFile)
            }
        }
        // The task receives the source URL first and then the destination path.
        downloadFileTask.execute(imageUrl, desFile.absolutePath)
    }

    fun addImage(s: String) {
        ccVirtualBgImageAdapter?.addData(s)
    }

    private fun startPreview() {
    }

    private fun endPreview() {
    }

    private fun setVirtualBackground(desFile: File) {
    }
}
