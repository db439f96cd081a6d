/*
 * Keeps the FileBean table, which holds a document's pages, in step with their image files on disk
 * and with the owning document's cover path. Each method opens a new greenDAO session through
 * GreenDaoManager and looks up rows by FileId or DocumentId. Methods that remove, move or re-image
 * pages then read the document through DBDocumentUtils and reset its cover (picPath) to a
 * remaining page when the affected page supplied it. Some of them delete the document when no
 * pages remain. Insert methods append by reading the current highest sort value in the document.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.FileBeanDao;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;

import com.blankj.utilcode.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util4.FilePathUtils;
import app.util4.ListUtils;

import app.prefs.AppPrefs;

/**
 * 类描述:文档数据处理
 * @ClassName: DBFileUtils
 */
public class DBFileUtils {
    public static String TAG = "打印--DBFile";


    /**
     * Inserts a copy of mFileBean into document mDocumentId with newPath as its source image. No
     * file is copied here, so the caller must already have put the image at newPath. The processed
     * path is not set, and the sort value is kept as in the source row rather than appended. A
     * null bean returns without inserting anything.
     */
    public static void copyFile2Document(long mDocumentId, FileBean mFileBean, String newPath) {

        if (null == mFileBean) {
            return;
        }
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();

        FileBean mFileBeanNew = new FileBean();
        // One timestamp is used for both created and modified time, so the copy reads as unedited
        // since it was created.
        long modifyTime = System.currentTimeMillis();
        mFileBeanNew.setFileTitle(mFileBean.getFileTitle());
        mFileBeanNew.setPicType(mFileBean.getPicType());
        mFileBeanNew.setContent(mFileBean.getContent());
        mFileBeanNew.setOcrStatus(mFileBean.getOcrStatus());
        mFileBeanNew.setModifiedTime(modifyTime);
        mFileBeanNew.setCreateTime(modifyTime);
        mFileBeanNew.setCreatorUid(mFileBean.getCreatorUid());
        mFileBeanNew.setSrcImgPath(newPath);
        mFileBeanNew.setContentTranslation(mFileBean.getContentTranslation());
        mFileBeanNew.setDocumentId(mDocumentId);
        mFileBeanNew.setFilter(mFileBean.getFilter());
        mFileBeanNew.setCrop4PointsJson(mFileBean.getCrop4PointsJson());
        mFileBeanNew.setSort(mFileBean.getSort());
        mFileBeanDao.insert(mFileBeanNew);
    }
    /**
     * 说明：删除文件
     */
    public static void delFileBeanList(long documentId, List<FileBean> mFileBeanList, boolean delDoc) {

        final FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // The session is opened before the empty check, so an empty or null list returns with no
        // database or file changes.
        if (ListUtils.isListEmpty(mFileBeanList)) {
            return;
        }
        // Set when any deleted page supplied the document cover. The cover is recomputed once
        // after the loop rather than once per page.
        boolean updataThumb = false;
        String picPath = null;
        // The cover path is read before any row is deleted, so every page in the list is compared
        // with the same value.
        DocumentBean mDocumentBean = DBDocumentUtils.queryDocumentBeanById(documentId);
        if (null != mDocumentBean){
            picPath = mDocumentBean.getPicPath();
        }

        for (int i = 0; i < mFileBeanList.size(); i++) {
            // Each entry is re-read by FileId, so the paths come from the stored row and not from
            // the caller's objects. Ids with no stored row are skipped.
            FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(mFileBeanList.get(i).getFileId())).unique();
            if (null == mFileBean){
                continue;
            }
            String srcPath = mFileBean.getSrcImgPath();
            String opPath = mFileBean.getOpImgPath();
            // The displayed image is the processed path when it is non-empty, otherwise the source
            // path. Example: op "" and src "/p/a.jpg" give currentPath "/p/a.jpg", so both delete
            // calls below target the same file.
            String currentPath = TextUtils.isEmpty(opPath) ? srcPath : opPath;
            // The row is removed before its files, and the cover match is checked after that.
            mFileBeanDao.delete(mFileBean);
            if (!TextUtils.isEmpty(picPath)){
                if (srcPath.equals(picPath) || currentPath.equals(picPath)){
                    updataThumb = true;
                }
            }
            FileUtils.delete(srcPath);
            FileUtils.delete(currentPath);
        }
        if (updataThumb){
            // Remaining pages are listed without sorting, so the new cover comes from whichever
            // row the query returns first. It uses that row's processed image, or its source image
            // when the processed path is empty. When no pages remain, the cover is left as it was.
            final List<FileBean> mFileBeanList5 = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
            if (!ListUtils.isListEmpty(mFileBeanList5)) {
                boolean isOp = TextUtils.isEmpty(mFileBeanList5.get(0).getOpImgPath());
                DBDocumentUtils.updataDocumentThumb(documentId,isOp ? mFileBeanList5.get(0).getSrcImgPath() : mFileBeanList5.get(0).getOpImgPath());
            }
        }
        // With delDoc the document row is removed whether or not pages remain. This happens after
        // the cover update, which then has no lasting effect.
        if (delDoc){
            DBDocumentUtils.delDocumentBeanById(documentId);
        }
    }
    /**
     * 说明：复制多张实体进去同一个...到另一个
     */

    public static void copyFile2DocumentByFileIds(long mDocumentId, List<Long> fileIdList) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        if (ListUtils.isListEmpty(fileIdList)) {
            return;
        }
        // The target document's pages are read once to find the end of its order, and each copied
        // page is placed after it.
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(mDocumentId)).list();
         long Max = 0;
        if (!ListUtils.isListEmpty(mFileBeanList)) {
            // Pages are sorted ascending by sort, so the last entry holds the highest value. An
            // empty target leaves Max at 0, and the first copy gets sort 1.
            Collections.sort(mFileBeanList, (o1, o2) -> {
                if (o1.getSort() < o2.getSort()) {
                    return -1;
                } else if (o1.getSort() == o2.getSort()) {
                    return 0;
                }
                return 1;
            });
            Max = mFileBeanList.get(mFileBeanList.size() - 1).getSort();
        }
        for (int i = 0; i < fileIdList.size(); i++) {
            FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileIdList.get(i))).unique();
            // Pages whose source image is missing on disk are skipped, but i still advances, which
            // leaves a gap in sort. Example: Max 5 and ids [a, b, c] with b missing give a sort 6
            // and c sort 8.
            if (!FileUtils.isFileExists(mFileBean.getSrcImgPath())){
                continue;
            }

            // Each copy gets its own new image file, so deleting the original page's files later
            // does not remove the copy's image.
            String newSrcPath = FilePathUtils.getCameraImagePath();
            FileUtils.copy(mFileBean.getSrcImgPath(),newSrcPath);

            FileBean mFileBeanNew = new FileBean();
            long modifyTime = System.currentTimeMillis();
            mFileBeanNew.setFileTitle(mFileBean.getFileTitle());
            mFileBeanNew.setPicType(mFileBean.getPicType());
            mFileBeanNew.setContent(mFileBean.getContent());
            mFileBeanNew.setOcrStatus(mFileBean.getOcrStatus());
            mFileBeanNew.setModifiedTime(modifyTime);
            mFileBeanNew.setCreateTime(modifyTime);
            mFileBeanNew.setCreatorUid(mFileBean.getCreatorUid());
            mFileBeanNew.setCrop4PointsJson(mFileBean.getCrop4PointsJson());
            mFileBeanNew.setFilter(mFileBean.getFilter());
            mFileBeanNew.setSrcImgPath(newSrcPath);
            // A processed image is duplicated only when the original has one. Otherwise the copy
            // has no processed path and shows its source image.
            if (!TextUtils.isEmpty(mFileBean.getOpImgPath())){
                String newOpPath = FilePathUtils.getCameraImagePath();
                FileUtils.copy(mFileBean.getOpImgPath(),newOpPath);
                mFileBeanNew.setOpImgPath(newOpPath);
            }
            mFileBeanNew.setContentTranslation(mFileBean.getContentTranslation());
            mFileBeanNew.setDocumentId(mDocumentId);
            // Sort follows the order of fileIdList, placed after the target's current highest
            // sort.
            mFileBeanNew.setSort(Max + 1 + i);
            mFileBeanDao.insert(mFileBeanNew);
        }


    }


    /**
     * 说明：更换用户信息成功
     */

    public static void defFile2UserFile(String userId) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Only rows whose CreatorUid is the literal "tmp" are reassigned to userId. Each row is
        // updated on its own, and when there are no matches nothing changes.
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.CreatorUid.eq("tmp")).list();
        if (!ListUtils.isListEmpty(mFileBeanList)) {
            for (int i = 0; i < mFileBeanList.size(); i++) {
                FileBean mFileBean = mFileBeanList.get(i);
                mFileBean.setCreatorUid(userId);
                mFileBeanDao.update(mFileBean);
            }
        }
    }

    /**
     * 说明：根据文件id删除知道的对象
     */

    public static boolean delFileBeanByFielId(long documentId,long fileId) {
        final FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Returns false, with no change, when no row has this id. Otherwise it deletes the row,
        // adjusts the document, deletes the image files and returns true.
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        if (null == mFileBean) {
            return false;
        }
        String srcPath = mFileBean.getSrcImgPath();
        String opPath = mFileBean.getOpImgPath();

        mFileBeanDao.delete(mFileBean);

        // The document is read after the row is gone, so the page list below no longer contains
        // the removed page.
        DocumentBean mDocument = DBDocumentUtils.queryDocumentBeanById(documentId);
        if (null != mDocument) {
            String thumPath = mDocument.getPicPath();
            // opPath may be null for rows stored without a processed image, so it is checked before
            // equals. The cover is re-picked only when the removed row supplied it.
            if (srcPath.equals(thumPath) || (opPath != null && opPath.equals(thumPath))) {
                final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
                if (!ListUtils.isListEmpty(mFileBeanList)) {
                    boolean isOp = TextUtils.isEmpty(mFileBeanList.get(0).getOpImgPath());
                    DBDocumentUtils.updataDocumentThumb(documentId,isOp ? mFileBeanList.get(0).getSrcImgPath() : mFileBeanList.get(0).getOpImgPath());
                }else{
                    // When the removed page was the cover and it was the last page, the document
                    // itself is deleted. In this method that happens only inside the cover branch.
                    DBDocumentUtils.delDocumentBeanById(documentId);
                }
            }
        }
        // Files are deleted only after the database changes.
        FileUtils.delete(srcPath);
        FileUtils.delete(opPath);
        return true;
    }

    /**
     * 说明：插入一条数据
     */
    public static long inster(String srcPath, String opPath, String threeJsonStr, int filter, long documentId, int type) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // The new page is appended: existing pages are sorted and the new row gets the highest
        // sort plus one. Example: sorts 1, 2 and 4 give 5, and an empty document gives 1. The
        // value returned is the new row's key from insert.
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
        long Max = 0;
        if (!ListUtils.isListEmpty(mFileBeanList)) {
            Collections.sort(mFileBeanList, (o1, o2) -> {
                if (o1.getSort() < o2.getSort()) {
                    return -1;
                } else if (o1.getSort() == o2.getSort()) {
                    return 0;
                }
                return 1;
            });
            Max = mFileBeanList.get(mFileBeanList.size() - 1).getSort();
        }
        FileBean fileBean = new FileBean();
        long modifyTime = System.currentTimeMillis();
        fileBean.setPicType(type);
        fileBean.setFileTitle("");
        fileBean.setContent("");
        // A new page starts with empty text and OCR status 0. updataOcrContentByFileId later
        // stores the text and sets the status to 1.
        fileBean.setOcrStatus(0);
        fileBean.setModifiedTime(modifyTime);
        fileBean.setCreateTime(modifyTime);
        // The creator is the current user id from AppPrefs, or its default when none is set.
        fileBean.setCreatorUid(AppPrefs.getUserIdOrDefault());
        fileBean.setSrcImgPath(srcPath);
        fileBean.setOpImgPath(opPath);
        fileBean.setCrop4PointsJson(threeJsonStr);
        fileBean.setContentTranslation("");
        fileBean.setScanStatus(0);
        fileBean.setFilter(filter);
        fileBean.setDocumentId(documentId);
        fileBean.setSort(Max + 1);
        return mFileBeanDao.insert(fileBean);
    }


    /**
     * Used when recognized text is already known. The page is stored with that content, OCR status
     * 1, picture type 0 and filter 0, and scan status is not set. The sort is appended in the same
     * way as the other inster methods.
     */
    public static long inster(String srcPath, String opPath, String threeJsonStr, long documentId,String content) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
        long Max = 0;
        if (!ListUtils.isListEmpty(mFileBeanList)) {
            Collections.sort(mFileBeanList, (o1, o2) -> {
                if (o1.getSort() < o2.getSort()) {
                    return -1;
                } else if (o1.getSort() == o2.getSort()) {
                    return 0;
                }
                return 1;
            });
            Max = mFileBeanList.get(mFileBeanList.size() - 1).getSort();
        }
        FileBean fileBean = new FileBean();
        long modifyTime = System.currentTimeMillis();
        fileBean.setFileTitle("");
        fileBean.setPicType(0);
        fileBean.setContent(content);
        fileBean.setOcrStatus(1);
        fileBean.setModifiedTime(modifyTime);
        fileBean.setCreateTime(modifyTime);
        fileBean.setCreatorUid(AppPrefs.getUserIdOrDefault());
        fileBean.setSrcImgPath(srcPath);
        fileBean.setOpImgPath(opPath);
        fileBean.setCrop4PointsJson(threeJsonStr);
        fileBean.setContentTranslation("");
        fileBean.setDocumentId(documentId);
        fileBean.setFilter(0);
        fileBean.setSort(Max + 1);
        return mFileBeanDao.insert(fileBean);
    }

    /**
     * 说明：根据fileId查询对象是否存在
     */
    public static FileBean queryFileBeanByFileId(long fileId) {
        // greenDAO unique() returns null when no row has this id and throws when more than one
        // matches.
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        return mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();

    }

    /**
     * 说明：根据documentId查询对象列表
     */
    public static List<FileBean> queryFileBeanList(long fileId) {
        // The argument is matched against DocumentId, so this returns one document's pages,
        // ascending by sort. An empty list is returned when the document has no pages.
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(fileId)).list();
        Collections.sort(mFileBeanList, (o1, o2) -> {
            if (o1.getSort() < o2.getSort()) {
                return -1;
            } else if (o1.getSort() == o2.getSort()) {
                return 0;
            }
            return 1;
        });
        return mFileBeanList;

    }

    /**
     * 说明：根据传过来的id列表查询对应的对象列表
     */

    public static List<FileBean> queryFileBeanList(List<Long> fileIds) {
        // Runs one query per id and keeps the input order. An id with no stored row adds a null
        // entry, so the result always has the same size as fileIds.
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        List<FileBean> mFileBean = new ArrayList<>();
        for (int i = 0; i < fileIds.size(); i++) {
            FileBean mFileBean2 = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileIds.get(i))).unique();
            mFileBean.add(mFileBean2);
        }
        return mFileBean;
    }


    /**
     * 说明：根据documentId查询文件数量
     */
    public static int queryFileBeanNumByDocumentId(long documentId) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Counts on the database side without loading any rows. The long result is narrowed to
        // int.
        return (int) mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).buildCount().count();
    }

    /**
     * Replaces a page's images, crop points and filter. The old paths are captured before the
     * setters so the cover check compares against the replaced images. Old image files are not
     * deleted here.
     */
    public static void updatPicByFileId(long documentId,long fileId, String srcPath, String opPath, String threeJsonStr, int filter) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        final String oldSrcPath = mFileBean.getSrcImgPath();
        final String oldOpPath = mFileBean.getOpImgPath();
        mFileBean.setSrcImgPath(srcPath);
        mFileBean.setOpImgPath(opPath);
        mFileBean.setCrop4PointsJson(threeJsonStr);
        mFileBean.setFilter(filter);
        mFileBeanDao.update(mFileBean);

        DocumentBean mDocument = DBDocumentUtils.queryDocumentBeanById(documentId);
        // Stays null when the document is missing, and then the equals checks below do not match,
        // so no cover update happens.
        String thumPath = null;
        if (null != mDocument){
            thumPath = mDocument.getPicPath();
        }
        if (oldSrcPath.equals(thumPath) || (oldOpPath != null && oldOpPath.equals(thumPath))){
            // The cover follows the new displayed image. Example: new op "" and src "/p/b.jpg" set
            // the cover to "/p/b.jpg".
            DBDocumentUtils.updataDocumentThumb(documentId,TextUtils.isEmpty(opPath) ? srcPath : opPath);
        }
    }

    public static void updatPicByFileId(long documentId,long fileId, String srcPath, String opPath, String threeJsonStr, int filter, int scanStatus) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Same steps as the six-argument overload, with scan status also stored on the row.
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        final String oldSrcPath = mFileBean.getSrcImgPath();
        final String oldOpPath = mFileBean.getOpImgPath();
        mFileBean.setSrcImgPath(srcPath);
        mFileBean.setOpImgPath(opPath);
        mFileBean.setCrop4PointsJson(threeJsonStr);
        mFileBean.setFilter(filter);
        mFileBean.setScanStatus(scanStatus);
        mFileBeanDao.update(mFileBean);

        DocumentBean mDocument = DBDocumentUtils.queryDocumentBeanById(documentId);
        String thumPath = null;
        if (null != mDocument){
            thumPath = mDocument.getPicPath();
        }
        if (oldSrcPath.equals(thumPath) || (oldOpPath != null && oldOpPath.equals(thumPath))){
            DBDocumentUtils.updataDocumentThumb(documentId,TextUtils.isEmpty(opPath) ? srcPath : opPath);
        }
    }

    public static void updatScanStatusByFileId(long documentId,long fileId, String srcPath, String opPath, String threeJsonStr) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Only the image paths and crop points are replaced. Filter and scan status keep their
        // stored values, and the cover follows the new image just as in updatPicByFileId.
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        final String oldSrcPath = mFileBean.getSrcImgPath();
        final  String oldOpPath = mFileBean.getOpImgPath();
        mFileBean.setSrcImgPath(srcPath);
        mFileBean.setOpImgPath(opPath);
        mFileBean.setCrop4PointsJson(threeJsonStr);
        mFileBeanDao.update(mFileBean);

        DocumentBean mDocument = DBDocumentUtils.queryDocumentBeanById(documentId);
        String thumPath = null;
        if (null != mDocument){
            thumPath = mDocument.getPicPath();
        }
        if (oldSrcPath.equals(thumPath) || (oldOpPath != null && oldOpPath.equals(thumPath))){
            DBDocumentUtils.updataDocumentThumb(documentId,TextUtils.isEmpty(opPath) ? srcPath : opPath);
        }

    }

    /**
     * 说明：更新文件的Orc查询结果
     */
    public static void updataOcrContentByFileId(long fileId, String content) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // A missing row is ignored. Storing content also sets OCR status 1, the same value inster
        // uses when text is supplied.
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        if (null == mFileBean) {
            return;
        }
        mFileBean.setContent(content);
        mFileBean.setOcrStatus(1);
        mFileBeanDao.update(mFileBean);
    }


    /**
     * 说明：更新一个文档列表内文件排序sort
     */

    public static void updataFileBeanListSort(List<FileBean> mFileBeans) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // List position becomes the sort value, starting at 0, so the caller's order is stored as
        // given. Example: [c, a, b] become c=0, a=1, b=2. Every entry is written, including
        // unchanged ones.
        for (int i = 0; i < mFileBeans.size(); i++) {
            FileBean mFileBean = mFileBeans.get(i);
            mFileBean.setSort(i);
            mFileBeanDao.update(mFileBean);
        }

    }

    /**
     * 说明：更新一整个文档的documentId
     */

    public static void updataDocumentIdByFileIds(long documentId, long newDocumentId, List<Long> fileIdList) {
        // Moves pages from documentId to newDocumentId and stamps their modified time. Their sort
        // values are kept, and the new document's cover is not touched.
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        if (ListUtils.isListEmpty(fileIdList)) {
            return;
        }
        boolean updataThumb = false;
        String picPath = null;
        DocumentBean mDocumentBean = DBDocumentUtils.queryDocumentBeanById(documentId);
        if (null != mDocumentBean){
            picPath = mDocumentBean.getPicPath();
        }

        for (int i = 0; i < fileIdList.size(); i++) {
            // Each id is looked up by FileId, and the cover is compared using the paths read here.
            FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileIdList.get(i))).unique();
            // The processed and source paths are both compared with the cover, so a cover set from
            // either one triggers a cover update. Null paths are compared safely.
            String currentPath = mFileBean.getOpImgPath();
            String srcPath = mFileBean.getSrcImgPath();
            mFileBean.setDocumentId(newDocumentId);
            mFileBean.setModifiedTime(System.currentTimeMillis());
            mFileBeanDao.update(mFileBean);
            if (!TextUtils.isEmpty(picPath)){
                if (picPath.equals(currentPath) || picPath.equals(srcPath)){
                    updataThumb = true;
                }
            }

        }
        if (updataThumb){
            // Remaining pages of the old document are listed unsorted. The first row returned
            // becomes its cover, using the processed image when present, otherwise the source
            // image.
            final List<FileBean> mFileBeanList5 = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
            if (!ListUtils.isListEmpty(mFileBeanList5)) {
                boolean isOp = TextUtils.isEmpty(mFileBeanList5.get(0).getOpImgPath());
                DBDocumentUtils.updataDocumentThumb(documentId,isOp ? mFileBeanList5.get(0).getSrcImgPath() : mFileBeanList5.get(0).getOpImgPath());
            }
        }
        // Holds the number of pages left in the old document, not an id. When none remain, the old
        // document is deleted.
        long docId = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).buildCount().count();
        if (docId <= 0) {
            DBDocumentUtils.delDocumentBeanById(documentId);
        }
    }

    /**
     * 说明：根据文件id删除对象及其图片文件
     */
    public static boolean delFileBeanByFielId(long fileId) {
        final FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Removes a page and both of its image files without reading or changing the document or
        // its cover. Returns false, with no change, when the id is unknown.
        FileBean mFileBean = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileId.eq(fileId)).unique();
        if (null == mFileBean) {
            return false;
        }
        String srcPath = mFileBean.getSrcImgPath();
        String opPath = mFileBean.getOpImgPath();

        mFileBeanDao.delete(mFileBean);

        FileUtils.delete(srcPath);
        FileUtils.delete(opPath);
        return true;
    }

    /**
     * Same as the three-argument copy, but the copy gets both a source and a processed path. No
     * file is copied, so both paths must already hold images. The sort is kept as in the source
     * row.
     */
    public static void copyFile2Document(long mDocumentId, FileBean mFileBean, String newSrcPath, String newOpPath) {

        if (null == mFileBean) {
            return;
        }
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();

        FileBean mFileBeanNew = new FileBean();

        long modifyTime = System.currentTimeMillis();
        mFileBeanNew.setFileTitle(mFileBean.getFileTitle());
        mFileBeanNew.setPicType(mFileBean.getPicType());
        mFileBeanNew.setContent(mFileBean.getContent());
        mFileBeanNew.setOcrStatus(mFileBean.getOcrStatus());
        mFileBeanNew.setModifiedTime(modifyTime);
        mFileBeanNew.setCreateTime(modifyTime);
        mFileBeanNew.setCreatorUid(mFileBean.getCreatorUid());
        mFileBeanNew.setSrcImgPath(newSrcPath);
        mFileBeanNew.setOpImgPath(newOpPath);
        mFileBeanNew.setFilter(mFileBean.getFilter());
        mFileBeanNew.setCrop4PointsJson(mFileBean.getCrop4PointsJson());
        mFileBeanNew.setContentTranslation(mFileBean.getContentTranslation());
        mFileBeanNew.setDocumentId(mDocumentId);
        mFileBeanNew.setSort(mFileBean.getSort());
        mFileBeanDao.insert(mFileBeanNew);
    }

    public static long inster(String srcPath, String opPath, String threeJsonStr, int filter, long documentId, int type, int scanStatus) {
        FileBeanDao mFileBeanDao = GreenDaoManager.getInstance().getNewSession().getFileBeanDao();
        // Appends like the six-argument inster, with the highest sort plus one, and also stores
        // the given scan status on the new page.
        final List<FileBean> mFileBeanList = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.DocumentId.eq(documentId)).list();
        long Max = 0;
        if (!ListUtils.isListEmpty(mFileBeanList)) {
            Collections.sort(mFileBeanList, (o1, o2) -> {
                if (o1.getSort() < o2.getSort()) {
                    return -1;
                } else if (o1.getSort() == o2.getSort()) {
                    return 0;
                }
                return 1;
            });
            Max = mFileBeanList.get(mFileBeanList.size() - 1).getSort();
        }
        FileBean fileBean = new FileBean();
        long modifyTime = System.currentTimeMillis();
        fileBean.setPicType(type);
        fileBean.setFileTitle("");
        fileBean.setContent("");
        fileBean.setOcrStatus(0);
        fileBean.setModifiedTime(modifyTime);
        fileBean.setCreateTime(modifyTime);
        fileBean.setCreatorUid(AppPrefs.getUserIdOrDefault());
        fileBean.setSrcImgPath(srcPath);
        fileBean.setOpImgPath(opPath);
        fileBean.setCrop4PointsJson(threeJsonStr);
        fileBean.setContentTranslation("");
        fileBean.setDocumentId(documentId);
        fileBean.setScanStatus(scanStatus);
        fileBean.setFilter(filter);
        fileBean.setSort(Max + 1);
        return mFileBeanDao.insert(fileBean);
    }

}
