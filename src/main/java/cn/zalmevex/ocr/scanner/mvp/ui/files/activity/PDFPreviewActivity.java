/*
 * Shows a generated PDF in a WebView through the pdf.js viewer bundled in the app assets, and
 * offers save, share, watermark, logo-removal and back-to-home actions on it. The source path and
 * document id come from intent extras. VIP users see the source file at once; for other users
 * movePath is called, and the PathView callbacks showPathB and showPathC store and display each
 * path they are handed. currentPdfPath is the shared state: the last display step decides which
 * file the save, share and watermark dialogs hand to the presenter. All three PDF paths are
 * deleted when the activity is destroyed.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Pic2PdfActivity;

import com.blankj.utilcode.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import app.document.DocumentSavePresenter;
import app.export.AppConstants;
import app.dialog.EditTextDialog;
import app.dialog.ExportDialog;
import app.dialog.InputDialog;
import app.dialog.RenameDialog;
import app.contract2.PathContract;
import app.util4.DateUtils;
import app.util4.ShareUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;
import app.prefs.AppPrefs;
import app.common.EventBus;

public class PDFPreviewActivity extends BaseActivity<DocumentSavePresenter> implements PathContract.PathView {

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.ll_container_remove_logo)
    public LinearLayout llContainerRemoveLogo;
    @BindView(R.id.ll_container_backhome)
    public LinearLayout llContainerBackhome;

    /**
     * The file passed in under pathExtraKey. VIP users see it directly, and restore and
     * watermarking fall back to it for them.
     */
    public String sourcePdfPath;//生成的PDF文件
    /**
     * Path received in showPathB. For non-VIP users it is the base for watermarking and the file
     * the restore button returns to.
     */
    public String watermarkedPdfPath;
    /**
     * Path received in showPathC, which is also the only callback that reveals the restore button.
     */
    public String logoFreePdfPath;
    public String currentPdfPath; //保存当前预览的PDF路径（保存、分享操作的文件路径）
    public String documentName;

    /**
     * Filled from actyExtraKey. Bundle.getInt returns 0 when that extra is absent, so this -1
     * initial value does not survive getBundleData.
     */
    public int fromActy = -1;
    /**
     * -1 means there is no stored document, and the export and share dialogs then suggest a
     * timestamped name instead of documentName.
     */
    public long documentId = -1L;
    public static String pathExtraKey = "key_path";
    public static String documentIdExtraKey = "key_document_id";
    public static String actyExtraKey = "key_acty";
    public EditTextDialog watermarkDialog;
    public InputDialog exportDialog;
    public RenameDialog shareDialog;
    public ExportDialog loadingDialog;

    public long lastClickTime = 0L;//按钮防抖

    @Override
    public void showPathA(String path) {
        showExportLoading();
    }

    @Override
    public void showPathB(String path) {
        // Kept apart from currentPdfPath so that restore and watermarking can come back to this
        // file after another variant has been displayed.
        watermarkedPdfPath = path;
        currentPdfPath = path;
        showPdf(path);
    }

    @Override
    public void showPathC(String path) {
        // Restore becomes visible only once this second variant is shown, giving the user a way
        // back to the earlier file.
        tvNavigationBarRight.setVisibility(View.VISIBLE);
        logoFreePdfPath = path;
        currentPdfPath = path;
        showPdf(path);
    }

    @Override
    public void inject() {
        if (null == this.mPresenter) {
            this.mPresenter = new DocumentSavePresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void initToolbar() {
        // initEventAndData reads sourcePdfPath and documentId, and they are filled only by this
        // call.
        getBundleData();
        tvNavigationBarCenter.setText("PDF预览");
        tvNavigationBarRight.setText("还原");
        // Restore stays hidden until showPathC delivers a second variant.
        tvNavigationBarRight.setVisibility(View.GONE);
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        MobclickAgent.onEvent(this, "acty_pdf_preview");
        // Paired with dismissLoadingDialog in onPageFinished. For non-VIP users the dialog
        // therefore stays up until showPathB has loaded a page.
        showLoadingDialog();
    }

    public final void getBundleData() {
        // Intent.getExtras returns null when the intent carries no extras, so callers must pass at
        // least the path extra.
        Bundle bundle = getIntent().getExtras();
        sourcePdfPath = bundle.getString(pathExtraKey);

        documentId = bundle.getLong(documentIdExtraKey, -1L);
        fromActy = bundle.getInt(actyExtraKey);
    }

    /**
     * 初始化WebView
     */
    public final void initWebView() {
        // JavaScript is needed because the viewer is a pdf.js page. File access lets that page
        // read the local PDF named in its query, while universal access from file URLs stays off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);    // 支持js
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String s) {
                //页面加载完成
                super.onPageFinished(view, s);

                // Runs after every loadUrl, so each showPdf call ends in a dismissLoadingDialog
                // call.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void initEventAndData() {
        // Looked up even when documentId is -1; the dialogs only use documentName when documentId
        // is not -1.
        documentName = DBDocumentUtils.queryDocumentNameById(documentId);

        //初始化WebView
        initWebView();

        // VIP users see the source at once and never get the remove-logo button. Other users get
        // the button, and nothing is displayed until a presenter callback arrives.
        boolean isVip = AppPrefs.isVip();
        if (isVip) {
            currentPdfPath = sourcePdfPath;
            llContainerRemoveLogo.setVisibility(View.GONE);
            showPdf(currentPdfPath);
        } else {
            llContainerRemoveLogo.setVisibility(View.VISIBLE);
            mPresenter.movePath(
                    sourcePdfPath,
                    "http://assets.example/pictext/images/qrcode/qrcode.png",
                    getString(R.string.app_logo_text));
        }
    }

    /**
     * 加载本地网页
     */
    public final void showPdf(String pdfPath) {

        // Uri.encode with '/' allowed escapes characters such as spaces but keeps the separators,
        // so /sdcard/a b.pdf becomes /sdcard/a%20b.pdf and the viewer reads the whole path from
        // its file parameter.
        String path = "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(pdfPath, "/");
        webView.loadUrl(path);
    }

    public final void showExportLoading() {
        // Created once and reused by later showPathA calls.
        if (loadingDialog == null) {
            loadingDialog = new ExportDialog(mActivity, mActivity.getResources().getString(R.string.dialog_content_export));
        }
        loadingDialog.show();
    }

    /**
     * 导出Dialog
     */
    public final void showExportDialog(final String path) {
        String value;
        // With no stored document, the suggested name is a fixed prefix plus a stamp from
        // DateUtils.formatMonthDayTime for the current time.
        if (documentId == -1L) {
            value = "照片扫描仪 " + DateUtils.formatMonthDayTime(System.currentTimeMillis());
        } else {
            value = documentName;
        }

        // The dialog is created once, but its text and listener are reset on every call, so
        // confirm uses this call's path rather than the one captured the first time.
        if (exportDialog == null) {
            exportDialog = new InputDialog(mActivity,
                    mActivity.getResources().getString(R.string.dialog_title_export),//标题
                    mActivity.getResources().getString(R.string.dialog_content_export),//内容
                    null,
                    "确定");
        }

        exportDialog.getInputEdit().setText(value);
        exportDialog.setOnDialogClickListener(new InputDialog.DialogClickListener() {
            @Override
            public void onLeftClick() {
                exportDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                String fileName = exportDialog.getInputEdit().getTrimmedString();
                // An empty result from getTrimmedString keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(fileName)) {
                    showToast("文件名不能为空");
                    return;
                }

                exportDialog.dismiss();
                // The chosen name gets .pdf appended, so an input of Invoice is saved as
                // Invoice.pdf in AppConstants.documentsScanDir.
                mPresenter.sharePath(AppConstants.documentsScanDir, fileName + ".pdf", path);
            }
        });
        exportDialog.show();
    }

    public final void showShareDialog(final String path) {
        String value;
        if (documentId == -1L) {
            value = "照片扫描仪 " + DateUtils.formatMonthDayTime(System.currentTimeMillis());
        } else {
            value = documentName;
        }

        // Same lazy creation and per-call listener reset as the export dialog, so the listener
        // always refers to the latest path.
        if (null == shareDialog) {
            shareDialog = new RenameDialog(mActivity, "确定分享PDF吗？", "分享文件名：", "取消", "确定");
        }
        shareDialog.getEditText().setText(value);
        shareDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                String fileName = shareDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(fileName)) {
                    showToast("文件名不能为空");
                    return;
                }

                shareDialog.dismiss();
                //分享
                mPresenter.renamePath(path, fileName);
            }
        });
        shareDialog.show();
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_save, R.id.ll_container_share, R.id.ll_container_addMark, R.id.ll_container_remove_logo, R.id.ll_container_backhome})
    public void onViewClicked(final View view) {
        // Clicks within 300 ms of the last accepted click are dropped without updating
        // lastClickTime. With a click accepted at 1000 ms, one at 1200 is ignored and one at 1300
        // is accepted, since 300 is not less than 300.
        if (System.currentTimeMillis() - lastClickTime < 300L) return;
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iv_navigation_bar_left://关闭页面
                finish();
                break;
            case R.id.ll_container_backhome://返回首页
                // Posts a FinishActyEvent naming Pic2PdfActivity before starting MainActivity;
                // this activity itself is not finished here.
                EventBus.getDefault().post(new FinishActyEvent(Pic2PdfActivity.class.getSimpleName()));
                startActivity(MainActivity.class);
                break;
            case R.id.ll_container_save://保存
                // Save, share, watermark and logo removal all require a token. Without one the
                // user is sent to LoginActivity and the action stops.
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                }

                showExportDialog(currentPdfPath);
                break;
            case R.id.ll_container_share://分享
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                }

                MobclickAgent.onEvent(mActivity, "op_share");
                showShareDialog(currentPdfPath);
                break;
            case R.id.ll_container_addMark://加水印
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                }

                // Non-VIP users watermark watermarkedPdfPath rather than whatever is displayed, so
                // a new watermark never starts from the file showPathC last delivered.
                if (AppPrefs.isVip()) {
                    currentPdfPath = sourcePdfPath;//VIP用户加水印直接在原图上加即可
                } else {
                    currentPdfPath = watermarkedPdfPath;
                }
                showWatermarkDialog();
                break;
            case R.id.ll_container_remove_logo:
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                }

                // Non-VIP users are sent to ComboActivity with key_type "1" and is_back true
                // instead, and the click is logged together with their user id or its default.
                if (!AppPrefs.isVip()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_type", "1");
                    bundle.putBoolean("is_back", true);
                    startActivity(ComboActivity.class, bundle);
                    StatisticsHelper.onEventWithParam(PDFPreviewActivity.this, "Um_Event_VipGuide", "Um_Key_ClickPosition", "pdf预览 移除水印" + AppPrefs.getUserIdOrDefault());
                    return;
                }
                currentPdfPath = sourcePdfPath;//显示sourcePdfPath原图即可
                tvNavigationBarRight.setVisibility(View.GONE);
                showPdf(currentPdfPath);
                MobclickAgent.onEvent(mActivity, "op_remove_logo");
                break;
            case R.id.tv_navigation_bar_right:
                // Restore returns VIP users to the source and other users to watermarkedPdfPath,
                // then hides itself until showPathC shows it again.
                if (AppPrefs.isVip()) {
                    currentPdfPath = sourcePdfPath;
                } else {
                    currentPdfPath = watermarkedPdfPath;
                }
                tvNavigationBarRight.setVisibility(View.GONE);
                showPdf(currentPdfPath);
                break;
        }
    }

  /**
   * 显示增加水印弹框
   */
  public final void showWatermarkDialog() {
      // Created once with up to 15 input lines. Confirm reads currentPdfPath at the moment it is
      // pressed, so it uses the base chosen in onViewClicked.
      if (watermarkDialog == null) {
        watermarkDialog = new EditTextDialog(mActivity, "输入防盗水印标识", null, null);
        watermarkDialog.getEditText().setMaxLines(15);
      }
      watermarkDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {//关闭
              watermarkDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                String inputString = watermarkDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(inputString)) {
                    showToast("输入不能为空");
                    return;
                }

              watermarkDialog.dismiss();
                mPresenter.copyPath(currentPdfPath, inputString);
            }
        });
        watermarkDialog.show();
    }

    @Override
    public void showPathTitle(String filepath) {
      // Passes the received path straight to ShareUtils.shareFile.
      ShareUtils.shareFile(mActivity, filepath);
    }

    @Override
    public void hidePath() {
        // Only VIP users are switched back to the source file, with restore and remove-logo
        // hidden; for other users this callback does nothing.
        boolean isVip = AppPrefs.isVip();
        if (isVip) {
            currentPdfPath = sourcePdfPath;
            tvNavigationBarRight.setVisibility(View.GONE);
            showPdf(currentPdfPath);
          llContainerRemoveLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the source and both variant files before the base class tears down, so no other
        // screen can rely on these paths afterwards.
        FileUtils.delete(sourcePdfPath);
        FileUtils.delete(logoFreePdfPath);
        FileUtils.delete(watermarkedPdfPath);

        super.onDestroy();
    }
}
