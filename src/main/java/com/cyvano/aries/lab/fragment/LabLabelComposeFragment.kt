/*
 * Hosts a two-tab pager that pairs a question list and a knowledge list. Both fragments are given
 * this fragment's arguments, so filters such as labelJson and searchValue reach both tabs.
 */
package com.cyvano.aries.lab.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.widget.xtablayout.XTabLayout
import com.lantalio.audio.R

class LabLabelComposeFragment : BaseFragment() {
    override fun initView() {
        super.initView()

        val tabLayout = mContentView.findViewById<XTabLayout>(R.id.tab_layout)
        val pager = mContentView.findViewById<ViewPager>(R.id.viewpager)
        val questionFragment =LabQuestionMoreFragment().apply {
            arguments = this@LabLabelComposeFragment.arguments
        }

        val knowledgeFragment =LabKnowledgeMoreFragment().apply {
            arguments = this@LabLabelComposeFragment.arguments
        }


        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(questionFragment)
        fragments.add(knowledgeFragment)
        // Titles are matched to fragments by position, so this array must stay in the same order
        // as the fragments list. childFragmentManager ties both pages to this fragment's
        // lifecycle.
        pager.adapter = CommonFragmentPagerAdapterPro(childFragmentManager, arrayOf("问题", "知识"), fragments)
        tabLayout.setupWithViewPager(pager)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun doGetLayoutResId(): Int {
        // The layout uses the com.cyvano.aries R class, while the imported R supplies the view
        // ids.
        return com.cyvano.aries.R.layout.layout_lab_label_compose_fragment
    }

    /**
     * Nothing is loaded here, because each tab fragment fetches its own data.
     */
    override fun initData() {
    }
}
