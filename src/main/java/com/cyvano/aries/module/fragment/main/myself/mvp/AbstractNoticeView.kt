package com.cyvano.aries.module.fragment.main.myself.mvp

import com.aries.common.bean.recommd.TeachingJobsBean
import com.aries.common.bean.recommd.ToolkitInfoDataBean
import com.cyvano.aries.module.fragment.main.myself.bean.ClearNoticeResult
import com.cyvano.aries.module.fragment.main.myself.bean.UnreadBean

/** Replies of NoticePresenter; each does nothing unless overridden. done is false when the request failed. */
abstract class AbstractNoticeView {
    open fun onUnWatchCount(bean: UnreadBean) {}
    open fun onClearUserNotices(done: Boolean, result: ClearNoticeResult?) {}
    open fun onWorkPlatformTeachingBtns(done: Boolean, result: TeachingJobsBean?) {}
    open fun onToolkitInfos(done: Boolean, result: ToolkitInfoDataBean?) {}
}
