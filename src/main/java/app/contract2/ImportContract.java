/*
 * Pairs an import view that receives a name, a path and a status string with a presenter typed on
 * it. Its convert calls take an int, a path and a long, and its exports take source and
 * destination paths.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface ImportContract {
    interface ImportView extends PhotoScanView {


        void showImportName(String newName);

        void showImportPath(String newPath);

        void showImportStatus(String string);
    }

    interface ImportPresenter extends BasePresenter<ImportView> {
        void convertSymbol(int folderId, String filePath, long selectId);
        void exportTxt(String srcPath, String destPath);

        void exportWord(String srcPath, String destPath);

        void convertCase(int folderId, String folderPath, long selectId);

        void saveContent(long folderId, String newName);
    }
}
