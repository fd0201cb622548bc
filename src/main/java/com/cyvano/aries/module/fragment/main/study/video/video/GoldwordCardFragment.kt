/*
 * Shows a quote card whose data is fetched by the "goldwordCardId" argument through
 * CourseStudyPresenter and written into a zoomable background image, several images and text
 * views. Both the save and share buttons hide the camera icon, capture the scrollView into a
 * bitmap, and show the icon again on the UI thread once their work ends. Save compresses and
 * writes a JPEG on a pool thread, while share builds a ShareUtil dialog on the UI thread. Tapping
 * the camera icon opens an image picker whose result returns through onActivityResult and replaces
 * the background. The presenter is destroyed in onDestroyView.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import com.aries.common.base.BaseFragment
import com.aries.common.util.ImageDegreeUtils
import com.aries.common.util.ImageUtils
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import com.github.chrisbanes.photoview.PhotoView
import com.umeng.socialize.UMShareAPI
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.ThreadPoolFactory

import java.io.ByteArrayOutputStream
import java.io.File

class GoldwordCardFragment :BaseFragment() {

    /**
     * Target folder for saved cards on shared external storage; each file name adds the current
     * milliseconds, so repeated saves produce separate files.
     */
    private val destLogdir: String = Environment.getExternalStorageDirectory().absolutePath + "/aries/image"
    lateinit var iv_bg:PhotoView
    lateinit var iv_camera:ImageView
    lateinit var tv_content:TextView
    lateinit var tv_company_name:TextView
    /**
     * Held as a field so onStop can reach the most recent share dialog; stays null until the first
     * share.
     */
    var shareUtil:ShareUtil? = null

    /**
     * Created on first access, which is normally initData, and released in onDestroyView.
     */
    val mPresenter by lazy {
        CourseStudyPresenter()
    }

    override fun initView() {
        iv_bg = mContentView.findViewById<PhotoView>(R.id.iv_bg)
        // Starts as CENTER_CROP; onActivityResult switches the scale type based on the picked
        // image's shape.
        iv_bg.attacher.scaleType = ImageView.ScaleType.CENTER_CROP
        iv_camera =  mContentView.findViewById<ImageView>(R.id.iv_camera)
        tv_content = mContentView.findViewById<TextView>(R.id.tv_content)
        tv_company_name = mContentView.findViewById<TextView>(R.id.tv_company_name)
    }

    override fun doGetLayoutResId(): Int = R.layout.fragment_book_goldword_card

    override fun initListener() {
        // Keeps touch events in the PhotoView when a zoomed image reaches its edge, so the parent
        // does not take over the pan.
        iv_bg.setAllowParentInterceptOnEdge(false)
        iv_camera.setOnClickListener {
            // The request code 1002 passed here must match the code checked in onActivityResult,
            // or the picked image is ignored.
            MatisseHelper.chooseImage(this@GoldwordCardFragment, 1, 1002)
        }
        mContentView.findViewById<View>(R.id.ll_save).setOnClickListener {
            pd.show()
            // The icon is hidden before the capture so it does not appear in the saved card; it is
            // shown again after the write finishes.
            mContentView.findViewById<View>(R.id.iv_camera).visible(false)
            // The view is captured on the UI thread; only compression and file writing move to the
            // pool thread.
            val bitmap = ImageUtils.getCacheBitmapFromView(mContentView.findViewById<View>(R.id.scrollView))
            ThreadPoolFactory.getDefaultThreadPool().execute{
                val baos = ByteArrayOutputStream()
                // Quality 100 keeps the JPEG at the highest quality setting, at the cost of a
                // larger file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val bytes = baos.toByteArray()
                val file = File(destLogdir, "hua_card_${System.currentTimeMillis()}.jpg")
                //存储文件
                val saved = FileIOUtils.writeFileFromBytesByStream(file, bytes)
                // Dismissal, icon visibility and toasts are posted back because views may only be
                // changed on the main thread.
                activity?.runOnUiThread {
                    pd.dismiss()
                    mContentView.findViewById<View>(R.id.iv_camera).visible(true)
                    if (saved) {
                        ToastUtils.show(activity, "保存成功", Toast.LENGTH_SHORT)
                        // The new file is passed on only after a successful write, so a failed
                        // save never triggers an album refresh.
                        SdcardUtils.sendAlbumRefresh(context, file)
                    } else {
                        ToastUtils.show(activity, "保存失败", Toast.LENGTH_SHORT)
                    }
                }
            }
        }
        mContentView.findViewById<View>(R.id.bt_share).setOnClickListener {
            pd.show()
            mContentView.findViewById<View>(R.id.iv_camera).visible(false)
            val bitmap = ImageUtils.getCacheBitmapFromView(mContentView.findViewById<View>(R.id.scrollView))
            ThreadPoolFactory.getDefaultThreadPool().execute {
                // The pool thread only posts straight back, so ShareUtil is built and the dialog
                // shown on the main thread with the bitmap taken above.
                activity?.runOnUiThread{
                    shareUtil = ShareUtil(activity, bitmap, 2)
                    // The dialog is anchored to the activity's decor view.
                    shareUtil?.showShareDialog(activity!!.window.decorView)
                    pd.dismiss()
                    mContentView.findViewById<View>(R.id.iv_camera).visible(true)
                }
            }
        }
    }

    override fun initData() {
        //金句卡接口
        val goldwordCardId = arguments?.getString("goldwordCardId")
        // Views are filled only for status "SUCCESS" with a non-null rt; "TOAST" shows the server
        // message, and any other status or null response leaves the card unchanged.
        mPresenter.getGoldCardInfo(goldwordCardId,{next->
            if (next!==null&&next.rt!==null&&"SUCCESS" == next.status) {
                val shareInfo = next.getRt()
                Glide.with(this)
                    .load(shareInfo.flowerCardUrl)//花书卡
                    .placeholder(R.mipmap.common_ic_default_vertical)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_bg)

                Glide.with(this)
                    .load(shareInfo.userAvatar)//头像
                    .placeholder(R.mipmap.common_ic_default_avatar)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mContentView.findViewById<ImageView>(R.id.iv_avatar))
                Glide.with(this)
                    .load(shareInfo.beFromImg)//书封面
                    .placeholder(R.mipmap.common_ic_default_vertical)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mContentView.findViewById<ImageView>(R.id.iv_book_cover))
                Glide.with(this)
                    .load(shareInfo.showLogoIcon)//展示logo
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mContentView.findViewById<ImageView>(R.id.iv_app_logo))
                Glide.with(this)
                    .load(shareInfo.qrCode)//二维码
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mContentView.findViewById<ImageView>(R.id.iv_qrcode))

                tv_content.setText(shareInfo.flowerCardText)//鲜花text
                mContentView.findViewById<TextView>(R.id.tv_name).text = shareInfo.userName//用户名称
                mContentView.findViewById<TextView>(R.id.tv_book_name).text = shareInfo.beFromInfo//书名
                mContentView.findViewById<TextView>(R.id.tv_app_name).text = shareInfo.showLogoDesc//展示名称展示
                mContentView.findViewById<TextView>(R.id.tv_qrcode_desc).text = shareInfo.qrCodeDesc//二维码下标描述

                //公司名称
                if(!TextUtils.isEmpty(shareInfo.getDisplayCompanyName())){
                    tv_company_name.visibility = View.VISIBLE
                    tv_company_name.text = shareInfo.getDisplayCompanyName()
                }

            } else if (next!==null&&next.rt!==null&&"TOAST" == next.status) {
                ToastUtils.show(activity, next.getMessage(), Toast.LENGTH_SHORT)
            }
        })
    }


    override fun onStop() {
        super.onStop()
        if (shareUtil != null) {
            // Passes the stop on to the share helper while it exists.
            shareUtil?.onPause()
        }
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)
         // Every result goes to UMShareAPI first, whatever its request code, so share callbacks
         // reach the social SDK before the picker check.
         UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
         if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
             val mSelectPath = Matisse.obtainPathResult(data)
             if (mSelectPath != null && mSelectPath.size > 0) {
                 val imagePath = mSelectPath[0]
                 val opts = BitmapFactory.Options()
                 // Reads only the image's dimensions into opts without decoding its pixels.
                 opts.inJustDecodeBounds = true
                 BitmapFactory.decodeFile(imagePath, opts)
                 // Rotation in quarter turns: 90 degrees gives 1, 270 gives 3. For those, width
                 // and height are swapped, so a 4000x3000 file rotated 90 degrees counts as
                 // 3000x4000, which is portrait.
                 val degree = ImageDegreeUtils.getBitmapDegree(imagePath) / 90
                 if (degree == 1 || degree == 3) {//翻转
                     val temp = opts.outWidth
                     opts.outWidth = opts.outHeight
                     opts.outHeight = temp
                 }
                 // Landscape images use FIT_CENTER so the whole picture shows; portrait or square
                 // images use CENTER_CROP to fill the card.
                 if (opts.outWidth > opts.outHeight) {
                     iv_bg!!.scaleType = ImageView.ScaleType.FIT_CENTER
                 } else {
                     iv_bg!!.scaleType = ImageView.ScaleType.CENTER_CROP
                 }
                 Glide.with(this)
                     .asBitmap()
                     .load(imagePath)
                     .placeholder(R.mipmap.common_ic_default_horizontal)
                     .into(object : ImageViewTarget<Bitmap>(iv_bg) {
                         override fun setResource(resource: Bitmap?) {
                             iv_bg.setImageBitmap(resource)
                         }
                     })
             }
         }
     }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter with the view, after which initData's callback should not be
        // relied on.
        mPresenter.destroy()
    }
}
