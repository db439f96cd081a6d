/*
 * Wraps an AlertDialog that holds a login form with user name, password, an agreement checkbox and
 * policy links, and forwards user actions to one LoginPopupListener. The constructor builds the
 * whole dialog, so dialog is set from then on. show reapplies the stored width and outside-touch
 * setting each time the dialog opens. A login request reaches the listener only when the checkbox
 * is ticked and both fields are non-empty; otherwise a toast explains the first failing check.
 */
package login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;

import cn.zalmevex.ocr.scanner.R;

import app.util4.ToastUtils;

//登录框
public class LoginPopup {
    public EditText userNameEdit;
    public EditText passwordEdit;
    public CheckBox agreementCheckBox;

    /**
     * Mirrors the checkbox state and starts false, so login is refused until the box has been
     * ticked.
     */
    public boolean agreed = false;

    /**
     * May stay null; every handler checks it, and with no listener the login button only hides the
     * keyboard.
     */
    public LoginPopupListener listener;

    /**
     * width is copied into the dialog window's layout params on every show, so MATCH_PARENT makes
     * the dialog span the screen width.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Kept apart from the dialog so a value set before show is applied again when show runs.
     */
    public boolean canceledOnTouchOutside = false;

    public Context context;

    public AlertDialog dialog;

    public interface LoginPopupListener {
        void onPrivacyClick();

        void onLogin(String userName, String password);

        void onAgreementClick();

        void onClose();
    }

    public LoginPopup(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_login_checkmodel, null);
        userNameEdit = view.findViewById(R.id.ed_userName);
        passwordEdit = view.findViewById(R.id.ed_pwd);
        // Places the cursor after any prefilled user name; text of length 5 puts it at index 5.
        userNameEdit.setSelection(userNameEdit.getText().toString().length());
        passwordEdit.setOnClickListener(this::onPasswordClick);

        agreementCheckBox = view.findViewById(R.id.cb_agrreement);
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChanged);

        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.tv_agreement).setOnClickListener(this::onAgreementClick);
        view.findViewById(R.id.tv_privacy_policy).setOnClickListener(this::onPrivacyClick);
        view.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);

        builder.setView(view);
        dialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show
        // around the form.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void onPasswordClick(View view) {
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
        passwordEdit.setFocusable(true);
    }

    private void onAgreementChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reads the button's state rather than the isChecked argument; inside this callback both
        // hold the same value.
        agreed = compoundButton.isChecked();
    }

    private void onPrivacyClick(View view) {
        if (listener != null) {
            listener.onPrivacyClick();
        }
    }

    private void onAgreementClick(View view) {
        if (listener != null) {
            listener.onAgreementClick();
        }
    }

    private void onCloseClick(View view) {
        // The dialog is closed before the listener hears about it, so onClose runs with the form
        // already gone.
        dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Checks run in order: agreement, then user name, then password, and only the first failure
     * shows a toast. With the box ticked and both fields empty, only the user-name prompt appears.
     * Input is not trimmed, so a name of spaces passes. The dialog stays open after onLogin, so
     * the listener must call dismiss to close it.
     */
    private void onLoginClick(View view) {
        KeyboardUtils.hideSoftInput(view);
        if (listener != null) {
            String userName = userNameEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            if (!agreed) {
                ToastUtils.showToast("请先阅读并同意用户协议和隐私政策");
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast("请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("请输入密码");
                return;
            }
            listener.onLogin(userName, pwd);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void show() {
        dialog.show();
        // Layout params are changed after dialog.show, so the stored width replaces the size the
        // dialog sets while showing.
        int width = this.width;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = width;
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void setListener(LoginPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Applied to the dialog directly and not stored, unlike canceledOnTouchOutside.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // The value is stored for the next show and also applied at once to the existing dialog.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }
}
