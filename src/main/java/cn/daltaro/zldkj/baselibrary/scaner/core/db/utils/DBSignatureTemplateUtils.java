/*
 * Saves, lists and deletes signature template rows through greenDAO. Each new template is tagged
 * with the current user id from AppPrefs, which is how queryByUserId finds it later, and deletion
 * looks a template up by its SignatureId.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.SignatureTemplateBeanDao;

import com.blankj.utilcode.util.FileUtils;

import app.prefs.AppPrefs;
import app.util4.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DBSignatureTemplateUtils {

    /**
     * A row is inserted, and true returned, only when a file exists at signaturePath; for a
     * missing file nothing is written and the method returns false.
     */
    public static boolean inster(String signaturePath) {
        SignatureTemplateBeanDao signatureTemplateBeanDao = GreenDaoManager.getInstance().getNewSession().getSignatureTemplateBeanDao();
        if (FileUtils.isFileExists(signaturePath)) {
            SignatureTemplateBean templateBean = new SignatureTemplateBean();
            templateBean.setCreatorUid(AppPrefs.getUserIdOrDefault());
            templateBean.setModifiedTime(System.currentTimeMillis());
            templateBean.setCreateTime(System.currentTimeMillis());
            templateBean.setSignaturePath(signaturePath);
            signatureTemplateBeanDao.insert(templateBean);
            return true;
        }
        return false;
    }

    public static List<SignatureTemplateBean> queryByUserId() {
        SignatureTemplateBeanDao signatureTemplateBeanDao = GreenDaoManager.getInstance().getNewSession().getSignatureTemplateBeanDao();
        List<SignatureTemplateBean> signatureTemplateBeanList = signatureTemplateBeanDao.queryBuilder().where(SignatureTemplateBeanDao.Properties.CreatorUid.eq(AppPrefs.getUserIdOrDefault())).build().list();
        // When ListUtils reports the result as empty, a new ArrayList is returned in its place, so
        // callers can iterate without a null check.
        if(ListUtils.isListEmpty(signatureTemplateBeanList)) {
            return new ArrayList<>();
        }else{
            return signatureTemplateBeanList;
        }
    }

    public static void delById(long signatureId) {
        SignatureTemplateBeanDao signatureTemplateBeanDao = GreenDaoManager.getInstance().getNewSession().getSignatureTemplateBeanDao();
        // Deletes the template with this SignatureId if one exists; when none matches, nothing
        // happens.
        SignatureTemplateBean signatureTemplateBean = signatureTemplateBeanDao.queryBuilder().where(SignatureTemplateBeanDao.Properties.SignatureId.eq(signatureId)).build().unique();
        if (signatureTemplateBean != null) {
            signatureTemplateBeanDao.delete(signatureTemplateBean);
        }
    }
}
