/*
 * Shows the signed-in user's feedback history in a pull-to-refresh list and opens a dialog for new
 * feedback; FeedbackPresenter does the loading and submitting. initEventAndData binds views and
 * listeners, then initRecyclerView uses AppPrefs.hasToken to choose between the empty panel and a
 * request for page pageNum. The presenter answers through showFeedbackList and hideLoading.
 * hideLoading finishes the screen when there is no token and otherwise reloads page 1. pageNum and
 * hasMoreData are reset to 1 and true on every reload, and load-more is disabled, so this code
 * only ever requests page 1.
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
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.GoLoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.adapter.FeedBackListAdapter;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.presenter.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

import app.dialog.FeedbackDialog;

import app.util4.StatusBarUtil;
import app.util4.ListUtils;

import app.contract3.FeedbackContract;

import app.prefs.AppPrefs;

import cn.zalmevex.ocr.scanner.R;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;


/**
 * 意见反馈列表
 */

public class FeedBackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.FeedbackView {
    public SmartRefreshLayout refreshLayout;

    public ImageView backImage;
    public LinearLayout addContainer;

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public TextView hintText;

    public FeedBackListAdapter adapter;

    public int pageNum = 1;
    public boolean hasMoreData = true;

    public FeedbackDialog feedbackDialog;

    @Override
    public void inject() {
        // The presenter is created only when none exists, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new FeedbackPresenter();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void reloadFeedback() {
        // Reruns the whole setup, which finds the views again, reattaches every listener and
        // builds a new adapter before loading.
        initEventAndData();
    }


    @Override
    public void initEventAndData() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);

        backImage = findViewById(R.id.iv_navigation_bar_left);
        addContainer = findViewById(R.id.ll_container_add);

        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        hintText = findViewById(R.id.tv_hit);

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
                    EventBus.getInstance().post(new GoLoginEvent(FeedBackActivity.this));
                    return;
                }
                openFeedbackDialog(FeedBackActivity.this);
            }
        });
        initRefreshLayout();
        initRecyclerView();
    }

    public final void initRefreshLayout() {
        // With load-more off, pull-to-refresh is the only paging gesture, and pageNum never goes
        // past 1.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(channel -> reloadList(channel));

    }


    public final void initRecyclerView() {
        adapter = new FeedBackListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Without a token, the refresh area is hidden, the empty panel is shown, and no request is
        // made; with one, page pageNum (1 at startup) is requested.
        if (!AppPrefs.hasToken()) {
            emptyContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackPage(pageNum);
        }
    }


    private void reloadList(RefreshLayout channelUtils) {
        pageNum = 1;
        hasMoreData = true;
        mPresenter.loadFeedbackPage(pageNum);
        // The refresh indicator stops after 500 ms whether or not the presenter's request has
        // returned yet.
        channelUtils.finishRefresh(500);
    }


    /**
     * One dialog is reused; both inputs are cleared before each show so that earlier text does not
     * reappear, and the submit callback is set again each time.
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
        // Only the content is checked here: empty content keeps the dialog open and shows a toast,
        // while linkPhone is sent exactly as entered.
        if (TextUtils.isEmpty(value)) {
            showToast("反馈内容不能为空");
            return;
        }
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

        new StringBuilder().append("list.size():").append(list.size());
        // An empty result swaps in a new empty list, which clears rows from an earlier load, and
        // shows the empty panel over them.
        if (ListUtils.isListEmpty(list)) {
            emptyContainer.setVisibility(View.VISIBLE);
            List<UserFeedbackListBean> list2 = new ArrayList<>();
            adapter.setNewInstance(list2);
            adapter.notifyDataSetChanged();
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(list);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    /**
     * Static helper that opens the dialog on the given activity.
     */
    public static void openFeedbackDialog(FeedBackActivity activity) {
        activity.showFeedbackDialog();
    }

}
