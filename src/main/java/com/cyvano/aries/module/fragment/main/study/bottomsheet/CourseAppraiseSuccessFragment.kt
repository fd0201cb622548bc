package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.view.View
import com.cyvano.aries.R
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment

/** Thanks the user once a course review is saved; the button closes it. */
class CourseAppraiseSuccessFragment : BaseBottomSheetDialogFragment() {

    override fun getContentView(): Int = R.layout.fragment_bottom_appraise_success

    override fun initView(view: View) {
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { dismiss() }
    }

    override fun initData() {
    }

    override fun measureWrapHeight(): Boolean = true
}
