/*
 * Builds, in the constructor, a per-session copy of the four DAO configs from the map DaoMaster
 * filled, gives each copy its own identity scope, and creates one DAO per entity on top of it.
 * Each DAO is registered under its entity class, so the inherited session methods find the right
 * DAO from an entity's class. clear empties all four scopes at once.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig documentBeanDaoConfig;
    private final DaoConfig fileBeanDaoConfig;
    private final DaoConfig folderBeanDaoConfig;
    private final DaoConfig signatureTemplateBeanDaoConfig;

    private final DocumentBeanDao documentBeanDao;
    private final FileBeanDao fileBeanDao;
    private final FolderBeanDao folderBeanDao;
    private final SignatureTemplateBeanDao signatureTemplateBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions; a class missing from the map gives null here and the clone throws.
        documentBeanDaoConfig = daoConfigMap.get(DocumentBeanDao.class).clone();
        // The scope type chosen in DaoMaster.newSession decides whether loaded entities are
        // cached.
        documentBeanDaoConfig.initIdentityScope(type);

        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        folderBeanDaoConfig = daoConfigMap.get(FolderBeanDao.class).clone();
        folderBeanDaoConfig.initIdentityScope(type);

        signatureTemplateBeanDaoConfig = daoConfigMap.get(SignatureTemplateBeanDao.class).clone();
        signatureTemplateBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built from its cloned config, so it works through this session's scope.
        documentBeanDao = new DocumentBeanDao(documentBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
        folderBeanDao = new FolderBeanDao(folderBeanDaoConfig, this);
        signatureTemplateBeanDao = new SignatureTemplateBeanDao(signatureTemplateBeanDaoConfig, this);

        registerDao(DocumentBean.class, documentBeanDao);
        registerDao(FileBean.class, fileBeanDao);
        registerDao(FolderBean.class, folderBeanDao);
        registerDao(SignatureTemplateBean.class, signatureTemplateBeanDao);
    }
    
    /**
     * Only the caches are emptied; entity objects that callers still hold stay as they are, but
     * later loads build new objects.
     */
    public void clear() {
        documentBeanDaoConfig.clearIdentityScope();
        fileBeanDaoConfig.clearIdentityScope();
        folderBeanDaoConfig.clearIdentityScope();
        signatureTemplateBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single DAO made in the constructor, the same instance on every call.
     */
    public DocumentBeanDao getDocumentBeanDao() {
        return documentBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

    public FolderBeanDao getFolderBeanDao() {
        return folderBeanDao;
    }

    public SignatureTemplateBeanDao getSignatureTemplateBeanDao() {
        return signatureTemplateBeanDao;
    }

}
