/*
 * Pairs a presenter that takes a File through writeFile with a view that adds nothing to
 * PhotoScanView.
 */
package app.ui.contract2;

import java.io.File;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface FileWriteContract {

    // 文件写入界面接口
    interface FileWritePresenter extends BasePresenter<FileWriteView> {
        /**
         * 写入文件
         * @param file 需要写入的文件对象
         */
        void writeFile(File file);
    }

    // 文件写入界面视图层接口
    interface FileWriteView extends PhotoScanView {
    }
}
