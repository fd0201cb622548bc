/*
 * Lets the user set a new schoolbag cover image, either from a network gallery screen or from the
 * device album. The album path checks storage permission, opens a Matisse picker, crops the chosen
 * file with TakePhoto, and saves the cropped bitmap to a timestamped JPEG with BitmapSaveTask. The
 * save callback uploads that file through uploadOssPresenter, whose success sends the returned OSS
 * URL to mPresenter.updateUserInfo. The update reply then toasts, posts a refresh event and closes
 * the screen. mPresenter is set in initData and used by the upload callback, so initData must run
 * before any upload finishes.
 */
package com.cyvano.aries.module.newaries.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.bean.LoginResult
import com.aries.common.manager.UserManager
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.common.contract.AbstractCommonTract
import com.cyvano.aries.module.common.presenter.CommonPresenter
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.newaries.utils.BitmapSaveTask
import com.cyvano.aries.module.newaries.utils.TakePhoto
import com.cyvano.aries.utils.InitCacheFileUtils
import com.cyvano.aries.utils.MPermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.net.netr.bean.BaseEntity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.example.util.CollectionsUtil
import java.io.File
import kotlin.collections.mutableListOf

class UpdateSchoolbagBgActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UpdateSchoolbagBgActivity::class.java)
        }
    }

    override fun doGetLayoutResId(): Int = R.layout.layout_update_schoolbag_bg

    /**
     * Request code for the album picker; onActivityResult uses it to tell a picker result apart
     * from a TakePhoto.REQUEST_CROP result.
     */
    private val SELECT_IMAGE = 2018
    private var mPath = ""

    /**
     * Used both when creating the image directory in initData and when building the save path, so
     * the two must stay equal for the saved file to land in the created folder.
     */
    var FILE_DIR_NAME = ""

    lateinit var mPresenter: CommonPresenter

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_album_select).setOnClickListener {
            // With the permission already held, the picker opens at once; otherwise it opens only
            // from the grant callback.
            if (MPermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                gotoSelectImg()
            } else {
                requestPermission()
            }
        }

        findViewById<FrameLayout>(R.id.fl_net_gallery).setOnClickListener {
            // Opens the network gallery list on top of this screen without waiting for a result.
            startActivity(ImageGalleryListActivity.creatIntent(this))

        }
    }

    private fun gotoSelectImg() {
        MatisseHelper.chooseImage(this, 1, SELECT_IMAGE)
    }

    private fun requestPermission() {
        MPermissionUtils.requestPermissionsResult(this, 1,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : MPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    gotoSelectImg()
                }

                override fun onPermissionDenied() {
                    MPermissionUtils.showTipsDialog(this@UpdateSchoolbagBgActivity, "请授予存储权限")
                }
            })
    }

    var mImgPath = ""
    private val uploadOssPresenter by lazy {
        CommonUploadOssPresenter(object : CommonUploadOssPresenter.OnUploadOssListener {
            override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {

                // Only the first entry is read, because showFinalImage always sets a one-element
                // list before uploading.
                mImgPath = list[0].ossUrl
                // Sends the uploaded URL as the fourth argument, with null for the two before it;
                // the reply arrives in onUpdateUserInfo.
                mPresenter.updateUserInfo(UserManager.getInstance().uid, null, null, mImgPath)

            }

            override fun onError(mes: String) {
                // Hides the loading dialog shown in the save callback, so a failed upload leaves
                // the screen usable for another try.
                dismissLoadingDialog()
                ToastUtils.show(this@UpdateSchoolbagBgActivity, "发布失败，请重试", Toast.LENGTH_SHORT)

            }

        })
    }

    private var mAvatar = ""
    private var mName = ""
    override fun initData() {
        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, "images")
        // Created here rather than at declaration, since the lateinit field must exist before the
        // upload success callback calls updateUserInfo.
        mPresenter = CommonPresenter(object :AbstractCommonTract(){
            override fun onUpdateUserInfo(entity: BaseEntity<LoginResult>?, error: String?) {
                pd.dismiss()
                // Success needs both status "SUCCESS" and rt.resultStatus "1"; a null reply or rt or
                // any other value shows the error toast and keeps the screen open.
                if (entity != null && "SUCCESS" == entity.status&&entity.rt!=null&&"1"==entity.rt!!.resultStatus) {
                    showToast("封面设置成功")
                    // Other screens listening on EventBus for this key reload user info so the new
                    // cover shows.
                    EventBus.getDefault().post(MessageEvent<Any>("USER_USER_INFO_REFRESH"))
                    finish()
                } else {
                    showToast("网络异常，请稍后再试")
                }
            }
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.rl_back).setOnClickListener {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results fall through and do nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_IMAGE -> {
                    val list = Matisse.obtainPathResult(data)
                    if (!CollectionsUtil.isListEmpty(list)) {
                        // Only the first chosen path is cropped; an empty list skips cropping.
                        mPath = list[0]
                        crop(mPath)
                    }
                }
                // The crop result goes straight to save and upload.
                TakePhoto.REQUEST_CROP -> showFinalImage(data)
            }
        }
    }

    private fun showFinalImage(data: Intent?) {
        if (data != null) {
            var bitmap: Bitmap? = null
            // The bitmap is looked up in order: the result Uri, then a Bitmap in the "data" extra,
            // then TakePhoto.tempUri; the first one found wins.
            if (data != null && data.data != null) {
                bitmap = TakePhoto.loadingImageBitmap(this, TakePhoto.getPath(this, data.data))
                ToastUtils.show(this, "裁剪成功", Toast.LENGTH_SHORT)

            } else if (data.getParcelableExtra<Parcelable>("data") != null) {
                bitmap = data.getParcelableExtra<Parcelable>("data") as Bitmap?
                ToastUtils.show(this, "裁剪成功", Toast.LENGTH_SHORT)

            } else if (TakePhoto.tempUri != null) {
                bitmap = TakePhoto.loadingImageBitmap(this, TakePhoto.getPath(this, TakePhoto.tempUri))
            } else {
                ToastUtils.show(this, "请重新裁剪", Toast.LENGTH_SHORT)
            }

            val sdpath = SdcardUtils().sdpath
            // With an sdpath of "/sd/" and an empty FILE_DIR_NAME this gives
            // "/sd//images/img_123.jpg"; the millisecond timestamp gives each save its own name.
            val path = sdpath + FILE_DIR_NAME + "/images/" + String.format("img_%d.jpg", System.currentTimeMillis())
            // Runs after the bitmap is written, with the saved path; the list must be set before
            // uploadOssByFileList, which uploads whatever that list holds.
            val bitmapSaveTask = BitmapSaveTask(path) { path ->
                val file = File(path)
                showLoadingDialog()
                uploadOssPresenter.list = mutableListOf(CommonUploadOssPresenter.UpLoadFileInfo(file, "", ""))
                uploadOssPresenter.uploadOssByFileList("uploadImage", "imageFile")
            }
            bitmapSaveTask.execute(bitmap)
        } else {
            ToastUtils.show(this, "已取消", Toast.LENGTH_SHORT)
        }
    }

    private fun crop(filePath: String) {
        // onActivityResult expects the crop result under TakePhoto.REQUEST_CROP.
        TakePhoto.startBgPhotoZoom(this, Uri.fromFile(File(filePath)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both presenters when the screen closes.
        if(mPresenter!=null){
            mPresenter.destory()
        }
        if(uploadOssPresenter!=null){
            uploadOssPresenter.destroy()
        }
    }
}
