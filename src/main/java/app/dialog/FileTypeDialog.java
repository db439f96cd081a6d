/*
 * Lets the user choose between a text and a Word export by tapping one of two rows with check
 * icons, then reports the choice through a FileTypeListener. selectedType holds the choice and is
 * reset to 1 when the view is built. Each row click swaps the two icons and sets the value. The
 * right button passes the current value to onTypeSelected, and the left button calls onLeftClick.
 * Neither button closes the dialog, so closing is left to the listener or other callers of
 * dismiss. Outside-touch cancelling follows the cancelable field, and show applies it again.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class FileTypeDialog {

    public Context context;
    public AlertDialog dialog;
    public FileTypeListener listener;
    public TextView tvLeftButton, tvRightButton;// 左右两侧的按钮
    public LinearLayout llTxtContainer, llWordContainer;
    public String leftText = null, rightText = null;
    /**
     * Only 1 or 2 are ever assigned: initView and the text row set 1, and the Word row sets 2.
     */
    public int selectedType = 1;// 1:txt  2:word
    /**
     * Controls only outside-touch cancelling; the back press is left at the builder default.
     */
    public boolean cancelable = true;

    public FileTypeDialog(Context context, String leftText, String rightText) {
        this.context = context;
        this.leftText = leftText;
        this.rightText = rightText;
        initView();
    }

    /**
     * initView runs in the constructor and sets dialog, so the value normally applies at once;
     * show applies it again on every display.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * A status of 1 paints the right button red; any other value paints it blue.
     */
    public void setRightTextColor(int status) {
        if (status != 1) {
            tvRightButton.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
        } else {
            tvRightButton.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
        }
    }

    public void show() {
        dialog.show();

        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (widthPixels * 0.8);   //宽度设置为屏幕宽度的0.8
        // Uses the cancelable field here instead of a fixed false, so a setCancelable call made
        // before show is honoured.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(FileTypeListener listener) {
        this.listener = listener;
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_file_type_select, null);

        tvLeftButton = view.findViewById(R.id.tv_dialog_left_btn);
        tvRightButton = view.findViewById(R.id.tv_dialog_right_btn);
        llTxtContainer = view.findViewById(R.id.ll_container_txt);
        llWordContainer = view.findViewById(R.id.ll_container_word);
        ImageView ivTxt = view.findViewById(R.id.iv_txt);
        ImageView ivWord = view.findViewById(R.id.iv_word);

        // The icons start in the text-selected state to match selectedType = 1 below. The two must
        // stay in step, or a first confirm would report a type the icons do not show.
        ivTxt.setImageResource(R.mipmap.check_selected_icon);
        ivWord.setImageResource(R.mipmap.check_unselected_icon);
        selectedType = 1;

        if (!TextUtils.isEmpty(leftText)) {
            tvLeftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRightButton.setText(rightText);
        }

        // Reports whatever selectedType holds at tap time: 1 if no row was touched, or 2 after the
        // Word row was tapped.
        tvRightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onTypeSelected(selectedType);
                }
            }
        });

        tvLeftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        // Each row handler sets both icons and the value together, so tapping the already selected
        // row leaves the state unchanged.
        llTxtContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                ivTxt.setImageResource(R.mipmap.check_selected_icon);
                ivWord.setImageResource(R.mipmap.check_unselected_icon);
                selectedType = 1;
            }
        });

        llWordContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                ivTxt.setImageResource(R.mipmap.check_unselected_icon);
                ivWord.setImageResource(R.mipmap.check_selected_icon);
                selectedType = 2;
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface FileTypeListener {

        void onTypeSelected(int type);

        void onLeftClick();
    }
}
