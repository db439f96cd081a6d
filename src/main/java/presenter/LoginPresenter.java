/*
 * Both login paths end in saveLogin. It stores the id and token, moves the guest data to the user
 * and loads the user detail; loadQuota then fetches today's counts, and finishLogin closes the
 * loading dialog and reports success. A failed login request or user-detail request reports
 * through onLoginError, and a third-party failure also tells the view the login was cancelled. A
 * quota failure still completes the login.
 */
package presenter;

import app.callbacks.LoginContract;
import app.config.AccountQuota;
import app.config.UserPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.LoginBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import java.util.List;

/**
 * Logs in with account and password (api/sh.user/login) or with a QQ/WeChat profile
 * (api/login/login), stores the user id and token, then loads the user detail and reports to the
 * login screen.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    public void login(String userName, String password) {
        // The dialog stays up across all the chained requests and is dismissed only in finishLogin
        // or onLoginError.
        view.showLoadingDialog();
        addDisposable(dataManager.getLoginAudit(userName, password)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(LoginAuditModelBean data) {
                        // This path writes no loginType, so a value stored by an earlier
                        // third-party login stays.
                        saveLogin(data.getUser_id(), data.getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoginError(e);
                    }
                }));
    }

    /**
     * type 1 = QQ, 2 = WeChat.
     */
    public void thirdPartyLogin(int type, String nickName, String gender, String headImgUrl, String province, String city, String openid, String unionId) {
        view.showLoadingDialog();
        addDisposable(dataManager.loginByPhone(String.valueOf(type), nickName, gender, headImgUrl, province, city, openid, unionId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<LoginBean>(null) {
                    @Override
                    public void onNext(LoginBean data) {
                        // type is stored before saveLogin; after a WeChat login it holds 2.
                        UserPrefs.putValue(UserPrefs.loginType, type);
                        saveLogin(data.getUser_id(), data.getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        onThirdPartyLoginError(e);
                    }
                }));
    }

    /**
     * The id and token are stored first, so the user-detail request is made as the new user.
     */
    public final void saveLogin(String userId, String token) {
        UserPrefs.putValue(UserPrefs.userId, userId);
        UserPrefs.putValue(UserPrefs.token, token);
        // The guest's folders, documents and pages (user id "tmp") become the user's; UserPrefs.logout
        // then finds no guest default folder and falls back to id 0.
        DBFolderUtils.updataFolderUserId(userId);
        DBDocumentUtils.defDocument2UserFile(userId, null);
        DBFileUtils.defFile2UserFile(userId);
        // The three local moves above run before this request starts, so they take effect even if
        // the request fails.
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean data) {
                        onUserLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detail failure leaves the id and token stored and the guest data
                        // moved, yet the view is told the login failed.
                        onLoginError(e);
                    }
                }));
    }

    /**
     * Helpers called from the observers.
     */
    public final void onUserLoaded(UserDetailBean data) {
        // The user detail is stored before the quota request, so it is kept even if the quota
        // request fails.
        UserPrefs.saveUser(data);
        loadQuota();
    }

    /**
     * Today's remaining counts (api/Account/getUserAccountNumList) for the My tab and the usage
     * list; the login completes whether or not they arrive.
     */
    public final void loadQuota() {
        addDisposable(dataManager.getUserAccountNumList()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetUserAccountNum>>(null) {
                    @Override
                    public void onNext(List<GetUserAccountNum> data) {
                        // Counts are stored before finishLogin reports success.
                        AccountQuota.saveSelectedQuota(data);
                        finishLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A quota error is swallowed: the stored counts stay as they were and the
                        // login still succeeds.
                        finishLogin();
                    }
                }));
    }

    public final void finishLogin() {
        // Without a view the chain ends quietly; the stored credentials and user stay.
        if (view == null) {
            return;
        }
        view.dismissLoadingDialog();
        view.onLoginSucceeded();
    }

    public final void onThirdPartyLoginError(Throwable e) {
        // Runs the common error report first, then onCancelled, so the login screen gets both
        // calls.
        onLoginError(e);
        if (view != null) {
            view.onCancelled();
        }
    }

    public final void onLoginError(Throwable e) {
        if (view == null) {
            return;
        }
        view.dismissLoadingDialog();
        // e.getMessage() may be null, and the view receives it as it is.
        view.onLoginFailed(e.getMessage());
    }
}
