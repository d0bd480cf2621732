/*
 * Builds a UserDao and a VideoCollectEntityDao from DaoMaster's configs and registers each under
 * its entity class. The session's generic entity calls then find the right DAO.
 */
package com.alnolia.ttkk.db.greendao;

import com.alnolia.ttkk.db.entity.User;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session on the local database: holds a DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig videoCollectEntityDaoConfig;

    private final UserDao userDao;
    private final VideoCollectEntityDao videoCollectEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // only. With the Session type, loaded entities are cached per session.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        videoCollectEntityDaoConfig = daoConfigMap.get(VideoCollectEntityDao.class).clone();
        videoCollectEntityDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        videoCollectEntityDao = new VideoCollectEntityDao(videoCollectEntityDaoConfig, this);

        // Maps User to userDao, so AbstractDaoSession's insert, load and delete calls that take an
        // entity type reach this DAO.
        registerDao(User.class, userDao);
        registerDao(VideoCollectEntity.class, videoCollectEntityDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public VideoCollectEntityDao getVideoCollectEntityDao() {
        return videoCollectEntityDao;
    }
}
