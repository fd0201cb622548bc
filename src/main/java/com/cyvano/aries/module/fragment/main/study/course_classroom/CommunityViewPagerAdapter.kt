/*
 * Serves a fixed list of pages with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the shown page
 * reaches the resumed state.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of a course community screen, each with its tab title. */
class CommunityViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * getOrNull yields a null title rather than throwing when titles is shorter than fragments,
     * since the page count follows fragments alone.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
