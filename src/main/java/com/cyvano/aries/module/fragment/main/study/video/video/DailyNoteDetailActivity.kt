/*
 * Shows a single image whose URL arrives as the "imageUrl" extra, and offers to delete, save or
 * share it. Glide fetches the original-size file, keeps it in bFile, decodes it on the IO pool and
 * shows it on the UI thread. Saving copies bFile into DCIM/aries when it exists and otherwise
 * downloads the URL again through FileDownLoadManager. Deleting confirms first, then sends the
 * "id" extra to the presenter. onStop pauses the share helper, and onDestroy cancels any download
 * keyed by the same URL.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.IntentUtil
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.necer.R as NecerR
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.R
import com.cyvano.aries.module.download.manger.FileDownLoadManager
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.share.ShareUtil
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.ImageUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.applib.util.PermissionUtils
import com.dordenex.applib.util.ThreadUtils

import java.io.File

class DailyNoteDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startAction(context: Context, id: String, imageUrl: String) {
            val intent = Intent(context, DailyNoteDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("imageUrl", imageUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Replaced on each share click, so onStop only pauses the most recent helper.
     */
    var shareUtil: ShareUtil? = null
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_daily_note_detail
    }

    override fun initData() {
        // Glide's download() gives a local File rather than a decoded image, so the same file can
        // be both displayed and copied on save.
        Glide.with(this).download(IntentUtil.getStringExtra(intent, "imageUrl", ""))
            .into(object : BaseTarget<File>() {
                override fun onLoadStarted(placeholder: Drawable?) {
                    showLoadingDialog()
                }

                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?
                ) {
                    // Until this runs, bFile is null and the save button uses the download
                    // manager. After it runs, saving is a local copy with no second network
                    // request.
                    bFile = resource
                    // The bitmap is decoded on an IO thread so that decoding a large original
                    // image does not block the main thread.
                    ThreadUtils.getIoPool().execute(Runnable {
                        val bitmap: Bitmap = ImageUtils.getBitmap(
                            resource,
                            3000,
                            20000
                        )
                        // Setting the image and dismissing the loading dialog touch views, so they
                        // are posted back to the UI thread.
                        ThreadUtils.runOnUiThread(Runnable {
                            findViewById<ImageView>(R.id.iv_pic).setImageBitmap(bitmap)
                            dismissLoadingDialog()
                        })
                    })
                }

                // getSize answers synchronously, so no callback is ever pending and there is
                // nothing to remove.
                override fun removeCallback(cb: SizeReadyCallback) {}

                // 按原图尺寸下载
                override fun getSize(cb: SizeReadyCallback) {
                    cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }

                // On failure only the dialog is closed. bFile stays null, so a later save goes
                // through the download manager.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    dismissLoadingDialog()
                }
            })
    }

    override fun initView() {
        findViewById<View>(NecerR.id.common_rl_back).setOnClickListener { finish() }
    }

    var bFile: File? = null
    override fun initListener() {
        // The shared header's add button is reused as a delete button by swapping its background.
        findViewById<ImageView>(R.id.img_add).setBackgroundResource(R.drawable.ic_dailynote_del)
        findViewById<ImageView>(R.id.img_add).setOnClickListener { delDailyNote() }

        findViewById<View>(R.id.rl_download).setOnClickListener {
            // When permission is missing, the click only requests it and returns. The user has to
            // tap again once it is granted.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showToast("请开启访问文件和媒体权限后重试")
                val rs = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .explain(AriesOnExplainListener())
                rs.request()
                return@setOnClickListener
            }
            // The millisecond timestamp in the name gives each save its own file instead of
            // overwriting an earlier one.
            val fileDownload: File = File(
                PathUtils.getExternalDcimPath() + "/aries",
                "hua_card_download" + System.currentTimeMillis() + ".jpg"
            )
            showLoadingDialog()
            if (bFile != null) {
                ThreadUtils.getIoPool().execute(Runnable {
                    // The copy runs off the main thread, and its boolean result decides which
                    // toast is shown.
                    val copied: Boolean = FileUtils.copy(bFile, fileDownload)
                    ThreadUtils.runOnUiThread(Runnable {
                        if (!copied) {
                            ToastUtils.show(this, "保存失败", Toast.LENGTH_LONG)
                            dismissLoadingDialog()
                            // Returning here skips the success toast and the album refresh for a
                            // failed copy.
                            return@Runnable
                        }
                        ToastUtils.show(
                            this,
                            "图片已保存至" + PathUtils.getExternalDcimPath() + "/aries/文件夹",
                            Toast.LENGTH_LONG
                        )
                        // Tells the system media store about the new file so it shows up in the
                        // gallery.
                        SdcardUtils.sendAlbumRefresh(
                            this@DailyNoteDetailActivity,
                            fileDownload
                        )
                        dismissLoadingDialog()
                    })
                })
            } else {
                // This fallback builds its own name with a fresh timestamp, so it does not reuse
                // fileDownload.
                FileDownLoadManager.getInstance().startTask(
                    IntentUtil.getStringExtra(intent, "imageUrl", ""),
                    PathUtils.getExternalDcimPath() + "/aries",
                    "hua_card_download" + System.currentTimeMillis() + ".jpg",
                    object : FileDownLoadManager.FileDownLoadCallBack() {
                        override fun onSuccess(result: File?) {
                            dismissLoadingDialog()
                            ToastUtils.show(this@DailyNoteDetailActivity,
                                "图片已保存至" + PathUtils.getExternalDcimPath() + "/aries/文件夹",
                                Toast.LENGTH_LONG
                            )
                            SdcardUtils.sendAlbumRefresh(
                                this@DailyNoteDetailActivity,
                                result
                            )
                        }

                        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                            dismissLoadingDialog()
                            ToastUtils.show(
                                this@DailyNoteDetailActivity,
                                "保存失败",
                                Toast.LENGTH_LONG
                            )
                        }

                    })

            }

        }
        findViewById<View>(R.id.rl_share).setOnClickListener {
            // A new helper is built from the same URL on every click rather than being reused.
            shareUtil = ShareUtil(this, IntentUtil.getStringExtra(intent, "imageUrl", ""), 1)
            shareUtil?.let {
                it.showShareDialog(this.window.decorView)
            }
        }
    }

    private fun delDailyNote() {
        // The request is sent only when the user confirms; dismissing the dialog leaves the note
        // untouched.
        var exitDialog = PublicEditTipsDialog(this)
        exitDialog.setConentDesc(
            "确定删除这张图片吗?",
            this.getString(R.string.disucss_cancel),
            this.getString(R.string.discuss_ok)
        )
        exitDialog.show()
        exitDialog.setOnExitListener {
            exitDialog.dismiss()
            val courseStudyPresenter = CourseStudyPresenter()
            // The presenter is bound to this activity before the request is issued.
            courseStudyPresenter.bindLifecycle(this)
            courseStudyPresenter.delDailyNote(
                IntentUtil.getStringExtra(intent, "id", ""),
                object : OnResult3Listener<Map<String, String>>() {
                    // A successful delete closes the screen. No failure callback is overridden
                    // here, so nothing on this screen reacts to an error.
                    override fun onSuccess(t: Map<String, String>) {
                        com.dordenex.applib.util.ToastUtils.showShort("删除成功")
                        finish()
                    }

                })
        }
    }

    override fun onStop() {
        super.onStop()
        // The share helper is paused whenever the activity stops, not only when it is destroyed.
        shareUtil?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cancel is keyed by the same URL that the fallback download used, and an empty string
        // is substituted when the extra is null.
        FileDownLoadManager.getInstance()
            .cancelTask(IntentUtil.getStringExtra(intent, "imageUrl", "") ?: "")
    }
}
