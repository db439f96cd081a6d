/*
 * Defines an order list screen. The view shows ID-photo, print and repair order lists, saved
 * files, write-permission results, and loaded, empty, print-progress, loading and retry states.
 * The presenter refreshes and reacts to a changed search keyword.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface OrderListContract {
    interface View2 extends PhotoScanView {


        // 显示订单列表数据
        void showIdcOrders(List<IdcOrdeListBean> data);

        //显示订单列表数据
        void showPrintOrders(List<PrintOrdeListBean> data);

        //显示订单列表数据
        void showRepairOrders(List<RepairOrderBean> data);


        /**
         * Marks loading as finished for the lists above.
         */
        void onLoaded();

        //刷新
        void showEmptyView();

        /**
         * Write-permission outcomes come in failure and success forms, each carrying the
         * android.view.View involved.
         */
        void showRegisterWritePermissionsErro(View viewV);

        void showRegisterWritePermissionsSuccess(View viewV);

        //显示保存路径
        void showSavedFile(FileBean file);

        void showEmptyState();

        void showPrintProgress();

        void hideLoading();

        void showRetry();
    }

    interface Presenter extends BasePresenter<View2> {

        //发送请求
        void onRefresh();

        //搜索
        void onKeywordChanged(String keyword);
    }

}
