/*
 * Shows the recognized text of one stored file, lets the user edit it, and passes it to copy,
 * translate, export, share and text-conversion actions. loadData fetches the FileBean by the id
 * read from the launching intent, fills both the read-only TextView and the EditText, and opens in
 * view mode. Edits and conversions go to TextResultPresenter, and the ImportView callbacks either
 * copy a given string to the clipboard or replace the shown text with it. All actions share the
 * fields currentText and originalText. currentText feeds copy, share and export, while
 * originalText keeps the text from before line breaks were removed so it can be restored. Popups
 * and dialogs are built once and reused, and their listeners are set again each time they are
 * shown.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.DetailMorePopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.OcrImgAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.document.TextResultPresenter;

import app.dialog.MessageDialog;
import app.dialog.RenameDialog;

import app.contract2.ImportContract;

import app.util4.AppEnvUtils;
import app.util4.BitmapUtil;
import app.util4.ShareUtils;
import app.util4.StatusBarUtil;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class SingleOCRResultActivity extends BaseActivity<TextResultPresenter> implements ImportContract.ImportView {
    /**
     * Intent extra key for the id of the FileBean to show; getBundleData reads it and loadData
     * uses it.
     */
    public static final String KEY_FILE_ID = "key_file_id";
    /**
     * Intent extra key for where Back leads: value 1 opens FileDetailActivity for the file's
     * document before finishing, and any other value just finishes.
     */
    public static final String KEY_EXTRA_BACK_TYPE = "key_extra_back_type";

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.iv_copy)
    public ImageView ivCopy;
    @BindView(R.id.tv_copy)
    public TextView tvCopy;
    @BindView(R.id.ll_container_copy)
    public LinearLayout llContainerCopy;
    @BindView(R.id.iv_trans)
    public ImageView ivTrans;
    @BindView(R.id.tv_trans)
    public TextView tvTrans;
    @BindView(R.id.ll_container_trans)
    public LinearLayout llContainerTrans;
    @BindView(R.id.iv_word)
    public ImageView ivWord;
    @BindView(R.id.tv_word)
    public TextView tvWord;
    @BindView(R.id.ll_container_word)
    public LinearLayout llContainerWord;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.tv_more)
    public TextView tvMore;
    @BindView(R.id.ll_container_more)
    public LinearLayout llContainerMore;
    @BindView(R.id.scrollView_content)
    public ScrollView scrollViewContent;
    @BindView(R.id.ed_content)
    public EditText edContent;
    @BindView(R.id.fl_container_img)
    public FrameLayout flContainerImg;
    @BindView(R.id.recycler_view_img)
    public RecyclerView recyclerViewImg;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    /**
     * Stays -1 until getBundleData runs; a bundle without KEY_FILE_ID yields 0, since
     * Bundle.getLong defaults to 0.
     */
    public long fileId = -1;
    public int backType = 0;
    public FileBean fileBean = null;
    /**
     * Text saved just before line breaks are removed and returned by toDisplayText(false); it
     * starts equal to the file content.
     */
    public String originalText;
    /**
     * Text the actions work on: copy, translate, export, share and the conversions read it, and
     * line-break toggling and showImportPath replace it.
     */
    public String currentText;
    public DetailMorePopup detailMorePopup;
    /**
     * True while line breaks are kept; toDisplayText sets it to the opposite of its argument, so
     * each line-feed action flips it.
     */
    public boolean lineFeedWrapped = true;
    /**
     * Set once in loadData and never cleared; it controls whether the line-feed entry is visible
     * only when the more popup is first built.
     */
    public boolean hasLineBreak = false;
    public RenameDialog renameDialog;
    public MessageDialog messageDialog;
    public SharePopup sharePopup;
    public String documentName;
    /**
     * True between enterEditMode and exitEditMode; it decides whether the right toolbar button
     * saves or starts editing.
     */
    public boolean editing = false;
    /**
     * Tracks whether the image frame is showing, so the check button can toggle it and the close
     * button can reset it.
     */
    public boolean imageShown = false;
    /**
     * Time of the last accepted click in onViewClicked; ignored clicks don't update it.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ocr_result;
    }

    @Override
    public void inject() {
        // Keeps a presenter that is already set and creates one only when none exists.
        if (mPresenter == null) {
            mPresenter = new TextResultPresenter();
        }
    }

    /**
     * Reads both extras from the launching intent; missing keys leave fileId and backType at 0.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        fileId = bundle.getLong(KEY_FILE_ID);
        backType = bundle.getInt(KEY_EXTRA_BACK_TYPE);
    }

    @Override
    public void initToolbar() {
        // Reads the extras first so fileId is set before loadData queries the database with it.
        getBundleData();
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("识别结果");
        tvNavigationBarRight.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(this, "acty_single_ocr_result");
    }

    @Override
    public void initEventAndData() {
        loadData();
    }

    /**
     * Loads the file row by fileId and shows its content in both views. It then switches to view
     * mode, builds the image list and looks up the document name used as the default export file
     * name.
     */
    public final void loadData() {
        fileBean = DBFileUtils.queryFileBeanByFileId(fileId);
        originalText = fileBean.getContent();
        // Both texts start equal, so restoring line breaks before any removal gives back the
        // loaded content.
        currentText = originalText;
        edContent.setText(originalText);
        tvContent.setText(originalText);
        // 默认进入非编辑模式
        exitEditMode();
        // 加载原图
        setupImageList(fileBean);
        // 判断文本中是否有换行，如果有，则弹出"换行"菜单
        if (originalText.contains("\n")) {
            hasLineBreak = true;
        }
        // The name is fetched by the file's document id and later prefilled in the export dialog.
        documentName = DBDocumentUtils.queryDocumentNameById(fileBean.getDocumentId());
    }

    /**
     * Wraps the single file in a one-element list so the image adapter shows just this file's
     * picture in a vertical list.
     */
    public final void setupImageList(FileBean fileBean) {
        List<FileBean> list = new ArrayList<>();
        list.add(fileBean);
        OcrImgAdapter adapter = new OcrImgAdapter(R.layout.item_ocr_img, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerViewImg.setLayoutManager(linearLayoutManager);
        recyclerViewImg.setAdapter(adapter);
    }

    /**
     * The flag means edit mode, so it is inverted: true disables the layout and false enables it,
     * which blocks the bottom actions while text is being edited.
     */
    public final void setLayoutEnabled(LinearLayout layout, boolean enabled) {
        if (enabled) {
            layout.setEnabled(false);
        } else {
            layout.setEnabled(true);
        }
    }

    public final void setIconTint(ImageView imageView, boolean enabled) {
        if (enabled) {
            // 135, 206, 250 is the same light blue as the 87CEFA text colour, so icon and label
            // change together; white is used outside edit mode.
            BitmapUtil.setImageColorMatrix(imageView, 135, 206, 250, 255);
        } else {
            BitmapUtil.setImageColorMatrix(imageView, 255, 255, 255, 255);
        }
    }

    public final void setTextTint(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setTextColor(getResources().getColor(R.color.bg_blue_87CEFA));
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_white_ffffff));
        }
    }

    /**
     * enabled - true 表示编辑模式，底部按钮变蓝并禁用；false 表示非编辑模式，按钮为白色且可点击。
     */
    public final void setActionsEnabled(boolean enabled) {
        setTextTint(tvCopy, enabled);
        setIconTint(ivCopy, enabled);
        setLayoutEnabled(llContainerCopy, enabled);

        setTextTint(tvTrans, enabled);
        setIconTint(ivTrans, enabled);
        setLayoutEnabled(llContainerTrans, enabled);

        setTextTint(tvWord, enabled);
        setIconTint(ivWord, enabled);
        setLayoutEnabled(llContainerWord, enabled);

        setTextTint(tvMore, enabled);
        setIconTint(ivMore, enabled);
        setLayoutEnabled(llContainerMore, enabled);
    }

    /**
     * Shows the EditText and hides the scrolling TextView; loadData and showImportPath set the
     * same text in both.
     */
    public final void enterEditMode() {
        editing = true;
        setActionsEnabled(true);
        tvNavigationBarRight.setText("保存");
        edContent.setVisibility(View.VISIBLE);
        scrollViewContent.setVisibility(View.GONE);
    }

    /**
     * Reverses enterEditMode; loadData calls it so the screen always opens in view mode with the
     * actions usable.
     */
    public final void exitEditMode() {
        editing = false;
        setActionsEnabled(false);
        tvNavigationBarRight.setText("编辑");
        edContent.setVisibility(View.GONE);
        scrollViewContent.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tv_navigation_bar_right, R.id.ll_container_more, R.id.ll_container_copy,
            R.id.ll_container_word, R.id.ll_container_trans, R.id.iv_close, R.id.ll_container_share, R.id.ll_container_check})
    public void onViewClicked(View view) {
        // 防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        // Only accepted clicks move the window. With clicks at 1000, 1200 and 1350 ms, the 1200
        // click is dropped (200 < 300), but the 1350 click passes because it is measured from
        // 1000.
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_navigation_bar_right:
                if (editing) {
                    // The EditText content is trimmed before saving. This branch leaves edit mode
                    // on; exitEditMode is reached again through showImportPath.
                    String modifiedText = edContent.getText().toString().trim();
                    mPresenter.saveContent(fileId, modifiedText);
                } else {
                    enterEditMode();
                }
                break;
            case R.id.iv_navigation_bar_left:
                // backType 为 1 时返回文档详情页
                if (backType == 1) {
                    Bundle backBundle = new Bundle();
                    backBundle.putLong("document_id", fileBean.getDocumentId());
                    startActivity(FileDetailActivity.class, backBundle);
                }
                finish();
                break;
            case R.id.ll_container_more:
                showMorePopup();
                break;
            case R.id.ll_container_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copy, translate, export and sharing use currentText, which includes any
                // conversions.
                ClipData clipData = ClipData.newPlainText("", currentText);
                cmb.setPrimaryClip(clipData);
                showToast("已复制到剪贴板");
                MobclickAgent.onEvent(mActivity, "res_op_copy");
                break;
            case R.id.ll_container_word:
                // Word export needs a login token; without one the user is sent to LoginActivity
                // and the dialog is not shown.
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    MobclickAgent.onEvent(mActivity, "res_op_word");
                    showExportDialog(0);
                }
                break;
            case R.id.ll_container_trans:
                Bundle bundle = new Bundle();
                // Translation receives currentText under key_content, so earlier conversions carry
                // over.
                bundle.putString("key_content", this.currentText);
                startActivity(TranslateActivity.class, bundle);
                break;
            case R.id.iv_close:
                // Hides the image frame and clears imageShown so the next check click shows it
                // again.
                flContainerImg.setVisibility(View.GONE);
                imageShown = false;
                break;
            case R.id.ll_container_share:
                showShareDialog();
                break;
            case R.id.ll_container_check:
                // Toggles the original image frame, and imageShown mirrors its visibility.
                if (imageShown) {
                    flContainerImg.setVisibility(View.GONE);
                    imageShown = false;
                } else {
                    flContainerImg.setVisibility(View.VISIBLE);
                    imageShown = true;
                }
                MobclickAgent.onEvent(mActivity, "res_op_check");
                break;
            default:
                break;
        }
    }

    public final void showMorePopup() {
        // The popup is created once. Line-feed visibility is set only here, so it reflects
        // hasLineBreak as it was on first open.
        if (detailMorePopup == null) {
            detailMorePopup = new DetailMorePopup(mActivity);
            detailMorePopup.setPopupGravity(Gravity.BOTTOM);
            detailMorePopup.setLineFeedVisible(hasLineBreak);
            detailMorePopup.setLineFeedWrapped(lineFeedWrapped);
        } else {
            // On reuse, the wrapped state is refreshed only when the text had line breaks, since
            // the entry is hidden otherwise.
            if (hasLineBreak) {
                detailMorePopup.setLineFeedWrapped(lineFeedWrapped);
            }
        }
        // The listener is set again on every open. Each action first checks for a login token and
        // opens LoginActivity if there is none.
        detailMorePopup.setOnDeatailMoreClickListener(new DetailMorePopup.OnDetailMoreClickListener() {
            @Override
            public void onTxtClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    MobclickAgent.onEvent(mActivity, "res_op_txt");
                    showExportDialog(1);
                }
            }

            @Override
            public void onCnSymbolClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    // Mode 0 is logged as res_op_en2zh and mode 1 as res_op_zh2en; the presenter
                    // receives currentText and fileId.
                    mPresenter.convertSymbol(0, currentText, fileId);
                    MobclickAgent.onEvent(mActivity, "res_op_en2zh");
                }
            }

            @Override
            public void onEnSymbolClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    mPresenter.convertSymbol(1, currentText, fileId);
                    MobclickAgent.onEvent(mActivity, "res_op_zh2en");
                }
            }

            @Override
            public void onLineFeedClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    // Passing lineFeedWrapped flips the state: when breaks are kept they are
                    // removed, otherwise originalText is restored. The result is saved under
                    // fileId, but this method doesn't update the views.
                    currentText = toDisplayText(lineFeedWrapped);
                    mPresenter.saveContent(fileId, currentText);
                    MobclickAgent.onEvent(mActivity, "res_op_linefeed");
                }
            }

            @Override
            public void onToSmallClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    // Mode 0 is logged as res_op_big2small, and mode 1 below as res_op_small2big.
                    mPresenter.convertCase(0, currentText, fileId);
                    MobclickAgent.onEvent(mActivity, "res_op_big2small");
                }
            }

            @Override
            public void onToBigClick() {
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                } else {
                    mPresenter.convertCase(1, currentText, fileId);
                    MobclickAgent.onEvent(mActivity, "res_op_small2big");
                }
            }
        });
        detailMorePopup.showPopupWindow();
    }

    /**
     * 弹出导出 word 或者 txt 导出对话框
     *
     * @param type type=0 word;type=1 txt.
     */
    public final void showExportDialog(final int type) {
        // The document name is only the initial file name, and the user can change it in the
        // dialog.
        String content = documentName;
        String word = "Word";
        if (type == 0) {
            word = "Word";
        } else if (type == 1) {
            word = "Txt";
        }

        // Built once with Word texts. The title and guide are reset on every call because the same
        // dialog serves both export types.
        if (renameDialog == null) {
            renameDialog = new RenameDialog(mActivity, "确定导出" + word + "吗？", "导出文件名：", "取消", "确定");
        }
        renameDialog.setTitle("确定导出" + word + "吗？");
        renameDialog.setGuideText("导出文件名：");
        renameDialog.getEditText().setText(content);
        renameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // A blank or whitespace-only name keeps the dialog open with a toast; only a
                // non-empty trimmed name closes it and starts the export.
                String input = renameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(input)) {
                    showToast("文件名不能为空");
                    return;
                }
                renameDialog.dismiss();
                // The export always uses currentText, so conversions and line-break changes made
                // before are included.
                if (type == 0) {
                    // word
                    mPresenter.exportWord(currentText, input);
                } else if (type == 1) {
                    // txt
                    mPresenter.exportTxt(currentText, input);
                }
            }
        });
        renameDialog.show();
    }


    /**
     * removeNewLine 为 true 时去掉当前文本中的换行，否则恢复原文本。
     */
    public final String toDisplayText(boolean removeNewLine) {
        // Records the new state before building the text, so lineFeedWrapped always holds the
        // opposite of the argument.
        lineFeedWrapped = !removeNewLine;

        if (removeNewLine) {
            // Saving currentText here is what lets a later restore return it; for example, "a\nb"
            // is returned as "ab" while originalText keeps "a\nb".
            originalText = currentText;
            return currentText.replaceAll("\n", "");
        } else {
            // Restoring returns originalText, the text kept just before the breaks were removed.
            // It drops changes made to currentText since then, not just the removed line breaks.
            return originalText;
        }
    }

    @Override
    public void showImportStatus(String status) {
        // Copies the given string to the clipboard through ShareUtils instead of showing it.
        ShareUtils.copyText(mActivity, status);
    }

    @Override
    public void showImportName(String name) {
        ShareUtils.copyText(mActivity, name);
    }

    @Override
    public void showImportPath(String path) {
        // Replaces the stored content, currentText and both views with the given string, then
        // returns to view mode; originalText is left unchanged.
        fileBean.setContent(path);
        currentText = path;
        tvContent.setText(path);
        edContent.setText(path);
        exitEditMode();
    }

    public final void showLineFeedDialog() {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(mActivity, "文本【不换行】操作保存后不可撤销，确定不换行吗？", "取消", "确定");
        }
        messageDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                messageDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                messageDialog.dismiss();
                // 更新全局状态
                lineFeedWrapped = false;
                // 生成新文本
                currentText = toDisplayText(lineFeedWrapped);
                // 更新 UI
                edContent.setText(currentText);
            }
        });
        messageDialog.show();
    }

    public final void showShareDialog() {
        // Created once and shown from the bottom; the listener is replaced on each call so it
        // reads the current text.
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onCircleShare() {
                // Each share option first dismisses the popup, then sends currentText to the
                // chosen platform.
                sharePopup.dismiss();
                ShareUtils.shareText(SingleOCRResultActivity.this, currentText, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareText(SingleOCRResultActivity.this, currentText, SHARE_MEDIA.QZONE);
            }

            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                // QQ is opened directly by package and activity name, so the app checks first that
                // it is installed; if not, only a toast is shown.
                if (!AppEnvUtils.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                    showToast("请先安装QQ");
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    intent.putExtra(Intent.EXTRA_TEXT, currentText);
                    // NEW_TASK lets the send intent start QQ's activity in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    startActivity(intent);
                }
            }

            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                ShareUtils.shareText(SingleOCRResultActivity.this, currentText, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                // Called without a platform, unlike the other share options.
                ShareUtils.shareText(SingleOCRResultActivity.this, currentText);
            }
        });
        sharePopup.showPopupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts only on the key-down event and returns true, so the default back handling in
            // super never runs for it; other keys go to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // backType 为 1 时返回文档详情页
                if (backType == 1) {
                    // Passes the file's document id as document_id so FileDetailActivity opens on
                    // that document.
                    Bundle bundle = new Bundle();
                    bundle.putLong("document_id", fileBean.getDocumentId());
                    startActivity(FileDetailActivity.class, bundle);
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
