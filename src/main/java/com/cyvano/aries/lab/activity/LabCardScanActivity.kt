/*
 * Shows a lead-entry form that the user can type into or fill from a photo of a business card.
 * Tapping the image area opens a one-image picker; the chosen image is size-checked, compressed,
 * uploaded, shown, and sent to an OCR call whose label/value pairs fill the text fields. When OCR
 * fills the company field, a customer lookup may also fill the short name. Four selector rows open
 * LabCardChooseActivity under request codes 1–4 and store the returned keys. Next checks four
 * required fields, submits everything through editClues, then opens LabCardFinishActivity and
 * closes.
 */
package com.cyvano.aries.lab.activity

import android.app.Activity
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.aries.common.base.BaseActivity
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.google.gson.JsonElement
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyApi
import com.cyvano.aries.module.schedule.api.ScheduleApi
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.applib.util.MapUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.applib.util.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MatisseHelper

import java.io.File

class LabCardScanActivity : BaseActivity() {
    /**
     * One explorer is reused for the OCR call, the lookup and the submit.
     */
    private val httpExplorer = HttpExplorer()
    /**
     * Used only by goOcrAction, on the platform host; submit and lookup build their own wrapper
     * for the SHINE host.
     */
    private val hostWrapper = HttpExplorer.HostWrapper(this, IPHost.PLATFORM_HOST)
    /**
     * These four keys start as empty strings and are sent that way if the user never picks a
     * value; a result intent without "typeKey" leaves them null.
     */
    private var customerTypeKey: String? = ""
    private var benchmarkDegreeKey: String? = ""
    private var industryKey: String? = ""
    private var customerSourceKey: String? = ""

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_lab_card
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        findViewById<View>(R.id.btnCancel).setOnClickListener {
            this.finish()
        }
        // Request code 1002 ties the picker result to the image branch of onActivityResult.
        findViewById<View>(com.necer.R.id.fl_content).setOnClickListener {
            MatisseHelper.chooseImage(this, 1, 1002)
        }
        // Checks name, company, post and phone in that order and stops at the first empty one with
        // a toast. Department, email and short name are optional. The check uses isEmpty, so a
        // field holding only spaces passes.
        findViewById<View>(R.id.btnNext).setOnClickListener {
            if (findViewById<EditText>(R.id.tv_name).text.toString().isEmpty()) {
                ToastUtils.showShort("姓名不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv_company).text.toString().isEmpty()) {
                ToastUtils.showShort("公司不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv_post).text.toString().isEmpty()) {
                ToastUtils.showShort("职务不能为空")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv_phone).text.toString().isEmpty()) {
                ToastUtils.showShort("手机不能为空")
                return@setOnClickListener
            }
            httpExplorer
                .getApiService(HttpExplorer.HostWrapper(this, IPHost.SHINE_HOST), ScheduleApi::class.java,
                    object : OnResult3Listener<JsonElement>() {
                        override fun onSuccess(jsonElement: JsonElement) {
                            // The server-assigned id is forwarded to the finish screen together
                            // with the entered name and short name.
                            val id = jsonElement.asJsonObject["id"].asString
                            ToastUtils.showShort("提交成功")
                            val intent = Intent(this@LabCardScanActivity, LabCardFinishActivity::class.java)
                            // Name and short name are read again when the response arrives, so any
                            // edits made while the request was in flight are what gets forwarded.
                            intent.putExtra("name", findViewById<EditText>(R.id.tv_name).text.toString())
                            intent.putExtra("id", id)
                            intent.putExtra("shortName", findViewById<EditText>(R.id.tv_company_name).text.toString())
                            startActivity(intent)
                            finish()
                        }
                    }).editClues(MapUtils.newUnmodifiableMap(
                    Pair("userName", findViewById<EditText>(R.id.tv_name).text.toString()),
                    Pair("companyName", findViewById<EditText>(R.id.tv_company).text.toString()),
                    Pair("companyShortName", findViewById<EditText>(R.id.tv_company_name).text.toString()),
                    Pair("mobileNumber", findViewById<EditText>(R.id.tv_phone).text.toString()),
                    Pair("department", findViewById<EditText>(R.id.tv_department).text.toString()),
                    Pair("post", findViewById<EditText>(R.id.tv_post).text.toString()),
                    Pair("email", findViewById<EditText>(R.id.tv_email).text.toString()),
                    Pair("customerType", customerTypeKey),
                    Pair("benchmarkDegree", benchmarkDegreeKey),
                    Pair("industry", industryKey),
                    Pair("customerSource", customerSourceKey)
                ))
        }
        // Each selector passes its own request code, a title and its current label so the chooser
        // can show the present choice; onActivityResult maps code 1 to customer type, 2 to
        // benchmark degree, 3 to industry and 4 to customer source.
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            LabCardChooseActivity.startActionForResult(this, 1, "选择客户类型", findViewById<TextView>(R.id.tv_1).text.toString())
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            LabCardChooseActivity.startActionForResult(this, 2, "选择标杆度", findViewById<TextView>(R.id.tv_2).text.toString())
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            LabCardChooseActivity.startActionForResult(this, 3, "选择行业", findViewById<TextView>(R.id.tv_3).text.toString())
        }
        findViewById<TextView>(R.id.tv_4).setOnClickListener {
            LabCardChooseActivity.startActionForResult(this, 4, "选择客户来源", findViewById<TextView>(R.id.tv_4).text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked path is used, which matches the limit of one image set in the
        // picker call.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val obtainPathResult = Matisse.obtainPathResult(data) as ArrayList<String>
            val path = obtainPathResult[0]
            val imageWidthHeight = ImageUtils.getImageWidthHeight(path)
            // Rejects the image if either side exceeds 5000 px. For example, 6000×3000 is refused,
            // while 5000×5000 is accepted.
            if (imageWidthHeight[0] > 5000 || imageWidthHeight[1] > 5000) {
                ToastUtils.showShort("图片过大，请选择小于5000*5000分辨率的图片。")
                return
            }
            // The dialog stays up through compression and upload. The upload error callback
            // dismisses it, and so do goOcrAction's callbacks.
            showLoadingDialogNotDissmiss()
            val cachePath =
                PathUtils.getInternalAppCachePath() + "/aries/work_" + System.currentTimeMillis() + ".jpg"
            // The size limit passed here is 5 * 1024 = 5120, and the compressed file at outputPath
            // is what gets uploaded.
            val outputPath = ImageUtils.compressImgMaxSize(path, cachePath, 5 * 1024)
            val beans = mutableListOf<CommonUploadOssPresenter.UpLoadFileInfo>(
                CommonUploadOssPresenter.UpLoadFileInfo(
                    File(outputPath),
                    "",
                    ""
                )
            )
            CommonUploadOssPresenter(
                beans,
                object : CommonUploadOssPresenter.OnUploadOssListener {
                    override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                        // The uploaded URL is used twice: it is loaded into the preview and passed
                        // on to OCR.
                        val ossUrl = list[0].ossUrl
                        ViewUtils.intoIv(
                            ossUrl,
                            findViewById<ImageView>(R.id.image)
                        )
                        goOcrAction(ossUrl)
                    }

                    override fun onError(mes: String) {
                        dismissLoadingDialog()
                    }
                }).uploadOssByFileList("uploadImage", "imageFile")

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The key is what the submit sends; the name is only shown in the selector row.
            customerTypeKey = data!!.getStringExtra("typeKey")
            findViewById<TextView>(R.id.tv_1).setText(data.getStringExtra("typeName"))
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            benchmarkDegreeKey = data!!.getStringExtra("typeKey")
            findViewById<TextView>(R.id.tv_2).setText(data.getStringExtra("typeName"))
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            industryKey = data!!.getStringExtra("typeKey")
            findViewById<TextView>(R.id.tv_3).setText(data.getStringExtra("typeName"))
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            customerSourceKey = data?.getStringExtra("typeKey")
            findViewById<TextView>(R.id.tv_4).setText(data?.getStringExtra("typeName"))
        }
    }

    private fun goOcrAction(ossUrl: String) {
        // Shows the dialog again, since this is only reached after upload, where the dialog is
        // already up; both callbacks below dismiss it.
        showLoadingDialogNotDissmiss()
        httpExplorer.getApiService(
            hostWrapper,
            CourseStudyApi::class.java,
            object : OnResult3Listener<JsonElement>() {
                override fun onSuccess(jsonElement: JsonElement) {
                    // The response object is read as a "businessCardInfos" array of objects, and
                    // each element's "name" and "value" pair goes through fillItemData.
                    val businessCardInfos = jsonElement.asJsonObject.getAsJsonArray("businessCardInfos")
                    for (businessCardInfo in businessCardInfos) {
                        val businessCardInfoObj = businessCardInfo.asJsonObject
                        val name = businessCardInfoObj["name"].asString
                        val value = businessCardInfoObj["value"].asString
                        fillItemData(name, value)
                    }
                    dismissLoadingDialog()
                }

                override fun onError() {
                    ToastUtils.showShort("提取名片失败，请稍后重试")
                    dismissLoadingDialog()
                }
            })
            .getBusinessCardOCR(
                UserManager.getInstance().uid,
                ossUrl
            )
    }

    /**
     * Matches the OCR label exactly against seven labels; any other label is ignored. If a label
     * appears twice, the later value overwrites the earlier one.
     */
    private fun fillItemData(name: String?, value: String) {
        when (name) {
            "姓名" -> {
                findViewById<EditText>(R.id.tv_name).setText(value)
            }
            "地址" -> {
                findViewById<EditText>(R.id.tv_address).setText(value)
            }
            "公司" -> {
                findViewById<EditText>(R.id.tv_company).setText(value)
                // Only the company label starts a network lookup, which may fill the short-name
                // field.
                queryCustomerDetail(value)
            }
            "邮箱" -> {
                findViewById<EditText>(R.id.tv_email).setText(value)
            }
            "部门" -> {
                findViewById<EditText>(R.id.tv_department).setText(value)
            }
            "手机" -> {
                findViewById<EditText>(R.id.tv_phone).setText(value)
            }
            "职位" -> {
                findViewById<EditText>(R.id.tv_post).setText(value)
            }
        }
    }

    private fun queryCustomerDetail(value: String?) {
        httpExplorer
            .getApiService(HttpExplorer.HostWrapper(this, IPHost.SHINE_HOST), ScheduleApi::class.java,
                object : OnResult3Listener<JsonElement>() {
                    override fun onSuccess(t: JsonElement?) {
                        // Takes shortName from the first element of the returned array. A null
                        // body, an empty array or a missing field all give null, and the field is
                        // left as it was.
                        val shortName = t?.asJsonArray?.firstOrNull()?.asJsonObject?.get("shortName")?.asString
                        if (shortName.isNotNullOrEmpty()) {
                            findViewById<EditText>(R.id.tv_company_name).setText(shortName)
                        }
                    }
                }).customerDetailList(MapUtils.newUnmodifiableMap(Pair("name", value)))
    }
}
