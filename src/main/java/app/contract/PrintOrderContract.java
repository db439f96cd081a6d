/*
 * Defines a print-order screen's view that shows the order detail and print progress; the
 * presenter adds nothing to BasePresenter.
 */
package app.contract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrderDetailBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface PrintOrderContract {
    interface View2 extends PhotoScanView {

        // 显示打印订单详情
        void showPrintOrderDetail(PrintOrderDetailBean data);
        /**
         * Print progress is shown apart from the detail call.
         */
        void showPrintProgress();

    }

    interface Presenter extends BasePresenter<View2> {

    }

}
