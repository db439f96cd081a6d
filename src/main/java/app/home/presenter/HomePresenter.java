/*
 * Presenter for a home screen that loads startup configuration, ad settings and service tokens,
 * and reports results to its view. loadAdConfig fetches the common config list and, on success,
 * chains the customer-service config request, the type-1 Baidu OCR token request and, when a
 * tx_yzf_url is stored, a Tencent token request. Every subscription is registered through
 * addDisposable, and most results are written to ConfigManager keys that other code reads later.
 * attachView must run before any load, since the callbacks use view and attachView also subscribes
 * to InitAppEvent.
 */
package app.home.presenter;

import android.Manifest;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad.GetAdTimePeriodConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduOCRTokenBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent.TxServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.InitAppEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.EventBus;

import app.ui.base.BasePresenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ConfigManager;
import app.prefs.AppPrefs;
import app.ocr.FileConstants;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ads.view.AdContract.HomeContract;
import app.ads.view.AdContract.HomeView;

public class HomePresenter extends BasePresenter<HomeView> implements HomeContract {

    @Override
    public void loadAdConfig() {
        // The shared transformers turn the raw response into the bare config list, so onNext
        // receives the list itself.
        addDisposable(dataManager.getCommonList()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        view.dismissLoadingDialog();
                        // Configs are stored before the follow-up requests start; the tx_yzf_url
                        // used below is then read back from ConfigManager.
                        ConfigManager.saveCommonConfigs(commonListBeans);
                        loadServiceConfig();
                        // Type 1 stores its result under baidu_token.
                        loadOcrToken(1);
                        //申请腾讯TOKEN
                        String tx_yzf_url = ConfigManager.getSpValue("tx_yzf_url", "");
                        if (!TextUtils.isEmpty(tx_yzf_url)) {
                            // The sign is everything after the first '=': for "x?sign=ab" it is
                            // "ab", and for "x?a=1&sign=ab" it is "1&sign=ab". With no '=' at all,
                            // indexOf gives -1 and the whole url becomes the sign.
                            int index = tx_yzf_url.indexOf("=");
                            String sign = tx_yzf_url.substring(index + 1, tx_yzf_url.length());
                            try {
                                // A JSONException while the body is being built is only printed,
                                // and no Tencent request is sent.
                                requestTxToken(sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the loading dialog is closed and the view offers a retry
                        // instead of ad content.
                        view.dismissLoadingDialog();
                        view.showAdRetry();
                    }
                }));
    }

    /**
     * Posts the sign and the user id as a UTF-8 JSON body, then stores the returned token under
     * tx_yzf_token. The response is used without the base-response transformer, so the token is
     * read from the bean's data field.
     */
    public void requestTxToken(String sign) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("sign", sign);
        object.put("userid", AppPrefs.getUserIdOrDefault());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addDisposable(dataManager
                .getTxToken(requestBody)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<TxServiceBean>(null) {
                    @Override
                    public void onNext(TxServiceBean commonListBeans) {
                        String token = commonListBeans.getData().getToken();
                        ConfigManager.putSpValue("tx_yzf_token", token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }
                }));
    }

    /**
     * 加载广告概率
     */
    @Override
    public void loadAdTypeRate() {
        // The fetched ad rate goes straight to the view; on failure the view receives no callback.
        addDisposable(dataManager
                .getAdTypeRate()
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetAdTypeRateBean>(null) {
                    @Override
                    public void onNext(GetAdTypeRateBean response) {
                        view.showAdTypeRate(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage()).append("广告概率请求失败");
                    }
                }));
    }

    public void loadAdTimePeriods() {
        // On success the view receives the periods before it is told to show ad content; on
        // failure it shows the retry state.
        addDisposable(dataManager.getAdTimePeriodConfigs()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> response) {
                        String   toJson           = new Gson().toJson(response);
                        view.showAdTimePeriods(response);
                        view.showAdContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showAdRetry();
                    }
                }));
    }

    @Override
    public void checkPermissions() {
        // All three permissions are requested together; the granted flag is passed as-is to
        // setAdEnabled, and an error also disables ads.
        addDisposable(rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(this::onPermissionResult, this::onPermissionError));
    }

    /**
     * 权限检测返回
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        view.setAdEnabled(granted);
    }

    private void onPermissionError(Throwable throwable) throws Exception {
        view.setAdEnabled(false);
    }

    /**
     * 百度OCR TOKEN刷新
     */
    @Override
    public void loadOcrToken(final int type) {
        // The type is sent as a string to fetch account credentials, and flatMap then turns those
        // credentials into a token request.
        addDisposable(dataManager.getAccountInfo(type + "")
                .compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(getAccountBean -> requestOcrToken(type, getAccountBean))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean response) {
                        // Only types 1 and 2 store a token; for any other type the token is
                        // received but discarded.
                        switch (type) {
                            case 1:
                                ConfigManager.putSpValue("baidu_token", response.getAccess_token());
                                break;
                            case 2:
                                ConfigManager.putSpValue("baidu_pid_token", response.getAccess_token());
                                break;
                        }
                    }
                }));
    }

    private Observable<BaiduOCRTokenBean> requestOcrToken(int type, GetAccountBean getAccountBean) throws Exception {
        // Type 3 keeps only the app key under id_photo_key and returns a stream that never emits,
        // so onNext is never reached for it.
        if (type == 3) {
            ConfigManager.putSpValue("id_photo_key", getAccountBean.getApp_key());
            return Observable.never();
        }
        return dataManager.getBaiduOcrToken(getAccountBean.getApp_key(),
                getAccountBean.getApp_secret())
                .compose(RxResponseTransformers.baiduResponseTransformer());
    }

    public final void registerInitAppEvent() {
        // Events are observed on the main thread so refreshAfterInit can update the UI. attachView
        // calls this method, so every attach adds one more subscription.
        addDisposable(EventBus.getDefault().ofType(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onInitAppEvent(event)));
    }

    private void onInitAppEvent(InitAppEvent event) throws Exception {
        view.refreshAfterInit();
    }

    public final void loadServiceConfig() {
        addDisposable(dataManager
                .getServiceConfig("customer_service")
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(
                        response -> onServiceConfigLoaded(response),
                        error -> onServiceConfigError(error)));
    }

    private void onServiceConfigLoaded(BaseResponse response) throws Exception {
        // The data object is turned into text and parsed again as JSON; optString gives an empty
        // string when customer_service is missing.
        String json = response.getData().toString();
        JSONObject jsonObject = new JSONObject(json);
        String s = jsonObject.toString();
        String customerService = jsonObject.optString("customer_service");
        ConfigManager.putSpValue("customer_service", customerService);
        // The value is stored before the event is posted, so listeners that read customer_service
        // see the new value.
        EventBus.getDefault().post(new UpdateServiceConfigEvent());
        // The loading dialog may also have been closed already by loadAdConfig, so this call can
        // run after it is gone.
        view.dismissLoadingDialog();
    }

    private void onServiceConfigError(Throwable error) throws Exception {
        error.getMessage();
        view.dismissLoadingDialog();
    }

    @Override
    public void startDelayedStart() {
        // Waits 100 ms, then shows ad content on the main thread.
        addDisposable(Observable.timer(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> onDelayedStart(ignored)));
    }

    private void onDelayedStart(Long ignored) throws Exception {
        view.showAdContent();
    }

    @Override
    public void loadQrcode(String url) {
        // The folder and image work runs inside create, so an exception thrown there reaches
        // onError. Both callbacks are empty, so neither the result nor a failure is reported.
        addDisposable(Observable.<Boolean>create(emitter -> saveDefaultFolder(url, emitter))
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(null) {

                    @Override
                    public void onNext(Boolean o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    //创建默认文件夹
    public static void saveDefaultFolder(String url, ObservableEmitter emitter) throws Exception {
        // The default folder is inserted before the image download; if either step throws, true is
        // never emitted.
        DBFolderUtils.insertDefFolder(1);
        LinkUtils.saveImageFromUrl(url, FileConstants.qrcodeFilePath);
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    @Override
    public void attachView(HomeView view) {
        // The base attach runs first so that view is set before the InitAppEvent subscription can
        // deliver anything.
        super.attachView(view);
        registerInitAppEvent();
    }

    @Override
    public void startOcrTimeoutTimer() {
        // After 15 seconds the view shows the empty state. Nothing here cancels this timer other
        // than disposing the presenter's subscriptions.
        addDisposable(Observable.timer(15L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> onOcrTimeout(ignored)));
    }

    public void requestBaiduPidToken(String clientId, String clientScrept) {
        // Requests a token with the given client credentials and writes it to baidu_pid_token, the
        // same key that loadOcrToken uses for type 2, so whichever call finishes last wins.
        addDisposable(dataManager
                .getBaiduOcrToken(clientId, clientScrept)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean response) {
                        response.getAccess_token();
                        ConfigManager.putSpValue("baidu_pid_token", response.getAccess_token());
                    }
                }));
    }

    public void onAdFinished() {
        // An ended ad leaves the view in its retry state.
        view.showAdRetry();
    }

    private void onOcrTimeout(Long ignored) throws Exception {
        view.showAdEmpty();
    }

}
