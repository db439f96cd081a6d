package app.contract2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import java.util.List;

/**
 * View and presenter pair for browsing and editing image files and folders.
 */
public interface ImageContract {
    interface ImageView2 extends PhotoScanView {
        void showError(String error);

        void showNewName(String newName);

        void showSavedPath(String savedPath);

        void showPicDetail(PicBean item);

        void showPath(String albumPath);

        void hideLoading();

        void showFileItem(FileBean item, int position);

        void showPic(PicBean item);

        void setEditable(boolean editable);

        /**
         * Returns the FragmentActivity, while getViewContext below narrows the inherited context
         * to a plain Activity.
         */
        FragmentActivity getFragmentActivity();

        @Override
        Activity getViewContext();
    }

    /**
     * Several parameters are typed oddly for their names, such as a long tableName or a String
     * bean; callers must follow the declared types, not the names.
     */
    interface ImagePresenter extends BasePresenter<ImageView2> {
        void createFolder(long parentId, String folderName, String tableName);

        void setSelected(long selectedFlag, long id, boolean isSelected);

        void deleteFile(long tableName, String bean);

        void restoreFile(long tableName, String bean);

        void renameImage(String bean, String name);

        void moveFile(long bean, String destinationFolder);

        void copyFile(long bean, String destinationFolder);

        void shareFile(long albumFile, String path);

        void downloadFile(long semaphore, String folderDrive);

        void loadImages(long folderTable, String drive);

        void saveImage(FileBean albumFile, String fileName);

        void openFile(FileBean picBean);

        /**
         * Bulk delete over a list; the second argument names a folder, not a file.
         */
        void deleteFiles(List<FileBean> list, String draftFolder);

        void loadThumbnail(long tableName, String draftFolder);

        /**
         * The last three arguments are all Strings, so argument order is the only thing telling
         * them apart.
         */
        void exportFiles(List<FileBean> list, String folderName, String folderTable, String selectPagePath);

        void renameFolder(long newFolderName, String jpgSuffix);
    }
}
