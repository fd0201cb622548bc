package com.aries.common.bean.live

/** Newest item id per club tab, for the tab red dots. */
class HomeClubRedDotData(val journalAndMaxIdDtos: List<HomeClubRedDot>) {
    class HomeClubRedDot(val journalId: String, val newId: String)
}
