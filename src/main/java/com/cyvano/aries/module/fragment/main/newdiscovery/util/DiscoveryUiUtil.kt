package com.cyvano.aries.module.fragment.main.newdiscovery.util

import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.bean.DiscoverySort
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.ClubCareSelectFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.ClubStudyTogetherFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.ConversationBossListFragment

/**
 * Builds the page of a club tab from its journalType.
 */
object DiscoveryUiUtil {
    /** 精选: the curated page with its update tips. */
    const val JOURNAL_CARE_SELECT = 55
    /** 一起学: the study-together page (its own sections come from journalType 56's child sort). */
    const val JOURNAL_STUDY_TOGETHER = 56
    /** 对话企业家: the entrepreneur talks. */
    const val JOURNAL_CONVERSATION_BOSS = 57

    /**
     * Any other journalType is a web page; the caller sets its url from the tab's descColor["url"].
     */
    @JvmStatic
    fun ensureFragment(journalType: Int, tabs: List<DiscoverySort.SortBean>): CommonBaseFragment {
        return when (journalType) {
            JOURNAL_CARE_SELECT -> ClubCareSelectFragment()
            JOURNAL_STUDY_TOGETHER -> ClubStudyTogetherFragment()
            JOURNAL_CONVERSATION_BOSS -> ConversationBossListFragment()
            else -> HtmlFragment.newInstance()
        }
    }
}
