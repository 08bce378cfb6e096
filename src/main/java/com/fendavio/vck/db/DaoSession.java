/*
 * Builds one greenDAO session holding the DAOs for the TestSthEntity and VideoCacheDao tables. The
 * constructor clones each table's DaoConfig from the shared map and gives the clone its own
 * identity scope of the requested type. It then creates the DAO over that clone and registers it
 * by entity class, so generic session calls such as update(entity) can find it. clear() empties
 * both identity scopes, dropping cached entity instances.
 */
package com.fendavio.vck.db;

import com.fendavio.vck.app.test.db.TestSthEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig testSthEntityDaoConfig;
    private final DaoConfig videoCacheDaoDaoConfig;

    private final TestSthEntityDao testSthEntityDao;
    private final VideoCacheDaoDao videoCacheDaoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the map's template and from other
        // sessions; a map with no entry for this DAO fails here.
        testSthEntityDaoConfig = daoConfigMap.get(TestSthEntityDao.class).clone();
        testSthEntityDaoConfig.initIdentityScope(type);

        videoCacheDaoDaoConfig = daoConfigMap.get(VideoCacheDaoDao.class).clone();
        videoCacheDaoDaoConfig.initIdentityScope(type);

        testSthEntityDao = new TestSthEntityDao(testSthEntityDaoConfig, this);
        videoCacheDaoDao = new VideoCacheDaoDao(videoCacheDaoDaoConfig, this);

        registerDao(TestSthEntity.class, testSthEntityDao);
        registerDao(VideoCacheDao.class, videoCacheDaoDao);
    }
    
    public void clear() {
        testSthEntityDaoConfig.clearIdentityScope();
        videoCacheDaoDaoConfig.clearIdentityScope();
    }

    public TestSthEntityDao getTestSthEntityDao() {
        return testSthEntityDao;
    }

    public VideoCacheDaoDao getVideoCacheDaoDao() {
        return videoCacheDaoDao;
    }

}
