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

/**
 * Contract for the file selection screen: listing, folder changes, and import, export, share, move
 * and delete of files.
 */
public interface FileSelectContract {

    /**
     * View callbacks for listing files and reacting to folder events.
     */
    interface FileSelectView extends PhotoScanView {

        /** 以 FragmentActivity 形式返回 Context */
        FragmentActivity getFragmentActivity();

        /** 刷新文件列表 */
        void refreshList();

        /** 显示空状态 */
        void showEmpty();

        /** 关闭对话框 */
        void dismissDialog();

        /** 收起键盘 */
        void hideKeyboard();

        /** 加载/刷新文件列表 */
        void showPageFiles(int page, List<FileBean> dataList, long folderId);

        /** 切换编辑模式显示/隐藏 */
        void setEditMode(boolean isEdit);

        /** 主动刷新列表 */
        void onFileRefresh(long folderId);

        /** 列表数据变化通知 */
        void notifySelectionChanged();

        /** 设置“全选”状态（勾选/取消全部） */
        void setSelectAll(boolean isSelectAll);

        /** 显示弹出菜单，anchor 为菜单锚点 */
        void showPopupAt(View anchor);


        /**
         * Shows an error message to the user.
         */
        void showErrorText(String msg);

        /**
         * Narrows the context type to Activity for this view.
         */
        @Override
        Activity getViewContext();

        void showToastText(String msg);

        /**
         * size is passed beside the list, so callers must keep it consistent with the list
         * contents.
         */
        void showFileList(List<FileBean> fileBeans, int size, long folderId);

        void showRegisterCameraPermissionsSuccess(View view);

        /**
         * Called after a rename; newFolderId identifies the folder afterwards.
         */
        void onFolderRenamed(String type, long newFolderId);

        void onFolderSwitched(FolderSwitchEvent event);

        void onFolderDeleted(long folderId);

        void onFileSort();

        void onFolderUpdate(FolderUpdateEvent updateEvent);
    }

    /**
     * Presenter operations for the file selection screen, keyed by folder id.
     */
    interface FileSelectPresenter extends BasePresenter<FileSelectView> {

        /**
         * newParentFolderId is a boxed Long, so callers may pass null.
         */
        void refreshFolder(long folderId, Long newParentFolderId);

        void showFiles(List<FileBean> dataList, long folderId);

        void showDocuments(List<DocumentBean> dataList, Long documentFolderId);

        void removeFolder(long folderId);

        void importAlbumFiles(ArrayList<AlbumFile> result);

        /**
         * pwd is passed through with the selected files to the export.
         */
        void exportFiles(List<FileBean> selectedFolders, String pwd);

        /**
         * All arguments are passed through to the share operation unchanged.
         */
        void shareFiles(List<FileBean> it, String forId, String forType, String unit);

        void deleteDocuments(List<DocumentBean> selectedFolders);

        void renameDocument(DocumentBean it, Long newParentFolderId);

        /** 更新文件夹的数量显示 */
        void updateFolderCount(long folderId, int amount);

        void selectFolder(long folderId);

        /**
         * Moves the selected files to the target given by forId.
         */
        void moveFiles(String forId, List<FileBean> selectedFolders);

        void addFiles(List<FileBean> bean, long folderId);
    }
}
