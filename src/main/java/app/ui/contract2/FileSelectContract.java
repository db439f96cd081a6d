/*
 * Defines both sides of a screen that lists document pages and folders, selects them and acts on
 * them. The presenter takes requests with page or document lists and folder ids: move, copy,
 * delete, PDF generation, export, sharing, saving to the album, recognition and album import. The
 * view exposes callbacks to refresh lists, toggle edit and select-all state, and show results such
 * as a PDF preview or a recognition result for a folder id. The presenter is typed to this view
 * through BasePresenter, so an implementation calls back through these methods.
 */
package app.ui.contract2;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public interface FileSelectContract {

    interface FileSelectView extends PhotoScanView {

        /** 刷新文件列表 */
        void refreshList();

        /** 显示空状态 */
        void showEmpty();

        /** 显示新建文件夹对话框 */
        void onAddFolderRequested();

        /** 复制完成后刷新文档列表 */
        void refreshDocumentListOnce();

        /** 显示文档中未识别的页面 */
        void showUnrecognizedFiles(int page, List<FileBean> dataList, long folderId);

        /** 切换编辑模式显示/隐藏 */
        void setEditMode(boolean isEdit);

        /** 打开识别结果 */
        void showOcrResult(long folderId);

        /** 文档变化后刷新列表 */
        void onDocumentChanged();

        /** 设置“全选”状态（勾选/取消全部） */
        void setSelectAll(boolean isSelectAll);

        /** 显示弹出菜单，anchor 为菜单锚点 */
        void showPopupAt(View anchor);


        /**
         * Asks the media scanner to index a saved image.
         */
        void scanMediaFile(String msg);

        /**
         * Narrows the inherited context getter to Activity, so ViewContextHelper and presenters
         * can use the result as an Activity without casting.
         */
        @Override
        Activity getViewContext();

        void shareFile(String msg);

        void showFileList(List<FileBean> fileBeans, int size, long folderId);

        void showRegisterCameraPermissionsSuccess(View view);

        /**
         * Called when the PDF is written; newFolderId is the document id.
         */
        void showPdfPreview(String type, long newFolderId);

        void onFolderSwitched(FolderSwitchEvent event);

        void onFolderDeleted(long folderId);

        void finishSelect();

        void onFolderUpdate(FolderUpdateEvent updateEvent);
    }

    interface FileSelectPresenter extends BasePresenter<FileSelectView> {

        /**
         * newParentFolderId is a boxed Long and so may be null, while the moved folder id is a
         * primitive long.
         */
        void moveDocument(long folderId, Long newParentFolderId);

        void generatePdf(List<FileBean> dataList, long folderId);

        /**
         * documentFolderId is boxed and may be null, unlike the primitive long folder ids the
         * other presenter methods take.
         */
        void showDocuments(List<DocumentBean> dataList, Long documentFolderId);

        void deleteDocument(long folderId);

        void importAlbumFiles(ArrayList<AlbumFile> result);

        void exportFiles(List<FileBean> selectedFolders, String pwd);

        void shareFiles(List<FileBean> it, String forId, String forType, String unit);

        void deleteDocuments(List<DocumentBean> selectedFolders);

        void copyDocument(DocumentBean it, Long newParentFolderId);

        /** 读取文档的页面：1 PDF，2 保存相册，3 分享 */
        void loadDocumentFiles(long folderId, int amount);

        void checkUnrecognizedFiles(long folderId);

        /**
         * Copies the selected pages' images into the album directory forId.
         */
        void saveToAlbum(String forId, List<FileBean> selectedFolders);

        void recognizeFiles(List<FileBean> bean, long folderId);
    }
}
