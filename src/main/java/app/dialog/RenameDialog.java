/*
 * Text-input dialog for a name, with a title, guide text and two buttons whose labels fall back to
 * the layout's text when null or empty. The constructor stores the texts and builds the dialog.
 * The buttons only call the listener and never dismiss, so the listener must call dismiss. Input
 * is capped at 25 characters, and after any dismissal a delayed check hides the soft keyboard if
 * it is still showing.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.xw.repo.XEditText;

import cn.zalmevex.ocr.scanner.R;

public class RenameDialog {
    public Context context;
    public AlertDialog dialog;
    public String title, guideText;
    public String leftText = null, rightText = null;
    public TextView titleView, guideView, leftButton, rightButton;
    public XEditText editText;
    public OnDialogClickListener listener;

    /**
     * context must be an Activity, since showKeyboard casts it after dismissal.
     */
    public RenameDialog(Context context, String title, String guideContent,String leftText,String rightText) {
        this.context = context;
        this.title = title;
        this.guideText = guideContent;
        this.leftText = leftText;
        this.rightText = rightText;
        initView();
    }

    /**
     * 软键盘可见时切换软键盘状态
     */
    private void showKeyboard() {
        // Acts only when the keyboard is visible; toggleSoftInput then flips that state, which
        // here hides it.
        if (KeyboardUtils.isSoftInputVisible((Activity) context)) {
            InputMethodManager mInputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dialog 关闭事件
     *
     * @param dialog 当前dialog
     */
    private void onDismiss(DialogInterface dialog) {
        // Handler() binds to the looper of the dismissing thread; the 200 ms wait runs the
        // visibility check after dismissal rather than during it.
        new Handler().postDelayed(this::showKeyboard, 200);
    }

    /**
     * 确认按钮点击事件
     *
     * @param view view
     */
    private void onConfirmClick(View view) {
        // Does not dismiss; the listener decides, for example after reading getEditText().
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * 取消按钮点击事件
     *
     * @param view view
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public XEditText getEditText() {
        return editText;
    }

    /**
     * A mod of 1 gives red text; any other value gives blue.
     */
    public void setRightButtonColor(int mod) {
        if (mod == 1) {
            rightButton.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
        } else {
            rightButton.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
        }
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
        guideView.setText(guideText);
    }

    public final void initView() {
        // The style comes from R.style.inputDialog. It is passed to the builder as its
        // theme argument.
        AlertDialog.Builder builder = new AlertDialog.Builder( context, R.style.inputDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_file_rename, null);
        titleView = view.findViewById(R.id.tv_dialog_title);
        guideView = view.findViewById(R.id.tv_guide);
        editText = view.findViewById(R.id.ed_dialog);
        leftButton = view.findViewById(R.id.tv_dialog_left_btn);
        rightButton = view.findViewById(R.id.tv_dialog_right_btn);
        // Focus is requested at build time, before show.
        editText.requestFocus();
        //设置最大长度为25
        InputFilter[] filters = {new InputFilter.LengthFilter(25)};
        // setFilters replaces any filters already on the field with this single 25-character
        // limit.
        editText.setFilters(filters);
        titleView.setText(title);
        guideView.setText(guideText);
        // A null or empty label leaves the layout's default button text.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        rightButton.setOnClickListener(this::onConfirmClick);
        leftButton.setOnClickListener(this::onCancelClick);
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnDismissListener(this::onDismiss);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.widthPixels * 0.8);
        // Outside taps do not close the dialog; the back key is not disabled here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
