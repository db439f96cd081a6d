/*
 * Shows a rating prompt with fixed title and body strings and forwards taps to a PraiseListener.
 * The go-comment row calls onPraise and records an analytics event. Both the cancel icon and the
 * close icon call onCancel. The dialog never dismisses itself, so closing is left to the listener
 * or other callers of dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import cn.zalmevex.ocr.scanner.R;
import com.umeng.analytics.MobclickAgent;

public class PraiseDialog {
    public Context context;
    public AlertDialog dialog;
    public PraiseListener listener;

    public PraiseDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * The analytics event is recorded only when a listener is set, and only after onPraise
     * returns.
     */
    private void onPraiseClick(View view) {
        if (listener != null) {
            listener.onPraise();
            MobclickAgent.onEvent(context,"praise_passivity_go" );
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(PraiseListener listener) {
        this.listener = listener;
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_NoBackground);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_guide, null);
        ImageView ivCancel = view.findViewById(R.id.iv_dialog_cansel);
        LinearLayout llContainer = view.findViewById(R.id.ll_btn_go_comment);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_hit);
        TextView tvContent = view.findViewById(R.id.tv_send_vip_content);
        // The layout has two cancel controls, iv_close and iv_dialog_cansel, and both end in
        // listener.onCancel.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tvContent.setText(context.getString(R.string.dialog_fivestart_content1));
        tvTitle.setText(context.getString(R.string.dialog_fivestart_hit));
        llContainer.setOnClickListener(view4 -> onPraiseClick(view4));
        ivCancel.setOnClickListener(view5 -> onCancelClick(view5));
        builder.setView(view);
        dialog = builder.create();

        // 去掉dialog的分割线
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);
    }

    public interface PraiseListener {
        /**
         * 点赞
         */
        void onPraise();

        /**
         * 关闭弹框
         */
        void onCancel();
    }
}
