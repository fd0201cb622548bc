/*
 * Shows a bottom-sheet dialog where the user types text for a card and submits it for the current
 * course. Arguments are read in initData, views are bound in initView, the sheet is sized in
 * onActivityCreated, and the keyboard is raised in onResume. Both the keyboard's search action and
 * the create button go through createGoldword. That method calls the presenter and, on success,
 * opens GoldwordCardFragment with the returned id.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.aries.common.manager.UserManager
import com.aries.common.util.InputUtils
import com.aries.common.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.video.GoldwordCardFragment
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment

class GoldwordCardBottomFragment : BaseBottomSheetDialogFragment() {
    lateinit var edit: EditText
    lateinit var ivClose: ImageView
    lateinit var tvCreate: TextView
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var mCourseId: String
    var mCourseType: Int = 0
    lateinit var popupWindow: PopupWindow

    override fun getContentView(): Int {
        return R.layout.bottom_fragment_glodword_card
    }

    override fun initData() {
        mPresenter = CourseStudyPresenter()
        // If arguments or the key are missing, the course id becomes "" and the type becomes 0, so
        // later code never sees null.
        mCourseId = arguments?.getString("courseId") ?: ""
        mCourseType = arguments?.getInt("courseType") ?: 0
    }


    override fun onResume() {
        super.onResume()
        // Posting waits until the edit field is attached, so the soft-keyboard request can reach a
        // focused view.
        edit.post {
            InputUtils.showSoftInputWindow(activity, edit)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        val bottomSheet: FrameLayout?
        if (window != null) {
            bottomSheet = window.findViewById(R.id.design_bottom_sheet)
            // The `!!` throws if the dialog has no design_bottom_sheet view. The transparent
            // background lets the content's own background show.
            bottomSheet!!.setBackgroundResource(android.R.color.transparent)
            val layoutParams: ViewGroup.LayoutParams? = view?.layoutParams

            //设置弹窗高度
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            // The collapsed height is the smaller of the two limits. For a 2000px screen, 75%
            // gives 1500, unless restrictMaxHeight() is lower.
            behavior.peekHeight = Math.min(restrictMaxHeight(), (screenHeight * 0.75).toInt())

            if (layoutParams != null) {
                // The content height uses a smaller share, 60%, so on a 2000px screen it is capped
                // at 1200.
                layoutParams.height = Math.min(
                        restrictMaxHeight(), (screenHeight * 0.6).toInt()
                )
            }
        }
    }

    override fun initView(view: View) {
        view.setPadding(0, 0, 0, 0)
        (view as ViewGroup).getChildAt(0).setPadding(0, 0, 0, 0)
        edit = view.findViewById(R.id.editText)
        ivClose = view.findViewById(R.id.close_img)
        tvCreate = view.findViewById(R.id.tv_create)
        initListener()
    }

    private fun initListener() {
        edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                createGoldword()
                return@OnEditorActionListener true
            }
            false
        })
        ivClose.setOnClickListener { dismiss() }
        tvCreate.setOnClickListener { createGoldword() }
    }

    private fun createGoldword() {
        val testString = edit.text.toString()
        // Trims control characters and spaces (anything <= ' ')
        val textStr = testString.trim { it <= ' ' }
        if (TextUtils.isEmpty(textStr)) {
            ToastUtils.show(context, "请输入金句卡内容", Toast.LENGTH_SHORT)
            return
        }
        mPresenter.commitFlowerCard(UserManager.getInstance().uid, edit.text.toString(), mCourseId, mCourseType) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // The cast assumes rt is a map. If "result" is absent, toString() on null passes
                // the string "null" as the card id.
                val rt = entity.rt as Map<*, *>
                AssembleFragmentActivity.startForJava(
                        requireActivity(),
                        "金句卡",
                        GoldwordCardFragment::class.java,
                        Pair.create("goldwordCardId", rt["result"].toString())
                )
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)

            }
        }
    }

    override fun measureWrapHeight(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guards avoid touching lateinit properties that were never assigned, which would
        // throw.
        if (::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        if (::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
