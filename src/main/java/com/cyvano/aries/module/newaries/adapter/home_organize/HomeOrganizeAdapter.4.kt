package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.OrgnizeNoteListActivity
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeTitbitsListActivity
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.visible

class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder> {

    companion object

    private var onCourseSwitchListener: OnCourseSwitchListener? = null
    /**
     * Read once when the adapter is built, so a later change of company ID is not seen by
     * onOrgNoteListClick.
     */
    private var companyId = UserManager.getInstance().getSaasCompanyId().toString()

    /**
     * Kept on the adapter rather than on a view so coachRankBtnSelect can restore the chosen tab
     * when a row is bound again. The values run from 1 to 4.
     */
    private var selectCoachRankType = 1

    /**
     * Same role as selectCoachRankType, but for the manager rank tabs, which managerRankBtnSelect
     * restores.
     */
    private var selectManagerRankType = 1

    /**
     * There are two onDateDurationClick overloads: one takes the same int code that the sort
     * actions send, the other takes no arguments.
     */
    interface OnCourseSwitchListener {
        fun switchTeamCourse()
        fun switchRankCourse()
        fun onPersonalWorkClick()
        fun onTeamWorkClick()
        fun onSortActionClick(type: Int)
        fun onDateDurationClick(type: Int)
        fun onCzxmClick(type: Int)
        fun onLiveClassMonthClick(type: Int)
        fun onDateDurationClick()
        fun onCoachSpeakClick()

    }

    /**
     * Stores the tab before the selectBtn call, so a rebind during that call still sees tab 2. The
     * cast throws ClassCastException unless the bean is a CoachRankData.
     */
    private fun onManagerRankTwoClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = true
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectManagerRankType = 2
        selectBtnManagerRankTwo(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onManagerRankThreeClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = true
        btn4?.isSelected = false
        selectManagerRankType = 3
        selectBtnManagerRankThree(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onManagerRankFourClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = true
        selectManagerRankType = 4
        selectBtnManagerRankFour(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    /**
     * 20105 is also the code sent by onDateOneClick, which pairs this sort action with that date
     * action. 20106 and 20107 follow the same pattern below.
     */
    private fun onSortOneClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20105)
        }
    }

    private fun onDateOneClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onDateDurationClick(20105)
        }
    }

    private fun onSortTwoClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20106)
        }
    }

    private fun onLinkClick(bean: BaseCompanyBean, view: View) {
        AManager.getInstance().startHtmlActivity(mContext, bean.ext.url, bean.typeName, true)
    }

    /**
     * The coach tabs follow the same order as the manager ones: the selected flags are set, the
     * tab is stored, and then the data is switched for the rank adapter.
     */
    private fun onCoachRankOneClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {

        btn1?.isSelected = true
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectCoachRankType = 1
        selectBtnCoachRankOne(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }


    private fun onCoachRankTwoClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {

        btn1?.isSelected = false
        btn2?.isSelected = true
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectCoachRankType = 2
        selectBtnCoachRankTwo(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onCoachRankThreeClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = true
        btn4?.isSelected = false
        selectCoachRankType = 3
        selectBtnCoachRankThree(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }


    private fun onCoachRankFourClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = true
        selectCoachRankType = 4
        selectBtnCoachRankFour(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onDateTwoClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onDateDurationClick(20106)
        }
    }

    private fun onSortThreeClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20107)
        }
    }

    private fun onOrgNoteListClick(view: View) {
        mContext.startActivity(OrgnizeNoteListActivity.createIntent(mContext, companyId))
    }

    /**
     * If getItem returns no item, the detail ID extra is put as null and the activity still
     * starts.
     */
    private fun onNoteItemClick(noteAdapter: NoteListImageShowAdapter, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val intent = Intent(mContext, SquareIdeaDetailsActivity::class.java)
        val item = noteAdapter.getItem(i)
        intent.putExtra("INTENT_EXTRA_IDEA_DETAIL_ID", item?.getIdeaId())//笔记id
        intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
        intent.putExtra("INTENT_EXTRA_FROM_HOME_ORGNIZE", true)
        mContext.startActivity(intent)
    }

    private fun onNoteChildClick(noteAdapter: NoteListImageShowAdapter, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.id) {
            //头像
            R.id.iv_user_photo,//用户头像
            R.id.tv_compony_name,//应用公司名字 tv_compony_name
            R.id.tv_user_name -> //用户名字
                AManager.getInstance().startUserHomePage(mContext, (noteAdapter.getItem(i) as HomeCourseDataBean.CoursePreviewNoteBean).createPersonUid, true)
            // Each login check returns from the whole handler, so without a login no collect or
            // like call is made.
            R.id.ll_collection//收藏 收起收藏
            -> {
                if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(mContext, "")
                    return
                }
                doCollect(i, noteAdapter)
            }
            R.id.ll_raise//点赞 收起点赞
            -> {
                if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(mContext, "")
                    return
                }
                doRaise(i, noteAdapter)
            }
        }
    }

    /**
     * The title is whatever tv_title shows at click time. Because of the !! a null holder throws
     * here.
     */
    private fun onTitbitsClick(holder: BaseViewHolder?, view: View) {
        val text = holder!!.getView<TextView>(R.id.tv_title).text
        val intent = Intent(mContext, OrganizeTitbitsListActivity::class.java)
        intent.putExtra("title", text)
        mContext.startActivity(intent)
    }

    private fun onSortFourClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(30106)
        }
    }

    private fun onSortFiveClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(30106)
        }
    }

    /**
     * If the list is null or empty, both buttons are hidden.
     */
    private fun assembleViewData(tv_export1: TextView?, tv_export2: TextView?, h5List: List<OrganizeSort.SectionInfoExt.H5Map>?) {

        if (h5List.isNullOrEmpty()) {
            tv_export1?.visible(false)
            tv_export2?.visible(false)
            return
        }

        // Only the first two links are shown
        h5List.forEachIndexed { index, h5Map ->
            when (index) {
                0 -> {
                    tv_export1?.visible(true)
                    tv_export1?.text = h5Map.text
                    tv_export1?.setOnClickListener {
                        AManager.getInstance().startHtmlActivity(mContext, h5Map.url, "")
                    }
                    // An h5Type of 1 picks one background, and every other value, null included,
                    // picks the other.
                    tv_export1?.setBackgroundResource(if (h5Map.h5Type == 1) R.drawable.shape_ffa421_14 else R.drawable.shape_ff4f21_13)

                }
                1 -> {
                    tv_export2?.visible(true)
                    tv_export2?.text = h5Map.text
                    tv_export2?.setOnClickListener {
                        AManager.getInstance().startHtmlActivity(mContext, h5Map.url, "")
                    }
                    tv_export2?.setBackgroundResource(if (h5Map.h5Type == 1) R.drawable.shape_ffa421_14 else R.drawable.shape_ff4f21_13)
                }
            }
        }
    }

    /**
     * This runs on bind and replays selectCoachRankType. Tab 1 and any value outside 2 to 4 fall
     * to the first tab.
     */
    private fun coachRankBtnSelect(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, item: CoachRankData, mAdapter: OrganizeProduceRankAdapter) {
        when (selectCoachRankType) {
            2 -> {
                btn1?.isSelected = false
                btn2?.isSelected = true
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnCoachRankTwo(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            3 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = true
                btn4?.isSelected = false
                selectBtnCoachRankThree(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            4 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = true
                selectBtnCoachRankFour(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            else -> {
                btn1?.isSelected = true
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnCoachRankOne(btn1, btn2, btn3, btn4, item, mAdapter)
            }
        }
    }

    /**
     * This is the same replay as coachRankBtnSelect, driven by selectManagerRankType. Unknown
     * values select tab 1.
     */
    private fun managerRankBtnSelect(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, item: CoachRankData, mAdapter: OrganizeProduceRankAdapter) {
        when (selectManagerRankType) {
            2 -> {
                btn1?.isSelected = false
                btn2?.isSelected = true
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnManagerRankTwo(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            3 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = true
                btn4?.isSelected = false
                selectBtnManagerRankThree(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            4 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = true
                selectBtnManagerRankFour(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            else -> {
                btn1?.isSelected = true
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnManagerRankOne(btn1, btn2, btn3, btn4, item, mAdapter)
            }
        }
    }

}
