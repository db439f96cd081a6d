/*
 * A scanning settings screen that shows and edits the OCR language, the translation source and
 * target languages, the default image filter, the default save folder and the auto-crop switch.
 * refreshUI reads each stored setting into an int index field and shows its name from the
 * AppConfig name arrays. A tap on a row opens a single-choice dialog checked at that index. The
 * choice then updates the field, the row's label and ConfigPrefs in one step. The save folder uses
 * a FolderDialog and UserPrefs instead. The int fields are the state that refreshUI and the
 * dialogs share.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.analytics.MobclickAgent;

import home.MainSetPresenter;
import app.dialog.FolderDialog;
import app.config.ConfigPrefs;
import app.config.UserPrefs;
import app.prefs.AppPrefs;
import app.prefs.ScannerSettings;
import app.ocr.AppConfig;
import contract.MainSetContract;
import app.util4.StatusBarUtil;

import java.util.List;

public class MainSetActivity extends BaseActivity<MainSetPresenter> implements MainSetContract.View
{
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_ocr_lang)
    public TextView tvOcrLang;
    @BindView(R.id.tv_trans_from)
    public TextView tvTransFrom;
    @BindView(R.id.tv_trans_to)
    public TextView tvTransTo;
    @BindView(R.id.tv_save_folder)
    public TextView tvSaveFolder;
    @BindView(R.id.tv_def_filter)
    public TextView tvDefFilter;
    @BindView(R.id.tv_auto_cut)
    public TextView tvAutoCut;

    /**
     * Created on the first showFolderDialog call with the folder list queried then; later calls
     * only show the same instance again.
     */
    public FolderDialog mSaveFolderDialog;

    /**
     * OCR 文字识别语言选择序号
     */
    public int
            ocrLangIndex = 0,
    /**
     * 翻译源语言选择序号
     */
    transFromIndex = 1,
    /**
     * 翻译目标语言选择序号
     */
    transToIndex = 0,
    /**
     * 默认图片模式选择序号
     */
    filterIndex = 2,
    /**
     * 默认裁剪模式
     */
    autoCut = 1;

    /**
     * Replaces the fields' initial values with the stored settings, so each dialog opens checked
     * at the saved choice.
     */
    @Override
    public void initEventAndData()
    {
        refreshUI();
    }

    @Override
    public void initToolbar()
    {
        // The title text for this screen.
        tvNavigationBarCenter.setText("扫描设置");

        StatusBarUtil.setWhiteStatusBar(mActivity, getWindow());

        // Records an analytics event each time the toolbar is set up for this screen.
        MobclickAgent.onEvent(this, "acty_home_set");
    }

    @Override
    public void inject()
    {
        // Creates the presenter only when none is present, so a repeat call keeps the existing
        // instance.
        if (mPresenter == null)
        {
            mPresenter = new MainSetPresenter();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_trans_from, R.id.ll_container_trans_to, R.id.ll_container_ocr_lng, R.id.ll_container_scanner_filter, R.id.ll_container_save_folder, R.id.ll_container_auto_cut})
    public void onViewClicked(View view)
    {
        // A quick second tap is dropped here, on top of the per-view debouncing done by the
        // binding listeners.
        if (isFastRepeatClick())
        {
            return;
        }
        // Dispatch is by view id; the filter and auto-crop rows open their dialogs without logging
        // an analytics event.
        switch (view.getId())
        {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_container_trans_from:
                showTransFromDialog();

                MobclickAgent.onEvent(mActivity, "home_set_origin_lng");
                break;
            case R.id.ll_container_ocr_lng:
                showOcrLangDialog();

                MobclickAgent.onEvent(mActivity, "home_set_ocr_lng");
                break;
            case R.id.ll_container_scanner_filter:
                showFilterDialog();

                break;
            case R.id.ll_container_save_folder:
                showFolderDialog();

                MobclickAgent.onEvent(mActivity, "home_set_save_folder");
                break;
            case R.id.ll_container_trans_to:
                showTransToDialog();

                MobclickAgent.onEvent(mActivity, "home_set_trans_lng");
                break;
            case R.id.ll_container_auto_cut:
                showAutoCutDialog();
                break;
        }
    }

    public final void showFolderDialog()
    {
        if (mSaveFolderDialog == null)
        {
            // Folders of the current user; the list is captured by the click listener, so
            // positions refer to this snapshot.
            List<FolderBean> folderBeans = DBFolderUtils.queryFolderByUserId();
            mSaveFolderDialog = new FolderDialog(mActivity, "保存文件夹设置", folderBeans);
            // The chosen folder's id and name are both stored, and the label is then re-read
            // through AppPrefs rather than set from the bean directly.
            mSaveFolderDialog.setOnItemClickListener((view, position)->{
                UserPrefs.putValue("save_folder_id", folderBeans.get(position).getFolderId());
                UserPrefs.putValue("save_folder_name", folderBeans.get(position).getFolderName());
                tvSaveFolder.setText(AppPrefs.getSaveFolderName());
            });
        }

        mSaveFolderDialog.show();
    }

    public final void refreshUI()
    {
        // Each stored index below is used directly to index its name array, so a stored value
        // outside the array's bounds throws ArrayIndexOutOfBoundsException.
        tvSaveFolder.setText(AppPrefs.getSaveFolderName());

        transFromIndex = ScannerSettings.getTransFromLanguageIndex();
        transToIndex = ScannerSettings.getTransToLanguageIndex();
        ocrLangIndex = ScannerSettings.getScanLanguageIndex();
        filterIndex = ScannerSettings.getDefaultFilters();
        autoCut = ScannerSettings.getAutoCutMode();

        tvTransFrom.setText(AppConfig.transFromLanguageNames[transFromIndex]);
        // The target-language label uses ocrLanguageNames, the same array the target-language
        // dialog lists, so index and label stay in step.
        tvTransTo.setText(AppConfig.ocrLanguageNames[transToIndex]);
        tvOcrLang.setText(AppConfig.languageNamesCn[ocrLangIndex]);
        tvDefFilter.setText(AppConfig.imageFilterNames[filterIndex]);

        // 0 means off and any other stored value shows as on.
        if (autoCut == 0) 
        {
            tvAutoCut.setText("已关闭");
        } else 
        {
            tvAutoCut.setText("已开启");
        }
    }

    public final void showOcrLangDialog()
    {
        // Each of the selection dialogs follows the same steps: close, record the index, update
        // the label, then persist under the setting's own key.
        QMUIDialog.CheckableDialogBuilder checkableDialogBuilder = new QMUIDialog.CheckableDialogBuilder(MainSetActivity.this);
        checkableDialogBuilder
                .setCheckedIndex(ocrLangIndex)
                .addItems(AppConfig.languageNamesCn, (dialog, which) -> {
                    dialog.dismiss();
                    ocrLangIndex = which; // 将当前选中的item的index记录下来
                    tvOcrLang.setText(AppConfig.languageNamesCn[which]);
                    // Persisted under "scan_language_index", so the change takes effect without
                    // another refreshUI call.
                    ConfigPrefs.putValue("scan_language_index", which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    public final void showTransToDialog()
    {
        QMUIDialog.CheckableDialogBuilder checkableDialogBuilder = new QMUIDialog.CheckableDialogBuilder(MainSetActivity.this);
        checkableDialogBuilder
                .setCheckedIndex(transToIndex)
                .addItems(AppConfig.ocrLanguageNames, (dialog, which) -> {
                    dialog.dismiss();
                    transToIndex = which; // 将当前选中的item的index记录下来
                    tvTransTo.setText(AppConfig.ocrLanguageNames[which]);
                    // Persisted under "trans_to_language_index".
                    ConfigPrefs.putValue("trans_to_language_index", which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    public final void showTransFromDialog()
    {
        QMUIDialog.CheckableDialogBuilder checkableDialogBuilder = new QMUIDialog.CheckableDialogBuilder(MainSetActivity.this);
        checkableDialogBuilder
                .setCheckedIndex(transFromIndex)
                .addItems(AppConfig.transFromLanguageNames, (dialog, which) -> {
                    dialog.dismiss();
                    transFromIndex = which; // 将当前选中的item的index记录下来
                    tvTransFrom.setText(AppConfig.transFromLanguageNames[which]);
                    // Persisted under "trans_from_language_index".
                    ConfigPrefs.putValue("trans_from_language_index", which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    public final void showFilterDialog()
    {
        QMUIDialog.CheckableDialogBuilder checkableDialogBuilder = new QMUIDialog.CheckableDialogBuilder(MainSetActivity.this);
        checkableDialogBuilder
                .setCheckedIndex(filterIndex)
                .addItems(AppConfig.imageFilterNames, (dialog, which) -> {
                    dialog.dismiss();

                    filterIndex = which;
                    tvDefFilter.setText(AppConfig.imageFilterNames[filterIndex]);

                    // Persisted under "scanner_def_filters"; filterIndex was already updated, so
                    // the label and stored value match.
                    ConfigPrefs.putValue("scanner_def_filters", which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    public final void showAutoCutDialog()
    {
        String[] items = new String[]{"开启自动裁剪", "关闭自动裁剪"};
        // The item order is the reverse of the stored flag: item 0 means on. So autoCut 1 checks
        // item 0, and autoCut 0 checks item 1.
        int checkedIndex = autoCut == 0 ? 1 : 0;
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(MainSetActivity.this);
        builder
                .setCheckedIndex(checkedIndex)
                .addItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    // Maps the choice back to the flag: item 0 stores 1 and item 1 stores 0, so
                    // this dialog only ever writes 0 or 1.
                    if (which ==0)
                    {
                        autoCut = 1;
                        tvAutoCut.setText("已开启");
                    }else
                    {
                        autoCut = 0;
                        tvAutoCut.setText("已关闭");
                    }
                    ConfigPrefs.putValue("scanner_auto_cut", autoCut);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    @Override
    public int getLayoutId()
    {
        // The layout whose ids the binding class looks up.
        return R.layout.activity_main_home_set;
    }
}
