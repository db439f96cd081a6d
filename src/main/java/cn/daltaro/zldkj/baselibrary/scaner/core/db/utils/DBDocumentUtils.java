/*
 * Static helpers that create, copy, reassign, delete and read document rows through greenDAO; each
 * method opens a new session from GreenDaoManager instead of sharing one. A document points to its
 * folder through folderId, and its files are rows in a separate table that carry its documentId.
 * The fileNum field is set to 0 on insert and refreshed on the read paths by counting the matching
 * file rows. Deleting a document also deletes its picPath from disk and its file rows through
 * DBFileUtils. Ownership comes from AppPrefs.getUserIdOrDefault(), and documents whose creatorUid
 * is "tmp" can be handed over to a given user.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.DocumentBeanDao;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.FileBeanDao;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;

import com.blankj.utilcode.util.FileUtils;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.common.EventBus;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.util4.DateUtils;
import app.util4.ListUtils;

import app.prefs.AppPrefs;

/**
 * 描述: 表Document操作类
 */
public class DBDocumentUtils {
    public static String TAG = "打印--DBDocument";

//-------------------------------------------------增-------------------------------------------

    /**
     * 插入一张表
     */
    public static long inster(String documentName, long folderID, String path) {
        // Each call takes a new session from GreenDaoManager, so entities loaded here are not
        // shared with entities loaded by the other methods.
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        DocumentBean documentBean = new DocumentBean();
        // A null or empty name is replaced by a fixed prefix followed by the formatted current
        // time, so every document gets a non-empty name.
        if (TextUtils.isEmpty(documentName)) {
            documentBean.setDocumentName("图片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis()));
        } else {
            documentBean.setDocumentName(documentName);
        }
        documentBean.setFolderId(folderID);
        documentBean.setPicPath(path);
        documentBean.setCreatorUid(AppPrefs.getUserIdOrDefault());
        // createTime and modifiedTime each read the clock on their own, so the two values may
        // differ by a millisecond.
        documentBean.setCreateTime(System.currentTimeMillis());
        documentBean.setModifiedTime(System.currentTimeMillis());
        documentBean.setFileNum(0);
        // Returns the row id that the database generated for the new document.
        return documentBeanDao.insert(documentBean);
    }

    /**
     * 复制文档
     */
    public static void copyeDocument(DocumentBean documentBean, long folderID) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        // The copy is a fresh bean with no documentId, so insert gives it a new key. It points at
        // the same picPath file as the source, and the source's file rows are not copied, which is
        // why fileNum starts at 0.
        DocumentBean documentBean2 = new DocumentBean();
        documentBean2.setDocumentName(documentBean.getDocumentName());
        documentBean2.setFolderId(folderID);
        documentBean2.setPicPath(documentBean.getPicPath());
        documentBean2.setCreatorUid(AppPrefs.getUserIdOrDefault());
        documentBean2.setCreateTime(System.currentTimeMillis());
        documentBean2.setModifiedTime(System.currentTimeMillis());
        documentBean2.setFileNum(0);
        documentBeanDao.insert(documentBean2);
    }

    /**
     * 复制文档 多个
     */
    public static void copyeDocuments(List<DocumentBean> sourceList, long targetFolderID) {
        // A null or empty list returns before any session is opened.
        if (ListUtils.isListEmpty(sourceList)) {
            return;
        }
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        // Each copy is inserted in its own call, not in one transaction, so if a later insert
        // fails, the earlier copies stay in the table.
        for (int i = 0; i < sourceList.size(); i++) {
            DocumentBean documentBean = sourceList.get(i);
            DocumentBean documentBean2 = new DocumentBean();
            documentBean2.setDocumentName(documentBean.getDocumentName());
            documentBean2.setFolderId(targetFolderID);
            documentBean2.setPicPath(documentBean.getPicPath());
            documentBean2.setCreatorUid(AppPrefs.getUserIdOrDefault());
            documentBean2.setCreateTime(System.currentTimeMillis());
            documentBean2.setModifiedTime(System.currentTimeMillis());
            documentBean2.setFileNum(0);
            documentBeanDao.insert(documentBean2);
        }
    }

    /**
     * 修改临时用户为登录后用户
     */
    public static void defDocument2UserFile(String userId, Long folderId) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        QueryBuilder<DocumentBean> queryBuilder = documentBeanDao.queryBuilder();
        // Selects only the rows whose creatorUid is exactly "tmp"; rows of any other user are left
        // as they are.
        queryBuilder.where(DocumentBeanDao.Properties.CreatorUid.eq("tmp"));
        List<DocumentBean> documentBeanlist = queryBuilder.list();
        if (ListUtils.isListEmpty(documentBeanlist)) {
            return;
        }
        for (int i = 0; i < documentBeanlist.size(); i++) {
            DocumentBean documentBean = documentBeanlist.get(i);
            documentBean.setCreatorUid(userId);
            // A null folderId changes only the owner and keeps each document in its current
            // folder.
            if (folderId != null) {
                documentBean.setFolderId(folderId);
            }
            documentBeanDao.update(documentBean);
        }
    }

//-------------------------------------------------删-------------------------------------------

    /**
     * 通过Id删除 一张表
     */
    public static void delDocumentBeanById(long documentId) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        // DocumentId is the key column, so at most one row matches, and unique() returns null when
        // there is none.
        Query<DocumentBean> documentBeanQueryBuilder = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentId)).build();
        DocumentBean unique = documentBeanQueryBuilder.unique();
        if (unique == null) {
            return;
        }
        // The picPath is deleted from disk before the row is deleted, while the path is still at
        // hand.
        FileUtils.delete(unique.getPicPath());
        documentBeanDao.delete(unique);
        // File rows are found by documentId, not through the document row, so they can still be
        // looked up after that row has been deleted.
        List<FileBean> fileBeanList = DBFileUtils.queryFileBeanList(documentId);
        if (ListUtils.isListEmpty(fileBeanList)) {
            return;
        }
        for (int i = 0; i < fileBeanList.size(); i++) {
            // Removes the document's files one by one through DBFileUtils, using each fileId.
            DBFileUtils.delFileBeanByFielId(fileBeanList.get(i).getFileId());
        }
    }

    /**
     * 通过ID 删除 多个文档
     */
    public static void delDocuments(List<DocumentBean> documentBeanlist) {
        if (ListUtils.isListEmpty(documentBeanlist)) {
            return;
        }
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        for (int i = 0; i < documentBeanlist.size(); i++) {
            // Uses the id carried by the passed-in bean without reloading it; the bean must hold a
            // non-null documentId, since it is unboxed to long here.
            long documentId = documentBeanlist.get(i).getDocumentId();
            // The file list is read before the delete here, the reverse of delDocumentBeanById;
            // either order finds the same rows, because both look them up by documentId.
            List<FileBean> fileBeanlist = DBFileUtils.queryFileBeanList(documentId);
            FileUtils.delete(documentBeanlist.get(i).getPicPath());
            // deleteByKey deletes by id without first checking that the row exists.
            documentBeanDao.deleteByKey(documentId);
            if (!ListUtils.isListEmpty(fileBeanlist)) {
                for (int j = 0; j < fileBeanlist.size(); j++) {
                    DBFileUtils.delFileBeanByFielId(fileBeanlist.get(j).getFileId());
                }
            }
        }
    }

//-------------------------------------------------查-------------------------------------------

    /**
     * 查询所以表
     */
    public static void query() {
        // Loads every document row, whatever its owner or folder.
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        Query<DocumentBean> build = documentBeanDao.queryBuilder().build();
        List<DocumentBean> list = build.list();
        for (int i = 0; i < list.size(); i++) {
            new StringBuilder().append("query: ").append(list.get(i).toString());
        }
    }

    /**
     * 查询当前用户的文档
     */
    public static List<DocumentBean> queryDocument() {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        QueryBuilder<DocumentBean> queryBuilder = documentBeanDao.queryBuilder();
        // Only documents owned by the current user id are returned, whatever folder they are in.
        queryBuilder.where(DocumentBeanDao.Properties.CreatorUid.eq(AppPrefs.getUserIdOrDefault()));
        List<DocumentBean> documentBeanlist = queryBuilder.list();

        // An empty result returns a new empty list, never null, so callers can iterate without a
        // check.
        if (ListUtils.isListEmpty(documentBeanlist)) {
            return new ArrayList<>();
        }
        FileBeanDao fileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Runs one COUNT query per document, so N documents cost N + 1 queries. For example, three
        // documents with 2, 0 and 5 file rows get fileNum values of 2, 0 and 5.
        long c = 0;
        for (int i = 0; i < documentBeanlist.size(); i++) {
            QueryBuilder<FileBean> queryBuilder1 = fileBeanDao.queryBuilder();
            queryBuilder1.where(FileBeanDao.Properties.DocumentId.eq(documentBeanlist.get(i).getDocumentId()));
            c = queryBuilder1.buildCount().count();
            // The long count is narrowed to int to fit fileNum.
            documentBeanlist.get(i).setFileNum((int) c);
        }
        return documentBeanlist;
    }

    /**
     * 通过文件夹查询文档
     */
    public static List<DocumentBean> queryDocumentByFolderId(Long fodleId) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        QueryBuilder<DocumentBean> queryBuilder = documentBeanDao.queryBuilder();
        // Filters on the folder only; unlike queryDocument, it does not restrict the result to the
        // current user.
        queryBuilder.where(DocumentBeanDao.Properties.FolderId.eq(fodleId));

        List<DocumentBean> documentBeanlist = queryBuilder.list();

        //排序
        if (AppPrefs.getSortType() == 0) {
            Collections.sort(documentBeanlist, (o1, o2) -> {
                if (o1.getCreateTime() > o2.getCreateTime()) {
                    return -1;
                }
                if (o1.getCreateTime() == o2.getCreateTime()) {
                    return 0;
                }
                return 1;
            });
        } else if (AppPrefs.getSortType() == 1) {
            Collections.sort(documentBeanlist, (o1, o2) -> {
                if (o1.getCreateTime() < o2.getCreateTime()) {
                    return -1;
                }
                if (o1.getCreateTime() == o2.getCreateTime()) {
                    return 0;
                }
                return 1;
            });
        } else if (AppPrefs.getSortType() == 2) {
            Collections.sort(documentBeanlist, (o1, o2) -> {
                // Names are compared with Chinese-locale collation keys instead of plain
                // String.compareTo, so the order follows the Collator's rules for that locale.
                Collator instance = Collator.getInstance(Locale.CHINA);
                CollationKey key1 = instance.getCollationKey(o1.getDocumentName());
                CollationKey key2 = instance.getCollationKey(o2.getDocumentName());
                return key1.compareTo(key2);
            });
        }


        // File counts are filled in after sorting, so they never affect the order.
        FileBeanDao fileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        long c = 0;
        for (int i = 0; i < documentBeanlist.size(); i++) {
            QueryBuilder<FileBean> queryBuilder1 = fileBeanDao.queryBuilder();
            queryBuilder1.where(FileBeanDao.Properties.DocumentId.eq(documentBeanlist.get(i).getDocumentId()));
            c = queryBuilder1.buildCount().count();
            documentBeanlist.get(i).setFileNum((int) c);
        }
        return documentBeanlist;
    }

    /**
     * 通过文件夹查询文档个数
     */
    public static int queryDocumentNumByFolderId(long fodleId) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        QueryBuilder<DocumentBean> queryBuilder = documentBeanDao.queryBuilder();
        queryBuilder.where(DocumentBeanDao.Properties.FolderId.eq(fodleId));
        // Counts the rows in SQL without loading any entities.
        long c = queryBuilder.buildCount().count();
        return (int) c;
    }

//-------------------------------------------------改-------------------------------------------

    /**
     * ID查找文档 名字
     */
    public static String queryDocumentNameById(long documentID) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        Query<DocumentBean> build = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentID)).build();
        DocumentBean documentBean = build.unique();
        if (documentBean != null) {
            return documentBean.getDocumentName();
        }
        // When no row has this id, a fixed placeholder name is returned instead of null.
        return "未知文档";
    }


    /**
     * ID查找文档
     */
    public static DocumentBean queryDocumentBeanById(long documentID) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        Query<DocumentBean> build = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentID)).build();
        DocumentBean documentBean = build.unique();
        long c = 0;
        FileBeanDao fileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        QueryBuilder<FileBean> queryBuilder1 = fileBeanDao.queryBuilder();
        // The id must belong to an existing document, because the result of unique() is used here
        // without a null check.
        queryBuilder1.where(FileBeanDao.Properties.DocumentId.eq(documentBean.getDocumentId()));
        c = queryBuilder1.buildCount().count();
        documentBean.setFileNum((int) c);
        return documentBean;
    }


    /**
     * 修改文档文件夹
     */
    public static void updataDocumentFolder(long documentId, long folderId) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        // Calls unique() directly on the QueryBuilder; a missing id yields null and the update is
        // skipped.
        DocumentBean documentBean = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentId)).unique();
        if (documentBean != null) {
            documentBean.setFolderId(folderId);
            // Moving a document also refreshes modifiedTime.
            documentBean.setModifiedTime(System.currentTimeMillis());
            documentBeanDao.update(documentBean);
        }
    }


    /**
     * 修改 文档缩略图
     */
    public static void updataDocumentThumb(long documentID, String path) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        DocumentBean documentBean = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentID)).unique();
        if (documentBean != null) {
            documentBean.setPicPath(path);
            documentBean.setModifiedTime(System.currentTimeMillis());
            documentBeanDao.update(documentBean);
        }
        //更新列表
        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
    }

    /**
     * 修改 文档名
     */
    public static void updataDocumentName(long documentID, String name) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        DocumentBean documentBean = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentID)).unique();
        if (documentBean != null) {
            // A missing id is silently ignored, and no refresh event is posted, unlike
            // updataDocumentThumb.
            documentBean.setDocumentName(name);
            documentBean.setModifiedTime(System.currentTimeMillis());
            documentBeanDao.update(documentBean);
        }

    }

    /**
     * 通过id更新个数
     */
    public static DocumentBean updataDocumentNumById(long documentID, int num) {
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        Query<DocumentBean> build = documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.DocumentId.eq(documentID)).build();
        DocumentBean documentBean = build.unique();
        // The count is set only on the returned object; no update() is called, so the fileNum
        // stored in the table stays the same.
        documentBean.setFileNum(num);
        return documentBean;
    }

    /**
     * 批量修改 移动文件夹
     */
    public static void updataDocumentsFolder(List<DocumentBean> documentBeanlist, long folderID) {
        if (ListUtils.isListEmpty(documentBeanlist)) {
            return;
        }
        DocumentBeanDao documentBeanDao = GreenDaoManager.getInstance().getNewSession().getDocumentBeanDao();
        for (int i = 0; i < documentBeanlist.size(); i++) {
            DocumentBean documentBean = documentBeanlist.get(i);
            // The beans are written back exactly as passed, so all their other fields are saved
            // too, and each one needs a documentId for update() to find its row.
            documentBean.setFolderId(folderID);
            documentBean.setModifiedTime(System.currentTimeMillis());
            documentBeanDao.update(documentBean);
        }
    }
}
