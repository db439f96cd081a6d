/*
 * Pairs an image view with a presenter typed on it through BasePresenter. The view reports results
 * as strings, PicBean and FileBean items. Most presenter calls are recognize*Page methods that
 * share a long-and-String signature. The others save to the album, add a watermark, and export a
 * FileBean or FileBean lists as PDF or zip.
 */
package app.contract2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import java.util.List;

public interface ImageContract {
    interface ImageView2 extends PhotoScanView {
        void showWatermarkPic(String error);

        void showSaveAlbumSuccess(String newName);

        void showSavedPath(String savedPath);

        void showPicDetail(PicBean item);

        void showPdf(String albumPath);

        void showOcrResult();

        void showFileItem(FileBean item, int position);

        void showPicEdited(PicBean item);

        void showDeleteSuccess(boolean editable);

        /**
         * Returns the FragmentActivity that ImageViewHelper.getActivity hands back as an Activity.
         */
        FragmentActivity getFragmentActivity();

        @Override
        Activity getViewContext();
    }

    interface ImagePresenter extends BasePresenter<ImageView2> {
        void recognizeHandwriting(long documentId, String imgPath, String language);

        void deleteImage(long selectedFlag, long id, boolean isSelected);

        void recognizeTaxPage(long tableName, String bean);

        void recognizeBankCardPage(long tableName, String bean);

        void saveImageToAlbum(String bean, String name);

        void recognizeBusinessLicensePage(long bean, String destinationFolder);

        void recognizeBusinessCardPage(long bean, String destinationFolder);

        void recognizePassportPage(long albumFile, String path);

        void recognizeText(long semaphore, String folderDrive);

        void recognizeTaxiPage(long folderTable, String drive);

        void addWatermark(FileBean albumFile, String fileName);

        void generatePdf(FileBean picBean);

        void exportZipFiles(List<FileBean> list, String draftFolder);

        void recognizeDrivingLicensePage(long tableName, String draftFolder);

        /**
         * Takes three strings after the list, where exportZipFiles takes one.
         */
        void exportPdfFiles(List<FileBean> list, String folderName, String folderTable, String selectPagePath);

        void recognizeIdCardPage(long newFolderName, String jpgSuffix);
    }
}
