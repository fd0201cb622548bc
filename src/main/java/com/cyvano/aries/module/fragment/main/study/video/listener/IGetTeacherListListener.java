package com.cyvano.aries.module.fragment.main.study.video.listener;

import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/** Gets a course's teacher list; emsg is empty on success, the error otherwise (data then null or the cached answer). */
public interface IGetTeacherListListener {
    void onTeacherList(BaseEntity<TeacherInfo> data, String emsg);
}
