/*
 * Builds a titled input dialog with one text field capped at 20 characters and two text buttons,
 * and forwards button taps to an EditTextListener. The constructor builds everything through
 * initView, so callers then register a listener with setOnDialogClickListener, call show, and
 * later call dismiss. getEditText gives access to the typed text. On any dismissal, a delayed
 * check hides the soft keyboard if it is still visible.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import cn.zalmevex.ocr.scanner.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.xw.repo.XEditText;

public class EditTextDialog {

  /**
   * Must be an Activity, because toggleKeyboard casts it to one when the dialog is dismissed.
   */
  public Context context;
  public AlertDialog dialog;
  public EditTextListener listener;
  public TextView leftButton, rightButton;

  // 两侧的按钮
  public String leftText = null, rightText = null;
  public String title;
  public XEditText editText;

  public EditTextDialog(Context context, String title, String leftText, String rightText) {
    this.context = context;
    this.title = title;
    this.leftText = leftText;
    this.rightText = rightText;
    initView();
  }

  /**
   * Acts only when the keyboard is visible, because toggleSoftInput flips the current state and
   * would otherwise open the keyboard instead of hiding it.
   */
  private void toggleKeyboard() {
    if (KeyboardUtils.isSoftInputVisible((Activity) context)) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  private void onDialogDismiss(DialogInterface dialogInterface) {
    // Handler() binds to the looper of the calling thread, so the keyboard check runs there 200 ms
    // after the dismissal.
    new Handler().postDelayed(() -> toggleKeyboard(), 200);
  }

  private void onCancelClick(View view) {
    if (listener != null) listener.onCancel();
  }

  private void onConfirmClick(View view) {
    if (listener != null) listener.onConfirm();
  }

  public XEditText getEditText() {
    return editText;
  }

  /**
   * A status of 1 paints the right button red; any other value, including 0 or negatives, paints
   * it blue.
   */
  public void setRightTextColor(int status) {
    if (status != 1) {
      rightButton.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
    } else {
      rightButton.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
    }
  }

  public void show() {
    dialog.show();
    // Sizing runs after dialog.show() and overwrites the window width. On a 1080-pixel-wide
    // screen, 1080 × 0.8 gives 864 pixels.
    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
    p.width = (int) (widthPixels * 0.8);   //宽度设置为屏幕宽度的0.8
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setAttributes(p);     //设置生效
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void setOnDialogClickListener(EditTextListener listener) {
    this.listener = listener;
  }

  public final void initView() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.inputDialog);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
    TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
    editText = view.findViewById(R.id.ed_dialog);
    leftButton = view.findViewById(R.id.tv_dialog_left_btn);
    rightButton = view.findViewById(R.id.tv_dialog_right_btn);
    // Gives the field focus at build time, so typed input goes to it once the dialog is shown.
    editText.requestFocus();
    // setFilters replaces any filters the layout set. Text typed or pasted beyond 20 characters is
    // cut off by the length filter.
    InputFilter[] filters = {new InputFilter.LengthFilter(20)};
    editText.setFilters(filters);
    tvDialogTitle.setText(title);
    // 自定义内容
    if (!TextUtils.isEmpty(leftText)) {
      leftButton.setText(leftText);
    }
    if (!TextUtils.isEmpty(rightText)) {
      rightButton.setText(rightText);
    }
    // Neither button closes the dialog; the listener does.
    rightButton.setOnClickListener(view1 -> onConfirmClick(view1));
    leftButton.setOnClickListener(v -> onCancelClick(v));
    builder.setView(view);
    dialog = builder.create();
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Runs on every dismissal, whether it comes from dismiss() or from a back press.
    dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
  }

  public interface EditTextListener {
    /**
     * 确认
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
  }
}
