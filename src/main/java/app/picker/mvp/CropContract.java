/*
 * MVP contract for the crop screen. The presenter crops a bitmap to given corner points or saves a
 * cropped bitmap. It also runs a family of recognize calls on a PicBean. Each call takes output
 * directory or template strings plus a long named either start or threadId. The view is told when
 * a crop is saved, when OCR results are saved and when a document is created, with a total count
 * for the last two. It can also be asked to crop and save itself.
 */
package app.picker.mvp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

public interface CropContract {


    interface CropPresenter extends BasePresenter<CropView> {

        void saveCropBitmap(Bitmap bitmap);

        void recognizeIdCard(PicBean data, String cropSaveDir, long start);

        void recognizeBankCard(PicBean data, String cropSaveDir, long start);

        void recognizeDrivingLicense(PicBean data, String cropSaveDir, long start);

        void recognizeGeneral(PicBean data, String s, String cropSaveDir, long threadId);

        void recognizeTaxiReceipt(PicBean mPic, String cropSaveDir, long threadId);

        void recognizePassport(PicBean pic, String tpl2, long threadId);

        void recognizeBusinessLicense(PicBean data, String cropSaveDir, long threadId);

        void recognizeHandwriting(PicBean data, String cropSaveDir, String cropSaveDir2, long threadId);

        void onFinished();

        void recognizeBusinessCard(PicBean orig_pic, String save_path, long start);

        void recognizeVatInvoice(PicBean data, String cropSaveDir, long start);

        void recognizeAndTranslate(final PicBean orig_pic, final String s, final long start, final String tpl2, final String cropSaveDir);

        void recognizeGeneralText(final PicBean mPic, final String reshape_tpl, final String cropSaveDir, final long threadId);

        /**
         * The Point array holds the crop corners to cut the bitmap to.
         */
        void cropBitmap(Bitmap bitmap, Point[] initPoints);
    }

    interface CropView extends PhotoScanView {

        void onCropSaved(String message);

        void cropAndSave();

        void onOcrResultSaved(long total);

        void onDocumentCreated(long total);

        @Override
        Activity getViewContext();
        /**
         * CropViewUtils uses this accessor, not getViewContext, to obtain the activity.
         */
        FragmentActivity getFragmentViewContext();
    }
}
