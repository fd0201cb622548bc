package com.aries.common.bean.recommd

import com.aries.common.bean.DiscoverySort

/** The tab names of a coach / classroom page. */
class CoachSectionNameList(val data: List<DiscoverySort.SortBean>)
