/*
 * Shows one ID-photo order: its payment details, the exported photo for each background color and
 * a button to save them all to the camera folder. initToolbar reads the order id from the
 * launching intent, and initEventAndData then asks the presenter for the order detail, so
 * initToolbar has to run first. showIdcOrderDetail fills the text fields, keeps the detail and
 * asks the presenter to export the photos. The photos come back in showIdcList, which either shows
 * the single photo or builds a color picker whose positions index photoList. Saving does nothing
 * until orderDetail has been set.
 */
package com.rentaren.module.identificationphoto.activity;

import app.contract.IdcListContract;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.rentaren.module.identificationphoto.adapter.PhotoColorAdapter;

import app.idphoto.IdPhotoPresenter2;
import app.export.AppConstants;
import app.ocr.AppConfig;
import app.util4.ListUtils;
import app.util4.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件照列表-详情
 */
public class IdcOrderDetailActivity extends BaseActivity<IdPhotoPresenter2> implements IdcListContract.View2 {
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.iv_photox10)
    public ImageView ivPhotox10;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_print_size)
    public TextView tvPrintSize;
    @BindView(R.id.tv_px)
    public TextView tvPx;
    @BindView(R.id.tv_file_size)
    public TextView tvFileSize;
    @BindView(R.id.tv_fbl)
    public TextView tvFbl;
    @BindView(R.id.tv_bg_title)
    public TextView tvBgTitle;
    @BindView(R.id.rv_color)
    public RecyclerView rvColor;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.tv_loading)
    public TextView tvLoading;
    @BindView(R.id.tv_btn_all)
    public TextView tvBtnAll;
    @BindView(R.id.ll_container_btn)
    public LinearLayout llContainerBtn;
    @BindView(R.id.ll_file_size)
    public LinearLayout llFileSize;

    public PhotoColorAdapter colorAdapter;
    /**
     * Photos currently shown, one per background color; replaced in showIdcList and indexed
     * directly by color-picker position.
     */
    public List<IdcBean> photoList = new ArrayList<>();
    public String orderId;
    /**
     * Intent extra key under which the launcher passes the order id.
     */
    public static String KEY_ID = "key_id";
    /**
     * Null until showIdcOrderDetail runs; the save-all button does nothing while it is null.
     */
    public IdcOrdeDetailBean orderDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idc_detail;
    }

    @Override
    public void showRegisterWritePermissionsSuccess(View view) {

    }

    /**
     * 设置选择颜色列表
     */
    public final void setupColors(List<IdcBean> photoList) {
        // Maps each photo's color name to an entry of AppConfig.filterColorIds in list order; for
        // example colors white then blue give filterColorIds[1] then filterColorIds[0]. A name
        // outside the eight checked adds no entry.
        List<Integer> mColorIdList = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).getColor().equals("blue")) {
                mColorIdList.add(AppConfig.filterColorIds[0]);
            } else if (photoList.get(i).getColor().equals("white")) {
                mColorIdList.add(AppConfig.filterColorIds[1]);
            } else if (photoList.get(i).getColor().equals("red")) {
                mColorIdList.add(AppConfig.filterColorIds[2]);
            } else if (photoList.get(i).getColor().equals("tint")) {
                mColorIdList.add(AppConfig.filterColorIds[3]);
            } else if (photoList.get(i).getColor().equals("grey")) {
                mColorIdList.add(AppConfig.filterColorIds[4]);
            } else if (photoList.get(i).getColor().equals("gradient")) {
                mColorIdList.add(AppConfig.filterColorIds[5]);
            } else if (photoList.get(i).getColor().equals("dark_blue")) {
                mColorIdList.add(AppConfig.filterColorIds[6]);
            } else if (photoList.get(i).getColor().equals("gray")) {
                mColorIdList.add(AppConfig.filterColorIds[7]);
            }
        }

        colorAdapter.setNewData(mColorIdList);
        // The first swatch is selected and the first photo is loaded to match it; photoList must
        // not be empty, which showIdcList ensures by calling this only with more than one photo.
        colorAdapter.setSelectedPosition(0);
        Glide.with(this).load(photoList.get(0).getPath()).into(ivPhoto);
        Glide.with(this).load(photoList.get(0).getX8path()).into(ivPhotox10);
    }

    /**
     * 初始化颜色列表
     */
    public final void initColorList() {
        // Seven swatches per row.
        rvColor.setLayoutManager(new GridLayoutManager(this, 7));
        colorAdapter = new PhotoColorAdapter();
        rvColor.setAdapter(colorAdapter);
        // The tapped swatch position is used as the photoList index, so swatch order has to follow
        // photoList order.
        colorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            colorAdapter.setSelectedPosition(position);
            Glide.with(IdcOrderDetailActivity.this).load(photoList.get(position).getPath()).into(ivPhoto);
            Glide.with(IdcOrderDetailActivity.this).load(photoList.get(position).getX8path()).into(ivPhotox10);
        });
    }

    public final void getBundleData() {
        // The launching intent must carry extras; if KEY_ID is absent, orderId stays null.
        orderId = getIntent().getExtras().getString(KEY_ID);
    }

    @Override
    public void showStatusText(String status) {
        // The string is treated as a file path and sent to the media scanner so the saved image
        // appears in the gallery.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(status))));
    }

    @Override
    public void initEventAndData() {
        initColorList();
        // orderId here comes from getBundleData, which initToolbar calls.
        mPresenter.fetchDetailWithRetry(orderId, tvName);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        getBundleData();
        tvNavigationBarCenter.setText("证件照详情");
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new IdPhotoPresenter2();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_btn_all})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_btn_all) {
            if (orderDetail == null) {
                return;
            }
            PhotoSizeBean photoSizeBean = new PhotoSizeBean();
            // Only the order's pixel size is carried over to the save request.
            photoSizeBean.setPixel_size(orderDetail.getPixel_size());
            //保存到相册(保存所有颜色)
            mPresenter.savePhoto(photoList, AppConstants.dcimCameraDir, photoSizeBean, false);
        }
    }

    @Override
    public void showIdcList(List<IdcBean> photoList) {
        tvLoading.setVisibility(View.GONE);
        // An empty download shows a toast and keeps the previous photoList.
        if (ListUtils.isListEmpty(photoList)) {
            showToast("下载失败");
            return;
        }
        this.photoList = photoList;
        // With one photo there is nothing to choose, so the color title and picker are hidden and
        // that photo is shown directly.
        if (photoList.size() <= 1) {
            tvBgTitle.setVisibility(View.GONE);
            rvColor.setVisibility(View.GONE);
            Glide.with(IdcOrderDetailActivity.this).load(this.photoList.get(0).getPath()).into(ivPhoto);
            Glide.with(IdcOrderDetailActivity.this).load(this.photoList.get(0).getX8path()).into(ivPhotox10);
        } else {
            setupColors(this.photoList);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void navigateBack() {
        // Opens IdPhotoFinalActivity, then closes this screen.
        startActivity(IdPhotoFinalActivity.class);
        IdcOrderDetailActivity.this.finish();
    }

    @Override
    public void showIdcOrderDetail(IdcOrdeDetailBean iDcOrdeDetail) {
        // Storing the detail enables the save-all button; the photo export starts before the
        // fields are filled.
        this.orderDetail = iDcOrdeDetail;
        PhotoSizeBean photoSizeBean = new PhotoSizeBean();
        photoSizeBean.setPixel_size(iDcOrdeDetail.getPixel_size());
        mPresenter.exportPhotos(iDcOrdeDetail.getPhoto_url(), photoSizeBean);
        tvName.setText(iDcOrdeDetail.getTitle());
        //状态：1=未支付；2=已支付；3=已退款; 其他=支付失败;
        if (iDcOrdeDetail.getPay_status() == 2) {
            tvStatus.setText("支付成功");
            // Success is shown in green; the other three states use the red color resource.
            tvStatus.setTextColor(Color.parseColor("#10C37F"));
        } else if (iDcOrdeDetail.getPay_status() == 1) {
            tvStatus.setText("未支付");
            tvStatus.setTextColor(getResources().getColor(R.color.red_F70101));
        } else if (iDcOrdeDetail.getPay_status() == 3) {
            tvStatus.setText("已退款");
            tvStatus.setTextColor(getResources().getColor(R.color.red_F70101));
        } else {
            tvStatus.setText("支付失败");
            tvStatus.setTextColor(getResources().getColor(R.color.red_F70101));
        }

        tvPrice.setText("¥" + iDcOrdeDetail.getOrder_money());
        tvPrintSize.setText(iDcOrdeDetail.getPrint_size());
        tvPx.setText(iDcOrdeDetail.getPixel_size());
        tvFileSize.setText(iDcOrdeDetail.getFile_size());
        // The file-size row is hidden when the value is null or empty.
        llFileSize.setVisibility(TextUtils.isEmpty(iDcOrdeDetail.getFile_size()) ? View.GONE : View.VISIBLE);
        tvFbl.setText(iDcOrdeDetail.getResolution());
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void onFinish() {

    }

}
