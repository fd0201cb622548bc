package com.cyvano.aries.module.fragment.main.study.course_classroom

import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.widget.EmptyView
import com.cyvano.aries.R

/**
 * The "同学吧" (classmates) page of a course's community, opened with the course as "courseData".
 * The first commit names no request for the posts, so the page shows its empty state.
 */
class ClassroomCommunityFragment : CommonBaseFragment() {

    override fun doGetLayoutResId(): Int = R.layout.fragment_classroom_ariescoach

    override fun initView() {
        mContentView.findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无同学吧内容")
    }
}
