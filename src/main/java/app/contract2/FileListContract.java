/*
 * Pairs a file-list view with a presenter that adds nothing to BasePresenter. The view shows
 * FileBean lists, a folder name, a search string and an empty state.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import java.util.List;

public interface FileListContract {
    interface FileListView extends PhotoScanView {
        void showSearchResult(String searchItem);

        void hideEmpty();

        void showFiles(List<FileBean> files);

        void showFolder(String picName);

        void showEmpty();
    }

    interface FileListPresenter extends BasePresenter<FileListView> {
    }
}
