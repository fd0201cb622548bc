package com.cyvano.aries.module.live.viewmode.multi

/** A live that ended without a replay: nothing to load or play. */
class MultiVideoEndEmptyState(liveViewMode: MultiLiveViewMode) : MultiVideoPlayState(liveViewMode)
