/*
 * Builds a pay-method chooser from layout_pay_in_activity with three rows, wx, wx H5 and ali, each
 * tied to a channel code (1, 6 and 2) that selectChannel stores and shows through the row's
 * checked icon. The constructor inflates the rows, so the row and icon fields are set before any
 * other call. setPayChannelView decides which rows show and which is preselected. A click on a row
 * selects its channel and forwards to the OnPayClickListener, and getSelectPayChannel reports the
 * last stored code.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import cn.zalmevex.ocr.scanner.R;
import app.util4.AppEnvUtils;

/**
 * 支付方式选择View
 */
public class PayChannelView extends LinearLayout {

    /**
     * 支付方式点击回调
     */
    public OnPayClickListener payClickListener;

    /**
     * 是否开启微信快捷支付
     */
    public boolean wxEnabled = false;
    /**
     * 是否开启微信H5支付
     */
    public boolean wxH5Enabled = false;
    /**
     * 是否开启支付宝快捷支付
     */
    public boolean aliEnabled = false;

    /**
     * 微信支付
     */
    public LinearLayout wxLayout;
    public ImageView wxIcon;
    /**
     * 微信H5支付
     */
    public LinearLayout wxH5Layout;
    public ImageView wxH5Icon;
    /**
     * 支付宝支付
     */
    public LinearLayout aliLayout;
    public ImageView aliIcon;

    /**
     * 选中的支付方式 1 微信快捷支付 2 支付宝 6 微信H5
     */
    public int selectedChannel = 1;

    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Stores any code, but only 1, 6 and 2 update the icons, checking that row and unchecking the
     * other two; any other value leaves the icons as they were while getSelectPayChannel returns
     * the new value.
     */
    public void selectChannel(int channel) {
        selectedChannel = channel;
        if (channel == 1) {
            wxIcon.setImageResource(R.drawable.i_file_item_checked);
            wxH5Icon.setImageResource(R.drawable.i_file_item_unchecked);
            aliIcon.setImageResource(R.drawable.i_file_item_unchecked);
        } else if (channel == 6) {
            wxIcon.setImageResource(R.drawable.i_file_item_unchecked);
            wxH5Icon.setImageResource(R.drawable.i_file_item_checked);
            aliIcon.setImageResource(R.drawable.i_file_item_unchecked);
        } else if (channel == 2) {
            wxIcon.setImageResource(R.drawable.i_file_item_unchecked);
            wxH5Icon.setImageResource(R.drawable.i_file_item_unchecked);
            aliIcon.setImageResource(R.drawable.i_file_item_checked);
        }
    }

    /**
     * 获取选中的支付方式,1 微信快捷支付 2 支付宝 6 微信H5
     */
    public int getSelectPayChannel() {
        // Stays 1 until a row is clicked or setPayChannelView picks a channel.
        return selectedChannel;
    }

    public final void initView(Context context) {
        // Inflates straight into this LinearLayout, so the returned root is this view and the
        // lookups below search its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pay_in_activity, this);

        wxLayout = rootView.findViewById(R.id.ll_wx);
        wxIcon = rootView.findViewById(R.id.iv_wx);
        wxH5Layout = rootView.findViewById(R.id.ll_wx_h5);
        wxH5Icon = rootView.findViewById(R.id.iv_wx_h5);
        aliLayout = rootView.findViewById(R.id.ll_ali);
        aliIcon = rootView.findViewById(R.id.iv_ali);

        wxLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both wx rows need the package checked here to be installed; otherwise only a
                // toast is shown, and neither the selection nor the listener is touched.
                if (AppEnvUtils.isAppInstalled(context, "com.tencent.mm")) {
                    selectChannel(1);
                    if (payClickListener != null) {
                        payClickListener.onWxPay();
                    }

                } else {
                    Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        wxH5Layout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {

                if (AppEnvUtils.isAppInstalled(context, "com.tencent.mm")) {
                    selectChannel(6);
                    if (payClickListener != null) {
                        payClickListener.onWxH5Pay();
                    }

                } else {
                    Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The ali row has no install check, so a handled click selects code 2 and then notifies
        // any listener.
        aliLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                selectChannel(2);
                if (payClickListener != null) {
                    payClickListener.onAliPay();
                }
            }
        });
    }
    /**
     * 支付方式点击回调接口
     */
    public interface OnPayClickListener {
        void onWxPay();

        void onWxH5Pay();

        void onAliPay();
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off, because each of the three click
     * paths checks for it.
     */
    public void setOnPayClickListener(OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Reads flags for wx, wx H5 and ali in that order; a null array or one shorter than three
     * falls back to wx and ali on, wx H5 off. Each of the first three entries is unboxed, so none
     * of them may be null.
     */
    public void setPayChannelView(Boolean[] isOpenNews) {
        if (isOpenNews != null && isOpenNews.length >= 3) {
            wxEnabled = isOpenNews[0];
            wxH5Enabled = isOpenNews[1];
            aliEnabled = isOpenNews[2];
        } else {
            wxEnabled = true;
            wxH5Enabled = false;
            aliEnabled = true;
            selectChannel(1);
        }

        if (aliEnabled) {
            aliLayout.setVisibility(VISIBLE);
        } else {
            aliLayout.setVisibility(GONE);
        }
        if (wxH5Enabled) {
            wxH5Layout.setVisibility(VISIBLE);
        } else {
            wxH5Layout.setVisibility(GONE);
        }
        if (wxEnabled) {
            wxLayout.setVisibility(VISIBLE);
        } else {
            wxLayout.setVisibility(GONE);
        }

        // When both wx flags are set, only the plain wx row is shown, overriding the visibility
        // set just above.
        if (wxEnabled && wxH5Enabled) {
            wxLayout.setVisibility(VISIBLE);
            wxH5Layout.setVisibility(GONE);
        }

        // Preselects by priority: wx, then wx H5, then ali. For example {false, true, true} hides
        // the wx row, shows wx H5 and ali, and selects 6.
        if (wxEnabled) {
            selectChannel(1);
        } else if (wxH5Enabled) {
            selectChannel(6);
        } else if (aliEnabled) {
            selectChannel(2);
        } else {
            // With no channel enabled, every row is hidden and selectedChannel keeps its previous
            // value.
            wxLayout.setVisibility(GONE);
            wxH5Layout.setVisibility(GONE);
            aliLayout.setVisibility(GONE);
        }
    }

}
