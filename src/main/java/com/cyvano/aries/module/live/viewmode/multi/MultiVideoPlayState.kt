package com.cyvano.aries.module.live.viewmode.multi

/** One state of a multi-line live room; [MultiLiveViewMode] forwards its events to it. */
abstract class MultiVideoPlayState(val liveViewMode: MultiLiveViewMode) {

    open fun onAttach() {}

    open fun attachLiveDetailData() {}

    open fun onRefreshEvent() {}

    open fun onPlayerComplete() {}

    open fun onResume() {}

    /** true to hold back liveViewMode's detail request. */
    open fun interceptRequest(): Boolean = false
}
