/*
 * Shows a three-entry menu that slides down from the top and drives document-list actions. The
 * constructor inflates popup_nav_more and attaches debounced click handlers. Batch opens
 * ManageFileActivity. New folder sends a user without a token to LoginActivity and otherwise
 * broadcasts AddNewFolderEvent. Sort opens a single-choice dialog, and picking an order stores its
 * index and broadcasts UpdataDocumentListEvent. Each handler records an analytics event, except
 * when new folder redirects to login.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.config.ConfigManager;
import app.ocr.AppConfig;
import app.prefs.AppPrefs;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.AddNewFolderEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ManageFileActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;

import com.umeng.analytics.MobclickAgent;

import app.common.EventBus;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class NavMorePopup extends BasePopupWindow {

    public View contentView;
    /**
     * Index of the sort order last read from preferences or picked in the dialog. It starts at 0
     * and is reloaded from AppPrefs each time the dialog opens, so between openings it only holds
     * the last choice.
     */
    public int sortType = 0;
    public BaseActivity activity;

    public NavMorePopup(Context context) {
        super(context);
        // The content view has to be set before the findViewById calls below, because they search
        // the inflated popup_nav_more layout. Each result is cast and dereferenced without a null
        // check, so the layout must contain all three ids.
        setContentView(onCreateContentView());
        // The cast throws ClassCastException unless the popup is built from a BaseActivity. The
        // handlers rely on its startActivity(Class) overload and use it as the analytics and
        // dialog context.
        activity = (BaseActivity) context;
        LinearLayout llMenuBatch = (LinearLayout) findViewById(R.id.ll_menu_batch);
        LinearLayout llMenuNewFolder = (LinearLayout) findViewById(R.id.ll_menu_new_folder);
        LinearLayout llMenuSort = (LinearLayout) findViewById(R.id.ll_menu_sort);

        llMenuBatch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Each handler calls dismiss() before acting, so the popup is gone before a new
                // screen or dialog opens on top of it.
                dismiss();
                activity.startActivity(ManageFileActivity.class);
                MobclickAgent.onEvent(activity, "nav_more_batch");
            }
        });

        llMenuNewFolder.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // Without a stored token the tap only opens the login screen: no folder event is
                // posted and no analytics event is recorded.
                if (!AppPrefs.hasToken()) {
                    activity.startActivity(LoginActivity.class);
                    return;
                }
                MobclickAgent.onEvent(activity, "nav_more_new_folder");
                // The popup creates nothing itself; whatever subscribes to AddNewFolderEvent on
                // the shared bus does the work.
                EventBus.getInstance().post(new AddNewFolderEvent());
            }
        });

        llMenuSort.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                showSortDialog();
                MobclickAgent.onEvent(activity, "nav_more_sort");
            }
        });
    }


    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_nav_more);
        return contentView;
    }


    @Override
    public Animation onCreateShowAnimation() {
        // The show animation translates from -1 to 0, entering from above its resting position.
        // The dismiss animation below runs the same path backwards, from 0 to -1.
        return AnimationFactory.createVerticalTranslate(-1f, 0f);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0f, -1f);
    }


    /**
     * 显示排序对话框
     */
    public final void showSortDialog() {
        // The stored sort type becomes the preselected row, so the dialog opens with the current
        // order checked. The value is treated as a position in AppConfig.sortOrders.
        sortType = AppPrefs.getSortType();
        // The callback's which is the tapped row's position in AppConfig.sortOrders; for example,
        // tapping the third entry passes 2 to onSortSelected.
        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder(activity).setCheckedIndex(sortType).addItems(AppConfig.sortOrders, (dialog, which) -> onSortSelected(dialog, which))
                .create(AppConfig.dialogStyleRes)
                .show();
    }

    /**
     * Closes the dialog, then records the chosen index in the field and under the key sort_type,
     * and only then posts UpdataDocumentListEvent with false. Writing before posting means a
     * subscriber that reads the stored value while handling the event already sees the new choice.
     */
    private void onSortSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        sortType = which;
        ConfigManager.putSpValue("sort_type", which);
        EventBus.getInstance().post(new UpdataDocumentListEvent(false));
    }
}
