/*
 * Customer-service feedback screen that lists the user's past feedback, opens a dialog to submit
 * new feedback, and can show a refund link taken from remote config. FeedbackPresenter does the
 * loading and submitting and answers through showFeedbackList and hideLoading; hideLoading closes
 * the screen when no token is stored and otherwise reloads page 1. The title comes from
 * AppConfigHelper's service config for 4 when that config has non-empty text. The refund row
 * appears only when its config exists with a nonzero is_show. Before sending, the submit path
 * checks the login token, then non-empty content, then a mobile-format contact number.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CustomerServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RefundConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.GoLoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.adapter.FeedBackListAdapter;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;

import com.blankj.utilcode.util.RegexUtils;

import app.presenter.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

import app.dialog.FeedbackDialog;

import app.util4.AppConfigHelper;
import app.util4.StatusBarUtil;
import app.util4.LinkUtils;
import app.util4.ListUtils;

import app.contract3.FeedbackContract;

import app.prefs.AppPrefs;

import cn.zalmevex.ocr.scanner.R;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * 反馈
 */

public class ServiceFeedBackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.FeedbackView {

    public TextView titleText;

    public ImageView backImage;
    public LinearLayout addContainer;

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public TextView hintText;
    public ImageView serviceImage;
    public TextView refundText;

    public TextView unusedText;

    public FeedBackListAdapter adapter;

    /**
     * This code never advances the page, so it stays at 1.
     */
    public int pageNum = 1;
    public boolean hasMoreData = true;

    public FeedbackDialog feedbackDialog;

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FeedbackPresenter();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_service_feedback;
    }

    @Override
    public void reloadFeedback() {
        // Without a token this does nothing, which leaves the empty panel that initRecyclerView
        // showed.
        if (AppPrefs.hasToken()) {
            pageNum = 1;
            hasMoreData = true;
            mPresenter.loadFeedbackPage(pageNum);
        }
    }


    @Override
    public void initEventAndData() {
        titleText = findViewById(R.id.tv_navigation_bar_center);
        CustomerServiceBean.ServiceConfigBean customerServiceWay = AppConfigHelper.getCustomerServiceWay(4);
        // When the config is null or its text is empty, the layout's own title text stays in
        // place.
        if (customerServiceWay!=null&&!TextUtils.isEmpty(customerServiceWay.getText())){
            titleText.setText(customerServiceWay.getText());
        }

        backImage = findViewById(R.id.iv_navigation_bar_left);
        addContainer = findViewById(R.id.ll_container_add);

        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        hintText = findViewById(R.id.tv_hit);
        serviceImage = findViewById(R.id.iv_h_service);
        refundText = findViewById(R.id.tv_refund);

        hintText.setText("暂无反馈消息");


        backImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });


        addContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Without a stored token, the click posts GoLoginEvent instead of opening the
                // dialog.
                if (!AppPrefs.hasToken()) {
                    EventBus.getInstance().post(new GoLoginEvent(ServiceFeedBackActivity.this));
                    return;
                }

                ServiceFeedBackActivity.this.getPackageName().hashCode();
                ServiceFeedBackActivity.openFeedbackDialog(ServiceFeedBackActivity.this);
            }
        });
        // With a token, the list loads twice at startup: once in initRecyclerView and again in
        // reloadFeedback.
        initRecyclerView();
        reloadFeedback();


        RefundConfigBean refundConfig = AppConfigHelper.getFeedbackRefundConfig();
        // A missing config or an is_show of 0 hides the row; any other value shows it with a click
        // listener and the config's title.
        if (refundConfig == null || refundConfig.getIs_show() == 0) {
            refundText.setVisibility(View.GONE);
        } else {
            refundText.setVisibility(View.VISIBLE);
            // The URL is built at click time by appending LinkUtils.getUserQueryParams() to the
            // configured URL, and the same title labels both the row and the opened web page.
            refundText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    //退款
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(refundConfig.getUrl() + LinkUtils.getUserQueryParams(), refundConfig.getTitle()));
                }
            });
            refundText.setText(refundConfig.getTitle());
        }
    }


    public final void initRecyclerView() {
        adapter = new FeedBackListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The token decides which view is visible; here the RecyclerView itself is toggled against
        // the empty panel.
        if (AppPrefs.hasToken()) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackPage(pageNum);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * One dialog is reused; both inputs are cleared before each show, and the submit callback is
     * set again each time.
     */
    public final void showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(mActivity);
        }

        feedbackDialog.getDetailEdit().setText("");
        feedbackDialog.getRelationEdit().setText("");


        feedbackDialog.setOnDialogClickListener(this::submitFeedback);
        feedbackDialog.show();
    }

    private void submitFeedback(String value, String linkPhone) {
        // The token is checked again at submit time; without one, the login event is posted and
        // the dialog stays open.
        if (!AppPrefs.hasToken()) {
            EventBus.getInstance().post(new GoLoginEvent(ServiceFeedBackActivity.this));
            return;
        }

        if (TextUtils.isEmpty(value)) {
            showToast("反馈内容不能为空");
            return;
        }

        // RegexUtils.isMobileSimple returns false for null or empty input, so a contact number is
        // required here as well as a well-formed one.
        if (!RegexUtils.isMobileSimple(linkPhone)) {
            showToast("请输入正确的手机号码");
            return;
        }


        // The dialog closes only after all three checks pass, so any failed check leaves the typed
        // text in place.
        feedbackDialog.dismiss();
        mPresenter.submitFeedback(linkPhone, value);
    }


    @Override
    public void hideLoading() {
        // Acts as the presenter's reload hook: a lost token closes the screen, and otherwise the
        // list restarts from page 1.
        if (!AppPrefs.hasToken()) {
            finish();
            return;
        }
        pageNum = 1;
        hasMoreData = true;
        mPresenter.loadFeedbackPage(pageNum);
    }

    @Override
    public void showFeedbackList(List<UserFeedbackListBean> list) {
        //历史消息列表

        if (ListUtils.isListEmpty(list)) {
            // An empty result installs a new empty list, which clears rows from an earlier load,
            // and shows the empty panel.
            emptyContainer.setVisibility(View.VISIBLE);
            List<UserFeedbackListBean> list2 = new ArrayList<>();
            adapter.setNewInstance(list2);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(list);
        }

    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    /**
     * Static helper that opens the dialog on the given activity.
     */
    public static void openFeedbackDialog(ServiceFeedBackActivity activity) {
        activity.showFeedbackDialog();
    }

}
