/*
 * Shows a rating prompt whose title and body use one of two string pairs, chosen by
 * LinkUtils.isRankNumEnabled() when the dialog is built. Taps on the go-comment row and on the
 * cancel icon are forwarded to its listener. The dialog does not close itself, so closing is left
 * to the listener or other callers of dismiss.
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
import app.util4.LinkUtils;
import com.umeng.analytics.MobclickAgent;

public class HuaweiPraiseDialog {

    public Context context;
    public AlertDialog dialog;
    public HuaweiPraiseListener listener;

    public HuaweiPraiseDialog(Context context) {
        this.context = context;
        initView();
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel();
    }

    /**
     * The analytics event is recorded only when a listener is set, and only after onPraise
     * returns.
     */
    private void onPraiseClick(View view) {
        if (listener != null) {
            listener.onPraise();
            MobclickAgent.onEvent(context, "praise_passivity_go_huawei");
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_NoBackground);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_guide_huawei, null);
        ImageView ivCancel = view.findViewById(R.id.iv_dialog_cansel);
        LinearLayout llContainer = view.findViewById(R.id.ll_btn_go_comment);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_hit);
        TextView tvContent = view.findViewById(R.id.tv_send_vip_content);
        // Evaluated once at construction; a later change does not update a dialog that already
        // exists.
        if (LinkUtils.isRankNumEnabled()) {
            tvTitle.setText(context.getString(R.string.dialog_fivestart_hit_huawei));
            tvContent.setText(context.getString(R.string.dialog_fivestart_content_huawei));
        } else {
            tvTitle.setText(context.getString(R.string.dialog_fivestart_hit_huawei1));
            tvContent.setText(context.getString(R.string.dialog_fivestart_content_huawei1));
        }
        llContainer.setOnClickListener(view4 -> onPraiseClick(view4));
        ivCancel.setOnClickListener(view5 -> onCancelClick(view5));
        builder.setView(view);
        dialog = builder.create();

        // 去掉dialog的分割线
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnDialogClickListener(HuaweiPraiseListener listener) {
        this.listener = listener;
    }

    public interface HuaweiPraiseListener {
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
