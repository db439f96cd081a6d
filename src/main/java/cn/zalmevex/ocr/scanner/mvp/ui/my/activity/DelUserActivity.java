/*
 * An account-deletion screen. The back button closes it, and the submit button opens a
 * confirmation dialog. Confirming revokes the WeChat and QQ authorizations through UMShareAPI and
 * then asks the presenter to delete the account. Clicks share a 300 ms debounce kept in
 * lastClickTime. openMainScreen is the contract callback that moves on to MainActivity.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.view.View;

import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.contract3.DelUserContract;
import app.dialog.MessageDialog;
import app.presenter.DelUserPresenterImpl;
import app.util4.StatusBarUtil;

import java.util.Map;

/**
 * 注销账号页面
 */
public class DelUserActivity extends BaseActivity<DelUserPresenterImpl> implements DelUserContract.DelUserView {

    /**
     * Time in milliseconds of the last click that got through the debounce. Starting at 0 lets the
     * first click always pass.
     */
    public long lastClickTime = 0L;

    /**
     * Passed to both deleteOauth calls. All four callbacks are empty, so the result of a revoke is
     * ignored and never holds back the account deletion.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * DelUserView callback that opens MainActivity through the base class's startActivity helper.
     */
    @Override
    public void openMainScreen() {
        startActivity(MainActivity.class);
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_unsubscribe;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);

        MobclickAgent.onEvent(this, "acty_unsubscribe_user");
    }

    /**
     * Creates the presenter only when none is set, so later calls keep the same instance.
     */
    @Override
    public void inject() {
        if (this.mPresenter == null) {
            this.mPresenter = new DelUserPresenterImpl();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.btn_submit})
    public void onViewClicked(View v) {
        //防抖
        if (System.currentTimeMillis() - lastClickTime < 300L) {return;}
        // Only accepted clicks update the timestamp. For example, clicks at 1000 and 1200 ms: the
        // second is dropped and the stored value stays 1000. A click at 1350 ms then passes.
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.btn_submit:
                showConfirmDialog();
                break;
            default:
                break;

        }

    }

    /**
     * Built on first use and reused for every later submit click, so its listener is attached
     * once.
     */
    public MessageDialog confirmDialog;
    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(mActivity, "确定注销吗？", "取消", "注销");
            confirmDialog.setRightButtonColor(1);
            confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void onLeftClick() {
                    confirmDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    confirmDialog.dismiss();

                    // Revokes WeChat and then QQ authorization. Neither call is awaited:
                    // deleteAccount runs right after both are issued, whatever the revoke outcome.
                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.WEIXIN, authListener);

                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.QQ, authListener);

                    mPresenter.deleteAccount();
                }
            });
        }
        confirmDialog.show();
    }
}
