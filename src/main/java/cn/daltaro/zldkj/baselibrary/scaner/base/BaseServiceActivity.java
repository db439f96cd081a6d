package cn.daltaro.zldkj.baselibrary.scaner.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.zalmevex.ocr.scanner.R;

import app.common.EventBus;
import app.ui.other.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A screen whose layout sits in a shell with a customer-service float above it; the subclass
 * decides in showCustomerService() whether and how the float shows, again on each config update.
 */
public abstract class BaseServiceActivity<T extends BasePresenter> extends BaseActivity<T> {

    public RelativeLayout customerServiceLayout;
    public TextView customerServiceText;

    public abstract void showCustomerService();

    @Override
    public void setContentView(int layoutResID) {
        // BaseActivity.onCreate routes setContentView(getLayoutId()) through here. The shell has
        // no parent because it becomes the content view itself.
        View shell = getLayoutInflater().inflate(R.layout.activity_base_service, null);
        ViewGroup base = shell.findViewById(R.id.rl_base);
        // Index 0 draws the screen below the float. Passing base as parent with attachToRoot false
        // keeps the layout's params.
        base.addView(getLayoutInflater().inflate(layoutResID, base, false), 0);
        customerServiceLayout = shell.findViewById(R.id.rl_customer_service);
        customerServiceText = shell.findViewById(R.id.tv_service_float_title);
        // Stays hidden until showCustomerService decides.
        customerServiceLayout.setVisibility(View.GONE);
        super.setContentView(shell);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has built the shell and run inject, so the float views and mPresenter
        // exist here.
        super.onCreate(savedInstanceState);
        showCustomerService();
        // Without a presenter, the float is not refreshed on config updates.
        if (mPresenter != null) {
            // Moved to the main thread because showCustomerService changes views.
            mPresenter.bindDisposable(EventBus.getInstance().toObservable(UpdateServiceConfigEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> showCustomerService()));
        }
    }

    /** Keeps the float drawn above the screen's content. */
    public void updateCustomerServiceView() {
        // Needed again after views are added to rl_base, which would otherwise draw over the
        // float.
        customerServiceLayout.bringToFront();
    }
}
