package com.cyvano.aries.module.download.video.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.aries.common.manager.UserManager;
import com.aries.common.widget.TitleView;
import com.cyvano.aries.R;
import com.cyvano.aries.db.DownLoadDao;
import com.cyvano.aries.db.DownLoadInfo;
import com.cyvano.aries.db.LiveChapterDownLoadInfo;
import com.cyvano.aries.db.SelfCourseDownloadInfo;

/**
 * The user's course downloads (offline videos), opened from the menus of the main screens: as DownLoadDao holds
 * them, each self-study course with its count of videos, each live recording and each team-study video, by course.
 */
public class CourseDownloadActivity extends BaseActivity {

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_course_download;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.common_title_view)).setTitle("下载");
        String uid = UserManager.getInstance().getUid();
        DownLoadDao dao = DownLoadDao.getInstance();
        for (SelfCourseDownloadInfo course : dao.selectSelfCourse(uid)) {
            addRow(course.getCourseId() + "（" + dao.selectSelfChapter(uid, course.getCourseId()).size() + "个视频）");
        }
        for (LiveChapterDownLoadInfo live : dao.selectLiveChapter(uid)) {
            addRow(live.getLiveCourseId());
        }
        for (DownLoadInfo video : dao.getDownLoaded(uid)) {
            addRow(video.getCourseId());
        }
    }

    private void addRow(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        ((LinearLayout) findViewById(R.id.ll_downloads)).addView(tv);
    }

    @Override
    protected void initListener() {
    }
}
