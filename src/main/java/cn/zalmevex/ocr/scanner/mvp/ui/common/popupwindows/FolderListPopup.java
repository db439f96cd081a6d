/*
 * Shows a list of folders in a popup and turns actions on that list into database changes and
 * EventBus events. Tapping a row closes the popup and posts a FolderSwitchEvent carrying the mode,
 * the folder id and the folder name. The add button posts AddNewFolderEvent once a login token
 * exists. Child buttons in each row open delete and rename dialogs, which write through
 * DBFolderUtils and then post a FolderUpdateEvent whose code says whether the current folder, the
 * save folder, both or neither were affected. Rows are looked up in the folders field, which must
 * stay in step with the adapter's data; updateFolders keeps them matched by replacing both.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.EditTextDialog;
import app.dialog.MessageDialog;
import app.prefs.AppPrefs;
import app.config.UserPrefs;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.AddNewFolderEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.adapter.FolderAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xw.repo.XEditText;

import java.util.List;

import app.common.EventBus;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文件夹列表弹框
 */
public class FolderListPopup extends BasePopupWindow {

    public Context context;
    public BaseActivity activity;
    /**
     * A click handler reads this field each time a row is tapped, so setMode changes the mode sent
     * in later FolderSwitchEvents.
     */
    public int type = 0;
    public RecyclerView recyclerView;
    public ImageView addButton;
    public View contentView;
    /**
     * This is the same list handed to the adapter at construction, and positions from row clicks
     * index into it.
     */
    public List<FolderBean> folders;
    public FolderAdapter adapter;
    /**
     * Both dialogs are created on first use and reused, and their listeners are reset on every
     * show.
     */
    public EditTextDialog renameDialog;
    public MessageDialog deleteDialog;

    public FolderListPopup(Context context, List<FolderBean> folders, int type) {
        super(context);
        setContentView(onCreateContentView());

        this.folders = folders;
        this.context = context;
        this.type = type;

        // The context must be a BaseActivity; otherwise this cast throws ClassCastException.
        activity = (BaseActivity) context;

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addButton = (ImageView) findViewById(R.id.iv_add);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FolderAdapter(R.layout.item_folder, this.folders, type);
        recyclerView.setAdapter(adapter);

        if (type == 1) {
            addButton.setVisibility(View.GONE);
        }

        // The lambda reads this.type when a row is clicked, not when the listener is registered.
        adapter.setOnItemClickListener((adapter, view, i) -> onItemClick(this.type, adapter, view, i));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        addButton.setOnClickListener(this::onAddClick);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemChildClick(view, position);
    }

    private void onAddClick(View view) {
        // Without a token the login screen opens and no folder event is posted; in both cases the
        // popup stays open.
        if (!AppPrefs.hasToken()) {
            activity.startActivity(LoginActivity.class);
            return;
        }
        MobclickAgent.onEvent(context, "folder_new_folder");

        EventBus.getDefault().post(new AddNewFolderEvent());
    }


    private void onItemClick(int type, BaseQuickAdapter adapter, View view, int i) {
        // The popup is dismissed before posting, and the folder at position i is read from the
        // folders field.
        dismiss();
        EventBus.getDefault().post(
                new FolderSwitchEvent(
                        type,
                        folders.get(i).getFolderId(),
                        folders.get(i).getFolderName()
                )
        );
    }

    public View onCreateContentView() {
        return contentView = createPopupById(R.layout.popup_folder);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The show and dismiss translations use mirrored arguments, so the popup leaves along the
        // same path it came in on.
        return AnimationFactory.createVerticalTranslate(-1f, 0f);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0f, -1f);

    }

    /** Type 1 picks a folder only: no add button, no rename or delete. */
    public void setMode(int type) {
        this.type = type;
        adapter.type = type;
        addButton.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The field and the adapter data are replaced together so that click positions and
     * duplicate-name checks see the same list.
     */
    public void updateFolders(List<FolderBean> folders) {
        this.folders = folders;
        adapter.replaceData(folders);
    }

    /**
     * 展示删除文件夹弹窗
     *
     * @param folderBean fileItem
     */
    public final void showDeleteConfirm(FolderBean folderBean) {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(context, "确定删除文件夹？", null, "删除");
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
                // The row is deleted first; the event code then tells which stored folder ids
                // matched: 3 for both current and save, 1 for current only, 2 for save only, and 0
                // for neither.
                DBFolderUtils.deleteFolderByFolderId(folderBean.getFolderId());

                if (AppPrefs.getCurFolderId() == folderBean.getFolderId() && AppPrefs.getSaveFolderId() == folderBean.getFolderId()) {
                    EventBus.getDefault().post(new FolderUpdateEvent(3));
                } else if (AppPrefs.getCurFolderId() == folderBean.getFolderId()) {
                    EventBus.getDefault().post(new FolderUpdateEvent(1));
                } else if (AppPrefs.getSaveFolderId() == folderBean.getFolderId()) {
                    EventBus.getDefault().post(new FolderUpdateEvent(2));
                } else {
                    EventBus.getDefault().post(new FolderUpdateEvent(0));
                }
            }

        });
        deleteDialog.show();
    }

    /**
     * 展示修改文件夹名字弹窗
     *
     * @param folderBean fileItem
     */
    public final void showRenameDialog(final FolderBean folderBean) {
        if (renameDialog == null) {
            renameDialog = new EditTextDialog(
                    context,
                    context.getResources().getString(R.string.dialog_title_rename),
                    null,
                    null
            );
        }

        // The dialog is reused, so its edit text is refilled with this folder's name on each show.
        final XEditText editText = renameDialog.getEditText();
        editText.setHint(
                context.getString(R.string.edit_hit_def)
        );
        editText.setText(folderBean.getFolderName());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // When the text contains a comma, every comma is removed. The cursor moves to the
                // new end.
                if (text.contains(",")) {
                    text = text.replace(",", "");
                    // setText runs this watcher again, but the cleaned text has no comma, so the
                    // second pass changes nothing.
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        renameDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Surrounding spaces are trimmed before both checks and before saving; empty input
                // keeps the dialog open and shows a toast.
                String fileName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(fileName)) {
                    activity.showToast(context.getString(R.string.toast_edit_empty));
                    return;
                } else {
                    // A name clash counts only against other folders, so keeping a folder's own
                    // name passes. For example, renaming A to B fails when another folder is
                    // already named B.
                    for (int i = 0; i < folders.size(); i++) {
                        if (!folders.get(i).getFolderId().equals(folderBean.getFolderId())
                                && folders.get(i).getFolderName().equals(fileName)) {
                            activity.showToast(context.getString(R.string.toast_filename_repetition));
                            return;
                        }
                    }
                    // The dialog closes only after both checks pass, so a rejected name can be
                    // corrected in place.
                    renameDialog.dismiss();
                    //文件重命名
                    DBFolderUtils.updataFolderNameByFolderId(fileName, folderBean.getFolderId());

                    // Stored folder names are updated to match the rename, and the event code
                    // reports which names changed: 6 for both, 4 for current only, 5 for save
                    // only, and 0 for neither.
                    if (AppPrefs.getCurFolderId() == folderBean.getFolderId() && AppPrefs.getSaveFolderId() == folderBean.getFolderId()) {
                        UserPrefs.putValue("save_folder_name", fileName);
                        UserPrefs.putValue("cur_folder_name", fileName);
                        EventBus.getDefault().post(new FolderUpdateEvent(6));
                    } else if (AppPrefs.getCurFolderId() == folderBean.getFolderId()) {
                        UserPrefs.putValue("cur_folder_name", fileName);
                        EventBus.getDefault().post(new FolderUpdateEvent(4));
                    } else if (AppPrefs.getSaveFolderId() == folderBean.getFolderId()) {
                        UserPrefs.putValue("save_folder_name", fileName);
                        EventBus.getDefault().post(new FolderUpdateEvent(5));
                    } else {
                        EventBus.getDefault().post(new FolderUpdateEvent(0));
                    }
                    activity.showToast(context.getString(R.string.toast_updata));
                }
            }

        });

        renameDialog.show();
    }

    public final void handleItemChildClick(View view, final int position) {
        final FolderBean folderItem = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_del:
                // Deletion is refused with a toast while the folder still holds documents; only an
                // empty folder reaches the confirm dialog.
                if (DBDocumentUtils.queryDocumentNumByFolderId(folderItem.getFolderId()) > 0) {
                    activity.showToast(context.getString(R.string.toast_cannot_del));
                } else {
                    showDeleteConfirm(folderItem);
                }
                break;
            // Renaming needs no document check and opens the dialog directly.
            case R.id.tv_edit:
                showRenameDialog(folderItem);
                break;

            default:
                break;
        }
    }

}
