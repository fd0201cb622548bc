/*
 * Shows a study card for one course lesson and lets the user change its background, save it or
 * share it. initData asks the presenter for the card and fills the background, quote, author and
 * course name from the returned map. initListener wires three actions: picking a new background
 * from the image chooser, saving a JPEG snapshot of the scroll view to external storage, and
 * sharing that same snapshot. The picked image comes back through onActivityResult. The presenter
 * is released in onDestroyView.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.aries.common.base.BaseFragment
import com.aries.common.bean.note.HuaSpeechInfo
import com.aries.common.manager.UserManager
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
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.ThreadPoolFactory
import com.lantalio.net.netr.bean.BaseEntity

import java.io.ByteArrayOutputStream
import java.io.File

class HuaSpeechFragment : BaseFragment() {
    lateinit var iv_bg: PhotoView
    lateinit var iv_camera: ImageView
    lateinit var tv_content: TextView
    lateinit var tv_author: TextView
    var shareUtil: ShareUtil? = null
    /**
     * Saved snapshots go under this directory, named hua_card_ plus the current millisecond time
     * and .jpg, so each save makes a new file.
     */
    private val destLogdir = Environment.getExternalStorageDirectory().absolutePath + "/aries/image"
    /**
     * Created on first use in initData and destroyed in onDestroyView.
     */
    val  mPresenter:  CourseStudyPresenter by lazy {
        CourseStudyPresenter()
    }
    override fun doGetLayoutResId(): Int {
        return  R.layout.fragment_hua_speech
    }

    override fun initView() {
        iv_bg = mContentView.findViewById(R.id.iv_bg)
        iv_bg.attacher.scaleType = ImageView.ScaleType.CENTER_CROP
        iv_camera = mContentView.findViewById(R.id.iv_camera)
        tv_content = mContentView.findViewById(R.id.tv_content)
        tv_author = mContentView.findViewById(R.id.tv_author)
        tv_author= mContentView.findViewById(R.id.tv_author)
    }

    override fun initListener() {
        // Keeps PhotoView from handing touch events to its parent when the image reaches an edge,
        // so zoom and pan gestures stay on the background.
        iv_bg.setAllowParentInterceptOnEdge(false)
        // The request code 1002 must match the check in onActivityResult, or the chosen picture is
        // ignored.
        iv_camera.setOnClickListener { v->
            MatisseHelper . chooseImage (this, 1, 1002)

        }
        mContentView.findViewById<View>(R.id.btn_album).setOnClickListener { v->
            pd.show()
            // The camera icon is hidden before the capture so it does not appear in the saved
            // picture. It is shown again on the UI thread once the file write ends.
            mContentView.findViewById<View>(R.id.iv_camera).visible(false)
            // The view is captured on the calling UI thread. Only JPEG compression and the file
            // write run on the pool thread.
            val bitMap = ImageUtils . getCacheBitmapFromView (mContentView.findViewById<View>(R.id.scrollView))
            ThreadPoolFactory . getDefaultThreadPool().execute(Runnable (){
                val baos = ByteArrayOutputStream()
                // Quality 100 is the highest JPEG quality, which gives the largest file.
                bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val bitmapBytes = baos.toByteArray()
                val f = File(destLogdir, "hua_card_" + System.currentTimeMillis() + ".jpg")
                val saved = FileIOUtils . writeFileFromBytesByStream (f, bitmapBytes)
                // Toasts and view changes must run on the UI thread. If the fragment has no
                // activity by then, this block is skipped.
                activity?.runOnUiThread(Runnable {
                    pd.dismiss()
                    mContentView.findViewById<View>(R.id.iv_camera).visible(true)
                    if (saved) {
                        ToastUtils . show (getActivity(), "保存成功", Toast.LENGTH_SHORT)
                        // Tells the system gallery about the new file so it appears in the album.
                        SdcardUtils . sendAlbumRefresh (getContext(), f)
                    } else {
                        ToastUtils . show (getActivity(), "保存失败", Toast.LENGTH_SHORT)
                    }
                })
            })
        }
        mContentView.findViewById<View>(R.id.btn_share).setOnClickListener { v->
            pd.show()
            mContentView.findViewById<View>(R.id.iv_camera).visible(false)
            val bitMap = ImageUtils . getCacheBitmapFromView (mContentView.findViewById<View>(R.id.scrollView))
            // The pool task only posts straight back to the UI thread. There the share dialog is
            // built from the captured bitmap and anchored to the window's decor view.
            ThreadPoolFactory . getDefaultThreadPool().execute(Runnable (){
                activity?.runOnUiThread(Runnable (){
                    shareUtil = ShareUtil(getActivity(), bitMap, 2)
                    if (shareUtil != null) shareUtil?.showShareDialog(getActivity()!!.getWindow().getDecorView())
                    pd.dismiss()
                    mContentView.findViewById<View>(R.id.iv_camera).visible(true)
                })
            })
        }
    }

    override fun initData() {

        // courseId and lessonId come from the fragment arguments and may be null. A SUCCESS status
        // fills the card, and a TOAST status shows the server message. Any other status, or a null
        // entity or rt, does nothing.
        mPresenter.getFlowerCard(UserManager . getInstance ().getUid(),arguments?.getString("courseId"),arguments?.getString("lessonId")){ baseEntity ->
            if (baseEntity != null && baseEntity.getRt() != null && "SUCCESS" == baseEntity.status) {
                val flowerCard = (baseEntity.getRt() as HuaSpeechInfo).flowerCard
                // A missing or empty map leaves the layout's default image and texts unchanged.
                if (flowerCard == null || flowerCard.isEmpty()) {
                    return@getFlowerCard
                }
                Glide . with (this)
                    .load(flowerCard["flowerCardUrl"] as String?)
                    .placeholder(R.mipmap.common_ic_default_vertical)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        iv_bg
                    )
                tv_content.text = flowerCard["flowerCardText"] as CharSequence?
                if (isNotNullOrEmpty(flowerCard["teacherName"] as String?)) {
                    tv_author.text = flowerCard["teacherName"] as CharSequence?
                }
                mContentView.findViewById<TextView>(R.id.tv_course).text = flowerCard["shareName"] as CharSequence?
            } else if (baseEntity != null && baseEntity.getRt() != null && "TOAST" == baseEntity.status) {
                ToastUtils . show (getActivity(), baseEntity.getMessage(), Toast.LENGTH_SHORT)
            }


        }
    }

    override fun onStop() {
        super.onStop()
        // Passes the stop event on to the share helper, if one was created by a share tap.
        if (shareUtil != null) shareUtil?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the share SDK before the request code is checked, so share
        // callbacks still reach it.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val resultImgs = Matisse.obtainPathResult(data)
            if (resultImgs != null && resultImgs.size > 0) {
                val imgPath = resultImgs[0]
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imgPath, options)
                // The rotation in degrees is divided by 90. For example, 270 gives 3, so a file
                // stored as 4000x3000 is treated as 3000x4000.
                val degree: Int = ImageDegreeUtils . getBitmapDegree (imgPath) / 90
                // Swap the bounds for images rotated by 90 or 270 degrees
                if (degree == 1 || degree == 3) {
                    val temp: Int = options.outWidth
                    options.outWidth = options.outHeight
                    options.outHeight = temp
                }
                // A landscape image after rotation uses FIT_CENTER so the whole picture is
                // visible. Portrait or square images use CENTER_CROP to fill the view. For
                // example, 3000x4000 gives CENTER_CROP.
                if (options.outWidth > options.outHeight) iv_bg.scaleType =
                    ImageView.ScaleType.FIT_CENTER else iv_bg.scaleType =
                    ImageView.ScaleType.CENTER_CROP
                // The custom target sets the decoded bitmap straight onto the PhotoView.
                Glide . with (this).asBitmap().load(imgPath)
                    .placeholder(R.mipmap.common_ic_default_horizontal)
                    .into(object : ImageViewTarget<Bitmap?>(iv_bg) {

                        override fun setResource(resource: Bitmap?) {
                            iv_bg.setImageBitmap(resource)
                        }
                    })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the view hierarchy.
        mPresenter.destroy()
    }
}
