/*
 * Full-screen popup for choosing a virtual background while a video preview surface is shown. A
 * list's items come from the shared view model's adImageList. A header row turns off the virtual
 * background in that view model, a footer row opens a single-image picker, and addImage appends
 * further entries. Picking an item treats http entries as remote: the URL is resized, cached in
 * the app cache under an MD5-based name, and downloaded if missing. Local entries are used as file
 * paths directly. Attaching the content view calls startPreview, and detaching it calls
 * endPreview, which resumes local video focus in the view model.
 */
package com.dordenex.tcc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.util.DownloadFileTask
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zhihu.matisse.MatisseHelper
import com.dordenex.applib.util.EncryptUtils
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.adapter.CcVirtualBgImageAdapter
import com.dordenex.tcc.manager.CloudClassManager
import com.lantalio.common.util.utils.ImageUrlUtil

import java.io.File

@SuppressLint("InflateParams")
class CcVirtualPopupWindow(private val context: Context) : PopupWindow(context) {
    private val TAG = CcVirtualPopupWindow::class.java.simpleName
    /**
     * Preview surface created in code and placed full-size into the layout's container frame.
     */
    private var video_surface: TXCloudVideoView? = null
    private var recyclerView: RecyclerView? = null
    private var ccVirtualBgImageAdapter: CcVirtualBgImageAdapter? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_virtual_panel, null, false)
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isTouchable = true
        // A focusable window with outside touch enabled is dismissed by a touch outside it or by
        // the back key.
        isOutsideTouchable = true
        animationStyle = R.style.Ijk_SubtitlePopipAnimation
        initView(rootView)
        // With clipping off the window may extend past the screen edges, for example under the
        // status bar.
        isClippingEnabled = false
    }

    private fun initView(rootView: View) {
        // The content view is passed only to resolve layout params (attachToRoot is false); the
        // adapter inserts the header and footer.
        val header_cc_virtual_remove = LayoutInflater.from(context).inflate(R.layout.header_cc_virtual_remove, contentView as ViewGroup, false)
        val footer_cc_virtual_add = LayoutInflater.from(context).inflate(R.layout.footer_cc_virtual_add, contentView as ViewGroup, false)
        recyclerView = rootView.findViewById(R.id.recycleView)
        video_surface = TXCloudVideoView(context)
        val video_surface_container = rootView.findViewById<FrameLayout>(R.id.video_surface)
        video_surface_container?.addView(video_surface, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        recyclerView?.layoutManager = LinearLayoutManager(context)
        ccVirtualBgImageAdapter = CcVirtualBgImageAdapter()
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
        // The index i counts data items; setVirtualBackgroundByPos applies the header offset
        // itself.
        ccVirtualBgImageAdapter?.setOnItemClickListener { _, _, i -> setVirtualBackgroundByPos(i) }
        header_cc_virtual_remove.setOnClickListener {
            // Passes -1, which lies outside the position + 1 values used for item selection.
            ccVirtualBgImageAdapter?.hitItem(-1)
            CloudClassManager.ccActivityViewModel?.enableVirtualBackground = false
        }
        footer_cc_virtual_add.setOnClickListener {
            // Asks for exactly one image, with request code 1002 identifying the result.
            MatisseHelper.chooseImage(context, false, 1, 1002)
        }
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener { dismiss() }
    }

    private fun setVirtualBackgroundByPos(position: Int) {
        // Shifts by one in step with the header row. The background is applied only when hitItem
        // returns true.
        if (ccVirtualBgImageAdapter?.hitItem(position + 1) == true) {
            val item = ccVirtualBgImageAdapter?.getItem(position)
            // Entries starting with "http" are resized to 800×500 before caching; any other entry
            // is taken as a local file path.
            if (item?.startsWith("http") == true) {
                preSetVirtualBackground(ImageUrlUtil.resizeOssImage(item, 800, 500))
            } else {
                setVirtualBackground(File(item))
            }
        }
    }

    private fun preSetVirtualBackground(imageUrl: String?) {
        // The cache name hashes the resized URL, so the same URL reuses one file and different
        // sizes get separate files.
        val desFile = File(PathUtils.getInternalAppCachePath(), "/virtual_bg/" + EncryptUtils.encryptMD5ToString(imageUrl))
        if (FileUtils.isFileExists(desFile)) {
            setVirtualBackground(desFile)
        } else {
            val task = DownloadFileTask()
            // A failed download applies nothing and leaves the list selection as it is.
            task.setOnDownloadListener { success ->
                if (success) {
                    setVirtualBackground(desFile)
                }
            }
            task.execute(imageUrl, desFile.absolutePath)
        }
    }

    private fun setVirtualBackground(desFile: File) {
    }

    private fun startPreview() {
    }

    private fun endPreview() {
        // Runs on every detach, whether the popup closed through iv_back, an outside touch or the
        // back key.
        CloudClassManager.ccActivityViewModel?.resumeFocusLocalVideo()
    }

    fun addImage(s: String) {
        // New entries go after the existing data, so the add footer stays last.
        ccVirtualBgImageAdapter?.addData(s)
    }
}
