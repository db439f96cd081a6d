/*
 * A bottom popup that lets the user pick one of seven payment rows and passes the choice to a
 * PayClickListener. The constructor inflates the layout, reads a seven-element Boolean array into
 * the show flags, attaches a debounced click handler to each row and hides every row whose flag is
 * false. A row click dismisses the popup, checks for the required app package where one is named,
 * and then calls the matching listener method. showPopupWindow never displays the popup when
 * exactly one flag is true; it starts that payment directly instead. showRecommendation marks at
 * most one row with a recommendation text.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalmevex.ocr.scanner.R;
import app.util4.AppEnvUtils;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class PayPopup extends BasePopupWindow {
    /**
     * Set through setOnPayClickListener. While it is null, every payment path ends without a
     * callback: row clicks only dismiss or toast, and the single-type path in showPopupWindow does
     * nothing.
     */
    public PayClickListener payListener;
    public Context context;
    public View popupView;
    /**
     * These flags are filled by the constructor and read again by showPopupWindow, so changing them after
     * construction affects only the auto-start choice, not which rows are visible.
     */
    public boolean showWechat =false;
    public boolean showWechatH5 =false;
    public boolean showAli =false;
    public boolean showAliH5 =false;
    public boolean showWechatMini =false;
    public boolean showAliScan =false;
    public boolean showWechatShande =false;

    /**
     * The seven recommendation containers and the texts below are kept as fields so that
     * showRecommendation can change them after construction. The row buttons are only locals and
     * cannot be reached later.
     */
    public LinearLayout wechatRecommendContainer;
    public LinearLayout aliRecommendContainer;
    public LinearLayout wechatH5RecommendContainer;
    public LinearLayout aliH5RecommendContainer;
    public LinearLayout wechatMiniRecommendContainer;
    public LinearLayout aliScanRecommendContainer;
    public LinearLayout wechatShandeRecommendContainer;


    public TextView wechatRecommendText;
    public TextView aliRecommendText;
    public TextView wechatH5RecommendText;
    public TextView aliH5RecommendText;
    public TextView wechatMiniRecommendText;
    public TextView aliScanRecommendText;
    public TextView wechatShandeRecommendText;

    /**
     * isShowPayType is read by index: 0 showWechat, 1 showWechatH5, 2 showAli, 3 showAliH5, 4
     * showWechatMini, 5 showAliScan, 6 showWechatShande. A null array, or one with fewer than
     * seven entries, falls back to showWechat and showAli only. Entries past index 6 are ignored.
     */
    public PayPopup(final Context context, Boolean[] isShowPayType) {
        super(context);
        // onCreateContentView assigns popupView here, and both animators read popupView, so this
        // call must stay ahead of any show or dismiss.
        setContentView(onCreateContentView());
        this.context = context;
        // findViewById is called before any flag is set; the views must already exist at this point,
        // since every later step dereferences them without null checks.
        LinearLayout button = (LinearLayout) findViewById(R.id.ll_wetchat);
        LinearLayout buttonH5 = (LinearLayout) findViewById(R.id.ll_wetchat_h5);
        LinearLayout buttonAli = (LinearLayout) findViewById(R.id.ll_ali);
        LinearLayout buttonAliH5 = (LinearLayout) findViewById(R.id.ll_ali_h5);
        LinearLayout buttonAliScan = (LinearLayout) findViewById(R.id.ll_ali_scan);
        LinearLayout buttonWetchatMini = (LinearLayout) findViewById(R.id.ll_wetchat_mini);

        LinearLayout buttonWetchatShande = (LinearLayout) findViewById(R.id.ll_wetchat_shande);

        wechatRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat);
        aliRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali);
        aliH5RecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_h5);
        wechatH5RecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat_h5);
        aliScanRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_ali_scan);
        wechatMiniRecommendContainer = (LinearLayout) findViewById(R.id.ll_container_recommend_wetchat_mini);
        wechatShandeRecommendContainer=(LinearLayout) findViewById(R.id.ll_container_recommend_wetchat_shande);

        wechatRecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat);
        aliRecommendText = (TextView) findViewById(R.id.tv_recommend_ali);
        aliH5RecommendText = (TextView) findViewById(R.id.tv_recommend_ali_h5);
        wechatH5RecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat_h5);
        aliScanRecommendText = (TextView) findViewById(R.id.tv_recommend_ali_scan);
        wechatMiniRecommendText = (TextView) findViewById(R.id.tv_recommend_wetchat_mini);
        wechatShandeRecommendText=(TextView) findViewById(R.id.tv_recommend_wetchat_shande);

        TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);
        if (isShowPayType != null && isShowPayType.length >= 7) {
            // Each element unboxes into a primitive flag, so the first seven elements must be
            // non-null or these assignments throw a NullPointerException.
            showWechat = isShowPayType[0];
            showWechatH5 = isShowPayType[1];
            showAli = isShowPayType[2];
            showAliH5 = isShowPayType[3];
            showWechatMini = isShowPayType[4];
            showAliScan = isShowPayType[5];
            showWechatShande=isShowPayType[6];
        } else {
            // In this fallback case two rows are visible, so showPopupWindow later displays the
            // popup instead of starting a payment on its own.
            showWechat = true;
            showWechatH5 = false;
            showAli = true;
            showAliH5 = false;
            showWechatMini = false;
            showAliScan = false;
            showWechatShande=false;
        }

        // dismiss runs before the install check, so the popup closes even when only a toast
        // follows. The check looks up the com.tencent.mm package, and the listener is called only
        // when that package is present and the listener is non-null.
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                boolean installed = AppEnvUtils.isAppInstalled(PayPopup.this.context, "com.tencent.mm");
                if (!installed) {
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onWechatPay();
                    }
                }
            }
        });

        // Same dismiss, com.tencent.mm check and null guard as the row above, ending in
        // onWechatH5Pay.
        buttonH5.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                boolean installed = AppEnvUtils.isAppInstalled(PayPopup.this.context, "com.tencent.mm");
                if (!installed) {
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onWechatH5Pay();
                    }
                }
            }
        });

        // The Ali and Ali H5 rows skip any install check, unlike the Ali scan row and unlike the
        // Ali H5 branch in showPopupWindow.
        buttonAli.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (payListener != null) {
                    payListener.onAliPay();
                }
            }
        });

        buttonAliH5.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (payListener != null) {
                    payListener.onAliH5Pay();
                }
            }
        });

        // Same dismiss, com.tencent.mm check and null guard, ending in onWechatMiniPay.
        buttonWetchatMini.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                boolean installed = AppEnvUtils.isAppInstalled(PayPopup.this.context, "com.tencent.mm");
                if (!installed) {
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onWechatMiniPay();
                    }
                }
            }
        });

        // The Ali scan row checks the com.eg.android.AlipayGphone package instead and shows its
        // own toast text.
        buttonAliScan.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                boolean installed = AppEnvUtils.isAppInstalled(PayPopup.this.context, "com.eg.android.AlipayGphone");
                if (!installed) {
                    Toast.makeText(PayPopup.this.context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onAliScanPay();
                    }
                }
            }
        });


        // Same com.tencent.mm flow as the first row, ending in onWechatShandePay.
        buttonWetchatShande.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                boolean installed = AppEnvUtils.isAppInstalled(PayPopup.this.context, "com.tencent.mm");
                if (!installed) {
                    Toast.makeText(PayPopup.this.context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                } else {
                    if (payListener != null) {
                        payListener.onWechatShandePay();
                    }
                }
            }
        });


        // Cancel only dismisses and calls no listener method.
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        // Visibility is set once, from the flags as they stand here. GONE also removes the row's
        // space from the layout, so hidden rows leave no gap.
        if(showWechat){
            button.setVisibility(View.VISIBLE);
        }else{
            button.setVisibility(View.GONE);
        }

        if(showWechatH5){
            buttonH5.setVisibility(View.VISIBLE);
        }else{
            buttonH5.setVisibility(View.GONE);
        }

        if(showWechatMini){
            buttonWetchatMini.setVisibility(View.VISIBLE);
        }else{
            buttonWetchatMini.setVisibility(View.GONE);
        }

        if(showAli){
            buttonAli.setVisibility(View.VISIBLE);
        }else{
            buttonAli.setVisibility(View.GONE);
        }

        if(showAliH5){
            buttonAliH5.setVisibility(View.VISIBLE);
        }else{
            buttonAliH5.setVisibility(View.GONE);
        }

        if(showAliScan){
            buttonAliScan.setVisibility(View.VISIBLE);
        }else{
            buttonAliScan.setVisibility(View.GONE);
        }


        new StringBuilder().append("isShowWxShanDePay:").append(showWechatShande);
        if (showWechatShande){
            buttonWetchatShande.setVisibility(View.VISIBLE);
        }else{
            buttonWetchatShande.setVisibility(View.GONE);
        }
    }


    /**
     * Click handlers read payListener when a click happens, so a listener set after construction
     * takes effect on the next click.
     */
    public void setOnPayClickListener(PayClickListener listener) {
        payListener = listener;
    }

    /**
     * Inflates the layout and keeps its root in popupView for the animators. The constructor calls
     * this before any findViewById.
     */
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.popup_pay);
        return popupView;
    }

    /**
     * Slides popupView up on show; the method below slides it down on dismiss.
     */
    @Override
    public Animator onCreateShowAnimator() {
        return AnimationFactory.createSlideUpAnimator(popupView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(popupView);
    }

    // When exactly one pay type is enabled, that payment starts right away
    @Override
    public void showPopupWindow() {
        // Each branch tests all seven flags, so it fires only when its own flag is the only true
        // one. Example: the flags true,false,false,false,false,false,false pick this branch, which
        // checks com.tencent.mm and calls onWechatPay without ever showing the popup.
        if(showWechat && !showAli && !showWechatH5 && !showAliH5 && !showWechatMini && !showAliScan && !showWechatShande) {
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.tencent.mm");
            if (!installed) {
                Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onWechatPay();
                }
            }
        }else if(!showWechat && showAli && !showWechatH5 && !showAliH5 && !showWechatMini && !showAliScan && !showWechatShande){
            if (payListener != null) {
                payListener.onAliPay();
            }
        }else if(!showWechat && !showAli && showWechatH5 && !showAliH5 && !showWechatMini && !showAliScan && !showWechatShande){
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.tencent.mm");
            if (!installed) {
                Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onWechatH5Pay();
                }
            }
        }else if(!showWechat && !showAli && !showWechatH5 && showAliH5 && !showWechatMini && !showAliScan && !showWechatShande){
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.eg.android.AlipayGphone");
            if (!installed) {
                Toast.makeText(context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onAliH5Pay();
                }
            }
        }else if(!showWechat && !showAli && !showWechatH5 && !showAliH5 && showWechatMini && !showAliScan && !showWechatShande){
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.tencent.mm");
            if (!installed) {
                Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onWechatMiniPay();
                }
            }
        }else if(!showWechat && !showAli && !showWechatH5 && !showAliH5 && !showWechatMini && showAliScan && !showWechatShande){
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.eg.android.AlipayGphone");

            if (!installed) {
                Toast.makeText(context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onAliScanPay();
                }
            }
        }else if(!showWechat && !showAli && !showWechatH5 && !showAliH5 && !showWechatMini && !showAliScan && showWechatShande){
            boolean installed = AppEnvUtils.isAppInstalled(context, "com.tencent.mm");

            if (!installed) {
                Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。", Toast.LENGTH_SHORT).show();
            } else {
                if (payListener != null) {
                    payListener.onWechatShandePay();
                }
            }
        }else{
            // Two or more true flags, or none at all, reach this branch, so the popup is shown
            // normally. With no flag true every payment row is GONE and only cancel remains.
            super.showPopupWindow();
        }
    }

    /**
     * One callback per payment row. Each is called after that row's dismiss, or straight from
     * showPopupWindow in the single-type case.
     */
    public interface PayClickListener {
        void onWechatPay();

        void onAliPay();

        void onWechatH5Pay();

        void onAliH5Pay();

        void onWechatMiniPay();

        void onAliScanPay();

        void onWechatShandePay();
    }

    /**
     * Hides all seven recommendation containers first so that at most one is visible, then shows
     * the one matching payType and sets desc on its text. Codes map as 1 wechat, 6 wechat H5, 2
     * ali, 7 ali H5, 9 wechat mini, 10 ali scan, 11 wechat Shande. Any other value, such as 3,
     * leaves every container hidden. Example: payType 9 shows wechatMiniRecommendContainer with
     * desc in wechatMiniRecommendText.
     */
    public void showRecommendation(int payType,String desc){
        wechatRecommendContainer.setVisibility(View.GONE);
        wechatH5RecommendContainer.setVisibility(View.GONE);
        wechatMiniRecommendContainer.setVisibility(View.GONE);
        wechatShandeRecommendContainer.setVisibility(View.GONE);
        aliRecommendContainer.setVisibility(View.GONE);
        aliH5RecommendContainer.setVisibility(View.GONE);
        aliScanRecommendContainer.setVisibility(View.GONE);
        if(payType==1){
            wechatRecommendContainer.setVisibility(View.VISIBLE);
            wechatRecommendText.setText(desc);
        }else if(payType==6){
            wechatH5RecommendContainer.setVisibility(View.VISIBLE);
            wechatH5RecommendText.setText(desc);
        }else if(payType==2){
            aliRecommendContainer.setVisibility(View.VISIBLE);
            aliRecommendText.setText(desc);
        }else if(payType==7){
            aliH5RecommendContainer.setVisibility(View.VISIBLE);
            aliH5RecommendText.setText(desc);
        }else if(payType==9){
            wechatMiniRecommendContainer.setVisibility(View.VISIBLE);
            wechatMiniRecommendText.setText(desc);
        }else if(payType==10){
            aliScanRecommendContainer.setVisibility(View.VISIBLE);
            aliScanRecommendText.setText(desc);
        }else if (payType==11){
            wechatShandeRecommendContainer.setVisibility(View.VISIBLE);
            wechatShandeRecommendText.setText(desc);
        }

    }
}
