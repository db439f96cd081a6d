/*
 * Shows the documents of the current folder and the actions on them, reading folders and documents
 * from the local database and the current folder id and name from AppPrefs. loadData(true) reloads
 * the folder list and current folder, and then refreshDocumentList re-queries the documents,
 * builds the adapter once or replaces its data, and switches between the list and the empty view.
 * Item menus open dialogs and popups that call FileListPresenter. The presenter answers through
 * the FileSelectView callbacks such as showFileList and showUnrecognizedFiles, which pick the next
 * dialog by a numeric type. Folder events write UserPrefs keys before the list refreshes, and
 * every dialog or popup is created lazily and reused, with its listener rebound on each show.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.StatusBarIconEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.ShareWaySelecPopup;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileMorePopup;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FolderListPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.NavMorePopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ManageFileActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PluralOCRResultesActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.adapter.DocumentAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import app.home.FileListPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;

import app.dialog.MessageDialog;
import app.dialog.FolderDialog;
import app.dialog.EditTextDialog;
import app.dialog.RenameDialog;

import app.ui.base.BaseFragment;

import app.ui.contract2.FileSelectContract;

import app.util4.DateUtils;
import app.util4.ListUtils;
import app.util4.ShareUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;

import app.config.UserPrefs;

import app.export.AppConstants;

import widget.FooterViewFactory;

/**
 * File list tab: shows the documents of the current folder.
 */
public class FileFragment extends BaseFragment<FileListPresenter> implements FileSelectContract.FileSelectView {

    @BindView(R.id.ll_navigation_bar)
    public LinearLayout llNavigationBar;
    @BindView(R.id.tv_folder_name)
    public TextView tvFolderName;
    @BindView(R.id.iv_folder_down)
    public ImageView ivFolderDown;
    @BindView(R.id.iv_nav_more)
    public ImageView ivNavMore;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_container_empty)
    public LinearLayout llContainerEmpty;

    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.tv_hit)
    public TextView tvHit;
    @BindView(R.id.iv_take_pictures)
    public ImageView ivTakePictures;

    /**
     * Popups and dialogs stay null until first needed and are then reused. Each show method
     * rebinds their listeners, so callbacks act on the document passed most recently.
     */
    public FolderListPopup folderListPopup;
    public FileMorePopup fileMorePopup;
    public NavMorePopup navMorePopup;
    public EditTextDialog renameDialog;
    public MessageDialog generatePdfDialog;
    public MessageDialog batchSaveDialog;
    public MessageDialog ocrConfirmDialog;
    public ShareWaySelecPopup shareWaySelectPopup;
    public RenameDialog shareNameDialog;
    public SharePopup sharePopup;
    public MessageDialog deleteDialog;
    public FolderDialog folderChoosePopup;
    public EditTextDialog addFolderDialog;
    /**
     * Last result of DBFolderUtils.queryFolderByUserId. The folder popup receives it, and the
     * add-folder dialog checks new names against it for duplicates.
     */
    public List<FolderBean> folderList;
    /**
     * Documents of folderId from the latest refreshDocumentList; onDocumentClick indexes it by
     * adapter position.
     */
    public List<DocumentBean> documentList;
    public DocumentAdapter documentAdapter;
    /**
     * Folder whose documents are listed. loadData(true) sets it from AppPrefs, and the folder
     * events set it from their payloads.
     */
    public long folderId;
    public String folderName;
    /**
     * Time of the last accepted click in onViewClicked; starting at 0 lets the very first click
     * through.
     */
    public long lastClickTime2 = 0L;

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_page;
    }

    /**
     * Creates the presenter only when none exists, so a repeated call keeps the existing instance.
     */
    @Override
    public void createPresenter() {
        if (presenter == null) {
            presenter = new FileListPresenter();
        }
    }

    @Override
    public FragmentActivity getViewContext() {
        return getActivity();
    }

    /**
     * Like showEmpty, refreshDocumentListOnce, onDocumentChanged and finishSelect, this reloads
     * folders and the current folder as well as the documents.
     */
    @Override
    public void refreshList() {
        loadData(true);
    }

    @Override
    public void shareFile(String path) {
        ShareUtils.shareFile((BaseActivity) getActivity(), path);
    }

    @Override
    public void showEmpty() {
        loadData(true);
    }

    @Override
    public void refreshDocumentListOnce() {
        loadData(true);
    }

    @Override
    public void onDocumentChanged() {
        loadData(true);
    }

    /**
     * Opens the recognition results for one document, with back type 1; showUnrecognizedFiles
     * builds the same extras when there is nothing left to recognize.
     */
    @Override
    public void showOcrResult(long documentId) {
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", documentId);
        bundle.putInt("key_extra_back_type", 1);
        openActivity(PluralOCRResultesActivity.class, bundle);
    }

    @Override
    public void finishSelect() {
        loadData(true);
    }

    @Override
    public void setSelectAll(boolean isSelectAll) {

    }

    /**
     * true runs a full reload; false only re-queries the documents of the folder already held in
     * folderId.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        loadData(isEditMode);
    }

    @Override
    public void showPdfPreview(String imgpath, long documentId) {
        Bundle bundle = new Bundle();
        bundle.putString(PDFPreviewActivity.pathExtraKey, imgpath);
        bundle.putLong(PDFPreviewActivity.documentIdExtraKey, documentId);
        openActivity(PDFPreviewActivity.class, bundle);
    }

    @Override
    public void onFolderDeleted(long documentId) {

    }

    @Override
    public void onAddFolderRequested() {
        showAddFolderDialog();
    }

    /**
     * Opens the capture screen with the same KEY_TAKE_FROM extra that onViewClicked uses when the
     * camera permission is already granted.
     */
    @Override
    public void showRegisterCameraPermissionsSuccess(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TAKE_FROM", 1);
        openActivity(TakePictureActivity.class, bundle);
    }

    /**
     * The folder list and popup are refreshed first, so the cases below read the new order. Types
     * 1 to 3 take the first folder of that list, so they need it to be non-empty. Type 1 stores it
     * as the current folder, type 2 as the save folder, and type 3 as both, and all three show it
     * and its documents. Types 4 and 6 only relabel the title from AppPrefs. Any other type, such
     * as the 0 posted by the add-folder dialog, only refreshes the folder list.
     */
    @Override
    public void onFolderUpdate(FolderUpdateEvent folderUpdateEvent) {
        folderList = DBFolderUtils.queryFolderByUserId();
        if (folderListPopup != null) {
            folderListPopup.updateFolders(folderList);
        }
        switch (folderUpdateEvent.getType()) {
            case 1:
                UserPrefs.putValue("cur_folder_id", folderList.get(0).getFolderId());
                UserPrefs.putValue("cur_folder_name", folderList.get(0).getFolderName());
                tvFolderName.setText(folderList.get(0).getFolderName());
                folderId = folderList.get(0).getFolderId();
                refreshDocumentList();
                break;
            case 2:
                UserPrefs.putValue("save_folder_id", folderList.get(0).getFolderId());
                UserPrefs.putValue("save_folder_name", folderList.get(0).getFolderName());
                tvFolderName.setText(folderList.get(0).getFolderName());
                folderId = folderList.get(0).getFolderId();
                refreshDocumentList();
                break;
            case 3:
                UserPrefs.putValue("cur_folder_id", folderList.get(0).getFolderId());
                UserPrefs.putValue("cur_folder_name", folderList.get(0).getFolderName());
                UserPrefs.putValue("save_folder_id", folderList.get(0).getFolderId());
                UserPrefs.putValue("save_folder_name", folderList.get(0).getFolderName());
                tvFolderName.setText(folderList.get(0).getFolderName());
                folderId = folderList.get(0).getFolderId();
                refreshDocumentList();
                break;
            case 4:
            case 6:
                tvFolderName.setText(AppPrefs.getCurFolderName());
                break;
        }
    }

    /** Current folder switched. */
    @Override
    public void onFolderSwitched(FolderSwitchEvent folderSwitch) {
        // Takes the id and name from the event, stores them under the cur_folder keys, shows the
        // name and lists that folder's documents, without reloading the folder list.
        folderId = folderSwitch.getFolderId();
        folderName = folderSwitch.getFolderName();
        UserPrefs.putValue("cur_folder_id", folderId);
        UserPrefs.putValue("cur_folder_name", folderName);
        tvFolderName.setText(folderName);
        refreshDocumentList();
    }

    /**
     * true also reloads the folder list and reads the current folder from AppPrefs, overriding
     * folderId and folderName in memory. false only re-queries documents for the folderId already
     * held.
     */
    public final void loadData(boolean boo) {
        if (boo) {
            folderList = DBFolderUtils.queryFolderByUserId();
            if (folderListPopup != null) {
                folderListPopup.updateFolders(folderList);
            }
            folderId = AppPrefs.getCurFolderId();
            folderName = AppPrefs.getCurFolderName();
            tvFolderName.setText(folderName);
        }
        refreshDocumentList();
    }

    /**
     * Page timing goes to the analytics agent from onResume to onPause. The root view takes focus
     * so that its key listener receives key events.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; the press and every other key
                // return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consume the back key.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * One handler serves the back icon, the folder title and arrow, the nav-more icon and the
     * capture button.
     */
    @OnClick({R.id.iv_back,
            R.id.tv_folder_name,
            R.id.iv_folder_down,
            R.id.iv_nav_more,
            R.id.iv_take_pictures})
    public void onViewClicked(View view) {
        // Fast-click guard: ignore clicks fired within 300ms of the last.
        if (System.currentTimeMillis() - lastClickTime2 < 300L) {
            return;
        }
        lastClickTime2 = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).switchToTab(0);
                break;
            case R.id.tv_folder_name:
            case R.id.iv_folder_down:
                showFolderListPopup();
                break;
            case R.id.iv_nav_more:
                showNavMorePopup();
                break;
            case R.id.iv_take_pictures:
                // Without the camera permission the click goes to presenter.onCameraClick, and
                // showRegisterCameraPermissionsSuccess later opens the same screen with the same
                // extras.
                if (!PermissionUtils.isGranted("android.permission.CAMERA")) {
                    presenter.onCameraClick(view);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_TAKE_FROM", 1);
                    openActivity(TakePictureActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * The first call builds the adapter, adds a footer sized from 100 dp converted to pixels, sets
     * the layout manager and attaches the click, child-click and long-click listeners. Later calls
     * only replace the data, so the footer and listeners are attached once.
     */
    public final void refreshDocumentList() {
        documentList = DBDocumentUtils.queryDocumentByFolderId(folderId);
        if (null == documentAdapter) {
            documentAdapter = new DocumentAdapter(R.layout.item_document, documentList);
            View footer = FooterViewFactory.createFooter(getActivity(), SizeUtils.dp2px(100.0F));
            documentAdapter.addFooterView(footer);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(documentAdapter);
            documentAdapter.setOnItemClickListener((adapter, view, position) -> onDocumentClick(adapter, view, position));
            documentAdapter.setOnItemChildClickListener((adapter, view, position) -> onDocumentChildClick(adapter, view, position));
            documentAdapter.setOnItemLongClickListener((adapter, view, position) -> onDocumentLongClick(adapter, view, position));
        } else {
            documentAdapter.replaceData(documentList);
        }
        // Both a null and an empty query result show the empty container instead of the list.
        if (documentList == null || documentList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            llContainerEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llContainerEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The popup gets folderList at creation. Later folder changes reach it through updateFolders
     * in loadData and onFolderUpdate, not through this method.
     */
    public final void showFolderListPopup() {
        if (folderListPopup == null) {
            folderListPopup = new FolderListPopup(getActivity(), folderList, 0);
            folderListPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        folderListPopup.showPopupWindow(llNavigationBar);
    }

    /**
     * Built once and anchored to the navigation bar at its bottom right.
     */
    public final void showNavMorePopup() {
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(getActivity());
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
        navMorePopup.showPopupWindow(llNavigationBar);
    }

    /**
     * Document item click — open its detail page.
     */
    private void onDocumentClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes documentList, which is filled by the same query that fed the adapter.
        DocumentBean documentBean = documentList.get(position);
        Bundle extra = new Bundle();
        extra.putLong("document_id", documentBean.getDocumentId());
        openActivity(FileDetailActivity.class, extra);
    }

    // ===== Document-more bottom sheet (FileMorePopup) =====
    private void onDocumentChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the more icon of an item opens the action sheet; other child views are ignored.
        DocumentBean document = documentAdapter.getItem(position);
        if (view.getId() == R.id.iv_more) {
            showFileMoreMenu(document);
        }
    }

    /** Long-press a document — open the manage page. */
    private boolean onDocumentLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The manage page opens without any document extra, and returning true marks the long
        // press as handled.
        openActivity(ManageFileActivity.class);
        return true;
    }

    /**
     * Build the document-action bottom sheet.
     */
    public final void showFileMoreMenu(DocumentBean document) {
        // The listener is set on every call, so each callback acts on the document passed here,
        // not on the one the sheet was first built for.
        if (fileMorePopup == null) {
            fileMorePopup = new FileMorePopup(getActivity());
            fileMorePopup.setPopupGravity(Gravity.BOTTOM);
        }
        fileMorePopup.setListener(new FileMorePopup.OnFileMoreClickListener() {
            @Override
            public void onDeleteClick() {
                fileMorePopup.dismiss();
                showDeleteDialog(document);
                MobclickAgent.onEvent(getActivity(), "item_more_del");
            }

            @Override
            public void onRenameClick() {
                fileMorePopup.dismiss();
                showRenameDialog(document);
                MobclickAgent.onEvent(getActivity(), "item_more_rename");
            }

            @Override
            public void onCopyClick() {
                fileMorePopup.dismiss();
                // Type 2 makes the folder chooser copy; type 1 below makes it move.
                showFolderChoosePopup(document, 2);
                MobclickAgent.onEvent(getActivity(), "item_more_copy");
            }

            @Override
            public void onMoveClick() {
                fileMorePopup.dismiss();
                showFolderChoosePopup(document, 1);
                MobclickAgent.onEvent(getActivity(), "item_more_move");
            }

            @Override
            public void onPdfClick() {
                fileMorePopup.dismiss();
                // Types 1, 2 and 3 come back through showFileList as the PDF dialog, the
                // save-to-album dialog and the share-way popup.
                presenter.loadDocumentFiles(document.getDocumentId(), 1);
            }

            @Override
            public void onSaveClick() {
                fileMorePopup.dismiss();
                presenter.loadDocumentFiles(document.getDocumentId(), 2);
            }

            @Override
            public void onOcrClick() {
                fileMorePopup.dismiss();
                // The unrecognized pages this finds are handled by the view's
                // showUnrecognizedFiles callback.
                presenter.checkUnrecognizedFiles(document.getDocumentId());
            }

            @Override
            public void onShareClick() {
                fileMorePopup.dismiss();
                presenter.loadDocumentFiles(document.getDocumentId(), 3);
            }
        });
        fileMorePopup.showPopupWindow();
    }

    public final void showRenameDialog(DocumentBean document) {
        // Created once. The document's current name is filled in each time, and the listener is
        // rebound so confirm renames this document.
        if (renameDialog == null) {
            renameDialog = new EditTextDialog(getActivity(), "重命名", null, null);
        }
        renameDialog.getEditText().setText(document.getDocumentName());
        renameDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // A blank or space-only name shows a toast and keeps the dialog open.
                String name = renameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(name)) {
                    showToast("输入不能为空");
                    return;
                }
                renameDialog.dismiss();
                DBDocumentUtils.updataDocumentName(document.getDocumentId(), name);
                // The list here is not reloaded directly; only this UpdataDocumentListEvent is
                // posted after the database write.
                EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                showToast("更新成功");
            }
        });
        renameDialog.show();
    }

    public final void showDeleteDialog(DocumentBean document) {
        // Created once; only the listener below is rebound, so confirm deletes the document from
        // the latest call.
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(getActivity(), "确定删除吗？", null, "删除");
            deleteDialog.setRightButtonColor(1);
        }
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                presenter.deleteDocument(document.getDocumentId());
            }
        });
        deleteDialog.show();
    }

    /**
     * i equal to 1 means move, and any other value means copy; that choice sets both the title and
     * the action in onFolderSelected.
     */
    public final void showFolderChoosePopup(DocumentBean document, int i) {
        // The folders are queried fresh, and the same list goes to the dialog and to the click
        // lambda, so a position always maps to the folder the user saw.
        List<FolderBean> folders = DBFolderUtils.queryFolderByUserId();
        String title = "选择移动到的文件夹";
        if (i != 1) {
            title = "选择复制到的文件夹";
        }
        if (folderChoosePopup == null) {
            folderChoosePopup = new FolderDialog(getActivity(), title, folders);
        } else {
            folderChoosePopup.setFolders(folders);
        }
        folderChoosePopup.setTitle(title);
        folderChoosePopup.setOnItemClickListener((view, position) -> onFolderSelected(i, document, folders, view, position));
        folderChoosePopup.show();
    }

    /** Move (1) or copy the document into the chosen folder. */
    private void onFolderSelected(int i, DocumentBean document, List<FolderBean> folders, View view, int position) {
        // Moving passes only the document id, while copying passes the whole DocumentBean to the
        // presenter.
        if (i == 1) {
            presenter.moveDocument(document.getDocumentId(), folders.get(position).getFolderId());
        } else {
            presenter.copyDocument(document, folders.get(position).getFolderId());
        }
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(getActivity(), "fgt_file");
        // The navigation bar grows by the status bar height. The status-bar icon event is posted
        // before the first loadData(true).
        StatusBarUtil.addStatusBarHeightToHeight(getActivity(), llNavigationBar);
        EventBus.getDefault().post(new StatusBarIconEvent(false));
        loadData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status-bar icon event is posted again whenever this tab becomes visible, not only
        // when the view is first set up.
        if (!hidden) {
            EventBus.getDefault().post(new StatusBarIconEvent(false));
        }
    }

    /** Ask the media scanner to index the saved file. */
    @Override
    public void scanMediaFile(String path) {
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI built from the path.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    /** Show the add-folder dialog. */
    public final void showAddFolderDialog() {
        // Created once with the add-folder title. The hint is set and the text cleared on each
        // show.
        if (addFolderDialog == null) {
            addFolderDialog = new EditTextDialog(getActivity(),
                    getActivity().getResources().getString(R.string.dialog_title_add_dir), null, null);
        }
        XEditText editText = addFolderDialog.getEditText();
        editText.setHint(getActivity().getString(R.string.edit_hit_def));
        editText.setText("");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every comma is removed and the cursor moves to the end of the remaining text.
                // For example, typing "ab," becomes "ab" with the cursor at 2.
                // The resulting setText fires this watcher again, but that text has no comma, so
                // the recursion stops after one round.
                if (s.toString().contains(",")) {
                    String text = s.toString().replace(",", "");
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addFolderDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                addFolderDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The name is trimmed, and blank input is rejected with the dialog kept open.
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                // The duplicate check is exact and case-sensitive against folderList as last
                // loaded. For example, "Work" is rejected when a folder "Work" exists, but "work"
                // is accepted.
                for (int i = 0; i < folderList.size(); i++) {
                    if (folderList.get(i).getFolderName().equals(name)) {
                        showToast(getString(R.string.toast_filename_repetition));
                        return;
                    }
                }
                addFolderDialog.dismiss();
                DBFolderUtils.insertNewFolder(name);
                // onFolderUpdate has no case for type 0, so this event only refreshes the folder
                // list and popup without changing the current folder.
                EventBus.getDefault().post(new FolderUpdateEvent(0));
                showToast(getString(R.string.toast_add));
            }
        });
        addFolderDialog.show();
    }

    @Override
    public void showFileList(List<FileBean> fileBeans, int type, long documentId) {
        // 1 leads to PDF generation, 2 to saving to the album and 3 to sharing, matching the codes
        // passed to loadDocumentFiles; any other type does nothing.
        if (type == 1) {
            showGeneratePdfDialog(fileBeans, documentId);
        } else if (type == 2) {
            showBatchSaveDialog(fileBeans);
        } else if (type == 3) {
            showShareWayPopup(fileBeans, documentId);
        }
    }

    /**
     * Check page and quota limits before recognizing the document's unrecognized pages;
     * with none left, open the recognition results directly.
     */
    @Override
    public void showUnrecognizedFiles(int pageCount, List<FileBean> fileBeans, long documentId) {
        if (!ListUtils.isListEmpty(fileBeans)) {
            int size = fileBeans.size();
            // The number of unrecognized pages is checked against the single-run maximum. For
            // example, with a maximum of 20 and 25 unrecognized pages, a toast and return follow
            // and no quota is checked.
            int maxPages = AppPrefs.getOnceOcrMax();
            if (fileBeans.size() > maxPages) {
                showToast("文档未识别共" + fileBeans.size() + "页，单次最大支持" + maxPages
                        + "页，请进入文档后，点击【批量文件操作】识别。");
                return;
            }
            // A logged-in non-VIP user first has pageCount compared with the remaining normal
            // count and then the unrecognized count compared with the monthly quota; a VIP user
            // faces only the monthly check. For example, pageCount 10 with 6 remaining opens the
            // quota dialog, while pageCount 5 with 6 remaining goes on to the monthly check.
            if (AppPrefs.hasToken()) {
                if (!AppPrefs.isVip()) {
                    int remaining = OcrUsage.getNormalOcrCount();
                    if (pageCount > remaining) {
                        showOcrQuotaDialog(pageCount, remaining);
                        return;
                    }
                    if (OcrUsage.getMonthNormalOcrQuota() < size) {
                        showToast(getString(R.string.toast_overnum));
                        return;
                    }
                } else if (OcrUsage.getMonthNormalOcrQuota() < size) {
                    showToast(getString(R.string.toast_overnum));
                    return;
                }
            } else if (OcrUsage.getUnloginNormalOcrNum() < size) {
                showToast(getString(R.string.toast_login));
                openActivity(LoginActivity.class);
                return;
            }
            // Reached only after every applicable check passes.
            showOcrConfirmDialog(pageCount, fileBeans, documentId);
        } else {
            // A null or empty list means nothing is left to recognize, so the results open with
            // the same extras as showOcrResult.
            Bundle bundle = new Bundle();
            bundle.putLong("document_id", documentId);
            bundle.putInt("key_extra_back_type", 1);
            openActivity(PluralOCRResultesActivity.class, bundle);
        }
    }

    @Override
    public void showPopupAt(View view) {

    }

    /**
     * Show the share-method bottom sheet. Image sharing prefers the processed image
     * and falls back to the source image.
     */
    public final void showShareWayPopup(List<FileBean> fileBeans, long documentId) {
        // A null or empty list shows a toast and opens no popup.
        if (ListUtils.isListEmpty(fileBeans)) {
            showToast("数据异常");
            return;
        }
        if (shareWaySelectPopup == null) {
            shareWaySelectPopup = new ShareWaySelecPopup(getActivity());
            shareWaySelectPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The count shown in the popup is the number of file records, before any file on disk is
        // checked.
        final int count = fileBeans.size();
        String countStr = "（含图片" + count + "张）";
        shareWaySelectPopup.showPicInfo(true, true, countStr, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        shareWaySelectPopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.ShareWayListener() {
            @Override
            public void onJpgShare() {
                // More than 9 records blocks JPG sharing with a toast; ZIP and PDF sharing have no
                // such limit here.
                if (count > 9) {
                    showToast("最大支持9张，建议使用zip方式分享");
                } else {
                    List<File> temp = new ArrayList<File>();
                    // Each record uses its processed image path when that is non-empty and its
                    // source path otherwise. Files missing on disk are skipped, so with 3 records
                    // and one missing file, 2 files are shared.
                    for (int i = 0; i < fileBeans.size(); i++) {
                        if (TextUtils.isEmpty(fileBeans.get(i).getOpImgPath())) {
                            if (FileUtils.isFileExists(fileBeans.get(i).getSrcImgPath())) {
                                temp.add(new File(fileBeans.get(i).getSrcImgPath()));
                            }
                        } else {
                            if (FileUtils.isFileExists(fileBeans.get(i).getOpImgPath())) {
                                temp.add(new File(fileBeans.get(i).getOpImgPath()));
                            }
                        }
                    }
                    // Exactly one file goes to the per-app share popup. Any other number,
                    // including zero after skips, goes to ShareUtils.shareFiles.
                    if (temp.size() == 1) {
                        showSharePopup(temp.get(0));
                    } else {
                        ShareUtils.shareFiles(getActivity(), temp);
                    }
                }
            }

            @Override
            public void onPdfPreview() {
                // Preview generates the PDF at once, with neither the name dialog nor the
                // confirmation dialog.
                presenter.generatePdf(fileBeans, documentId);
            }

            @Override
            public void onZipShare() {
                // 5 selects ZIP export and 4 selects PDF sharing in showShareNameDialog.
                showShareNameDialog(5, fileBeans, documentId);
            }

            @Override
            public void onPdfShare() {
                showShareNameDialog(4, fileBeans, documentId);
            }
        });
        shareWaySelectPopup.showPopupWindow();
    }

    /** Show the generate-PDF confirmation dialog. */
    public final void showGeneratePdfDialog(List<FileBean> fileBeans, long documentId) {
        // Created once; the rebound listener makes confirm use the file list and document id from
        // the latest call.
        if (generatePdfDialog == null) {
            generatePdfDialog = new MessageDialog(getActivity(), "确定生成PDF吗？", "取消", "确定");
        }
        generatePdfDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                generatePdfDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                generatePdfDialog.dismiss();
                presenter.generatePdf(fileBeans, documentId);
            }
        });
        generatePdfDialog.show();
    }

    /** Show the save-to-album confirmation dialog. */
    public final void showBatchSaveDialog(List<FileBean> fileBeans) {
        if (batchSaveDialog == null) {
            batchSaveDialog = new MessageDialog(getActivity(), "确定批量保存至相册吗？", "取消", "确定");
        }
        batchSaveDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                batchSaveDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                batchSaveDialog.dismiss();
                // Images are saved to AppConstants.dcimCameraDir.
                String fileStorageDir = AppConstants.dcimCameraDir;
                presenter.saveToAlbum(fileStorageDir, fileBeans);
            }
        });
        batchSaveDialog.show();
    }

    /** Share the given file to a social app. */
    public final void showSharePopup(File file) {
        // Each target dismisses the popup and shares the one file with a thumbnail to its
        // SHARE_MEDIA target; the last option wraps the file in a one-item list for
        // ShareUtils.shareFiles.
        if (sharePopup == null) {
            sharePopup = new SharePopup((BaseActivity) getActivity());
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb((BaseActivity) getActivity(), SHARE_MEDIA.WEIXIN, file);
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb((BaseActivity) getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }

            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb((BaseActivity) getActivity(), SHARE_MEDIA.QQ, file);
            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb((BaseActivity) getActivity(), SHARE_MEDIA.QZONE, file);
            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                List<File> list = new ArrayList<>();
                list.add(file);
                ShareUtils.shareFiles(getActivity(), list);
            }
        });
        sharePopup.showPopupWindow();
    }

    /**
     * Ask for the shared file name, then export a ZIP (5) or share a PDF (4).
     */
    public final void showShareNameDialog(int share_type, List<FileBean> fileBeans, long documentId) {
        // A documentId of -1 gets a default name made of a fixed prefix and the current time
        // formatted as month, day and time; any other id uses the stored document name.
        String documentName = "";
        if (documentId == -1L) {
            documentName = "分享-" + DateUtils.formatMonthDayTime(System.currentTimeMillis());
        } else {
            documentName = DBDocumentUtils.queryDocumentNameById(documentId);
        }

        if (shareNameDialog == null) {
            shareNameDialog = new RenameDialog(getActivity(), "确定分享吗？", "分享文件名：", "取消", "确定");
        }
        shareNameDialog.getEditText().setText(documentName);
        shareNameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                shareNameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // A blank name keeps the dialog open with a toast.
                String fileName = shareNameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(fileName)) {
                    showToast("文件名不能为空");
                } else {
                    shareNameDialog.dismiss();
                    // share_type values other than 4 and 5 close the dialog and do nothing else.
                    if (share_type == 5) {
                        presenter.exportFiles(fileBeans, fileName);
                    } else if (share_type == 4) {
                        // The PDF share also passes a fixed image address and the app's logo text
                        // to the presenter.
                        presenter.shareFiles(fileBeans, fileName,
                                "http://static.example/images/qrcode/qrcode.png",
                                getString(R.string.app_logo_text));
                    }
                }
            }
        });
        shareNameDialog.show();
    }

    public final void showOcrConfirmDialog(int size, List<FileBean> fileBeans, long documentId) {
        // size is the document's page total and fileBeans the unrecognized pages; for example, 10
        // and 3 make the message read as 10 pages with 3 unrecognized.
        String content = "文档共" + size + "页，其中" + fileBeans.size() + "页还未文字识别，确定识别吗？";
        if (ocrConfirmDialog == null) {
            ocrConfirmDialog = new MessageDialog(getActivity(), content, "取消", "确定");
        }
        // The field is shared with showOcrQuotaDialog, and the constructor text applies only on
        // first creation, so the content and listener are reset on every show.
        ocrConfirmDialog.setContent(content);
        ocrConfirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                ocrConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                ocrConfirmDialog.dismiss();
                presenter.recognizeFiles(fileBeans, documentId);
            }
        });
        ocrConfirmDialog.show();
    }

    public final void showOcrQuotaDialog(int ocrCount, int ocrNum) {
        // ocrNum is today's available count and ocrCount the number needed; for example, 3
        // available and 5 needed both appear in the message.
        String content = "文字识别次数不足！今日文字识别可用" + ocrNum + "次，此次文字识别共需" + ocrCount + "次，需开通VIP后使用。";
        if (ocrConfirmDialog == null) {
            ocrConfirmDialog = new MessageDialog(getActivity(), content, "没兴趣", "去开通");
        }
        // Shares ocrConfirmDialog with the confirm dialog, so the content and listener are
        // replaced before showing.
        ocrConfirmDialog.setContent(content);
        ocrConfirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                ocrConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Confirming opens the plan page with key_type "1" and logs a VIP-guide analytics
                // event whose click position includes the user id.
                ocrConfirmDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("key_type", "1");
                openActivity(ComboActivity.class, bundle);
                StatisticsHelper.onEventWithParam(getActivity(), "Um_Event_VipGuide",
                        "Um_Key_ClickPosition",
                        "文档列表 文字识别 userId=" + AppPrefs.getUserIdOrDefault());
            }
        });
        ocrConfirmDialog.show();
    }
}
