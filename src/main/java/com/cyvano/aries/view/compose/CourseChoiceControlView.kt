/*
 * Shows the chosen course's name and, when tapped, a CommonCourseSwitchPopup listing the courses
 * passed to setCourseList. Choosing an item updates the label, dismisses the popup, posts a
 * CourseChoiceEvent on the default EventBus, then calls the function given to
 * registerSelectFunction.
 */
package com.cyvano.aries.view.compose

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.common.bean.CourseChoiceEvent
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.CommonCourseSwitchPopup
import com.cyvano.aries.module.newaries.databean.CourseChoiceListWrapper
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import org.greenrobot.eventbus.EventBus

class CourseChoiceControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_compose_course_choice, this)
        initViewAndListener()
    }

    /**
     * Null until setCourseList runs, so taps before then show nothing.
     */
    var courseSwitchPopup: CommonCourseSwitchPopup? = null

    private var function: ((HomeSchoolbagCourseList.SchoolbagCourseBean?) -> Unit)? = null

    private fun initViewAndListener() {
        findViewById<View>(R.id.view_1).setOnClickListener {
            courseSwitchPopup?.showPopupWindow()
        }
    }

    fun setCourseList(courseChoiceListWrapper: CourseChoiceListWrapper) {
        val data = courseChoiceListWrapper.courses
        // candidatePos must index into courses; a null course list leaves the label empty.
        val selectCourse = data?.get(courseChoiceListWrapper.candidatePos)
        selectCourse?.currentSelect = true
        findViewById<TextView>(R.id.tv_choice_course_name).text = selectCourse?.courseName
        // A new popup is built on each call; the view's context must be an Activity for this cast
        // to succeed.
        courseSwitchPopup = CommonCourseSwitchPopup(context as Activity)
        courseSwitchPopup?.setData(data)
        courseSwitchPopup?.setSaasListClickedListener { position, bean ->
            findViewById<TextView>(R.id.tv_choice_course_name).text = bean?.courseName
            courseSwitchPopup?.setSelectItem(position)
            courseSwitchPopup?.dismiss()
            EventBus.getDefault().post(CourseChoiceEvent(bean))
            // The callback is read at click time, so registering it before or after setCourseList
            // both work.
            function?.invoke(bean)
        }
    }

    fun registerSelectFunction(function: ((HomeSchoolbagCourseList.SchoolbagCourseBean?) -> Unit)?) {
        this.function = function
    }
}
