/*
 * Collects a list of pictures, lets the user reorder, add, edit and delete them, then asks
 * FileListExportPresenter to export them, and opens the written file in PDFPreviewActivity through
 * showTitle. The list arrives as the serializable "data" extra and lives in fileBeans. Sorting,
 * editing and picking more files each run in another screen or popup. Their results come back
 * through onActivityResult or a listener and are written into that list before the adapter is
 * refreshed. Leaving by the back arrow or the back key deletes each listed picture's source and
 * output file before finishing. Non-VIP users see a remove-watermark button that leads to the
 * membership screen.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileSelectPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter.Pics2PdfAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.contract2.PdfContract;
import app.dialog.MessageDialog;
import app.document.FileListExportPresenter;
import app.prefs.AppPrefs;
import app.util4.ListUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片转PDF: the pictures picked on Home (up to 20), in order; they can be reordered, added to,
 * edited one by one or removed, then written as one PDF (one page per picture) and previewed.
 */
public class Pic2PdfActivity extends BaseActivity<FileListExportPresenter> implements PdfContract.PdfView, OnItemChildClickListener {

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.rv_pics)
    public RecyclerView rvPics;

    /**
     * The cap counts pictures already in the list, so the picker is offered only the number that
     * remains (see addPics).
     */
    public static final int MAX_COUNT = 20;
    /**
     * onActivityResult uses these request codes to tell the edit screen's result from the sort
     * screen's; the file picker's own code is handled there too.
     */
    public static final int REQUEST_CODE_EDIT = 111;
    public static final int REQUEST_CODE_SORT = 115;

    public Pics2PdfAdapter adapter;
    public List<FileBean> fileBeans = new ArrayList<>();
    /**
     * Row whose edit screen was opened; it is kept because the edited values come back later in
     * onActivityResult and must be written to the same row.
     */
    public int clickPosition;
    public FileSelectPopup fileSelectPopup;
    /**
     * Both dialogs are built on first use and reused; their listeners are set again each time one
     * is shown.
     */
    public MessageDialog vipDialog;
    public MessageDialog deleteDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic2pdf;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileListExportPresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("图片转PDF");
        tvNavigationBarRight.setText("去水印");
        // Visibility follows the VIP flag as read now; refreshUserInfo repeats this when
        // membership changes.
        tvNavigationBarRight.setVisibility(AppPrefs.isVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initEventAndData() {
        // A missing extra leaves the empty list from the field initializer, so the screen still
        // opens and save reports that pictures are needed.
        List<FileBean> data = (List<FileBean>) getIntent().getSerializableExtra("data");
        if (data != null) {
            fileBeans = data;
        }
        rvPics.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Pics2PdfAdapter();
        rvPics.setAdapter(adapter);
        adapter.setNewData(fileBeans);
        adapter.setOnItemChildClickListener(this);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_add,
            R.id.ll_container_edit, R.id.ll_container_save})
    public void onViewClicked(View view) {
        // When isFastRepeatClick reports a repeat, the tap is dropped.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                exitWithCleanup();
                break;
            case R.id.tv_navigation_bar_right:
                showVipDialog();
                break;
            case R.id.ll_container_add:
                addPics();
                break;
            case R.id.ll_container_edit:
                Intent intent = new Intent(this, PicsSortActivity.class);
                // The whole list goes to the sort screen, which returns it reordered under the
                // same key.
                intent.putExtra("data", (Serializable) fileBeans);
                startActivityForResult(intent, REQUEST_CODE_SORT);
                break;
            case R.id.ll_container_save:
                // An empty list is stopped here, so the presenter is never asked to export
                // nothing.
                if (ListUtils.isListEmpty(fileBeans)) {
                    showToast("请先添加图片");
                    return;
                }
                mPresenter.exportFileListToView(fileBeans);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_del:
                confirmDeleteItem(position);
                break;
            case R.id.tv_edit:
                clickPosition = position;
                FileBean fileBean = fileBeans.get(position);
                // The row becomes a PicBean holding its source path, output path, corner JSON and
                // filter. It is sent as JSON with source 17 and document id -1, and the edit
                // screen returns points, oppath and filter.
                PicBean picBean = new PicBean(fileBean.getSrcImgPath(), fileBean.getOpImgPath(),
                        fileBean.getCrop4PointsJson(), fileBean.getFilter());
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", 17);
                bundle.putLong("key_document_id", -1L);
                bundle.putString("key_path_data", GsonUtils.toJson(picBean));
                Intent intent = new Intent(this, EditPicActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SORT:
                    // The returned list replaces fileBeans outright, so the order set on the sort
                    // screen becomes the export order.
                    fileBeans = (List<FileBean>) data.getSerializableExtra("data");
                    adapter.setNewData(fileBeans);
                    break;
                case REQUEST_CODE_EDIT:
                    // Writes back into the row remembered in clickPosition; a missing filter extra
                    // sets the filter to 0.
                    fileBeans.get(clickPosition).setCrop4PointsJson(data.getStringExtra("points"));
                    fileBeans.get(clickPosition).setOpImgPath(data.getStringExtra("oppath"));
                    fileBeans.get(clickPosition).setFilter(data.getIntExtra("filter", 0));
                    adapter.notifyItemChanged(clickPosition);
                    break;
                case FileSelectPopup.REQUEST_CODE_SELECT_FILE:
                    // Forwarded to the popup, which delivers the chosen files through the listener
                    // set in addPics; nothing happens if the popup was never created.
                    if (fileSelectPopup != null) {
                        fileSelectPopup.handleActivityResult(requestCode, data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void addPics() {
        // Example: with 20 rows, adding is refused; with 15 rows, the popup is limited to 5.
        if (fileBeans.size() >= MAX_COUNT) {
            showToast("最多只能导出" + MAX_COUNT + "张图片！");
            return;
        }
        if (fileSelectPopup == null) {
            fileSelectPopup = new FileSelectPopup(this);
            fileSelectPopup.setTitleText("请选择转PDF的图片");
        }
        fileSelectPopup.setMaxCount(MAX_COUNT - fileBeans.size());
        // The listener is replaced on each call; new files are appended after the existing ones
        // and the whole list is redrawn.
        fileSelectPopup.setFileSelectedListener(new FileSelectPopup.OnFileSelectedListener() {
            @Override
            public void onFilesSelected(List<FileBean> list) {
                showToast("添加成功");
                fileBeans.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        fileSelectPopup.showPopupWindow();
    }

    public final void confirmDeleteItem(int position) {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity, "确定删除吗？", "取消", "确定");
        }
        // The listener is set anew on every call, so onRightClick removes the row at this call's
        // position, not one captured by an earlier show.
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                // The item is looked up at the tapped position and removed through the adapter.
                adapter.remove(adapter.getItem(position));
                showToast("删除图片成功");
            }
        });
        deleteDialog.show();
    }

    public final void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mActivity, "去水印是会员特权，您可以通过成为会员获得此特权.", "取消", "确定");
        }
        vipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                vipDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                vipDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("key_type", "1");
                bundle.putBoolean("is_back", true);
                startActivity(ComboActivity.class, bundle);
                // Logs a VIP-guide event that names this screen's watermark entry and the user id.
                StatisticsHelper.onEventWithParam(getViewContext(), "Um_Event_VipGuide", "Um_Key_ClickPosition",
                        "图片转PDF去水印 userId=" + AppPrefs.getUserId());
            }
        });
        vipDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press runs cleanup, not the release; returning true consumes the key, so the
        // default back handling does not also finish the screen without deleting the files.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithCleanup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pictures are the popup's copies (camera dir), so they are removed on leaving.
     */
    public final void exitWithCleanup() {
        // Both paths of each row are deleted; with an empty list the screen just finishes.
        if (!ListUtils.isListEmpty(fileBeans)) {
            for (FileBean fileBean : fileBeans) {
                FileUtils.delete(fileBean.getSrcImgPath());
                FileUtils.delete(fileBean.getOpImgPath());
            }
        }
        finish();
    }

    /**
     * The PDF is written: preview it.
     */
    @Override
    public void showTitle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PDFPreviewActivity.pathExtraKey, path);
        bundle.putLong(PDFPreviewActivity.documentIdExtraKey, -1L);
        startActivity(PDFPreviewActivity.class, bundle);
    }

    /**
     * FinishActyEvent from the preview's "back home": this screen closes.
     */
    @Override
    public void showMessage(String actyStr) {
        // Matched by simple class name, so a message meant for another screen is ignored.
        if (Pic2PdfActivity.class.getSimpleName().equals(actyStr)) {
            finish();
        }
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * The VIP state changed: the watermark strip and the remove-watermark button follow it.
     */
    @Override
    public void refreshUserInfo() {
        tvNavigationBarRight.setVisibility(AppPrefs.isVip() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
