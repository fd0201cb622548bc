/*
 * Keeps one app-wide greenDAO session on the "aries.db" file. getDaoSession opens the helper and
 * session lazily, and closeConnection closes and forgets both, so the next getDaoSession reopens
 * the file. Both methods are synchronized on the single instance, so opening and closing cannot
 * interleave.
 */
package com.cyvano.aries.db;

import com.cyvano.aries.dao.DaoSession;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantalio.common.util.utils.GlobalContext;

import org.greenrobot.greendao.database.StandardDatabase;

/** Opens the app's greenDAO database ("aries.db") on first use; closeConnection drops it after an error. */
public class GreenDaoManager {

    /**
     * Created eagerly at class load; the database itself is opened only on the first
     * getDaoSession.
     */
    private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    private SQLiteOpenHelper helper;
    private DaoSession daoSession;

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Schema version 1 with empty onCreate and onUpgrade: opening the file creates and
            // changes no tables through this helper.
            helper = new SQLiteOpenHelper(GlobalContext.getAppContext(), "aries.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // getWritableDatabase opens or creates the file on the calling thread while the lock
            // is held.
            daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
        }
        return daoSession;
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // Cleared even when helper was null, so the next call always builds a fresh session.
        daoSession = null;
    }
}
