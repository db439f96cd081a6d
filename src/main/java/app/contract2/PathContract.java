/*
 * Pairs a path view with a presenter. The view has a title, three path setters and a hide call.
 * The presenter's rename, move, copy and share calls all take a source path or string first.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface PathContract {

        interface PathView extends PhotoScanView {
                void showPathTitle(String title);
                void showPathA(String filePath);

                void showPathB(String folderPath);

                void showPathC(String folderPath);

                void hidePath();
        }

    interface PathPresenter extends BasePresenter<PathView> {
        void renamePath(String srcPath, String newName);
        void movePath(String srcPath, String destFolder, String posterFromUrl);
        void copyPath(String srcPath, String newName);
        void sharePath(String string, String extension, String mimeType);

    }
}
