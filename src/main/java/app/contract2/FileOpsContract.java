/*
 * Pairs a file-operations view with a presenter typed on it. The view receives a FileBean list and
 * name and status strings. The presenter renames, deletes, selects, sorts and moves, mostly by
 * path string, and selectAll takes a list of Long ids.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import java.util.List;

public interface FileOpsContract {
    interface FileOpsView extends PhotoScanView {
        void showFileList(List<FileBean> datas);

        void showFileName(String fileName);

        void showStatus(String status);

        void showFolderName(String photoName);


    }

    interface FileOpsPresenter extends BasePresenter<FileOpsView> {
        void renameItem(String folderName, String correntPath);
        void deleteFolder(long allIds);
        void selectAll(List<Long> fileBeanv);
        void sortFiles(int sortType, String filePath);
        void moveFileTo(String filePath, String targetPath);

    }
}
