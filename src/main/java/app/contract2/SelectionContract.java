/*
 * Pairs a file-selection view with a presenter typed on it through BasePresenter. The view
 * receives paths, FileBean lists, counts, selected ids and loading, edit and refresh flags. The
 * presenter loads and deletes files, imports AlbumFile lists, merges, OCRs, zips and builds PDFs
 * from FileBean lists, and several of these calls are keyed by a long.
 */
package app.contract2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import com.yanzhenjie.album.AlbumFile;

import java.util.List;

public interface SelectionContract {

    interface SelectionView extends PhotoScanView {

        @Override
        Activity getViewContext();


        void showPath(String currentPath);

        void showFiles(List<FileBean> filelist);

        void showFileCount(long count);

        void setLoading(boolean isLoading);

        void setEditMode(boolean isLoading);

        void showFileItem(FileBean bean, int position);

        void setRefreshing(boolean isRefreshing);

        void showTitle(String currentPath);

        void showMessage(String msg);

        void showEmptyState();

        void showSelectedFiles(List<FileBean> selectFileBeanList);


        /**
         * FileViewHelper.getActivity reads this and returns it as an Activity.
         */
        FragmentActivity getFragmentActivity();

        void showResults(List<FileBean> fileBeans);


        void showSubtitle(String currentPath);

        void showSelectedIds(List<Long> selectFileBeanIdList);
    }

    interface SelectionPresenter extends BasePresenter<SelectionView> {
        void loadFiles(long selectedId, boolean selectedState);

        void deleteFiles(long selectedId, List<FileBean> selectList, boolean selectedState);

        void generatePdf(List<FileBean> addFileBeanList);

        void importAlbum(List<AlbumFile> albumFileList, long fileTable);

        void startScan();

        void loadFolder(long fileTable);

        void updateFiles(List<FileBean> selectSelectFileBeans);


        void saveSortOrder(long tablename, List<FileBean> removeFileBeanList);

        /**
         * Takes the FileBean list plus three strings, where generatePdf takes only the list.
         */
        void createPdf(List<FileBean> selectSelectFileBeans, String inputTxt, String currentPath, String position);

        void mergeFiles(List<FileBean> pat, String path);

        void ocrFiles(List<FileBean> selects, List<Long> id);

        void saveAlbum(String outputName, List<FileBean> filesToZip);

    }
}
