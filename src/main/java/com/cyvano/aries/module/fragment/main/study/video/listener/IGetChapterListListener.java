package com.cyvano.aries.module.fragment.main.study.video.listener;

import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/** Gets a course's chapter list; emsg is empty on success, the error otherwise (data then null or the cached answer). */
public interface IGetChapterListListener {
    void onChapterList(BaseEntity<ChapterInfo> data, String emsg);
}
