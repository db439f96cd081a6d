/*
 * Runs a screen that shows a list of images handed over in the launch intent and turns them into
 * one spliced picture that can be saved or shared. The list in fileBeans is shown by
 * PicsSplicingAdapter and changed in place by deleting, adding, reordering in PicsSortActivity and
 * per-image editing in EditPicActivity; those results come back through onActivityResult. Saving,
 * watermarking and sharing go to ImageSavePresenter with the current list, splicingType,
 * watermarkText and logo strings. The FileListView callbacks here report save and share outcomes
 * rather than list states. Leaving by the back key or the left button deletes every image file in
 * the list before finishing.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileSelectPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter.PicsSplicingAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.document.ImageSavePresenter;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.export.AppConstants;

import app.dialog.MessageDialog;
import app.dialog.RenameDialog;
import app.dialog.EditTextDialog;

import app.contract2.FileListContract;

import app.util4.StatusBarUtil;
import app.util4.DateUtils;
import app.util4.ShareUtils;
import app.util4.StatisticsHelper;
import app.util4.AppEnvUtils;
import app.util4.ListUtils;

import app.prefs.AppPrefs;

/**
 * The item-child listener role handles the delete and edit buttons inside each row; the view role
 * receives presenter results.
 */
public class PicsSplicingActivity extends BaseActivity<ImageSavePresenter> implements FileListContract.FileListView, OnItemChildClickListener {

    @BindView(R.id.rl_navigation_bar)
    public LinearLayout rlNavigationBar;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.tv_line_stroke)
    public TextView tvLineStroke;
    @BindView(R.id.iv_ocr)
    public ImageView ivOcr;
    @BindView(R.id.rv_pics)
    public RecyclerView rvPics;

    public PicsSplicingAdapter adapter;
    public static final int REQUEST_CODE_EDIT = 111;
    public static final int REQUEST_CODE_SORT = 115;
    /**
     * Index of the row opened in the editor; onActivityResult writes the edit result back into
     * fileBeans at this index, so the list must not change between launching the editor and
     * getting its result.
     */
    public int clickPosition;

    /**
     * addPics changes this list directly and then only sends notify calls to the adapter, while
     * the sort result and showFiles replace the whole reference.
     */
    public List<FileBean> fileBeans = new ArrayList<>();
    public MessageDialog vipDialog;
    public MessageDialog saveDialog;
    public MessageDialog deleteDialog;
    public RenameDialog shareDialog;
    public EditTextDialog renameDialog;
    public FileSelectPopup fileSelectPopup;
    public SharePopup sharePopup;
    public String documentName;
    /**
     * 1 lays the rows out horizontally; the value is also passed on to the presenter's save calls,
     * and it is 0 when the intent has no "type" extra.
     */
    public int splicingType = 0;

    public EditTextDialog watermarkDialog;
    /**
     * Empty until the watermark dialog is confirmed; the same text is then used by later save and
     * share actions as well.
     */
    public String watermarkText = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pics_splicing;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImageSavePresenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initEventAndData() {
        showLoadingDialog();
        // The launching intent must carry the list under "data"; fileBeans.size() and the adapter
        // use it with no null check.
        fileBeans = (List<FileBean>) getIntent().getSerializableExtra("data");
        splicingType = getIntent().getIntExtra("type", 0);

        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Only type 1 changes the layout; every other value keeps the default vertical list.
        if (splicingType == 1) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        rvPics.setLayoutManager(layoutManager);
        adapter = new PicsSplicingAdapter();
        rvPics.setAdapter(adapter);
        adapter.setNewData(fileBeans);
        adapter.setOnItemChildClickListener(this);
        if (splicingType == 1) {
            // The cast assumes rvPics sits inside a LinearLayout; the 110 dp top and bottom
            // margins are converted to pixels with the app context.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvPics.getLayoutParams();
            layoutParams.setMargins(0, (int) AppEnvUtils.dp2pxWithAppContext(110), 0, (int) AppEnvUtils.dp2pxWithAppContext(110));
            rvPics.setLayoutParams(layoutParams);
        }
        new StringBuilder().append("data.size():").append(fileBeans.size());
    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setWhiteStatusBar(PicsSplicingActivity.this, getWindow());
        // The default name is a fixed prefix plus the current time from
        // DateUtils.formatShortDateTime; it is also the text prefilled in the rename and share
        // dialogs.
        this.documentName = "照片扫描仪" + DateUtils.formatShortDateTime(new Date().getTime());
        this.tvNavigationBarCenter.setText(this.documentName);

        // The right bar button leads to the VIP dialog, so it is hidden for members and shown to
        // everyone else.
        if (AppPrefs.isVip()) {
            tvNavigationBarRight.setVisibility(View.GONE);
        } else {
            tvNavigationBarRight.setVisibility(View.VISIBLE);
        }
        // Must run after the title text is set, because the underline width is taken from the
        // measured title.
        adjustLineStroke();
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    /**
     * Measures the title with an UNSPECIFIED spec to get its natural text width, then sizes the
     * underline to that width plus 10 px and 3 dp high; for a title measuring 200 px the line
     * becomes 210 px wide. Rename and share call it again after changing the title.
     */
    public final void adjustLineStroke() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvNavigationBarCenter.measure(spec, spec);
        int measuredWidth = tvNavigationBarCenter.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = tvLineStroke.getLayoutParams();
        layoutParams.width = measuredWidth + 10;
        layoutParams.height = DisplayUtils.dpToPx(mActivity, 3.0F);
        tvLineStroke.setLayoutParams(layoutParams);
    }


    /**
     * 刷新文件列表
     */
    @Override
    public void showFiles(List<FileBean> fileBeans) {
        this.fileBeans = fileBeans;
        adapter.setNewData(fileBeans);
    }

    /**
     * 保存到相册成功
     */
    @Override
    public void showEmpty() {
        showToast("保存至相册成功");
    }

    /**
     * 刷新会员状态并更新最后一项
     */
    @Override
    public void hideEmpty() {
        // Rechecks membership so the watermark button follows a change in VIP state.
        if (AppPrefs.isVip()) {
            tvNavigationBarRight.setVisibility(View.GONE);
        } else {
            tvNavigationBarRight.setVisibility(View.VISIBLE);
        }
        // Only the last row is rebound, since that row is the one drawn differently from the rest.
        adapter.notifyItemChanged(adapter.getData().size() - 1);
    }

    /**
     * 保存到相册成功
     */
    @Override
    public void showFolder(String path) {
        // The media scanner broadcast makes the gallery index the newly written file at path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        mActivity.sendBroadcast(intent);
        showToast("保存至相册成功");
    }

    /**
     * 分享生成的图片
     */
    @Override
    public void showSearchResult(String path) {
        // Offers the produced file through the share popup.
        showSharePopup(new File(path));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SORT:
                    // The sort screen returns a new deserialized list, so fileBeans is replaced
                    // instead of being reordered in place.
                    fileBeans = (List<FileBean>) data.getSerializableExtra("data");
                    adapter.setNewData(fileBeans);
                    break;
                case REQUEST_CODE_EDIT:
                    String opimgPath = data.getStringExtra("oppath");
                    String points = data.getStringExtra("points");
                    // Missing "filter" falls back to 0; crop points, processed path and filter all
                    // overwrite the item at clickPosition.
                    int filter = data.getIntExtra("filter", 0);
                    fileBeans.get(clickPosition).setCrop4PointsJson(points);
                    fileBeans.get(clickPosition).setOpImgPath(opimgPath);
                    fileBeans.get(clickPosition).setFilter(filter);
                    adapter.notifyItemChanged(clickPosition);
                    break;
                case FileSelectPopup.REQUEST_CODE_SELECT_FILE:
                    // The popup only exists once addPics has run; without it the selection result
                    // is dropped.
                    if (fileSelectPopup != null) {
                        fileSelectPopup.handleActivityResult(requestCode, data);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_del:
                confirmDeleteItem(position);
                break;
            case R.id.tv_edit:
                // Stored before launching the editor so the result can be matched to this row.
                clickPosition = position;
                FileBean fileBean = fileBeans.get(position);
                // The item's source path, processed path, crop points and filter are packed into a
                // PicBean. It is passed as a string through GsonUtils.toJson under
                // "key_path_data".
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

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_edit,
            R.id.ll_container_save, R.id.ll_container_add, R.id.ll_container_save_mark, R.id.tv_navigation_bar_center,
            R.id.ll_container_share})
    public void onViewClicked(View view) {
        // A fast repeat tap is dropped before any dialog or screen is opened twice.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                exitWithCleanup();
                break;
            case R.id.tv_navigation_bar_center:
                showRenameDialog(documentName);
                break;
            case R.id.tv_navigation_bar_right:
                showVipDialog();
                break;
            case R.id.ll_container_share:
                showShareNameDialog();
                break;
            case R.id.ll_container_save_mark:
                showWatermarkDialog();
                break;
            case R.id.ll_container_save:
                showSaveDialog();
                break;
            case R.id.ll_container_edit:
                Intent intent = new Intent(PicsSplicingActivity.this, PicsSortActivity.class);
                // The cast needs fileBeans to be a Serializable list; PicsSortActivity gets the
                // current order and returns its result under the same "data" key.
                intent.putExtra("data", (Serializable) fileBeans);
                startActivityForResult(intent, REQUEST_CODE_SORT);
                break;
            case R.id.ll_container_add:
                addPics();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is consumed, so the cleanup runs once per press;
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithCleanup();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both the source and the processed image path of every item go to FileUtils.delete before
     * the screen closes. The back key and the left navigation button both end up here, so the two
     * exits act the same way.
     */
    public final void exitWithCleanup() {
        // A null or empty list skips the deletions and just finishes.
        if (!ListUtils.isListEmpty(fileBeans)) {
            for (int i = 0; i < fileBeans.size(); i++) {
                FileUtils.delete(fileBeans.get(i).getSrcImgPath());
                FileUtils.delete(fileBeans.get(i).getOpImgPath());
            }
        }
        finish();
    }

    /**
     * Asks before removing a row; the dialog is built once but its listener is set again on each
     * call so the confirm action uses the latest position.
     */
    public final void confirmDeleteItem(int position) {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity, "确定删除吗？", "取消", "确定");
        }
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                // The item is looked up at confirm time and removed through the adapter, which
                // also refreshes the list.
                adapter.remove(adapter.getItem(position));
                showToast("删除图片成功");
            }
        });
        deleteDialog.show();
    }

    /**
     * 显示重命名对话框
     */
    public final void showRenameDialog(String lastName) {
        // Built once and reused; the current name is written into the field each time it opens.
        if (renameDialog == null) {
            renameDialog = new EditTextDialog(mActivity, "重命名", null, null);
        }
        renameDialog.getEditText().setText(lastName);
        renameDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // An empty or all-space name is rejected and the dialog stays open, so
                // documentName is never set to an empty string.
                String trimmedString = renameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(trimmedString)) {
                    showToast("输入不能为空");
                    return;
                }
                renameDialog.dismiss();
                tvNavigationBarCenter.setText(trimmedString);
                adjustLineStroke();
                documentName = trimmedString;
            }
        });
        renameDialog.show();
    }

    /**
     * 分享对话框
     */
    public final void showShareNameDialog() {

        // Prefills the share dialog with the current document name.
        String imageName = documentName;

        // Built once; later calls reuse it and only refresh the text and the listener.
        if (shareDialog == null) {
            shareDialog = new RenameDialog(mActivity, "确定分享图片吗？", "分享图片名：", "取消", "确定");
        }
        shareDialog.getEditText().setText(imageName);

        shareDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // It takes the trimmed name, renames the document and then starts saving for
                // sharing. An empty name stops here and nothing is saved.
                String folderName = shareDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(folderName)) {
                    showToast("文件名不能为空");
                    return;
                }
                documentName = folderName;
                tvNavigationBarCenter.setText(documentName);
                adjustLineStroke();
                shareDialog.dismiss();

                // The share name becomes the output name, with the list, layout type, current
                // watermark text and both logo strings passed along; the result comes back through
                // showSearchResult.
                mPresenter.saveImagesToFile(PicsSplicingActivity.this, folderName, fileBeans, splicingType, watermarkText, getString(R.string.app_logo_text), getString(R.string.app_logo_text_v));
            }
        });
        shareDialog.show();
    }

    /**
     * 保存到相册对话框
     */
    public final void showSaveDialog() {
        // Built once; the listener is set again on every call.
        if (saveDialog == null) {
            saveDialog = new MessageDialog(mActivity, "你确定保存至相册吗？", "取消", "确定");
        }
        saveDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                saveDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                saveDialog.dismiss();
                // Saves into the camera folder given by AppConstants.dcimCameraDir, using the
                // current watermark text and both logo strings.
                mPresenter.saveImagesWithDialog(PicsSplicingActivity.this, fileBeans, splicingType, watermarkText, getString(R.string.app_logo_text), getString(R.string.app_logo_text_v), AppConstants.dcimCameraDir);
            }
        });
        saveDialog.show();
    }

    public final void addPics() {
        // Nine images is the cap; with six already in the list the picker is limited to three
        // more.
        if (fileBeans.size() == 9) {
            showToast("最多只能导出9张图片！");
            return;
        }
        if (fileSelectPopup == null) {
            fileSelectPopup = new FileSelectPopup(this);
            fileSelectPopup.setTitleText("请选择拼接的图片");
        }
        // The remaining room is recalculated on every call, since rows may have been added or
        // deleted since the popup was created.
        fileSelectPopup.setMaxCount(9 - fileBeans.size());
        fileSelectPopup.setFileSelectedListener(new FileSelectPopup.OnFileSelectedListener() {
            @Override
            public void onFilesSelected(List<FileBean> fileBeanList) {
                showToast("添加成功");
                fileBeans.addAll(fileBeanList);
                // the former last row is bound again: its watermark strip depends on being last
                adapter.notifyItemChanged(fileBeans.size() - fileBeanList.size() - 1);
                // New rows are announced after the old ones; with six items and three added this
                // rebinds row 5 and inserts rows 6 to 8.
                adapter.notifyItemRangeInserted(fileBeans.size() - fileBeanList.size(), fileBeanList.size());
            }
        });
        fileSelectPopup.showPopupWindow();
    }


    /**
     * Explains that removing the watermark needs a membership and, on confirm, opens
     * ComboActivity.
     */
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
                // ComboActivity gets "key_type" set to "1" and "is_back" set to true.
                bundle.putString("key_type", "1");
                bundle.putBoolean("is_back", true);

                startActivity(ComboActivity.class, bundle);

                // Logs the VIP guide click with the position label and the user id from AppPrefs.
                StatisticsHelper.onEventWithParam(getViewContext(), "Um_Event_VipGuide", "Um_Key_ClickPosition",
                        "拼长图去水印 userId=" + AppPrefs.getUserId());
            }
        });
        vipDialog.show();
    }


    /**
     * The popup is created once and anchored at the bottom; its listener is replaced on each call
     * so every button shares the file just produced.
     */
    public final void showSharePopup(File file) {
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                // QQ, WeChat, QZone and WeChat Moments send the image with a thumbnail through
                // ShareUtils.
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QQ, file);
            }

            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN, file);
            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QZONE, file);

            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                //分享文件
                List<File> shareFiles = new ArrayList<>();
                shareFiles.add(file);
                // The "more" option hands the single file to ShareUtils.shareFiles as a one-item
                // list.
                ShareUtils.shareFiles(mActivity, shareFiles);
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }
        });
        sharePopup.showPopupWindow();
    }


    /**
     * Asks for a watermark text and, on confirm, saves the images with it.
     */
    public final void showWatermarkDialog() {
        if (watermarkDialog == null) {
            watermarkDialog = new EditTextDialog(mActivity, "输入防盗水印标识", null, null);
            // The 15-line limit is applied once, when the dialog is first built.
            watermarkDialog.getEditText().setMaxLines(15);
        }
        watermarkDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                watermarkDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The text is stored before the empty check, so confirming an empty input clears
                // the previous watermark even though the dialog stays open, and later saves and
                // shares then use the empty text.
                watermarkText = watermarkDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(watermarkText)) {
                    showToast("输入不能为空");
                    return;
                }
                watermarkDialog.dismiss();
                // Unlike the other two save paths, this call passes neither splicingType nor the
                // logo strings, only the list and the watermark text.
                mPresenter.saveImages(fileBeans, watermarkText);
            }
        });
        watermarkDialog.show();
    }
}
