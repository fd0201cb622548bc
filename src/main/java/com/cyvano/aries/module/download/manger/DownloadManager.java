package com.cyvano.aries.module.download.manger;

import com.aries.common.manager.UserManager;
import com.cyvano.aries.dao.LiveChapterDownLoadInfoDao;
import com.cyvano.aries.db.DownLoadDao;
import com.cyvano.aries.db.DownLoadInfo;
import com.cyvano.aries.db.GreenDaoManager;
import com.cyvano.aries.db.LiveChapterDownLoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/** The offline (downloaded) course and live videos of the signed-in user. */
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

    /** The size of the head of an encrypted download whose bytes are stored inverted. */
    private static final int ENCRYPTED_HEAD = 1024;

    /** A live recording download; downLoadInfo is its row of the live download store. */
    public static class LiveDownloadTask {
        public final LiveChapterDownLoadInfo downLoadInfo;

        LiveDownloadTask(LiveChapterDownLoadInfo downLoadInfo) {
            this.downLoadInfo = downLoadInfo;
        }
    }

    /** The user's download of the live's recording, or null when there is none. */
    public LiveDownloadTask getLiveDownloadTask(String uid, String liveId) {
        List<LiveChapterDownLoadInfo> list = DownLoadDao.getInstance().selectLiveChapter(uid);
        if (list == null) return null;
        for (LiveChapterDownLoadInfo info : list) {
            if (liveId != null && liveId.equals(info.getLiveId())) return new LiveDownloadTask(info);
        }
        return null;
    }

    /**
     * Turns the encrypted download at localPath back into a playable file, in place (the head of an
     * encrypted file is stored with its bits inverted), and marks its rows of the live download store
     * as plain. false when there is no such file or it can't be read or written.
     */
    public static boolean decrypt(String localPath) {
        File file = new File(localPath);
        if (!file.isFile()) return false;
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] head = new byte[(int) Math.min(ENCRYPTED_HEAD, raf.length())];
            raf.readFully(head);
            for (int i = 0; i < head.length; i++) head[i] = (byte) ~head[i];
            raf.seek(0);
            raf.write(head);
        } catch (IOException e) {
            return false;
        }
        LiveChapterDownLoadInfoDao dao = GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao();
        List<LiveChapterDownLoadInfo> rows = dao.queryBuilder().where(LiveChapterDownLoadInfoDao.Properties.LocalPath.eq(localPath)).list();
        for (LiveChapterDownLoadInfo row : rows) row.setEncrypt(false);
        dao.updateInTx(rows);
        return true;
    }
}
