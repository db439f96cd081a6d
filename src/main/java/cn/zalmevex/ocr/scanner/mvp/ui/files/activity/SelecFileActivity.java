/*
 * Lets the user pick a target document to copy or move a set of files into. getBundleData, run
 * from initToolbar, reads the source document id, the operation kind and a JSON list of file ids
 * from the intent extras. initEventAndData loads the user's folders and the saved current folder,
 * then refreshList fills the list with that folder's documents. Picking another folder in the
 * popup reaches onFolderSwitched, which reloads the list. Tapping a document opens a confirm
 * dialog whose right button calls the presenter's copyItems or moveItems, and showFolder opens the
 * detail screen for a document id and closes this one.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FolderListPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.SelecDocumentAdapter;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import app.contract2.FolderSwitchContract;
import app.dialog.MessageDialog;
import app.document.DocumentFileTransferPresenter;
import app.prefs.AppPrefs;
import app.util4.StatusBarUtil;

import java.util.List;

public class SelecFileActivity extends BaseActivity<DocumentFileTransferPresenter> implements FolderSwitchContract.FolderSwitchView {
    /**
     * Extra key for the document the files currently belong to; its value is passed unchanged to
     * the presenter as the source of the copy or move.
     */
    public static final String KEY_OLD_DOCUMENT_ID = "key_old_document_id";
    public static final String KEY_FROM_TYPE = "key_from_type"; // 区别于复制还是移动
    /**
     * Extra key whose value is a JSON array of longs, for example "[3,7]", parsed into fileIdList.
     */
    public static final String KEY_FILE_IDS = "key_file_ids";
    /**
     * Documents of the folder being shown, replaced on every refreshList and handed to the
     * adapter.
     */
    public List<DocumentBean> documents;

    @BindView(R.id.ll_navigation_folder)
    public LinearLayout llNavigationFolder;
    @BindView(R.id.tv_folder_name)
    public TextView tvFolderName;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.tv_hit)
    public TextView tvHit;
    @BindView(R.id.ll_container_empty)
    public LinearLayout llContainerEmpty;

    public long folderId; // 当前的文件夹id
    public String folderName;

    /**
     * Loaded once in initEventAndData and given to the popup when it is first built; the popup is
     * reused afterwards.
     */
    public List<FolderBean> folders;
    public FolderListPopup folderPopup;

    public long oldDocumentId;
    /**
     * Value 9 means copy and 10 means move; getBundleData overwrites this initializer, and
     * Bundle.getInt yields 0 when the extra is absent.
     */
    public int fromType = 9;
    public String fileIds = "";
    public List<Long> fileIdList;

    public SelecDocumentAdapter adapter;

    /**
     * One dialog is kept for every tap; its text and listener are rewritten on each
     * showCopyOrMoveDialog call.
     */
    public MessageDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selec_doument;
    }

    @Override
    public void inject() {
        // Only builds a presenter when none exists yet.
        if (mPresenter == null) {
            mPresenter = new DocumentFileTransferPresenter();
        }
    }

    @Override
    public void initToolbar() {
        getBundleData(); // 获取初始数据
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        MobclickAgent.onEvent(this, "acty_selec_document");
    }

    /**
     * 获取旧文档id、来源类型和文件id列表
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong returns 0 when this extra is missing.
        this.oldDocumentId = bundle.getLong(KEY_OLD_DOCUMENT_ID);
        this.fromType = bundle.getInt(KEY_FROM_TYPE);
        this.fileIds = bundle.getString(KEY_FILE_IDS);
        // Gson turns the JSON string into a List<Long>, for example "[3,7]" into [3, 7].
        fileIdList = GsonUtils.fromJson(fileIds, new TypeToken<List<Long>>(){}.getType());
    }

    @Override
    public void initEventAndData() {
        folders = DBFolderUtils.queryFolderByUserId();
        // The starting folder comes from preferences, not from the intent.
        folderId = AppPrefs.getCurFolderId();
        folderName = AppPrefs.getCurFolderName();
        tvFolderName.setText(folderName);
        // The first call builds the adapter and list; later calls only swap its data.
        refreshList();
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_navigation_folder})
    public void onViewClicked(View view) {
        // Drops a tap that comes too soon after the previous one.
        if (isFastRepeatClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_navigation_folder: {
                showFolderList();
                break;
            }
        }
    }

    public final void showFolderList() {
        // Built lazily so only one popup exists, in mode 1, with the folder list captured at that
        // time.
        if (folderPopup == null) {
            folderPopup = new FolderListPopup(mActivity, folders, 1);
            folderPopup.setMode(1); //设置模式
        }
        // Shown anchored to the folder bar.
        folderPopup.showPopupWindow(llNavigationFolder);
    }

    @Override
    public void onFolderSwitched(FolderSwitchEvent event) {
        // The event carries the newly chosen folder; the title and list follow it.
        folderId = event.getFolderId();
        folderName = event.getFolderName();
        tvFolderName.setText(folderName);

        refreshList();
    }

    /**
     * 刷新列表
     */
    public final void refreshList() {
        // Reloads the current folder's documents from the database on every call.
        documents = DBDocumentUtils.queryDocumentByFolderId(folderId);
        // On first use the layout manager, adapter and item click listener are set up once; later
        // calls reuse the same adapter with replaceData.
        if (adapter == null) {
            adapter = new SelecDocumentAdapter(R.layout.item_selec_document, documents);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((adapter, view, position) -> {
                onItemClick(adapter, view, position);
            });
        } else {
            adapter.replaceData(documents);
        }

        // A null or empty result hides the list and shows the empty container instead.
        if (documents != null && documents.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llContainerEmpty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            llContainerEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up through the adapter field rather than the listener's parameter; both
        // refer to the same adapter.
        long documentId = this.adapter.getItem(position).getDocumentId();
        showCopyOrMoveDialog(documentId, fileIdList, fromType, this.adapter.getItem(position).getDocumentName());
    }

    @Override
    public void showFolder(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", id);
        startActivity(FileDetailActivity.class, bundle);
        // Finishing removes this picker from the back stack once the detail screen opens.
        finish();
    }

    /**
     * 显示复制或移动的提示框
     *
     * @param newDocumentId 目标文档id
     * @param fileIds       文件id列表
     * @param fromType      类型
     * @param documentName  目标文档名称
     */
    public final void showCopyOrMoveDialog(long newDocumentId, List<Long> fileIds, final int fromType, String documentName) {
        if (dialog == null) {
            // This first text is replaced a few lines below before the dialog is shown.
            if (fromType == 9) {
                // 复制
                dialog = new MessageDialog(mActivity, "确定将文件复制到该文档下吗？", "取消", "确定");
            } else {
                // 移动
                dialog = new MessageDialog(mActivity, "确定将文件移动到该文档下吗？", "取消", "确定");
            }
        }

        // For fromType 9 and a document named "Notes" this gives "确定将文件复制到文档Notes下吗？"; any other
        // value uses the move wording.
        dialog.setContent("确定将文件" + (fromType == 9 ? "复制" : "移动") + "到文档" + documentName + "下吗？");
        // A new listener on each call so it captures the document, file ids and type of the latest
        // tap.
        dialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                // 9 copies and 10 moves from oldDocumentId to the tapped document; any other value
                // just closes the dialog.
                if (fromType == 9) {
                    mPresenter.copyItems(oldDocumentId, newDocumentId, fileIds);
                } else if (fromType == 10) {
                    mPresenter.moveItems(oldDocumentId, newDocumentId, fileIds);
                }
            }
        });
        dialog.show();
    }
}
