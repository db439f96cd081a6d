/*
 * Lists ID photo orders in a RecyclerView, opens a detail screen for orders whose pay status
 * equals 2, and asks for confirmation before passing an order id to the presenter's submitOrderNo.
 * inject() creates the ScanPresenter. initEventAndData then builds the adapter and asks the
 * presenter to refresh, and the presenter answers through showIdcOrders, which switches between
 * the list and an empty placeholder. showEmptyView also triggers a refresh, and the print, repair,
 * permission and loading callbacks have empty bodies.
 */
package com.rentaren.module.identificationphoto.activity;

import app.contract.OrderListContract;
import app.dialog.MessageDialog;
import app.idphoto.ScanPresenter;
import app.prefs.AppPrefs;
import app.util4.ListUtils;
import app.util4.StatusBarUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentaren.module.identificationphoto.adapter.IdcOrderAdpater;

import java.util.ArrayList;
import java.util.List;

public class IdcOrderListActivity extends BaseActivity<ScanPresenter>
        implements OrderListContract.View2{
    @BindView(cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(cn.zalmevex.ocr.scanner.R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(cn.zalmevex.ocr.scanner.R.id.ll_container_hit)
    public LinearLayout llContainerHit;
    @BindView(cn.zalmevex.ocr.scanner.R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(cn.zalmevex.ocr.scanner.R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(cn.zalmevex.ocr.scanner.R.id.tv_hit)
    public TextView tvHit;
    @BindView(cn.zalmevex.ocr.scanner.R.id.ll_container_empty)
    public LinearLayout llContainerEmpty;

    /**
     * Starts as an empty list so the adapter has a non-null list before the first load;
     * showIdcOrders later swaps in the presenter's list.
     */
    public List<IdcOrdeListBean> orderList = new ArrayList<>();
    public IdcOrderAdpater adapter;

    /**
     * Created the first time a delete is requested and reused for later requests.
     */
    public MessageDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idc_order_list;
    }

    @Override
    public void showSavedFile(FileBean fileBean) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showRegisterWritePermissionsErro(View empty) {

    }

    @Override
    public void showRegisterWritePermissionsSuccess(View empty) {

    }

    @Override
    public void showPrintProgress() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showEmptyView() {
        // Asks the presenter to reload instead of drawing a placeholder here.
        mPresenter.onRefresh();//刷新页面
    }

    @Override
    public void showPrintOrders(List<PrintOrdeListBean> orders) {

    }

    @Override
    public void showIdcOrders(List<IdcOrdeListBean> orders) {
        // When the result is empty, the list is hidden and the placeholder text is shown, but
        // orderList and the adapter's data stay as they were, so the old rows are only hidden
        // until the next non-empty load.
        if(ListUtils.isListEmpty(orders)){
            llContainerEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvHit.setText("暂无订单~");
        } else{
            // The field now refers to the presenter's list itself, and setNewInstance hands that
            // same list to the adapter.
            orderList = orders;
            llContainerEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(orderList);
        }
    }

    @Override
    public void showRepairOrders(List<RepairOrderBean> orders) {

    }

    public final void initAdapter() {
        adapter = new IdcOrderAdpater(R.layout.item_idphoto_order, orderList);
        //Item点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> openOrderDetail(adapter1,view,position));
        //删除点击事件
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onDeleteClick(adapter1,view,position));
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 打开订单详情
     */
    private void openOrderDetail(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item is read from the adapter's current data at the tapped position, not from
        // orderList.
        IdcOrdeListBean order = (IdcOrdeListBean) adapter.getItem(position);
        // A tap on an order with any other pay status does nothing; status 2 opens the detail
        // screen, with the order id stored under IdcOrderDetailActivity.KEY_ID.
        if(order.getPay_status()==2){
            Bundle bundle = new Bundle();
            bundle.putString(IdcOrderDetailActivity.KEY_ID, order.getId());
            startActivity(IdcOrderDetailActivity.class,bundle);
        }
    }

    /**
     * 删除事件的处理
     */
    private void onDeleteClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        IdcOrdeListBean order = (IdcOrdeListBean) adapter.getItem(position);
        // Only the order id is passed on, and the dialog decides whether anything is sent.
        showDeleteDialog(order.getId());
    }

    public final void showDeleteDialog(String submitOrderNo) {
        if(dialog == null) {
            dialog = new MessageDialog(mActivity, "确认删除吗？", "取消", "确认");
        }

        // The listener is replaced on every call, so the confirm button captures the id of the
        // order tapped most recently even though the dialog object is reused.
        dialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                // Confirm dismisses the dialog and then hands the id to the presenter; cancel only
                // dismisses it.
                mPresenter.submitOrderNo(submitOrderNo);
            }
        });

        dialog.show();
    }

    @Override
    public void initEventAndData() {
        // Must come before onRefresh, because showIdcOrders calls adapter.setNewInstance and would
        // fail while adapter is still null.
        initAdapter();
        new StringBuilder().append("userid:").append(AppPrefs.getUserIdOrDefault());
        mPresenter.onRefresh();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("我的证件照");
    }

    @Override
    public void inject() {
        // An existing presenter is kept; a new ScanPresenter is created only when none is set.
        if(mPresenter == null){
            mPresenter = new ScanPresenter();
        }
    }


    @OnClick(cn.zalmevex.ocr.scanner.R.id.iv_navigation_bar_left)
    public void onViewClicked() {
        // When isFastRepeatClick returns true, the tap is dropped so finish() is not requested
        // again.
        if (isFastRepeatClick()) {
            return;
        }
        finish();
    }
}
