package com.cyvano.aries.module.live.viewmode

/** One state of a live room (prepare, living, ended); [LiveViewMode] forwards its events to it. */
abstract class VideoPlayState(val liveViewMode: LiveViewMode) {

    /** The state became current. */
    open fun onAttach() {}

    /** The live detail (liveViewMode.mLiveDetail) is loaded. */
    open fun attachLiveDetailData() {}

    open fun onRefreshEvent() {}

    open fun onPlayerComplete() {}

    open fun onResume() {}

    /** true to hold back liveViewMode's detail request. */
    open fun interceptRequest(): Boolean = false
}
