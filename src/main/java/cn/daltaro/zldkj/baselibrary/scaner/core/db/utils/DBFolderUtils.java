/*
 * Stores, reads and reassigns folder rows through greenDAO, and posts folder-change events. The
 * database methods each get their DAO from a new session obtained from GreenDaoManager. Folders
 * belong to a user id, and the value "tmp" marks folders created before a user id is known:
 * insertDefFolder creates such a folder and updataFolderUserId later moves these folders to a real
 * user. Folder type 2 marks the default folder that queryDefFolderId looks up. insertNewFolder
 * writes type 1 and places each new folder after the highest existing sort value of the current
 * user.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import app.common.EventBus;

import app.config.UserPrefs;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.prefs.AppPrefs;
import app.util4.ListUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.DocumentBeanDao;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.FolderBeanDao;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBFolderUtils {
    public static String TAG = "打印--DBFolder";

    /*
    通过文件夹的文件夹id删除文件夹
     */
    public static void deleteFolderByFolderId(long folderId) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // unique() expects at most one row with this folder id; when none matches it returns null
        // and nothing is deleted.
        FolderBean folderBean = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(folderId)).unique();
        if (folderBean != null) {
            folderBeanDao.delete(folderBean);
        }
    }

    //创建默认文件夹
    public static long insertDefFolder(int type) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // A folder is only created when no folder is owned by "tmp"; after a successful call, a
        // second call finds that folder and returns -1 without writing anything.
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq("tmp")).build().list();
        if (ListUtils.isListEmpty(folderBeanList)) {
            FolderBean folderBean = new FolderBean();
            folderBean.setFolderName(AppInit.getApplication().getString(R.string.default_folder));
            folderBean.setSort(0);
            folderBean.setCreateTime(System.currentTimeMillis());
            folderBean.setModifiedTime(System.currentTimeMillis());
            folderBean.setUserId("tmp");
            folderBean.setFolderFileNum(0);
            // Type 2 is the value queryDefFolderId filters on to find this folder again.
            folderBean.setFolderType(2);
            // insert returns the new row id, which is returned to the caller and, for type 1, also
            // saved in preferences.
            long insertFolderId = folderBeanDao.insert(folderBean);
            // With type 1 the new folder also becomes both the current folder and the save target,
            // under the cur_ and save_ keys; any other type value only creates the row.
            if (type == 1) {
                UserPrefs.putValue("cur_folder_id", insertFolderId);
                UserPrefs.putValue("cur_folder_name", AppInit.getApplication().getString(R.string.default_folder));
                UserPrefs.putValue("save_folder_id", insertFolderId);
                UserPrefs.putValue("save_folder_name", AppInit.getApplication().getString(R.string.default_folder));
            }
            return insertFolderId;
        }
        return -1;
    }

    /*
    根据userId查询文件夹
    返回的defFolderId和defFolderName
     */
    public static Map queryDefFolderId(String userId) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // Returns the first type-2 folder of the given user as a raw map with keys defFolderId and
        // defFolderName, or null when the user has none, so callers must check for null.
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq(userId), FolderBeanDao.Properties.FolderType.eq(2)).build().list();
        if (!ListUtils.isListEmpty(folderBeanList)) {
            Map map = new HashMap();
            map.put("defFolderId", folderBeanList.get(0).getFolderId());
            map.put("defFolderName", folderBeanList.get(0).getFolderName());
            return map;
        } else {
            return null;
        }
    }


    /*
    创建一个新的文件夹
     */
    public static long insertNewFolder(String folderName) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // Precondition: the current user already owns at least one folder, because the next sort
        // value is read from the first element after sorting.
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq(AppPrefs.getUserIdOrDefault())).build().list();
        // Sorts by sort value in descending order so that element 0 holds the highest value; for
        // sorts 0, 3 and 1 the order becomes 3, 1, 0 and the new folder gets 4.
        Collections.sort(folderBeanList, (t1, t2) -> {
            if (t1.getSort() > t2.getSort()) {
                return -1;
            } else if (t1.getSort() == t2.getSort()) {
                return 0;
            } else {
                return 1;
            }
        });
        int sort = folderBeanList.get(0).getSort() + 1;
        FolderBean folderBean = new FolderBean();
        folderBean.setCreateTime(System.currentTimeMillis());
        folderBean.setModifiedTime(System.currentTimeMillis());
        folderBean.setFolderName(folderName);
        folderBean.setUserId(AppPrefs.getUserIdOrDefault());
        folderBean.setSort(sort);
        folderBean.setFolderType(1);
        return folderBeanDao.insert(folderBean);
    }


    public static List<FolderBean> queryFolderByUserId() {//返回userId下所有的文件夹
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq(AppPrefs.getUserIdOrDefault())).build().list();
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        // Issues one count query per folder against DocumentBean.FolderId; the count is set on the
        // returned objects only, and nothing here writes it back to the database.
        for (int i = 0; i < folderBeanList.size(); i++) {//赋值,查询得到每个文件夹里面文件的个数
            QueryBuilder<DocumentBean> documentBeanQueryBuilder = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.FolderId.eq(folderBeanList.get(i).getFolderId()));
            long count = documentBeanQueryBuilder.buildCount().count();
            folderBeanList.get(i).setFolderFileNum((int) count);
        }
        return folderBeanList;
    }

    /**
     * Works like queryFolderByUserId, but for an explicit user id instead of the one from
     * AppPrefs.
     */
    public static List<FolderBean> queryAllFolderByUserId(String userId) {//返回userId下所有的文件夹
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq(userId)).build().list();
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        for (int i = 0; i < folderBeanList.size(); i++) {//赋值,查询得到每个文件夹里面文件的个数
            QueryBuilder<DocumentBean> documentBeanQueryBuilder = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.FolderId.eq(folderBeanList.get(i).getFolderId()));
            long count = documentBeanQueryBuilder.buildCount().count();
            folderBeanList.get(i).setFolderFileNum((int) count);
        }
        return folderBeanList;
    }

    public static void queryAll() {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        List<FolderBean> all = folderBeanDao.queryBuilder().list();
        for (int i = 0; i < all.size(); i++) {
            new StringBuilder().append("queryAll: ").append(all.get(i).toString());
        }
    }


    public static FolderBean query(long folderId) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // Looks the folder up by row id through loadByRowId, the same kind of value that
        // insertDefFolder and insertNewFolder return; it gives null when no row has that id.
        return folderBeanDao.loadByRowId(folderId);
    }


    /**
     * Posts a FolderUpdateEvent whose code depends on whether the document's folder is both the
     * current and the save folder, only current, only save, or neither: 3, 1, 2 or 0, and 6, 4, 5
     * when isToEnd is true. The neither case always gives 0. For example, with current folder 7,
     * save folder 9 and a document in folder 9, isToEnd false posts 2.
     */
    public static void sendUpdateEvent(DocumentBean documentBean, boolean isToEnd) {
        // The combined check must come first; otherwise a folder that is both current and save
        // would match the current-only branch.
        if (AppPrefs.getCurFolderId() == documentBean.getFolderId() && AppPrefs.getSaveFolderId() == documentBean.getFolderId()) {
            EventBus.getDefault().post(new FolderUpdateEvent(isToEnd ? 6 : 3));
        } else if (AppPrefs.getCurFolderId() == documentBean.getFolderId()) {
            EventBus.getDefault().post(new FolderUpdateEvent(isToEnd ? 4 : 1));
        } else if (AppPrefs.getSaveFolderId() == documentBean.getFolderId()) {
            EventBus.getDefault().post(new FolderUpdateEvent(isToEnd ? 5 : 2));
        } else {
            EventBus.getDefault().post(new FolderUpdateEvent(0));
        }
    }

    // 重命名文件夹
    public static void updataFolderNameByFolderId(String folderName, long folderId) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        FolderBean folderBean = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(folderId)).unique();
        if (folderBean != null) {
            // Only the name changes; modifiedTime keeps its old value.
            folderBean.setFolderName(folderName);
            folderBeanDao.update(folderBean);
        }
    }


    /*
    如果游客列表有文件夹，移动到用户列表
     */
    public static void updataFolderUserId(String userId) {
        FolderBeanDao folderBeanDao = GreenDaoManager.getInstance().getNewSession().getFolderBeanDao();
        // Moves every "tmp" folder to the given user with one update per row; the documents inside
        // those folders are not touched here.
        List<FolderBean> folderBeanList = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.UserId.eq("tmp")).build().list();
        if (!ListUtils.isListEmpty(folderBeanList)) {
            for (int i = 0; i < folderBeanList.size(); i++) {
                FolderBean folderBean = folderBeanList.get(i);
                folderBean.setUserId(userId);
                folderBeanDao.update(folderBean);
            }
        }
    }
}
