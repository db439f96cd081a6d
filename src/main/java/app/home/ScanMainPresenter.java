/*
 * Connects the home screen's view to network requests, runtime permission prompts and app-wide
 * events. attachView subscribes the presenter to nine event types on an event bus, and each
 * handler either passes the event's data to the view or starts a request. Requests go through
 * dataManager and are composed with scheduler and response transformers. Their results are written
 * to preference stores (ConfigManager, UserPrefs, AccountQuota) or announced through further
 * events such as UpdataUserInfoEvent. Camera and storage access show an explanatory dialog before
 * the rxPermissions request, and a stored refusal flag turns later taps into a go-to-settings
 * dialog.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.view.View;

import app.config.AccountQuota;
import app.config.ConfigManager;
import app.config.UserPrefs;
import app.dialog.MessageDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.FileConstants;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.ui.contract2.MainContract;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetMarketingResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GoodsDetailForeverBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.GoLoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.FileEditEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.StatusBarIconEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TabEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.AddUserAppNumEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FeedBackEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.ShowCustomServiceEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;

import com.tbruyelle.rxpermissions2.Permission;

import java.util.List;

import org.json.JSONObject;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The three dialog fields are state shared between the code that creates a dialog and the
 * permission callbacks that later dismiss it.
 */
public class ScanMainPresenter extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {
    /**
     * A new dialog replaces this one on every showRationaleDialog call. The click listener reads
     * the field when clicked, so it dismisses whichever instance the field holds at that moment.
     */
    public MessageDialog rationaleDialog;
    /**
     * Created on the first camera prompt and reused afterwards. requestCameraPermission dismisses
     * it once a result arrives.
     */
    public PermissionDialog cameraPermissionDialog;
    /**
     * Has the same lifecycle as cameraPermissionDialog, but belongs to the storage prompt and
     * requestWritePermission.
     */
    public PermissionDialog writePermissionDialog;


    /**
     * Success handler for loadCustomerService. The string form of the response data must parse as
     * a JSON object. If parsing throws or the data is null, RxJava passes the exception to
     * onCustomerServiceError instead.
     */
    public static void handleCustomerServiceConfig(BaseResponse baseResponse) throws Exception {
        final String res = baseResponse.getData().toString();
        final JSONObject res_body = new JSONObject(res);
        res_body.toString();
        // optString returns an empty string when the key is absent, so a response without
        // "customer_service" still overwrites the stored value with an empty string.
        ConfigManager.putSpValue("customer_service", res_body.optString("customer_service"));
        // The event is posted only after the value is stored, so listeners that read
        // "customer_service" when it arrives see the new value.
        EventBus.getDefault().post(new UpdateServiceConfigEvent());

    }

    /**
     * Error handler for loadCustomerService. It shows nothing to the user and leaves the stored
     * value as it was.
     */
    public static void onCustomerServiceError(Throwable throwable) throws Exception {
        throwable.getMessage();
    }

    /**
     * The event's isWhite flag is passed straight through as the banner's visibility.
     */
    private void onStatusBarIconEvent(StatusBarIconEvent StatusBarIconEvent) throws Exception {
        view.setBannerVisible(StatusBarIconEvent.isWhite());
    }

    /**
     * The tab index arrives from whichever screen posted the TabEvent, and the view switches to it
     * on the main thread.
     */
    private void onTabEvent(TabEvent tabEvent) throws Exception {
        view.showTabIndex(tabEvent.getTab());
    }

    /**
     * A login event only puts the view into its loading state. No request is started here.
     */
    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        view.showLoadingState();
    }

    /**
     * Runs when another screen posts AddUserAppNumEvent. See addUserAppNum for the chain of
     * requests that follows.
     */
    private void onAddUserAppNumEvent(AddUserAppNumEvent addUserAppNumEvent) throws Exception {
        addUserAppNum();
    }

    /**
     * Swiping is enabled while the event reports editing and disabled otherwise.
     */
    private void onFileEditEvent(FileEditEvent fileEditEvent) throws Exception {
        view.setSwipeEnabled(fileEditEvent.isEdit());
    }

    private void onFeedBackEvent(FeedBackEvent feedBackEvent) throws Exception {
        view.dismissProgress();
    }

    /**
     * Event-driven entry to loadCustomerService, which finishes by posting
     * UpdateServiceConfigEvent.
     */
    private void onGetServiceConfigEvent(GetServiceConfigEvent getServiceConfigTypeEvent) throws Exception {
        loadCustomerService();
    }

    private void onShowCustomServiceEvent(ShowCustomServiceEvent showCustomServiceEvent) throws Exception {
        view.openUrl(showCustomServiceEvent.getContext(), showCustomServiceEvent.getTitle());
    }

    /**
     * A GoLoginEvent opens the view's settings target with the event's own context.
     */
    private void onGoLoginEvent(GoLoginEvent goLoginEvent) throws Exception {
        view.openSettings(goLoginEvent.getContext());
    }

    /**
     * attachView calls this, and each call registers nine new subscriptions through addDisposable.
     * observeOn moves every handler onto the Android main thread, which is what allows the
     * handlers to touch the view.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(StatusBarIconEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStatusBarIconEvent));
        addDisposable(EventBus.getDefault().toObservable(TabEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTabEvent));
        addDisposable(EventBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoginEvent));
        addDisposable(EventBus.getDefault().toObservable(AddUserAppNumEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAddUserAppNumEvent));
        addDisposable(EventBus.getDefault().toObservable(FileEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFileEditEvent));
        addDisposable(EventBus.getDefault().toObservable(FeedBackEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFeedBackEvent));
        addDisposable(EventBus.getDefault().toObservable(GetServiceConfigEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onGetServiceConfigEvent));
        addDisposable(EventBus.getDefault().toObservable(ShowCustomServiceEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onShowCustomServiceEvent));
        addDisposable(EventBus.getDefault().toObservable(GoLoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onGoLoginEvent));
    }

    @Override
    public void loadAppConfig() {
        // A positive counter means storage access was asked for before, so the rationale dialog is
        // shown instead of the system request. Its right button then makes the system request.
        if (AppPrefs.getPermissionReadwriteGranted() > 0) {
            showRationaleDialog();

        } else {
            // Read and write storage access are requested together. The grant result is not acted
            // on here.
            addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .compose(RxResponseTransformers.ioMainTransformer())
                    .subscribeWith(new ErrorHandlingObserver<Boolean>(null) {
                        @Override
                        public void onNext(Boolean result) {
                        }
                    }));
        }
    }

    /**
     * Fetches software update information and hands it to view.showSoftUpdate.
     * baseResponseTransformer unwraps the response, so onNext receives the SoftUpdateBean itself.
     */
    @Override
    public void requestPermissions() {
        addDisposable(dataManager.checkSoftUpdate()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean response) {
                        view.showSoftUpdate(response);
                    }
                }));
    }

    /**
     * Wraps saveTextToFile in Observable.create. If saving throws, create routes the exception to
     * onError, so onNext never receives true and the caller gets no result in either case.
     */
    public void saveTextAsync(String text) {
        addDisposable(Observable.<Boolean>create(emitter -> {
            saveTextToFile(text, emitter);
        }).compose(RxResponseTransformers.ioSchedulerTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(null) {
                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean result) {
                    }
                }));
    }

    /**
     * Treats text as a URL and saves what LinkUtils fetches from it to
     * FileConstants.qrcodeFilePath. It then emits true and completes. It blocks the thread it runs
     * on; saveTextAsync calls it from inside Observable.create.
     */
    public static void saveTextToFile(String text, ObservableEmitter<Boolean> emitter) throws Exception {
        LinkUtils.saveImageFromUrl(text, FileConstants.qrcodeFilePath);
        emitter.onNext(true);
        emitter.onComplete();
    }


    /**
     * Entry point for a tap that needs the camera. If access is already held, the view is told
     * directly and targetView is handed back so it knows which control was tapped. Otherwise the
     * prompt flow in showCameraPermissionDialog starts.
     */
    public void onCameraClick(final View targetView) {
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess(targetView);
        } else {
            showCameraPermissionDialog(targetView);
        }

    }

    /**
     * Follows the same flow for storage, using PermissionHelper.hasStoragePermission and the
     * storage dialog.
     */
    public void onWriteClick(final View targetView) {
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterWritePermissionsSuccess(targetView);
        } else {
            showWritePermissionDialog(targetView);
        }
    }


    /**
     * Fetches the user's account count list, stores it through AccountQuota, and then notifies
     * other screens with UpdataUserInfoEvent.
     */
    @Override
    public void checkUpdate() {
        addDisposable(dataManager.getUserAccountNumList()
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetUserAccountNum>>(null) {
                    @Override
                    public void onNext(List<GetUserAccountNum> getUserAccountNums) {
                        final Gson gson = new Gson();
                        final String json = gson.toJson(getUserAccountNums);
                        // An empty list returns here, so nothing is saved, no event is posted, and
                        // the stored quotas keep their previous values.
                        if (ListUtils.isListEmpty(getUserAccountNums)) {
                            return;
                        }
                        // The running app's package name selects which AccountQuota save method is
                        // used. Four fixed ids each map to one method, and any other package falls
                        // through to saveAllQuota.
                        if (AppInit.getApplication().getPackageName().equals("example.first.ocr.imagetotext")) {
                            AccountQuota.saveOcrQuotaV3(getUserAccountNums);
                        } else if (AppInit.getApplication().getPackageName().equals("example.second.ocr.scanner")) {
                            AccountQuota.saveSelectedQuota(getUserAccountNums);
                        } else if (AppInit.getApplication().getPackageName().equals("example.third.image2text")) {
                            AccountQuota.saveOcrQuotaV2(getUserAccountNums);
                        } else if (AppInit.getApplication().getPackageName().equals("example.fourth.imagetotext")) {
                            AccountQuota.saveOcrQuota(getUserAccountNums);

                        } else {
                            AccountQuota.saveAllQuota(getUserAccountNums);
                        }
                        // Posted after saving, so listeners read the new quota values.
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass handles the error first, and then the stack trace is
                        // printed.
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));

    }

    /**
     * Fetches the marketing result and keeps only its is_praise value.
     */
    @Override
    public void checkVersion() {
        addDisposable(dataManager.getMarketingResult()
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetMarketingResultBean>(null) {
                    @Override
                    public void onNext(GetMarketingResultBean loginResult) {
                        // The "try_five_start" key is shared with addUserAppNum, which writes 2 to
                        // it on success. Whichever response arrives last decides the stored value.
                        UserPrefs.putValue("try_five_start", loginResult.getIs_praise());
                    }

                }));
    }

    /**
     * 添加APP用户行为次数
     */
    public void addUserAppNum() {
        // Sends the action code "2" to the server. This observer receives the view, whereas most
        // other requests here pass null.
        addDisposable(dataManager.addUserAppNum("2")
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse<AddUserAppNumBean>>(view) {
                    @Override
                    public void onNext(BaseResponse<AddUserAppNumBean> addUserAppNumBeanBaseResponse) {
                        // Only status 1 counts as success. For any other status nothing is stored,
                        // no toast is shown and the user details are not refreshed.
                        if (addUserAppNumBeanBaseResponse.getStatus() == 1) {
                            UserPrefs.putValue("try_five_start", 2);
                            view.showToast(addUserAppNumBeanBaseResponse.getMsg());
                            // A successful count then reloads the user details. The full chain is
                            // AddUserAppNumEvent, then addUserAppNum, then registerCamera, which
                            // posts UpdataUserInfoEvent.
                            registerCamera();
                        }
                    }
                }));
    }

    @Override
    public void attachView(MainContract.MainView mvpView) {
        super.attachView(mvpView);
        // Events are subscribed after super.attachView, so the view is set before any handler can
        // use it.
        subscribeEvents();
    }

    /**
     * Requests the "customer_service" entry. Because method references are used instead of an
     * ErrorHandlingObserver, errors reach only onCustomerServiceError.
     */
    public final void loadCustomerService() {
        addDisposable(
                dataManager.getServiceConfig("customer_service")
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribe(ScanMainPresenter::handleCustomerServiceConfig,
                                ScanMainPresenter::onCustomerServiceError)
        );
    }

    /**
     * Fetches goods detail with the argument "1" and passes the unwrapped bean to
     * view.showGoodsDetail. The observer is built with null, an empty string and false, and its
     * onError only defers to the superclass.
     */
    public void loadGoodsDetail() {
        addDisposable(dataManager.goodsDetailMarketing("1")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodsDetailForeverBean>(null, "", false) {
                    @Override
                    public void onNext(GoodsDetailForeverBean goodsDetailBean) {
                        view.showGoodsDetail(goodsDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Loads the current user's details and saves them with UserPrefs.saveUser. It then posts
     * UpdataUserInfoEvent so other screens reread the saved user.
     */
    @Override
    public void registerCamera() {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean detailBean) {
                        UserPrefs.saveUser(detailBean);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                    }
                }));

    }

    @Override
    public void checkAdConfig(Context context) {
        // Without a stored token the method returns immediately.
        if (!AppPrefs.hasToken()) {
            return;
        }
        DeviceUtils.getManufacturer();
        DeviceUtils.getModel();
        DeviceUtils.getSDKVersionName();
        DeviceUtils.getAndroidID();
    }

    public void showRationaleDialog() {
        // The left button only closes the dialog. The right button closes it and requests
        // storage access.
        rationaleDialog = new MessageDialog(view.getViewContext(), view.getViewContext().getString(R.string.permission_write_and_read),
                "取消", "好的");
        rationaleDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onRightClick() {
                rationaleDialog.dismiss();
                // Makes the same combined read-and-write request as the else branch of
                // loadAppConfig. Here too the grant result is not acted on.
                addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<Boolean>(null) {
                            @Override
                            public void onNext(Boolean result) {
                            }
                        }));
            }

            @Override
            public void onLeftClick() {
                rationaleDialog.dismiss();
            }
        });
        rationaleDialog.show();
    }

    /**
     * The refusal flag is only checked while camera access is not granted. If the flag is set, a
     * go-to-settings dialog is shown instead of any prompt. Example: the user denies once while
     * the rationale is still allowed. requestCameraPermission stores the flag, so the next tap
     * opens the settings dialog rather than asking again.
     */
    public void showCameraPermissionDialog(final View targetView) {

        final boolean isRefuseCamera = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        //用户已经同意该权限
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {

        } else {
            if (isRefuseCamera) {
                LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                return;
            }
        }
        // The dialog is created once and then reused. Its listener is set again on every call, so
        // onConfirm always uses the current targetView.
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getCameraPermissionTip());
        }
        cameraPermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            // Cancelling requests nothing and stores no flag, so the next tap shows this dialog
            // again.
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestCameraPermission(targetView);
            }
        });
        cameraPermissionDialog.show();
    }

    /**
     * requestEach delivers one Permission per requested permission. Here that is exactly
     * one, for CAMERA.
     */
    public final void requestCameraPermission(final View targetView) {
        addDisposable(rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        // The dialog is dismissed in every outcome, before the result is handled.
                        // The null check covers a call made before showCameraPermissionDialog ever
                        // created the dialog.
                        if (cameraPermissionDialog != null) {
                            cameraPermissionDialog.dismiss();
                        }
                        if (permission.granted) {// 用户已经同意该权限
                            //有权限
                            view.showRegisterCameraPermissionsSuccess(targetView);
                        } else if (permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                            // A plain denial also sets the flag. As a result, later taps skip the
                            // system prompt as described in showCameraPermissionDialog.
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                        } else {// 用户拒绝了该权限，并且选中『do not ask again』（Never ask again）
                            // With "never ask again" chosen, the system prompt would not appear
                            // anyway. The user is therefore pointed to the settings screen right
                            // away.
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the default error handling, the view switches to its no-network
                        // state.
                        view.showNoNetwork();
                    }
                }));
    }

    /**
     * Mirrors showCameraPermissionDialog but uses the "is_refuse_write_permission" flag. Its
     * granted check looks at READ_EXTERNAL_STORAGE, while requestWritePermission requests
     * WRITE_EXTERNAL_STORAGE.
     */
    public void showWritePermissionDialog(final View targetView) {

        final boolean isRefuseWrite = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        //用户已经同意该权限
        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {

        } else {
            if (isRefuseWrite) {
                LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                return;
            }
        }
        // Created once and reused, like the camera dialog. The listener is set again on each call
        // so that the current targetView is used.
        if (writePermissionDialog == null) {
            writePermissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        writePermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestWritePermission(targetView);
            }
        });
        writePermissionDialog.show();
    }

    /**
     * Requests only WRITE_EXTERNAL_STORAGE, so requestEach delivers a single Permission. The three
     * outcomes match those of requestCameraPermission, using the storage flag and the storage
     * message.
     */
    public final void requestWritePermission(final View targetView) {
        addDisposable(rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission granted) {
                        if (writePermissionDialog != null) {
                            writePermissionDialog.dismiss();
                        }
                        if (granted.granted) {// 用户已经同意该权限
                            //有权限
                            view.showRegisterWritePermissionsSuccess(targetView);
                        } else if (granted.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {// 用户拒绝了该权限，并且选中『do not ask again』（Never ask again）
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    // Unlike the camera request, an error here leads only to the superclass
                    // handling. No no-network state is shown.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }
}
