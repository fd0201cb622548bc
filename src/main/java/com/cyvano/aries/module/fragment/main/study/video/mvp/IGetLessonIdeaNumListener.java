package com.cyvano.aries.module.fragment.main.study.video.mvp;

import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.lantalio.net.netr.bean.BaseEntity;

/** Gets the idea counts of lessons; emsg is empty on success, the error otherwise (data then null). */
public interface IGetLessonIdeaNumListener {
    void onLessonIdeaNum(BaseEntity<ChapterIdea> data, String emsg);
}
