package com.fendavio.vck.app.test.db;

import com.fendavio.vck.App;
import com.fendavio.vck.db.DaoMaster;
import com.fendavio.vck.db.DaoSession;

/**
 * The app's greenDAO database ("vck.db"), opened once over the application context on first
 * use; getSession() hands out the one shared session.
 */
public class DBX {

    public static final String DB_NAME = "vck.db";

    private static DBX sInstance;

    private DaoSession mSession;

    public static synchronized DBX getDefault() {
        if (sInstance == null) {
            sInstance = new DBX();
        }
        return sInstance;
    }

    private DBX() {
    }

    public synchronized DaoSession getSession() {
        if (mSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.AppContext.getApplicationContext(), DB_NAME);
            mSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mSession;
    }
}
