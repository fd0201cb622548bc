package com.cyvano.aries.module.fragment.main.study.video.listener;

import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/** Gets a course's course info; emsg is empty on success, the error otherwise (data then null or the cached answer). */
public interface IGetCourseInfoListener {
    void onCourseInfo(BaseEntity<CourseInfo> data, String emsg);
}
