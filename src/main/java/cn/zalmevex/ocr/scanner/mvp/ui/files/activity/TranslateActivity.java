/*
 * Shows text passed in through the intent in an editable box, lets the user choose source and
 * target languages, and asks TranslatePresenter to translate the box's contents after a login
 * check and a confirm dialog. The presenter answers through showTranslation, which fills the
 * result panel. Language state is held as pairs: fromLang with leftIndex, and toLang with
 * rightIndex. Each pair holds a code and its position in the AppConfig arrays shown in the
 * pickers, and the pickers update a pair together with its label. Clicks on the bound views all
 * pass through onViewClicked, which enforces a 300 ms gap and then dispatches by view id.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.TransBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.analytics.MobclickAgent;

import app.contract2.TranslateContract;
import app.dialog.MessageDialog;
import app.document.TranslatePresenter;
import app.ocr.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.ScannerSettings;
import app.util4.StatusBarUtil;

public class TranslateActivity extends BaseActivity<TranslatePresenter> implements TranslateContract.TranslateView {

  public static final String KEY_CONTENT = "key_content";

  @BindView(R.id.iv_navigation_bar_left)
  public ImageView ivNavigationBarLeft;
  @BindView(R.id.tv_navigation_bar_center)
  public TextView tvNavigationBarCenter;
  @BindView(R.id.tv_left)
  public TextView tvLeft;
  @BindView(R.id.ll_container_left)
  public LinearLayout llContainerLeft;
  @BindView(R.id.tv_right)
  public TextView tvRight;
  @BindView(R.id.ll_container_rigth)
  public LinearLayout llContainerRigth;
  @BindView(R.id.tv_copy1)
  public TextView tvCopy1;
  @BindView(R.id.ed_content1)
  public EditText edContent1;
  @BindView(R.id.tv_copy2)
  public TextView tvCopy2;
  @BindView(R.id.tv_content2)
  public TextView tvContent2;
  @BindView(R.id.btn_submit)
  public Button btnSubmit;

  /**
   * Stays "auto" until the user chooses an item in the left picker.
   */
  public String fromLang = "auto";
  /**
   * Empty until initEventAndData reads the saved target index.
   */
  public String toLang = "";

  // 源文本
  public String sourceText;

  // 翻译文本
  public String translatedText = "";
  public boolean sourceDetected = false;
  public boolean resultReady = false;

  /**
   * -1 leaves no item checked when a picker opens for the first time.
   */
  public int leftIndex = -1;
  public int rightIndex = -1;

  public long lastClickTime = 0;

  // 确认对话框
  public MessageDialog confirmDialog;

  @Override
  public int getLayoutId() {
    return R.layout.activity_transelate;
  }

  @Override
  public void initToolbar() {
    // Loads sourceText from the intent extras before the toolbar title and status bar colours are
    // set.
    getBundleData();
    tvNavigationBarCenter.setText("翻译");
    StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    MobclickAgent.onEvent(TranslateActivity.this, "acty_trans");
  }

  public final void getBundleData() {
    Bundle bundle = getIntent().getExtras();
    // getString returns null when KEY_CONTENT is absent; initEventAndData treats null the same as
    // an empty string.
    sourceText = bundle.getString(KEY_CONTENT);
  }

  @Override
  public void inject() {
    // Keeps any presenter that is already set, so calling this again does not replace it.
    if (mPresenter == null) {
      mPresenter = new TranslatePresenter();
    }
  }

  @Override
  public void initEventAndData() {
    // 自动检测语言
    tvLeft.setText("原文（自动检测）");

    // The saved index selects both the code and the displayed name from two parallel arrays; for
    // example, index 2 gives ocrLanguageCodes[2] and ocrLanguageNames[2], so the two arrays must
    // match in length and order.
    rightIndex = ScannerSettings.getTransToLanguageIndex();
    toLang = AppConfig.ocrLanguageCodes[rightIndex];
    tvRight.setText(AppConfig.ocrLanguageNames[rightIndex]);

    // Both null and "" hide the copy-source button, since there is nothing to copy.
    if (TextUtils.isEmpty(sourceText)) {
      tvCopy1.setVisibility(View.GONE);
    }

    // 填入原文本
    edContent1.setText(sourceText);
  }

  @OnClick({R.id.btn_submit, R.id.iv_navigation_bar_left, R.id.ll_container_left, R.id.ll_container_rigth, R.id.tv_copy1, R.id.tv_copy2})
  public void onViewClicked(View view) {

    // 控制点击间隔，达到防抖目的。
    if (System.currentTimeMillis() - lastClickTime < 300) return;
    // The time is recorded only for accepted clicks: with a click accepted at 1000 ms, a click at
    // 1200 is ignored (gap 200) and one at 1350 is accepted (gap 350).
    lastClickTime = System.currentTimeMillis();

    switch (view.getId()) {
      case R.id.btn_submit:
        // Without a token the user gets a toast and is sent to login, and no confirm dialog is
        // shown.
        if (!AppPrefs.hasToken()) {
          showToast(getString(R.string.toast_login));
          startActivity(LoginActivity.class);
        } else {
          showTranslateConfirmDialog();
        }
        break;
      case R.id.iv_navigation_bar_left:
        finish();
        break;
      case R.id.ll_container_left:
        showLeftLanguagePicker();
        break;
      case R.id.ll_container_rigth:
        showRightLanguagePicker();
        break;
      case R.id.tv_copy1:
        // 复制原文
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies sourceText as it arrived in the intent, so edits made in edContent1 are not
        // included.
        ClipData clipData = ClipData.newPlainText("", sourceText);
        cm.setPrimaryClip(clipData);
        showToast("已复制原文至剪贴板");
        break;
      case R.id.tv_copy2:
        // 复制译文
        ClipboardManager cm2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", translatedText);
        cm2.setPrimaryClip(clip);
        showToast("已复制译文至剪贴板");
        break;
    }
  }

  public final void showTranslateConfirmDialog(){

    // The dialog is built once and reused on later submits.
    if (confirmDialog ==null){
      confirmDialog = new MessageDialog(mActivity,"确定翻译吗？","取消","确定");
    }

    confirmDialog.setContent("确定翻译吗？");
    // The listener is replaced on every call, so only the newest handler reacts to the buttons.
    confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
      @Override
      public void onLeftClick() {
        confirmDialog.dismiss();
      }

      @Override
      public void onRightClick() {
        confirmDialog.dismiss();
        // Sends the current text of edContent1, so edits made there are translated.
        mPresenter.translateText(edContent1.getText().toString(),fromLang,toLang);
      }
    });
    confirmDialog.show();
  }

  public final void showLeftLanguagePicker() {
    // The chosen position sets leftIndex, fromLang and the label together, and it reopens checked
    // the next time the picker is shown.
    new QMUIDialog.CheckableDialogBuilder(this)
        .setCheckedIndex(leftIndex)
        .addItems(AppConfig.translateLanguageNames, (dialog, which) -> {
          dialog.dismiss();
          leftIndex = which;
          fromLang = AppConfig.translateLanguageCodes[which];
          tvLeft.setText(AppConfig.translateLanguageNames[which]);
        })
        .create(AppConfig.dialogStyleRes)
        .show();
  }

  public final void showRightLanguagePicker() {
    // Uses the same ocrLanguage arrays as initEventAndData, so rightIndex remains a valid index
    // into both the code array and the name array.
    new QMUIDialog.CheckableDialogBuilder(this)
        .setCheckedIndex(rightIndex)
        .addItems(AppConfig.ocrLanguageNames, (dialog, which) -> {
          dialog.dismiss();
          rightIndex = which;
          toLang = AppConfig.ocrLanguageCodes[which];
          tvRight.setText(AppConfig.ocrLanguageNames[which]);
        })
        .create(AppConfig.dialogStyleRes)
        .show();
  }


  @Override
  public void showTranslation(TransBean transBean) {

    // Joins each result's dst with a trailing newline; for example, the results "Hello" and
    // "World" give "Hello\nWorld\n", and zero results give "".
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < transBean.getTrans_result().size(); i++) {
      stringBuilder.append(transBean.getTrans_result().get(i).getDst() + "\n");
    }

    translatedText = stringBuilder.toString();

    // 显示复制按钮
    if (!TextUtils.isEmpty(translatedText)) {
      // Nothing in the shown code hides the button again, so it stays visible after a later empty
      // result.
      tvCopy2.setVisibility(View.VISIBLE);
    }

    tvContent2.setText(translatedText);
  }
}
