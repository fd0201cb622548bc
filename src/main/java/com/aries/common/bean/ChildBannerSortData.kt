package com.aries.common.bean

/** The sub-tabs of a club tab. */
class ChildBannerSortData(val sort: List<DiscoverySort.SortBean>)
