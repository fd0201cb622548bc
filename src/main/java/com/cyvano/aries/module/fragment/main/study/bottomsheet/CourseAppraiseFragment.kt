/*
 * Shows a bottom sheet where the user rates a lesson with stars, picks tags and writes a comment.
 * initData asks the presenter for the lesson's evaluation data, keeps its star levels and, if the
 * user has already rated, switches the sheet to a read-only summary. Each change of the star
 * rating looks up the matching star level and rebuilds the tag grid with a fresh adapter. Confirm
 * checks that a rating and tags are chosen, saves through the presenter, and on success opens a
 * success sheet and dismisses this one.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.bean.note.CourseEvaluationInfo
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.adapter.AppraiseTagAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.visible

class CourseAppraiseFragment : BaseBottomSheetDialogFragment() {

    /**
     * One presenter per fragment instance; its callbacks drive both loading and saving, and it is
     * destroyed together with the view.
     */
    val mPresenter = CourseStudyPresenter()

    lateinit var btn_confirm: TextView
    lateinit var ratingBar: RatingBar
    lateinit var tv_title: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var editText: EditText
    lateinit var appraiseTagAdapter: AppraiseTagAdapter
    /**
     * Filled by initData from the query result and indexed by star count minus one, so a 3-star
     * rating reads element 2.
     */
    lateinit var starLevels: List<CourseEvaluationInfo.StarInfo>
    lateinit var tv_over_content: TextView
    lateinit var tv_over_chapter_name: TextView
    lateinit var tv_over_right: ImageView
    lateinit var tv_over_left: ImageView
    lateinit var tv_over_bottom: TextView
    lateinit var tv_over_top: TextView

    override fun getContentView(): Int {
        return R.layout.fragment_bottom_appraise
    }

    override fun initView(view: View) {
        btn_confirm = view.findViewById(R.id.btn_confirm)
        ratingBar = view.findViewById(R.id.ratingBar)
        tv_title = view.findViewById(R.id.tv_title)
        recyclerView = view.findViewById(R.id.recyclerView)
        editText = view.findViewById(R.id.editText)
        tv_over_content = view.findViewById(R.id.tv_over_content)
        tv_over_chapter_name = view.findViewById(R.id.tv_over_chapter_name)
        tv_over_right = view.findViewById(R.id.tv_over_right)
        tv_over_left = view.findViewById(R.id.tv_over_left)
        tv_over_bottom = view.findViewById(R.id.tv_over_bottom)
        tv_over_top = view.findViewById(R.id.tv_over_top)
        // The rating is truncated to an Int, so partial stars count as the lower whole star.
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            fillContentByRating(rating.toInt())
        }
        btn_confirm.setOnClickListener {
            // Submission needs a positive rating, an adapter (which exists only after a tag grid
            // has been built) and a non-empty setType on that adapter; otherwise a short toast is
            // shown and nothing is sent.
            if (ratingBar.rating.toInt() <= 0 || !::appraiseTagAdapter.isInitialized || appraiseTagAdapter.setType.size == 0) {
                ToastUtils.show(activity, "请选择评价内容", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            mPresenter.saveCourseEvaluation(
                UserManager.getInstance().uid,
                arguments?.getString("courseId"),
                arguments?.getString("lessonId"),
                ratingBar.rating.toInt(),
                appraiseTagAdapter.getSelectTags(),
                editText.text.toString()
            ){ it ->
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    val fragment = CourseAppraiseSuccessFragment()
                    fragment.show(activity?.supportFragmentManager!!, "courseAppraiseSuccessFragment")
                    dismiss()
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    private fun fillContentByRating(position: Int) {
        // Ratings that arrive before initData has stored starLevels, or a rating of zero, leave
        // the title and tags unchanged.
        if (position > 0 && ::starLevels.isInitialized) {
            tv_title.setTextColor(Color.parseColor("#A69A62"))
            tv_title.text = starLevels[position - 1].name
            fillTagsUi(starLevels[position - 1].tags, true)
        }
    }

    private fun fillTagsUi(tags: List<String>, isMode: Boolean) {
        // isMode true is the editable layout and always uses two columns; false is the read-only
        // layout, where a single tag gets a one-column grid.
        if (isMode) {
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            // The layout manager is replaced on every call, but decorations would pile up, so the
            // spacing is added only while none is attached.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(
                    SpacesItemDecoration(
                        DensityUtil.dip2px(20f),
                        DensityUtil.dip2px(20f),
                        0,
                        1
                    )
                )
            }
        } else {
            if (tags.size == 1) {
                recyclerView.layoutManager = GridLayoutManager(activity, 1)
            } else {
                recyclerView.layoutManager = GridLayoutManager(activity, 2)
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        SpacesItemDecoration(
                            DensityUtil.dip2px(20f),
                            DensityUtil.dip2px(20f),
                            0,
                            1
                        )
                    )
                }
            }

        }
        // A new adapter is created on each call, so changing the star rating drops any tags picked
        // for the previous rating.
        appraiseTagAdapter = AppraiseTagAdapter(isMode)
        recyclerView.adapter = appraiseTagAdapter
        appraiseTagAdapter.setNewData(tags)
        // Called after the new data is set, so the sheet's peek height is adjusted for the rebuilt
        // list.
        reSizePeekHeight(recyclerView)
    }

    override fun initData() {
        mPresenter.queryCourseEvaluation(
            UserManager.getInstance().uid,
            arguments?.getString("courseId"),
            arguments?.getString("lessonId")
        ) { it ->
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val courseEvaluationInfo = it.rt as CourseEvaluationInfo
                // Must be stored before the rating is set below, because the rating listener reads
                // starLevels.
                starLevels = (it.rt as CourseEvaluationInfo).starLevels
                // 之前评价过了
                if (courseEvaluationInfo.myEvaluation != null) {
                    val myEvaluation = courseEvaluationInfo.myEvaluation
                    // setIsIndicator(true) makes the bar display-only, so the user cannot change
                    // an existing rating.
                    ratingBar.setIsIndicator(true)
                    // Setting the rating also notifies the rating listener, which fills the title
                    // and builds an editable tag grid; the fillTagsUi call further down then
                    // replaces that grid with the read-only one.
                    ratingBar.rating = myEvaluation?.starLevel?.toFloat()!!
                    tv_title.setTextColor(Color.parseColor("#A69A62"))
                    visible(editText, false)
                    visible(btn_confirm, false)
                    fillTagsUi(
                        myEvaluation.tags!!.split(","),
                        false
                    )
                    tv_over_top.text = "您的评价"
                    tv_over_content.text = myEvaluation.content
                    tv_over_chapter_name.text = arguments?.getString("chapterName")
                    visible(tv_over_bottom, true)
                    visible(tv_over_content, true)
                    visible(tv_over_left, true)
                    visible(tv_over_right, true)
                    visible(tv_over_chapter_name, true)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }

    }

    override fun restrictMaxHeight(): Int {
        // The sheet is capped at three quarters of the screen height; for example, a screen height
        // of 2000 px gives 1500 px.
        return (0.75 * screenHeight).toInt()
    }

    override fun measureWrapHeight(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying the presenter here, after super, ties its lifetime to the view rather than to
        // the fragment.
        mPresenter.destroy()
    }
}
