/*
 * Shows the OCR text of one or more scanned pages in an editable box, with a panel of the page
 * images. It also offers copy, translate, text tools and Word/Txt export. Launch extras pick
 * either an explicit list of file ids or a whole document, and initEventAndData hands that choice
 * to the presenter. The view callback showFileList then builds both the joined text and the image
 * list from the files it receives. Text tools edit the EditText in place, so copy, translate and
 * export all take whatever it holds at that moment. All clicks pass one shared 300 ms guard.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.DetailMorePopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.OcrImgAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import app.document.ExportPresenter;

import app.dialog.RenameDialog;

import app.contract2.FileOpsContract;

import app.util4.StatusBarUtil;
import app.util4.ShareUtils;

import app.prefs.AppPrefs;

import java.util.List;

/**
 * @function:多文档识别结果页
 */

public class PluralOCRResultesActivity extends BaseActivity<ExportPresenter> implements FileOpsContract.FileOpsView {

    /**
     * Key for the document whose pages are shown; the id is also passed to FileDetailActivity on
     * exit when backType is 1.
     */
    public static final String EXTRA_DOCUMENT_ID = "document_id";
    public static final String EXTRA_BACK_TYPE = "key_extra_back_type";
    /**
     * Key for a JSON array of file ids; when present and non-empty it is used instead of the
     * document id to choose the files.
     */
    public static final String EXTRA_SELECT_FILE_IDS = "key_extra_select_fileids";

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.ed_content)
    public EditText edContent;
    @BindView(R.id.recycler_view_img)
    public RecyclerView recyclerViewImg;
    @BindView(R.id.fl_container_img)
    public FrameLayout flContainerImg;

    /**
     * Joined page text as built by showFileList; later edits live only in edContent, not here.
     */
    public String content;
    /**
     * Starts at -1 but is overwritten in getBundleData, where a missing key reads as 0.
     */
    public long documentId = -1;
    /**
     * Parsed from EXTRA_SELECT_FILE_IDS; stays null when that extra is empty, and
     * hasSelectedFileIds is then false.
     */
    public List<Long> selectedFileIds;
    public String documentName;
    //返回类型: 1 时返回详情页
    public int backType = 0;
    // 是否有选中的文件
    public boolean hasSelectedFileIds = false;
    /**
     * Created on first use and reused, so whether its line-feed item is visible is decided at the
     * first opening only.
     */
    public DetailMorePopup morePopup;
    /**
     * Set once the built text contains a line break; never cleared afterwards.
     */
    public boolean hasNewlines;
    // 记录上次点击时间
    public long lastClickTime = 0;
    /**
     * Snapshot that the line-feed tool's restoring click returns; seeded with the full built text.
     */
    public String lastText = "";
    /**
     * Reused for both Word and Txt export; its title and file name are reset on each showing.
     */
    public RenameDialog exportDialog;
    /**
     * Mirrors flContainerImg visibility so the check button can toggle it.
     */
    public boolean checkPanelShown = false;  // 标记面板是否已展示
    // 记录是否保留换行符的状态
    public boolean keepNewlines = true;  // 默认保留换行符为"是"

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_ocr_result;
    }

    @Override
    public void inject() {
        // Creates the presenter only if none exists yet, so repeated calls keep the same instance.
        if (mPresenter == null)
            mPresenter = new ExportPresenter();
    }

    /**
     * 获取传递过来的请求参数
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // Missing numeric extras read as 0 by Bundle rules, so an absent document id gives 0, not
        // the field's -1.
        documentId = extras.getLong(EXTRA_DOCUMENT_ID);
        backType = extras.getInt(EXTRA_BACK_TYPE);
        String selectedIds =  extras.getString(EXTRA_SELECT_FILE_IDS);
        // An empty or missing id string leaves hasSelectedFileIds false, and the document path is
        // used instead.
        if (!TextUtils.isEmpty(selectedIds)) {
            hasSelectedFileIds = true;
            // The TypeToken keeps the element type for Gson; for example "[3,7]" becomes a list
            // holding 3L and 7L.
            selectedFileIds = GsonUtils.fromJson(selectedIds, new TypeToken<List<Long>>() {}.getType());
        }
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_multi_ocr_result");

        // Fills documentId, backType and selectedFileIds, which initEventAndData reads, so this
        // must run before that method.
        getBundleData();

        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("识别结果");
    }

    @Override
    public void initEventAndData() {
        // An explicit selection wins; otherwise the whole document id is handed to the presenter.
        if (hasSelectedFileIds) {
            mPresenter.selectAll(selectedFileIds);
        } else {
            mPresenter.deleteFolder(documentId);
        }
        // Kept as the default file name offered by the export dialog.
        documentName = DBDocumentUtils.queryDocumentNameById(documentId);
    }

    /**
     * OCR 识别结果返回页面
     */
    @Override
    public void showFileList(List<FileBean> fileList) {
        // The adapter is built over the same list whose text is joined below.
        setupImageList(fileList);

        StringBuffer sb = new StringBuffer();
        // Each page gets a numbered header and two trailing newlines, and every page after the
        // first gets a separator line before it. Two files with texts A and B give
        // "第1页内容：\nA\n\n=====...\n第2页内容：\nB\n\n".
        for (int i = 0; i < fileList.size(); i++) {
            if (i != 0) {
                sb.append("=====================================\n");
            }
            sb.append("第" + (i + 1) + "页内容：\n");
            sb.append(fileList.get(i).getContent());
            sb.append("\n\n");
        }
        content = sb.toString();
        // Seeds the line-feed tool's restore snapshot with the unedited text.
        lastText = content;
        edContent.setText(content);
        // Every header contains a newline, so this stays false only for an empty list.
        if (content.contains("\n")) {
            hasNewlines = true;
        }
    }

    @Override
    public void showFileName(String folderName) {
        // Replaces the whole result text with the string received.
        edContent.setText(folderName);
    }

    @Override
    public void showFolderName(String folderName) {
        showToast(folderName);
    }

    @Override
    public void showStatus(String s) {
        showToast(s);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the navigation-bar back button: with backType 1 it reopens the detail
        // page for this document before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backType == 1) {
                Bundle bundle = new Bundle();
                bundle.putLong(EXTRA_DOCUMENT_ID, documentId);
                startActivity(FileDetailActivity.class, bundle);
            }
            finish();
            // Returning true keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_copy, R.id.ll_container_check, R.id.ll_container_trans, R.id.ll_container_more, R.id.iv_close, R.id.ll_container_word})
    public void onViewClicked(View view) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 300 ms of the last accepted one are dropped without updating
        // lastClickTime. With one accepted at 1000, a click at 1200 is ignored. A click at 1350 is
        // accepted, because it is still compared with 1000.
        if (currentTime - lastClickTime < 300) {
            return;
        }
        lastClickTime = currentTime;

        switch (view.getId()) {
            case R.id.iv_close:
                // Closing the image panel also resets the flag, so the next check click shows it
                // again.
                flContainerImg.setVisibility(View.GONE);
                checkPanelShown = false;
                break;
            case R.id.iv_navigation_bar_left:
                if (backType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putLong(EXTRA_DOCUMENT_ID, documentId);
                    startActivity(FileDetailActivity.class, bundle);
                }
                finish();
                break;
            // Toggles the page-image panel and keeps checkPanelShown in step with its visibility.
            case R.id.ll_container_check:
                //切换面板显示状态
                if (checkPanelShown) {
                    flContainerImg.setVisibility(View.GONE);  // 隐藏面板
                    checkPanelShown = false;
                } else {
                    flContainerImg.setVisibility(View.VISIBLE);  // 显示面板
                    checkPanelShown = true;
                }
                MobclickAgent.onEvent(mActivity, "res_op_check");
                break;
            case R.id.ll_container_copy:
                // Copies the current edited text, not the originally built content.
                ClipboardManager clipboardM = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipp = ClipData.newPlainText("", edContent.getText().toString());
                clipboardM.setPrimaryClip(clipp);
                showToast("已复制到剪贴板");
                MobclickAgent.onEvent(mActivity, "res_op_copy");
                break;
            case R.id.ll_container_trans:
                // The translate page receives, under key_content, whatever the user has edited or
                // transformed so far.
                Bundle bundle = new Bundle();
                //将识别结果传递给翻译页面
                bundle.putString("key_content", edContent.getText().toString());
                startActivity(TranslateActivity.class, bundle);
                break;
            case R.id.ll_container_more:
                showMorePopup();
                break;
            case R.id.ll_container_word:
                // Export needs a stored login token; without one the user is sent to the login
                // page and no dialog opens.
                if (AppPrefs.hasToken()) {
                    MobclickAgent.onEvent(mActivity, "res_op_word");
                    showExportDialog(0);
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 设置图片文件展示列表
     */
    public final void setupImageList(List<FileBean> beanList) {
        // A new adapter and layout manager are installed on every call, replacing any earlier
        // list.
        OcrImgAdapter ocrImgAdapter = new OcrImgAdapter(R.layout.item_ocr_img, beanList);
        LinearLayoutManager layout = new LinearLayoutManager(mActivity);
        recyclerViewImg.setLayoutManager(layout);
        recyclerViewImg.setAdapter(ocrImgAdapter);
    }

    // 展示更多工具按钮的对话框
    public final void showMorePopup() {
        // The first opening sets the line-feed item's visibility from hasNewlines at that moment.
        // Later openings only resync its wrapped state, and only when line breaks exist.
        if (morePopup == null) {
            morePopup = new DetailMorePopup(mActivity);
            morePopup.setPopupGravity(Gravity.BOTTOM);
            morePopup.setLineFeedVisible(hasNewlines);
            morePopup.setLineFeedWrapped(keepNewlines);
        } else {
            if (hasNewlines) {
                morePopup.setLineFeedWrapped(keepNewlines);
            }
        }

        // A fresh listener is set on every opening; each tool requires a login token and otherwise
        // routes to the login page.
        morePopup.setOnDeatailMoreClickListener(new DetailMorePopup.OnDetailMoreClickListener() {
            @Override
            public void onTxtClick() {
                if (AppPrefs.hasToken()) {
                    MobclickAgent.onEvent(mActivity, "res_op_txt");
                    showExportDialog(1);
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onCnSymbolClick() {
                if (AppPrefs.hasToken()) {
                    // Sends mode 0 and the current text to the presenter; this handler does not
                    // change edContent itself.
                    mPresenter.sortFiles(0, edContent.getText().toString());
                    MobclickAgent.onEvent(mActivity, "res_op_en2zh");
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onEnSymbolClick() {
                if (AppPrefs.hasToken()) {
                    // Same request as the previous tool, but with mode 1.
                    mPresenter.sortFiles(1, edContent.getText().toString());
                    MobclickAgent.onEvent(mActivity, "res_op_zh2en");
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onLineFeedClick() {
                if (AppPrefs.hasToken()) {
                    // Passing the current flag both chooses the action and flips it, so successive
                    // clicks alternate between stripping and restoring.
                    String processedText = getTextWithoutLineBreaks(keepNewlines);
                    edContent.setText(processedText); // 去除换行符的结果展示
                    MobclickAgent.onEvent(mActivity, "res_op_linefeed");
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onToSmallClick() {
                if (AppPrefs.hasToken()) {
                    // Case mapping uses the default locale, so results can differ with the device
                    // language.
                    String processedText = edContent.getText().toString().toLowerCase();
                    edContent.setText(processedText); // 变成小写的结果展示
                    MobclickAgent.onEvent(mActivity, "res_op_big2small");
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onToBigClick() {
                if (AppPrefs.hasToken()) {
                    String processedText = edContent.getText().toString().toUpperCase();
                    edContent.setText(processedText); // 变成大写的结果展示
                    MobclickAgent.onEvent(mActivity, "res_op_small2big");
                } else {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                }
            }
        });

        morePopup.showPopupWindow();
    }

    // 去除换行符并记录状态
    public final String getTextWithoutLineBreaks(boolean keepNewlinesParam) {
        // 更新保留换行符状态
        keepNewlines = !keepNewlinesParam;  // 当调用此方法时，我们根据传入的参数来切换状态

        // With the flag true, the current text is saved and returned with every \n removed; with
        // it false, the saved text comes back unchanged. For "a\nb" the first call gives "ab" and
        // the next restores "a\nb". Edits made between the two calls are lost, because the
        // snapshot is returned as is.
        if (keepNewlinesParam) {
            // 保存原始文本，并返回去除换行符的文本
            lastText = edContent.getText().toString();
            // Only \n is removed, so a \r from a \r\n pair stays in the text.
            return edContent.getText().toString().replaceAll("\n", ""); // 去除换行符

        } else {
            // 如果不保留换行符，返回之前保存的文本
            return lastText;
        }
    }

    /**
     * 显示导出Word或txt转换提示框
     */
    public final void showExportDialog(int exportType) {
        //导出文件默认名称为文档名
        String documentNameText = documentName;
        // Word is the label for any type other than 0 or 1, though onConfirm acts only on 0 and 1.
        String typeStr = "Word";
        switch (exportType) {
            case 0:
                //Word格式名称
                typeStr = "Word";
                break;
            case 1:
                typeStr = "Txt";
                break;
        }
        // Built once; the setters below adapt it to whichever type is now requested.
        if (exportDialog == null) {
            exportDialog = new RenameDialog(mActivity, "确定导出" + typeStr + "吗？", "导出文件名：", "取消", "确定");
        }
        exportDialog.setTitle("确定导出" + typeStr + "吗？");
        exportDialog.setGuideText("导出文件名：");
        exportDialog.getEditText().setText(documentNameText);

        // The listener is replaced on each showing so that it captures the current exportType.
        exportDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String trimmedString = exportDialog.getEditText().getTrimmedString();
                // An empty name keeps the dialog open so the user can correct it.
                if (TextUtils.isEmpty(trimmedString)) {
                    showToast("文件名不能为空");
                    return;
                }
                exportDialog.dismiss();
                // Type 0 sends the text and name to moveFileTo, and type 1 sends them to
                // renameItem. The text is read at confirm time, not when the dialog opened.
                if (exportType == 0) {
                    mPresenter.moveFileTo(edContent.getText().toString(), trimmedString);
                } else if (exportType == 1) {
                    mPresenter.renameItem(edContent.getText().toString(), trimmedString);
                }
            }

            @Override
            public void onCancel() {
                exportDialog.dismiss();
            }
        });
        exportDialog.show();
    }
}
