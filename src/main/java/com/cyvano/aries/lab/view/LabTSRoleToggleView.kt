/*
 * Toggles between a teacher pill and a student pill in an inflated layout, giving the selected one
 * a filled background, white text and white icon. The unselected one gets grey text and the dark
 * icon. A tap on the inactive pill calls setRole and then onChangeListener. A tap on the active
 * pill does nothing, so the listener only sees real changes. setRole can also be called directly
 * to set the state without notifying the listener.
 */
package com.cyvano.aries.lab.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvano.aries.R
import com.dordenex.applib.util.ResourceUtils

/**
 * The AttributeSet is non-null, so the generated overloads all need one, as when the view is
 * inflated from XML.
 */
class LabTSRoleToggleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int=0,
    defStyleRes: Int=0
):LinearLayout(context,attributeSet,defStyleAttr,defStyleRes) {
    /**
     * The W icons are shown on the selected pill and the B icons on the unselected one.
     */
    var teacherWDrawable: Drawable?=null
    var teacherBDrawable: Drawable?=null
    var studentWDrawable: Drawable?=null
    var studentBDrawable: Drawable?=null
    /**
     * Starts as true, but init does not call setRole, so until setRole runs the look comes from
     * the layout.
     */
    var isTeacher=true
    var onChangeListener:((Boolean)->Unit)? =null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lab_teacher_student_toggle, this)
        teacherWDrawable=context.getDrawable(R.drawable.ic_lab_teacher)
        teacherBDrawable=context.getDrawable(R.drawable.ic_lab_teacher_black)
        studentWDrawable=context.getDrawable(R.drawable.ic_lab_student_white)
        studentBDrawable=context.getDrawable(R.drawable.ic_lab_student)
        initListener()
    }

    private fun initListener(){
        findViewById<TextView>(R.id.tv_teacher)?.setOnClickListener(){
            if(isTeacher){
                return@setOnClickListener
            }
            setRole(true)
            this.onChangeListener?.invoke(true)
        }
        findViewById<TextView>(R.id.tv_student)?.setOnClickListener(){
            if(!isTeacher){
                return@setOnClickListener
            }
            setRole(false)
            this.onChangeListener?.invoke(false)
        }
    }

    /**
     * Sets isTeacher before restyling, so the click guards in initListener see the new role on the
     * next tap.
     */
    fun setRole(teacher:Boolean){
        this.isTeacher=teacher
        val teacherTv=findViewById<TextView>(R.id.tv_teacher)
        val studentTv=findViewById<TextView>(R.id.tv_student)
        if(teacher){
            teacherTv?.background=ResourceUtils.getDrawable(R.drawable.shape_4dc192_13)
            teacherTv?.setTextColor(Color.WHITE)
            studentTv?.setTextColor(Color.parseColor("#7c7c7c"))
            studentTv?.background=null
            teacherTv?.setCompoundDrawablesWithIntrinsicBounds(teacherWDrawable,null,null,null)
            studentTv?.setCompoundDrawablesWithIntrinsicBounds(studentBDrawable,null,null,null)
        }else{
            studentTv?.background=ResourceUtils.getDrawable(R.drawable.shape_4dc192_13)
            teacherTv?.background=null
            studentTv?.setTextColor(Color.WHITE)
            teacherTv?.setTextColor(Color.parseColor("#7c7c7c"))
            teacherTv?.setCompoundDrawablesWithIntrinsicBounds(teacherBDrawable,null,null,null)
            studentTv?.setCompoundDrawablesWithIntrinsicBounds(studentWDrawable,null,null,null)
        }
    }

}
