/*
 * Pairs a scan view, told about a selected picture or a scanned card, with a presenter bound
 * through BasePresenter that takes two pictures and an int type.
 */
package app.ui.contract;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;

public interface ImageScanContract {
    public interface ImageScanView extends PhotoScanView {
        void onPicSelected(PicBean picBean);

        void onCardScanned(CardScanBean cardScanBean);
    }

    public interface ImageScanPresenter extends BasePresenter<ImageScanView> {
        void onPicPairSelected(PicBean first, PicBean second, int type);
    }
}
