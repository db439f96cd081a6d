/*
 * Defines a repair-order screen's view. It shows the repair detail, a note and messages, reports
 * write-permission success or failure with the android.view.View involved, and can navigate back;
 * the presenter adds nothing to BasePresenter.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderDetailBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface RepairOrderContract {
    interface View2 extends PhotoScanView {

        // 显示维修订单详情
        void showRepairDetail(RepairOrderDetailBean data);

        void showNote(String note);

        void showRegisterWritePermissionsSuccess(View viewV);

        void showRegisterWritePermissionsErro(View viewV);
        /**
         * General message text, separate from showNote.
         */
        void showMessage(String msg);
        void navigateBack();

    }

    interface Presenter extends BasePresenter<View2> {

    }

}
