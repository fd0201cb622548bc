/*
 * Edits a titbit's text together with its company and class. It saves through
 * CompanyPresenter.saveDailyShow and closes with RESULT_OK on success. The company and class ids
 * and names live in fields: initData seeds them from the launch extras, the two picker screens'
 * results replace them, and initView shows the names from these fields, so initData must run
 * before it. Changing the company clears the chosen class, since the class picker is launched with
 * the current companyId.
 */
package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter

/**
 * The titbits editor that TitbitsPublishListActivity opens: the titbit's text, its company
 * (CompanySelectListActivity) and class (CourseClassSelectListActivity); publishing a new titbit or
 * saving an edited one answers RESULT_OK.
 */
class EditTitbitsActivity : BaseActivity() {

    /**
     * Lazy, and bound to this activity's lifecycle through bindLifecycle when first used.
     */
    private val companyPresenter: CompanyPresenter by lazy {
        CompanyPresenter().apply { bindLifecycle(this@EditTitbitsActivity) }
    }

    private var companyId: String? = null
    private var companyName: String? = null
    private var classId: String? = null
    private var className: String? = null
    /**
     * Decides whether saving sends the showId extra (update) or null (new titbit). It is also
     * passed on to both pickers.
     */
    private var isEdit = false

    override fun doGetLayoutResId(): Int = R.layout.activity_edit_titbits

    override fun initData() {
        companyId = intent.getStringExtra("companyId")
        companyName = intent.getStringExtra("companyName")
        classId = intent.getStringExtra("classId")
        className = intent.getStringExtra("className")
        isEdit = intent.getBooleanExtra("isEdit", false)
    }

    override fun initView() {
        findViewById<EditText>(R.id.et_content).setText(intent.getStringExtra("showText"))
        findViewById<TextView>(R.id.tv_company).text = companyName
        findViewById<TextView>(R.id.tv_class).text = className
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_company).setOnClickListener {
            // The current company is sent as the picker's default, so the picker can start on it.
            startActivityForResult(Intent(this, CompanySelectListActivity::class.java)
                .putExtra("defaultCompanyId", companyId).putExtra("isFromEdit", isEdit), REQUEST_COMPANY)
        }
        findViewById<TextView>(R.id.tv_class).setOnClickListener {
            // The class picker gets the current companyId, which may still be null if no company
            // has been chosen.
            startActivityForResult(Intent(this, CourseClassSelectListActivity::class.java)
                .putExtra("companyId", companyId).putExtra("fromEdit", isEdit), REQUEST_CLASS)
        }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            // Sends the current field values and the text as it is at tap time, so picker changes
            // are included.
            companyPresenter.saveDailyShow(if (isEdit) intent.getStringExtra("showId") else null,
                findViewById<EditText>(R.id.et_content).text.toString(), companyId, companyName, classId, className,
                object : OnResult3Listener<Any>() {
                    override fun onSuccess(res: Any?) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError() {
                        // originResponse comes from the listener; a null message is passed to the
                        // toast unchanged.
                        ToastUtils.show(this@EditTitbitsActivity, originResponse?.message, Toast.LENGTH_SHORT)
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty picker result leaves all fields as they were.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_COMPANY) {
            // Compared before the assignment below. Picking company B while A was set clears the
            // class; picking A again keeps it.
            if (data.getStringExtra("companyId") != companyId) {
                classId = null
                className = null
                findViewById<TextView>(R.id.tv_class).text = null
            }
            companyId = data.getStringExtra("companyId")
            companyName = data.getStringExtra("companyName")
            findViewById<TextView>(R.id.tv_company).text = companyName
        } else if (requestCode == REQUEST_CLASS) {
            classId = data.getStringExtra("classId")
            className = data.getStringExtra("className")
            findViewById<TextView>(R.id.tv_class).text = className
        }
    }

    companion object {
        /**
         * These request codes tell the two picker results apart in onActivityResult.
         */
        private const val REQUEST_COMPANY = 8811
        private const val REQUEST_CLASS = 8812

        /**
         * showId together with isEdit selects update mode, and showText pre-fills the editor.
         */
        fun createIntent(context: Context, companyName: String?, companyId: String?, classId: String?, className: String?, videoId: String?,
                         videoSrc: String?, videoImg: String?, showId: String?, showText: String?, images: ArrayList<String>?, isEdit: Boolean): Intent =
            Intent(context, EditTitbitsActivity::class.java)
                .putExtra("companyName", companyName).putExtra("companyId", companyId)
                .putExtra("classId", classId).putExtra("className", className)
                .putExtra("videoId", videoId).putExtra("videoSrc", videoSrc).putExtra("videoImg", videoImg)
                .putExtra("showId", showId).putExtra("showText", showText)
                .putStringArrayListExtra("images", images).putExtra("isEdit", isEdit)
    }
}
