/*
 * Groups the home screen's ad contracts. The presenter loads ad time periods, ad type rates, QR
 * codes, OCR tokens and permission checks, and starts an OCR timeout and a delayed start. Results
 * go back through the view's show, loading, error, empty, retry and enable callbacks, and
 * refreshAfterInit is offered for follow-up work once initialisation ends.
 */
package app.ads.view;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad.GetAdTimePeriodConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.GetAdTypeRateBean;

import app.view.PhotoScanView;

import app.ui.other.BasePresenter;

import java.util.List;

public interface AdContract {

    interface HomeView extends PhotoScanView {
        void showAdTimePeriods(List<GetAdTimePeriodConfigBean> superAppAdTimePeriodConfigs);
        void showAdTypeRate(GetAdTypeRateBean getAdTypeRateFeature);
        void showAdContent();

        void showAdLoading();
        void hideAdLoading();

        void showAdError();
        void showAdEmpty();
        void showAdRetry();

        void setAdEnabled(boolean isEnableSuperAppView);

        void refreshAfterInit();
    }

    /**
     * The presenter is bound to a HomeView through the BasePresenter generic parameter.
     */
    interface HomeContract extends BasePresenter<HomeView> {

        void startOcrTimeoutTimer();

        void loadAdConfig();

        void loadQrcode(String url);

        void loadAdTypeRate();

        void checkPermissions();

        void loadOcrToken(int type);

        void startDelayedStart();


    }
}
