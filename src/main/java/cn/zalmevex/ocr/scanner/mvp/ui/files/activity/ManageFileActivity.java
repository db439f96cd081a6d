/*
 * Lets the user tick documents grouped under local folders and copy, move or delete them in one
 * go. Setup loads the folder list from the database, attaches a FolderAdapter over localDocuments
 * to the expandable list, and asks the presenter to start refreshing; data comes back through
 * showLocalDocuments. Each action reads the adapter's checked documents and stops with a toast
 * when none are ticked. Otherwise it opens a folder picker for copy or move, or a delete
 * confirmation, and passes the choice to the presenter. Several view callbacks simply end the
 * refresh state.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.contract2.DocumentContract;
import app.dialog.FolderDialog;
import app.dialog.MessageDialog;
import app.document.DocumentPresenter;
import app.ui.FolderAdapter;
import app.util4.ListUtils;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LocalDocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量管理文档
 */

public class ManageFileActivity extends BaseActivity<DocumentPresenter> implements DocumentContract.DocumentView {
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.expandedListview)
    public ExpandableListView expandedListview;

    /**
     * Source of the checked-document list used by every batch action.
     */
    public FolderAdapter fileAdapter;
    public List<LocalDocumentBean> localDocuments = new ArrayList<>();
    /**
     * Folder choices for the picker; its indexes are the positions the dialog reports back.
     */
    public List<FolderBean> folders = new ArrayList<>();
    public MessageDialog confirmDialog;
    public FolderDialog folderSelectDialog;
    /**
     * Time of the last accepted click, used for a 300 ms guard in onViewClicked.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_file;
    }

    @Override
    public void initEventAndData() {
        // Folders must be loaded before any picker is built, since the dialog and
        // onFolderItemClicked both index this list.
        folders = DBFolderUtils.queryFolderByUserId();
        fileAdapter = new FolderAdapter(mActivity, localDocuments);
        expandedListview.setAdapter(fileAdapter);
        mPresenter.setRefreshing(true);
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_batch_op");
        tvNavigationBarCenter.setText("文档管理");
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new DocumentPresenter();
        }
    }

    @Override
    public void hideLoading() {
        mPresenter.setRefreshing(false);
    }

    @Override
    public void showEmptyView() {
        mPresenter.setRefreshing(false);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_copy, R.id.ll_container_move,
            R.id.ll_container_del,
    })
    public void onViewClicked(View view) {
        // Clicks less than 300 ms after the last accepted one are dropped; e.g. after a click at
        // 1000 ms, one at 1200 ms is ignored, while one at 1300 ms passes and becomes the new
        // mark.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }

        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_container_copy:
                List<DocumentBean> checkedDocuments = fileAdapter.getCheckedDocuments();
                if (ListUtils.isListEmpty(checkedDocuments)) {
                    showToast("请选中需要复制的文档");
                    return;
                }
                // Operation type 0 means copy and 1 means move, as read by showFolderDialog and
                // onFolderItemClicked.
                showFolderDialog(checkedDocuments, 0);
                MobclickAgent.onEvent(mActivity, "batch_upload");
                break;
            case R.id.ll_container_del:
                checkedDocuments = fileAdapter.getCheckedDocuments();
                if (ListUtils.isListEmpty(checkedDocuments)) {
                    showToast("请选中需要删除的文档");
                    return;
                }
                showDeleteConfirm(checkedDocuments);
                MobclickAgent.onEvent(mActivity, "batch_del");
                break;
            case R.id.ll_container_move:
                checkedDocuments = fileAdapter.getCheckedDocuments();
                if (ListUtils.isListEmpty(checkedDocuments)) {
                    showToast("请选中需要移动的文档");
                    return;
                }
                showFolderDialog(checkedDocuments, 1);
                MobclickAgent.onEvent(mActivity, "batch_move");
                break;
            default:
                break;
        }
    }

    @Override
    public void showLocalDocuments(List<LocalDocumentBean> documentBeans) {
        fileAdapter.setFolders(documentBeans);
    }

    /**
     * The dialog is created once with the first title, so the title is reset on each call; the
     * click listener is also replaced on every call so it captures the current documents and
     * operation type.
     */
    public final void showFolderDialog(List<DocumentBean> checkedDocuments, int operateType) {
        String title = operateType == 1 ? "选择移动的目标文件夹" : "选择复制的目标文件夹";
        if (folderSelectDialog == null) {
            folderSelectDialog = new FolderDialog(mActivity, title, folders);
        }
        folderSelectDialog.setTitle(title);
        folderSelectDialog.setOnItemClickListener((view, position) -> {
            onFolderItemClicked(operateType, checkedDocuments, view, position);
        });
        folderSelectDialog.show();
    }

    private void onFolderItemClicked(int operateType, List<DocumentBean> checkedDocuments, View view, int position) {
        if (operateType == 1) {
            // Move goes through moveDocuments; any other type copies through loadDocuments, both
            // with the folder id at the tapped position.
            mPresenter.moveDocuments(checkedDocuments, folders.get(position).getFolderId());
        } else {
            mPresenter.loadDocuments(checkedDocuments, folders.get(position).getFolderId());
        }
    }

    /**
     * The confirmation dialog is reused, but its listener is rebound each time so the right button
     * deletes the current selection; the left button only dismisses.
     */
    public final void showDeleteConfirm(List<DocumentBean> checkedDocuments) {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(mActivity, "确定删除选中文档吗？", null, "删除");
            confirmDialog.setRightButtonColor(1);
        }
        confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                // The dialog is dismissed before the presenter is asked to delete.
                mPresenter.deleteDocuments(checkedDocuments);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onRefresh() {
        // Ends the refresh state without requesting any new data here.
        mPresenter.setRefreshing(false);
    }

}
