package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

/**
 * Contract for importing, copying, moving and renaming files.
 */
public interface ImportContract {
    interface ImportView extends PhotoScanView {


        void showImportName(String newName);

        void showImportPath(String newPath);

        void showImportStatus(String string);
    }

    interface ImportPresenter extends BasePresenter<ImportView> {
        /**
         * The int folderId here differs from the long folderId in renameFile.
         */
        void importFile(int folderId, String filePath, long selectId);
        void copyImport(String srcPath, String destPath);

        void moveImport(String srcPath, String destPath);

        void importFolder(int folderId, String folderPath, long selectId);

        void renameFile(long folderId, String newName);
    }
}
