/*
 * Captures a RecyclerView or BridgeWebView that is taller than the screen into one JPEG file. It
 * scrolls the view by stepY pixels per animation frame and gives the saved file to a Kotlin lambda
 * and a Java listener, whichever are set. The RecyclerView path snapshots the first screen, adds
 * an offset snapshot each time nearly a screen has scrolled, and merges the pieces into
 * resultBitmap on a thread pool. At the bottom it saves the result. The WebView path scrolls only
 * to reach the end, then draws height plus scrollY pixels in one go, capped by maxHeight, rotates
 * the image by degrees and saves it. Scroll listeners keep scrollY current during a capture, so
 * one instance runs one capture at a time.
 */
package com.cyvano.aries.utils.screenshot

import android.graphics.Bitmap

import androidx.recyclerview.widget.RecyclerView

import com.aries.common.util.ImageUtils
import com.aries.common.util.SdcardUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.cyvano.aries.utils.BitmapUtils
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.ThreadPoolFactory

import java.io.File

/**
 * @Description: 截图工具，支持RecyclerView  WebView
 */
class ScreenShotViewManger {

    /**
     * Distance scrolled since the capture began, updated by the active scroll listener.
     */
    var scrollY // 当前滑动的距离
            = 0
    /**
     * scrollY at the last RecyclerView snapshot; scrollY minus preScrollY is the distance scrolled
     * since then.
     */
    var preScrollY = 0
    /**
     * WebView only: a margin by which scrolling stops short of maxScrollY, set to scale plus 1.5
     * truncated, so scale 2.0 gives 3.
     */
    var offsetY = 0

    /**
     * One screen: the view's height when the capture starts.
     */
    var height = 0 // 控件高度

    /**
     * Pixels scrolled per animation frame.
     */
    var stepY = 40 // 递归调用间距
    /**
     * RecyclerView path only; each merge task replaces it on the thread pool.
     */
    var resultBitmap: Bitmap? = null // 最终的合成结果
    /**
     * When a file is saved, both this and listenerForJava are called if set.
     */
    var listener: ((file: File)->Unit) ?= null
    var listenerForJava: OnBitmapShotListener ? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Zero or less means the WebView capture has no height cap.
     */
    var maxHeight = 0 // webView 截图的最大高度（已乘以 scale）

    // webView 可滚动的最大距离
    var maxScrollY = 0
    /**
     * Rotation, in degrees, applied to the WebView image before it is saved.
     */
    var degrees = 0

    interface OnBitmapShotListener {
        fun onSuccess(file: File)
    }

    /**
     * 截取RecyclerView
     */
    fun shotRecyclerView(recyclerView: RecyclerView?, listener: ((file: File)->Unit)?) {
        // Jumps to item 0 and attaches a listener that adds up dy; the first snapshot and the
        // scrolling wait for the posted block.
        this.listener = listener
        height = recyclerView?.height ?: 0
        recyclerView?.scrollToPosition(0)
        // scrollY is reset inside the post, so any distance counted while returning to the top is
        // dropped.
        recyclerView?.post {
            scrollY = 0
            preScrollY = 0
            resultBitmap = ImageUtils.getCacheBitmapFromViewWithOffset(recyclerView, 0, 0)
            scrollRecursion(recyclerView)
        }
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
            }
        }
        scrollListener = onScrollListener
        recyclerView?.addOnScrollListener(onScrollListener)
    }

    /**
     * 截取webView
     *
     * maxHeight 为 js 传入的高度，大于 0 时会乘以 webView.scale 作为截图的最大高度
     */
    fun shotWebView(degrees: Int, webView: BridgeWebView?, maxHeight: Int = 0, listener: OnBitmapShotListener?) {
        // maxHeight是安卓加工后的maxHeight × scale
        LogCatUtil.ELog("ScreenShotViewManger：js传入maxHeight", maxHeight.toString())
        LogCatUtil.ELog("ScreenShotViewManger：scale 比例", webView?.scale.toString())
        // Only the Java listener is set here; a lambda left from an earlier shotRecyclerView call
        // is also called when the file is saved.
        listenerForJava = listener
        height = webView?.height ?: 0
        LogCatUtil.ELog("ScreenShotViewManger: height", height.toString())
        // Scaled by webView.scale: 1000 at scale 2.5 gives 2500. A null webView gives 0, which
        // means no cap.
        this.maxHeight = (maxHeight * (webView?.scale ?: 0f)).toInt()
        webView?.scrollTo(0, 0)
        scrollY = 0
        preScrollY = 0
        this.degrees = degrees
        // scale and contentHeight are read 100 ms after scrolling to the top, and then stepping
        // starts.
        webView?.postDelayed({
            scrollY = 0
            offsetY = (webView.scale + 1.5f).toInt()
            // Content height in pixels minus one screen: contentHeight 2000 at scale 2 with height
            // 1600 gives 2400.
            maxScrollY = (webView.contentHeight * webView.scale - height).toInt()
            scrollRecursion(webView)
        }, 100)
        // Here scrollY is set to the absolute y, unlike the RecyclerView path, which adds up dy.
        webView?.setOnScrollListener { _, y ->
            this.scrollY = y
        }
    }

    /**
     * The last step is shortened so scrollY plus offsetY lands on maxScrollY: with stepY 40,
     * maxScrollY 2400, offsetY 3 and scrollY 2380, it scrolls 17. Stepping stops at that target or
     * when the view cannot scroll down any further.
     */
    private fun scrollRecursion(webView: BridgeWebView?) {
        if (scrollY + offsetY < maxScrollY && webView != null && webView.canScrollVertically(1)) {
            webView.scrollBy(0, Math.min(stepY, maxScrollY - scrollY - offsetY))
            webView.postOnAnimation {
                scrollRecursion(webView)
            }
        } else {
            // Detached so later scrolling no longer changes scrollY.
            webView?.setOnScrollListener(null)
            LogCatUtil.ELog("ScreenShotViewManger: scrollY", "$scrollY:$maxHeight")
            // Height is one screen plus the distance scrolled: 1600 + 2397 = 3997, or maxHeight if
            // that is positive and smaller.
            val webViewBitmap = ImageUtils.getCacheBitmapFromWebViewWithHeight(webView, webView!!.width,
                    if (maxHeight > 0) {
                        Math.min(height + scrollY, maxHeight)
                    } else {
                        height + scrollY
                    })
            val saveFile = SdcardUtils.createTempFileDCIM()
            // Rotates around the centre, encodes JPEG and writes a new DCIM temp file on the UI
            // thread, unlike the RecyclerView save, which runs on the thread pool.
            FileIOUtils.writeFileFromBytesByChannel(saveFile,
                    BitmapUtils.Bitmap2BytesWithCompressFormat(ImageUtils.rotate(webViewBitmap, degrees, webViewBitmap.width / 2F,
                    webViewBitmap.height / 2F, true), Bitmap.CompressFormat.JPEG), false)
            listener?.let {
                it(saveFile)
            }
            listenerForJava?.let {
                it.onSuccess(saveFile)
            }

        }
    }

    private fun scrollRecursion(recyclerView: RecyclerView?) {
        // Distance scrolled since the last snapshot.
        val step = scrollY - preScrollY
        // 判断是否滑动到底部了（捕获不到的情况下,判断）
        if (recyclerView?.canScrollVertically(1) != true) {// 滑动到了底部
            scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
            // The bottom snapshot uses offset height minus step, so height 1600 and step 500 give
            // 1100; this last piece triggers the save.
            val bottomBitmap = ImageUtils.getCacheBitmapFromViewWithOffset(recyclerView, 0, height - step)
            mergeBitmap(bottomBitmap, true)
            return
        }
        // With height 1600 and stepY 40, a snapshot is taken once step passes 1560, before the
        // next step would scroll further.
        if (stepY + step > height) { // 超过一屏，手动截屏
            preScrollY = scrollY
            val offsetBitmap = ImageUtils.getCacheBitmapFromViewWithOffset(recyclerView, 0, height - step)
            mergeBitmap(offsetBitmap, false)
        }
        // Scrolls after each check; the next check runs on the next animation frame.
        recyclerView?.scrollBy(0, stepY)
        recyclerView?.postOnAnimation {
            scrollRecursion(recyclerView)
        }
    }

    /**
     * Runs on the default thread pool, so when save is true the file is written and both listeners
     * are called on a pool thread.
     */
    private fun mergeBitmap(bitmap: Bitmap, save: Boolean) {
        ThreadPoolFactory.getDefaultThreadPool().execute {
            // Combines the accumulated bitmap with the new piece and stores the result back.
            resultBitmap = ImageUtils.mergeBitmap(resultBitmap, bitmap)
            if (save) {
                val saveFile = SdcardUtils.createTempFileDCIM()
                LogCatUtil.DLog("ScreenShotViewManger", "file---------$saveFile")
                FileIOUtils.writeFileFromBytesByChannel(saveFile,
                        BitmapUtils.Bitmap2BytesWithCompressFormat(resultBitmap, Bitmap.CompressFormat.JPEG), false)
                listener?.let {
                    it(saveFile)
                }
                listenerForJava?.let {
                    it.onSuccess(saveFile)
                }
            }
        }
    }
}
