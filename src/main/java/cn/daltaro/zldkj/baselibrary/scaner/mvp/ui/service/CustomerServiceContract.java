/*
 * Contract between the customer-service screen and its presenter. The presenter takes requests for
 * the service config (by package and channel) and for a help page. The view receives help items
 * through showHelpList and is told to rebuild through onDataReady.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;

import java.util.List;

public interface CustomerServiceContract {
    interface Presenter extends BasePresenter<CustomerServiceView> {
        void requestServiceConfig(String packageName,String appChannel);

        void requestHelpList(String pageNum,String pageSize);
    }

    interface CustomerServiceView extends PhotoScanView {
        void showHelpList(List<HelpListPageBean> list);

        void onDataReady();

        void hideLoading();
    }
}
