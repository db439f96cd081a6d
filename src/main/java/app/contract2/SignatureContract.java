/*
 * Pairs a signature view with a presenter typed on it. The view receives a saved file name,
 * template lists, a removed template index and a hide-progress call. The presenter's apply and
 * save calls take an ImageItem list with a float scale, and mergeBitmaps takes two Bitmaps.
 */
package app.contract2;

import android.graphics.Bitmap;

import app.canvas.ImageItem;
import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;

import java.util.List;

public interface SignatureContract {
    interface SignatureView extends PhotoScanView {


        void showSavedSignature(String selectedFile);

        void showTemplates(List<SignatureTemplateBean> filterItemList);

        void hideProgress();

        void showTemplateRemoved(int i);
    }

    interface SignaturePresenter extends BasePresenter<SignatureView> {
        void clearSignature();

        void applySignature(String finalPhotoPath, List<ImageItem> paths, float scale);

        void mergeBitmaps(Bitmap whiteBitmap, Bitmap signBitmap);

        void saveSignature(String saveName, List<ImageItem> paths, float scale, MyPhotoView photoView);


    }
}
