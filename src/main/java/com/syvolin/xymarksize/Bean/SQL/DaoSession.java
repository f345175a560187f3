/*
 * Holds one DAO per entity for a single greenDAO session. Each DAO gets its own copy of the
 * master's config, so identity caches are not shared between sessions. registerDao lets generic
 * calls find the DAO from an entity class.
 */
package com.syvolin.xymarksize.Bean.SQL;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyBeanDaoConfig;
    private final DaoConfig markBeanDaoConfig;
    private final DaoConfig rangeBeanDaoConfig;

    private final HistoryBeanDao historyBeanDao;
    private final MarkBeanDao markBeanDao;
    private final RangeBeanDao rangeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone leaves the master's config untouched. initIdentityScope then attaches a cache of
        // the requested type to this copy only.
        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        markBeanDaoConfig = daoConfigMap.get(MarkBeanDao.class).clone();
        markBeanDaoConfig.initIdentityScope(type);

        rangeBeanDaoConfig = daoConfigMap.get(RangeBeanDao.class).clone();
        rangeBeanDaoConfig.initIdentityScope(type);

        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);
        markBeanDao = new MarkBeanDao(markBeanDaoConfig, this);
        rangeBeanDao = new RangeBeanDao(rangeBeanDaoConfig, this);

        // Lets session-level insert, load and delete pick the DAO from the entity's class.
        registerDao(HistoryBean.class, historyBeanDao);
        registerDao(MarkBean.class, markBeanDao);
        registerDao(RangeBean.class, rangeBeanDao);
    }
    
    /**
     * Empties the three identity caches so later loads read fresh rows. The tables themselves are
     * untouched.
     */
    public void clear() {
        historyBeanDaoConfig.clearIdentityScope();
        markBeanDaoConfig.clearIdentityScope();
        rangeBeanDaoConfig.clearIdentityScope();
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

    public MarkBeanDao getMarkBeanDao() {
        return markBeanDao;
    }

    public RangeBeanDao getRangeBeanDao() {
        return rangeBeanDao;
    }

}
