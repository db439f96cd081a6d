package app.picker.mvp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

/**
 * Crop contract; each saveCrop variant takes the picture, a target directory or template string,
 * and a long start time or thread id.
 */
public interface CropContract {


    interface CropPresenter extends BasePresenter<CropView> {

        void onBitmapC0(Bitmap bitmap);

        void saveCropT0(PicBean data, String cropSaveDir, long start);

        void saveCropT(PicBean data, String cropSaveDir, long start);

        void saveCropI(PicBean data, String cropSaveDir, long start);

        void saveCropH0(PicBean data, String s, String cropSaveDir, long threadId);

        void saveCropR(PicBean mPic, String cropSaveDir, long threadId);

        void saveCropZ1(PicBean pic, String tpl2, long threadId);

        void saveCropP0(PicBean data, String cropSaveDir, long threadId);

        void saveCropP(PicBean data, String cropSaveDir, String cropSaveDir2, long threadId);

        void onFinished();

        void saveCropN0(PicBean orig_pic, String save_path, long start);

        void saveCropQ(PicBean data, String cropSaveDir, long start);

        void saveCropU(final PicBean orig_pic, final String s, final long start, final String tpl2, final String cropSaveDir);

        void saveCropV(final PicBean mPic, final String reshape_tpl, final String cropSaveDir, final long threadId);

        void showCropBitmap(Bitmap bitmap, Point[] initPoints);
    }

    interface CropView extends PhotoScanView {

        void showMessageX0(String message);

        void hideProgressZ1();

        void showProgressZ(long total);

        void showProgressL0(long total);

        @Override
        Activity getViewContext();
        FragmentActivity getFragmentViewContext();
    }
}
