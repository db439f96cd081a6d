/*
 * Builds a custom dialog with a title, content text, an XEditText input and two text buttons, all
 * inflated from one layout when the object is constructed. Because the constructor calls initView,
 * the views and the AlertDialog exist before any setter or show runs. Button clicks go through
 * debounced listeners to whatever DialogClickListener is registered when the click happens. The
 * click handlers here never dismiss the dialog, so callers close it with dismiss().
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.xw.repo.XEditText;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class InputDialog {

    public Context context;
    public AlertDialog dialog;
    public String title;
    public String content;
    /**
     * A null or empty label leaves the button's text from the layout unchanged.
     */
    public String leftText = null;
    public String rightText = null;
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public DialogClickListener dialogClickListener;
    /**
     * Only controls cancel on touch outside, not the back key; applied by show and setCancelable.
     */
    public boolean cancelable = true;
    public XEditText inputEdit;

    public InputDialog(Context context, String title, String content,
                       String leftButton, String rightButton) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.leftText = leftButton;
        this.rightText = rightButton;
        initView();
    }


    /**
     * Null or empty input is ignored, so this cannot clear the content text.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Only type 1 gives red; any other value, such as 0 or 2, gives blue.
     */
    public void setRightButtonColor(int type) {
        if (type != 1) {
            rightButton.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
        } else {
            rightButton.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
        }
    }

    public XEditText getInputEdit() {
        return inputEdit;
    }

    public void show() {
        dialog.show();
        // Width is 80% of the display width with the fraction truncated: 1080 px gives 864 px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dialog takes 80% of the screen width
        lp.width = (int) (width * 0.8);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Being final, subclasses cannot override it while the constructor runs it on a half-built
     * object.
     */
    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_hit_havie_inputtitle, null);
        titleView = view.findViewById(R.id.tv_dialog_title);
        inputEdit = view.findViewById(R.id.ed_input);
        contentView = view.findViewById(R.id.tv_dialog_content);
        leftButton = view.findViewById(R.id.tv_dialog_left_btn);
        rightButton = view.findViewById(R.id.tv_dialog_right_btn);
        // The title is set unconditionally, so a null title shows no text rather than keeping the
        // layout's.
        titleView.setText(title);
        contentView.setText(content);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // The listener field is read at click time, so setOnDialogClickListener works after
        // construction.
        rightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onRightClick();
                }
            }
        });

        leftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onLeftClick();
                }
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface DialogClickListener {
        /**
         * 左侧 点击事件
         */
        public void onLeftClick();

        /**
         * 右侧 点击事件
         */
        public void onRightClick();
    }


    public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * The value is stored so the next show reapplies it as well.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }
}
