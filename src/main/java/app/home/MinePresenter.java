/*
 * Drives the "mine" screen's presenter: it turns bus events and user actions into data-manager
 * requests and passes the results to the attached view. Each request builds an Rx chain that runs
 * on the io scheduler, returns on the main thread, usually unwraps the response, and is registered
 * with addDisposable. Two requests are throttled by AppPrefs checks and store a success timestamp
 * in ConfigManager. The export path checks storage permission, then shows a settings dialog, a
 * rationale dialog or the menu, sharing the permissionDialog field and the stored refusal flag
 * across its three methods.
 */
package app.home;

import android.Manifest;
import android.view.View;

import app.config.UserPrefs;

import app.ui.contract2.GoodsListContract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UnReadFeedbackCountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserRefundNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq.CreateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq.VResBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent.TxTalkBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent.MyFragmentAdDislikeEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.AppHaveNewVersionEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.FeedBackReadEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;

import cn.zalmevex.ocr.scanner.R;

import app.prefs.AppPrefs;

import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import app.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.tbruyelle.rxpermissions2.Permission;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import app.common.EventBus;

public class MinePresenter extends BasePresenter<GoodsListContract.GoodsListView> implements GoodsListContract.GoodsListPresenter {

    /**
     * Created on the first showPermissionDialog call that gets past the settings check and reused
     * after that; requestWritePermission dismisses it only when it is set.
     */
    public PermissionDialog permissionDialog;

    @Override
    public void attachView(GoodsListContract.GoodsListView view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Every event is subscribed on the io scheduler and handled by a view call on the main thread,
     * whatever thread delivers the event.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault().observe(LoginEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onLoginEvent));

        addDisposable(EventBus.getDefault().observe(UpdataUserInfoEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onUserInfoUpdated));

        addDisposable(EventBus.getDefault().observe(LogoutEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onLogout));

        addDisposable(EventBus.getDefault().observe(AppHaveNewVersionEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onNewVersion));

        addDisposable(EventBus.getDefault().observe(FeedBackReadEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onFeedbackRead));

        addDisposable(EventBus.getDefault().observe(MyFragmentAdDislikeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onAdDislike));

        addDisposable(EventBus.getDefault().observe(UpdateServiceConfigEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MinePresenter.this::onServiceConfigUpdated));
    }

    /**
     * Each handler ignores the event's payload and makes one fixed view call; the throws clause
     * matches the Consumer signature that subscribe expects.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        view.showGoodsFooter();
    }

    private void onAdDislike(MyFragmentAdDislikeEvent event) throws Exception {
        view.clearGoods();
    }

    /**
     * Resets the shown count to zero through the same view method that loadRecentGoods feeds with
     * the server's unread count.
     */
    private void onFeedbackRead(FeedBackReadEvent event) throws Exception {
        view.showGoodsCount(0);
    }

    private void onNewVersion(AppHaveNewVersionEvent event) throws Exception {
        view.hideRefreshing();
    }

    private void onLogout(LogoutEvent event) throws Exception {
        view.showGoodsLoading();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.hideGoodsMenu();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        view.setNoMore();
    }

    @Override
    public void loadMore() {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean data) {
                        UserPrefs.saveUser(data);
                        view.hideGoodsMenu();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.showGoodsEmpty();
                    }
                }));
    }

    /**
     * Not part of the contract; the refund list is passed to the view as received.
     */
    public void loadRefundNumbers() {
        addDisposable(dataManager.getUserRefundNumList()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<UserRefundNumBean>>(null) {
                    @Override
                    public void onNext(List<UserRefundNumBean> data) {
                        view.showRefundCount(data);
                    }
                }));

    }

    @Override
    public void refreshGoods() {
        addDisposable(dataManager.checkSoftUpdate()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean data) {
                        view.showSoftUpdate(data);
                    }
                }));
    }

    @Override
    public void searchGoods(String word) {
        addDisposable(dataManager.querySpeechTask(word)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<VResBean>(null) {
                    @Override
                    public void onNext(VResBean data) {

                    }
                }));
    }

    @Override
    public void uploadGoods(String key, int page_size, String pn, int type) {
        addDisposable(dataManager.createSpeechTask(key,page_size,pn,type)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CreateBean>(null) {
                    @Override
                    public void onNext(CreateBean data) {

                    }
                }));
    }

    @Override
    public void loadUserGoods() {
        addDisposable(dataManager.getGoodsList("1")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(null) {
                    @Override
                    public void onNext(GoodListBean data) {
                        view.showGoodsDetail(data);
                    }
                }));
    }

    @Override
    public void loadRecentGoods() {

        // When AppPrefs says a feedback request may not be sent now, the method returns without a
        // request and the view is left as it is.
        if (!AppPrefs.canSendClickFeedback()) {
            return;
        }

        addDisposable(dataManager.getUnreadFeedbackCount()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UnReadFeedbackCountBean>(view) {
                    @Override
                    public void onNext(UnReadFeedbackCountBean data) {
                        // The success time is stored in milliseconds since the epoch, before the
                        // count reaches the view.
                        ConfigManager.putSpValue("click_feedback_sucess_time", System.currentTimeMillis());
                        view.showGoodsCount(data.getUser_unread_feedback_count());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void setAutoRefresh(boolean isAuto) {

        // Gated the same way as loadRecentGoods, but by the service check.
        if (!AppPrefs.canSendClickService()) {
            return;
        }

        // The token falls back to an empty string when none is stored.
        String token = ConfigManager.getSpValue("tx_yzf_token", "");
        addDisposable(dataManager.getTxTalkList(token, 10, AppPrefs.getUserIdOrDefault())
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<TxTalkBean>(null) {
                    @Override
                    public void onNext(TxTalkBean data) {
                        ConfigManager.putSpValue("click_service_sucess_time", System.currentTimeMillis());

                        // Collects message ids in the order received, for later use of the first
                        // one.
                        List<String> list = new ArrayList<>();
                        List<String> msgs = data.getData().getMsgs();

                        for (int i = 0; i < msgs.size(); i++) {
                            // Each entry in msgs is a JSON string parsed into a TalkBean.
                            TxTalkBean.TalkBean talkBean = GsonUtils.fromJson(msgs.get(i), TxTalkBean.TalkBean.class);
                            String talkId = talkBean.getMsgId();
                            String talkType = talkBean.getMsgType();
                            String from = talkBean.getFrom();

                            // Keeps only text messages whose sender is none of the four listed
                            // values; the comparison is exact, so "Sys" would pass. For msgs of
                            // text from user with id a, text from sys with id b and an image from
                            // user with id c, the list ends as [a].
                            if (talkType.equals("text") && !from.equals("sys") && !from.equals("ai")
                                    && !from.equals("AI") && !from.equals("SYS")) {
                                list.add(talkId);
                            }
                        }

                        // Only the first kept id is used: with isAuto it is stored under the
                        // last-id key, otherwise it is passed to showGoodsError. With no kept ids
                        // nothing happens, though the timestamp is already saved.
                        if (list.size() > 0) {

                            if (isAuto) {
                                ConfigManager.putSpValue("tx_yzf_last_id_1", list.get(0));
                            } else {
                                view.showGoodsError(list.get(0));
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }
                }));


    }

    /**
     * The View parameter shadows the presenter's view field, which is why the field is reached
     * through this.view.
     */
    public void onExportClick(View view) {
        // With storage permission granted the menu opens at once; otherwise the permission flow
        // starts.
        boolean isGranted = PermissionHelper.hasStoragePermission();
        if (isGranted) {
            this.view.showGoodsMenu(view);
            return;
        }

        showPermissionDialog(view);
    }

    public void showPermissionDialog(final View view) {
        // The refusal flag is written by requestWritePermission after any denial. If it is set and
        // read permission is still missing, the user is sent to the settings dialog instead of
        // being asked again.
        boolean isRefuse = ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));

        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuse) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }


        // The dialog is built once with the context and tip text of the first call that gets here.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }

        // The listener is replaced on every call, so confirm requests permission for the current
        // anchor view; cancel only lets the dialog close.
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestWritePermission(view);
            }

            @Override
            public void onCancel() {

            }
        });

        permissionDialog.show();
    }

    public final void requestWritePermission(final View view) {
        // requestEach emits one Permission result for each requested permission, here exactly one.
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                    @Override
                    public void onNext(Permission data) {
                        // The rationale dialog is closed before the result is handled, whatever
                        // the outcome.
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }

                        // Granted opens the menu at the anchor view. A denial that still allows a
                        // rationale only stores the refusal flag. A denial without one also shows
                        // the settings dialog. Both denials set the flag, which turns the next
                        // showPermissionDialog into the settings dialog while read permission is
                        // missing.
                        if (data.granted) {
                            MinePresenter.this.view.showGoodsMenu(view);
                        } else if (data.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            LinkUtils.showGoSettingDialog(MinePresenter.this.view.getViewContext(), MinePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Base error handling runs first, then the view is told to finish loading.
                        super.onError(throwable);
                        MinePresenter.this.view.finishLoading();
                    }
                }));
    }
}
