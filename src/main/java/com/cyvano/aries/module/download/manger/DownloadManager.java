package com.cyvano.aries.module.download.manger;

import com.aries.common.manager.UserManager;
import com.cyvano.aries.db.DownLoadDao;
import com.cyvano.aries.db.DownLoadInfo;

import java.util.List;

/** The offline (downloaded) course videos of the signed-in user. */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the playback position for the course of the download that was used last (the row with
     * the latest lastUpdateTime), so its videos resume there.
     */
    public void updateSkipTime(int skipTime) {
        String uid = UserManager.getInstance().getUid();
        List<DownLoadInfo> list = DownLoadDao.getInstance().queryAllDataByUid(uid);
        if (list == null || list.isEmpty()) return;
        DownLoadInfo last = list.get(0);
        for (DownLoadInfo info : list) {
            if (info.getLastUpdateTime() > last.getLastUpdateTime()) last = info;
        }
        DownLoadDao.getInstance().updateSkipTime(uid, last.getCourseId(), last.getRecruitId(), skipTime);
    }
}
