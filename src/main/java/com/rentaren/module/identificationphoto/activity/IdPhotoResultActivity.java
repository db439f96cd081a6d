/*
 * Shows one finished ID photo with its print size, pixel size, file size and resolution, and lets
 * the user either save it to the gallery or pay to save it, optionally as the full set of
 * backgrounds. getBundleData, called from initToolbar, fills idcBeans, photoSize, currentPath and
 * idPhotoBean from the intent extras, and every later method reads them. initEventAndData then
 * asks IdPhotoPresenter5 for order data and fills the views. The presenter reports back through
 * the OrderContract.View2 callbacks: prices in showGoodDetail and showGoodList, payment orders in
 * showOrderCreated, and payment results in showPrice and showCount. The save itself runs in
 * clearCart, and navigateBack leaves for IdPhotoFinalActivity.
 */
package com.rentaren.module.identificationphoto.activity;

import app.contract.OrderContract;
import app.dialog.MessageDialog;
import app.export.AppConstants;
import app.idphoto.IdPhotoPresenter5;
import alipay.PayResult;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.util4.NumberUtils;
import app.util4.StatusBarUtil;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.PayChannelView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证件照保存页面
 */
public class IdPhotoResultActivity extends BaseActivity<IdPhotoPresenter5> implements OrderContract.View2 {

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.tv_print_size)
    public TextView tvPrintSize;
    @BindView(R.id.tv_px)
    public TextView tvPx;
    @BindView(R.id.tv_file_size)
    public TextView tvFileSize;
    @BindView(R.id.tv_fbl)
    public TextView tvFbl;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.iv_photox10)
    public ImageView ivPhotox10;
    @BindView(R.id.ll_file_size)
    public LinearLayout llFileSize;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_container_all_idc)
    public LinearLayout llContainerAllIdc;
    @BindView(R.id.tv_name_2)
    public TextView tvName2;
    @BindView(R.id.tv_price2)
    public TextView tvPrice2;
    @BindView(R.id.tv_old_price2)
    public TextView tvOldPrice2;
    @BindView(R.id.iv_all_idc)
    public ImageView ivAllIdc;
    @BindView(R.id.payChannelView)
    public PayChannelView payChannelView;


    /**
     * Parsed from the KEY_PIC_IDS JSON in getBundleData. It is indexed by selectedIndex, and it is
     * passed whole to the presenter when isSelectAllBg is set.
     */
    public List<IdcBean> idcBeans;
    /**
     * Read from the KEY_PIC_DATA serializable extra. Its process version decides which save path
     * clearCart takes, and its photo order id feeds showIdcs.
     */
    public IdPhotoV2Bean idPhotoBean;
    public PhotoSizeBean photoSize;
    /**
     * Must be a valid index into idcBeans, because every get(selectedIndex) in this class throws
     * IndexOutOfBoundsException otherwise.
     */
    public int selectedIndex = 0;//当前选择的背景下标
    public static final String KEY_PIC_CUR_INDEX = "key_pic_cur_index";
    public static final String KEY_PIC_IDS = "key_pic_ids";
    public static final String KEY_PIC_SIZE = "key_pic_size";
    public static final String KEY_PIC_DATA = "key_pic_data";

    public int copyCount = 1;
    /**
     * Set by startWechatPay and read then cleared by showCount, so that only a count that arrives
     * after a payment request triggers onBack.
     */
    public boolean isPaying = false;
    /**
     * Flipped by taps on ll_container_all_idc. It picks a full-set save over a single-photo save
     * in savePhotos and clearCart, and sends "2" instead of "1" as the last argument of
     * queryOrderBgType.
     */
    public boolean isSelectAllBg = false;//是否选中全套证件照
    /**
     * Set by showGoodDetail (single photo) and by showGoodList (full set). Both stay null until
     * those callbacks arrive.
     */
    public GoodListBean.GoodsPriceArrayBean goodPriceEntity = null;
    public GoodListBean.GoodsPriceArrayBean allGoodsPriceEntity = null;
    public String orderSn;

    /**
     * Kept as strings and parsed with Float.parseFloat in showGoodList. The "0" default means that
     * if showGoodList runs before showGoodDetail, the whole allPrice is shown as the extra cost.
     */
    public String singlePrice = "0", allPrice = "0";

    /**
     * Empty until showDate stores a URL. clearCart passes it for a v3 single-photo save.
     */
    public String photox10Url = "";
    public MessageDialog exitDialog;
    public String currentPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_result;
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set yet, so an existing instance is kept.
        if (mPresenter == null) mPresenter = new IdPhotoPresenter5();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("保存证件照");
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        // Starts the presenter's order request before the views are filled. It relies on
        // getBundleData having already run in initToolbar.
        mPresenter.onCreateOrder();
        showPhotoInfo();
    }

    /**
     * getExtras() returning null, or missing JSON extras, fail here or at the first use of
     * idcBeans or photoSize. Nothing in this method guards against them.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        selectedIndex = bundle.getInt(KEY_PIC_CUR_INDEX, 0);
        String pic_ids = bundle.getString(KEY_PIC_IDS);
        String pic_size = bundle.getString(KEY_PIC_SIZE);

        // Gson needs an explicit list type so that each element is built as an IdcBean rather than
        // a generic map.
        Type listType = GsonUtils.getListType(IdcBean.class);
        idcBeans = GsonUtils.fromJson(pic_ids, listType);
        Type objectType = GsonUtils.getType(PhotoSizeBean.class);
        photoSize = GsonUtils.fromJson(pic_size, objectType);

        // Throws if idcBeans is empty or selectedIndex is past its end, so the caller must send at
        // least one entry and a matching index.
        currentPath = idcBeans.get(selectedIndex).getPath();
        idPhotoBean =
                (IdPhotoV2Bean) bundle.getSerializable(KEY_PIC_DATA);
    }

    public final void showPhotoInfo() {
        // The full-set option is offered only when there is more than one background. For example,
        // with 3 entries the label reads "全套背景色（共3种）".
        if (idcBeans.size() > 1) {
            llContainerAllIdc.setVisibility(View.VISIBLE);
            tvName2.setText("全套背景色（共" + idcBeans.size() + "种）");
        } else {
            llContainerAllIdc.setVisibility(View.GONE);
        }
        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on. The same two steps repeat for tvOldPrice2.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);//设置画笔抗锯齿
        tvOldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice2.getPaint().setAntiAlias(true);
        // Hands the selected image path and the size spec to the presenter, which works on them
        // asynchronously.
        mPresenter.saveImagePathAsync(mActivity, idcBeans.get(selectedIndex).getPath(), photoSize);

        Glide.with(this).load(idcBeans.get(selectedIndex).getPath()).into(ivPhoto);
        //尺寸
        tvPrintSize.setText(photoSize.getPrint_size());
        tvPx.setText(photoSize.getPixel_size());
        tvFileSize.setText(photoSize.getFile_size());
        // TextUtils.isEmpty treats both null and "" as empty, so the file-size row hides in either
        // case.
        llFileSize.setVisibility(
                TextUtils.isEmpty(photoSize.getFile_size()) ? View.GONE : View.VISIBLE);
        //分辨率
        tvFbl.setText(photoSize.getResolution());
        tvTitle.setText(photoSize.getTitle());

        Boolean[] showPayChannelBooleans = AppPrefs.getShowPayChannels();//支付渠道状态
        payChannelView.setPayChannelView(showPayChannelBooleans);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_all_idc, R.id.tv_save})
    public void onViewClicked(View view) {
        // Drops a tap that follows the previous one too quickly, so a double tap cannot start two
        // saves or payments.
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                showExitConfirm();
                break;
            case R.id.ll_container_all_idc:
                // Toggles between single and full set. The button label changes only once the
                // matching price entity has arrived.
                if (isSelectAllBg) {
                    ivAllIdc.setImageResource(R.mipmap.file_item_unchecked);
                    isSelectAllBg = false;
                    // The toggle label uses goodPriceEntity and allGoodsPriceEntity. Both are null
                    // until showGoodDetail and showGoodList have run; until then the label stays.
                    if (goodPriceEntity != null) {
                        tvSave.setText("支付¥" + goodPriceEntity.getGoods_true_price() + "保存证件照至相册");
                    }
                } else {
                    ivAllIdc.setImageResource(R.mipmap.file_item_checked);
                    isSelectAllBg = true;
                    if (allGoodsPriceEntity != null) {
                        tvSave.setText("支付¥" + allGoodsPriceEntity.getGoods_true_price() + "保存证件照至相册");
                    }
                }
                break;
            case R.id.tv_save:
                // A non-VIP user with photo tries left saves without paying through clearCart. A
                // VIP user saves through savePhotos even when tries remain. Anyone else is sent to
                // ComboActivity.
                if (OcrUsage.hasPhotoTries() && !AppPrefs.isVip()) {
                    //如果是试用期内的 直接不支付 保存成功
                    clearCart();
                } else {
                    if (AppPrefs.isVip()) {
                        savePhotos();
                    }
                    else {
                        startActivity(ComboActivity.class, ComboActivity.createArgs(true));
                    }
                }
                break;
        }
    }

    /**
     * 保存证件照列表
     */
    public final void savePhotos() {
        // A full-set save passes the whole list. Otherwise a one-item list is built that copies
        // only url, path and color from the selected entry.
        if (isSelectAllBg) {
            mPresenter.onIdcListLoaded(idcBeans);
        }
        else {
            List<IdcBean> url = new ArrayList<>();
            IdcBean resultBeanT = new IdcBean();
            resultBeanT.setUrl(idcBeans.get(selectedIndex).getUrl());
            resultBeanT.setPath(idcBeans.get(selectedIndex).getPath());
            resultBeanT.setColor(idcBeans.get(selectedIndex).getColor());
            url.add(resultBeanT);
            mPresenter.onIdcListLoaded(url);
        }
    }

    /**
     * Takes the first goods price entry, so an empty price array throws. Example: allPrice "29.9"
     * with singlePrice "19.9" gives a difference of about 10, which is rounded by
     * NumberUtils.roundToTwo and shown as "+¥…".
     */
    @Override
    public void showGoodList(GoodListBean entity) {
        if (entity != null) {
            allGoodsPriceEntity = entity.getGoods_price_array().get(0);
            allPrice = allGoodsPriceEntity.getGoods_true_price();
            tvOldPrice2.setText(allGoodsPriceEntity.getGoods_price());

            //计算差价
            float priceF = Float.parseFloat(allPrice) - Float.parseFloat(singlePrice);
            tvPrice2.setText("+¥" + NumberUtils.roundToTwo(priceF));
        }
    }


    /**
     * Runs after the presenter has handled the list from savePhotos. It closes the loading dialog
     * and asks for the background order using the photo order id, the selected color_id, "1", and
     * "2" for the full set or "1" for one photo.
     */
    @Override
    public void showIdcs(List<IdcBean> idcList) {
        dismissLoadingDialog();

        mPresenter.queryOrderBgType(idPhotoBean.getPhoto_order_id() + "", idcBeans.get(selectedIndex).getColor_id() + "", "1",
                isSelectAllBg ? "2" : "1");
    }

    /**
     * Only shows the loading dialog, which showIdcs or onRetry later dismisses. The url argument
     * is not used.
     */
    @Override
    public void showNote(String url) {
        showLoadingDialog();
    }

    @Override
    public void showDate(String date) {
        // Stored so that a later v3 single-photo save in clearCart can pass this URL.
        photox10Url = date;
        Glide.with(this).load(date).into(ivPhotox10);
    }

    @Override
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingFailed() {

    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void navigateBack() {
        // A photo try is used up only when check mode is on, tries remain and the user is not VIP.
        // Then the final screen opens and this one finishes.
        if (AppPrefs.isCheckMode() && OcrUsage.hasPhotoTries() && !AppPrefs.isVip()) {
            OcrUsage.decrementPhotoTryNum();
        }
        startActivity(IdPhotoFinalActivity.class);
        finish();
    }

    @Override
    public void showStatus(String status) {

    }

    /**
     * Unlike showGoodList there is no null check on entity. The save label is reset to the plain
     * text whatever the full-set selection is.
     */
    @Override
    public void showGoodDetail(GoodListBean entity) {
        goodPriceEntity = entity.getGoods_price_array().get(0);
        singlePrice = goodPriceEntity.getGoods_true_price();
        tvOldPrice.setText(goodPriceEntity.getGoods_price());
        tvPrice.setText("¥" + goodPriceEntity.getGoods_true_price());
        tvSave.setText("保存证件照至相册");
    }

    @Override
    public void showOrderError(String erroMsg) {

    }

    @Override
    public void showUserDetail(UserDetailBean driver) {

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {

    }

    @Override
    public void saveWithoutPay() {
        clearCart();
    }

    @Override
    public void showRetry() {
        // orderSn stays null until showOrderCreated has run.
        mPresenter.onAddressSelected(orderSn);
    }

    @Override
    public void showEmpty() {
        startActivity(ComboActivity.class, ComboActivity.createArgs(true));
    }


    /**
     * payType "2" hands the order URL to the presenter's startPayment, and "1" parses it in
     * startWechatPay. Any other type does nothing, and a null payType throws.
     */
    @Override
    public void showOrderCreated(MakeOrderBean entity, String payType) {
        orderSn = entity.getOrder_sn();
        if (payType.equals("2")) {
            mPresenter.startPayment(this, entity.getUrl());
        }
        //微信支付
        else if (payType.equals("1")) {
            startWechatPay(entity.getUrl());
        }
    }

    /**
     * Parses the payment result string and branches on its status. "9000" calls onBack. "4000",
     * "4001" and "6002" show their toasts. "6001" and unlisted codes do nothing.
     */
    @Override
    public void showPrice(String data) {
        PayResult payResult = new PayResult(data);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.onBack();
        }
        else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        }
        else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        }
        else if (resultStatus.equals("6001")) {

        }
        else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void showTitle(String imageSavePath) {
        // Asks the media scanner to index the saved file so that it appears in the gallery.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageSavePath))));
    }

    /**
     * @param data 以 & 分隔的 key=value 支付参数
     */
    public final void startWechatPay(String data) {
        // Splits "k1=v1&k2=v2" into a map. For example, "appid=a&sign=s" gives {appid=a, sign=s}.
        // A pair without "=" throws ArrayIndexOutOfBoundsException at split1[1], and pairs with an
        // empty key are skipped.
        isPaying = true;
        String[] split = data.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split("=");
            if (!TextUtils.isEmpty(split1[0])) {
                map.put(split1[0], split1[1]);
            }
        }
        // With an empty map no request is sent, and isPaying stays true until the next showCount.
        if (map.size() > 0) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = map.get("appid");
            payReq.partnerId = map.get("partnerid");
            payReq.prepayId = map.get("prepayid");
            payReq.packageValue = map.get("package");
            payReq.nonceStr = map.get("noncestr");
            payReq.timeStamp = map.get("timestamp");
            payReq.sign = map.get("sign");
            iwxapi.sendReq(payReq);
        }
    }

    @Override
    public void showCount(int count) {
        // Example: isPaying true with count 0 calls onBack, while count 2 does not. In both cases
        // isPaying is reset, so later counts are ignored.
        if (isPaying && count == 0) {
            mPresenter.onBack();
        }
        isPaying = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on press-down and asks for confirmation instead of closing at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showExitConfirm() {
        // The dialog is created once and reused. Its listener is set again on each call, and the
        // right button closes the dialog and finishes the activity.
        if (exitDialog == null) {
            exitDialog = new MessageDialog(mActivity, "照片还未保存，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onFinishRequest(String tag) {
        // Finishes only when the tag equals this class's simple name, "IdPhotoResultActivity".
        if (tag.equals(IdPhotoResultActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Override
    public void clearCart() {
        // "v3" saves the full list or the current path together with photox10Url. "v5" hands the
        // pic id, selected color id and full-set flag to savePhotoToAlbum. Any other version saves
        // nothing, and a null version throws.
        if (idPhotoBean.getProcess_version().equals("v3")) {
            if (isSelectAllBg) {
                mPresenter.saveImageListAsync(idcBeans, AppConstants.dcimCameraDir, photoSize);
            }
            else {
                //仅保存当前背景色
                mPresenter.savePhotoFolderAsync(currentPath, photox10Url, AppConstants.dcimCameraDir);
            }
        }
        else if (idPhotoBean.getProcess_version().equals("v5")) {
            mPresenter.savePhotoToAlbum(idPhotoBean.getPic_id(), idcBeans.get(selectedIndex).getColor_id(), isSelectAllBg,
                    AppConstants.dcimCameraDir, photoSize, "2", false);
        }
    }
}
