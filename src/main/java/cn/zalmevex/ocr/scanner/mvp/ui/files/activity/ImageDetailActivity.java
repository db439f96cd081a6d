/*
 * Shows a document's scanned images in a swipeable pager and offers actions on the visible image:
 * OCR, cropping and editing, signature or watermark, save to album, sharing, PDF export and
 * deletion. getBundleData parses the intent extras into fileList, position and documentId, and
 * initEventAndData then builds the adapter over that list, so the extras must be read first. The
 * toolbar actions read fileList.get(position), and the page listener keeps position in step with
 * the pager. Work is passed to OcrPresenter. Its results return through the
 * ImageContract.ImageView2 callbacks, which update the current FileBean, post UpdataFileListEvent
 * and notify the adapter.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.ShareWaySelecPopup;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bm.library.PhotoView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import adapter.ImagePagerAdapter;
import app.contract2.ImageContract;
import app.dialog.EditTextDialog;
import app.dialog.MessageDialog;
import app.dialog.RenameDialog;
import app.document.OcrPresenter;
import app.common.EventBus;
import app.export.AppConstants;
import app.ocr.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.util4.BitmapUtil;
import app.util4.DateUtils;
import app.util4.ShareUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 文件详情界面
 */
public class ImageDetailActivity extends BaseActivity<OcrPresenter> implements ImageContract.ImageView2 {
    /**
     * Intent extra keys. KEY_DATA carries the JSON list of FileBean, KEY_CUS_POS the starting
     * index and KEY_DOCUMENT_ID the folder id. KEY_DATA is also reused in onEditOptionClick to
     * pass a single PicBean JSON to PicAddMarkActivity.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_CUS_POS = "key_cus_pos";
    public static final String KEY_DOCUMENT_ID = "key_document_id";

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.iv_ocr)
    public ImageView ivOcr;

    /**
     * Pages shown by the pager. This list is handed to ImagePagerAdapter in initEventAndData, and
     * each structural change here is followed by notifyDataSetChanged so the pager re-reads it.
     */
    public List<FileBean> fileList = new ArrayList<>();//图片文件集合
    public String currentSrcImgPath;//当前图片路径
    /**
     * Index into fileList that every toolbar action and presenter callback applies to. It is set
     * from KEY_CUS_POS and then by onPageSelected and removeCurrentItem.
     */
    public int position;//当前显示的位置
    public ImagePagerAdapter pagerAdapter;//适配器
    /**
     * Each dialog or popup below is created lazily on first use and then reused. Its listener is
     * set again on every show, so the listener always captures the current arguments.
     */
    public EditTextDialog watermarkDialog;//添加防盗水印弹框
    public MessageDialog deleteDialog;//删除文件确认弹框
    public RenameDialog shareNameDialog;//修改分享文件名
    public SharePopup sharePopup;//分享图片弹框
    public MessageDialog pdfDialog;  // 生成PDF提示
    public ShareWaySelecPopup shareWaySelectPopup;//分享弹框
    public MessageDialog vipDialog;//非vip弹窗
    /**
     * -1 means no owning folder. In that case showShareNameDialog builds a time-based default name
     * instead of reading the document name from the database.
     */
    public long documentId = -1L;//文件夹id
    public MessageDialog saveAlbumDialog;

    /**
     * The indexes of these arrays are the `which` values the click handlers switch on. For
     * example, resultOptions index 0 opens the result, 1 runs full-page OCR and 2 opens the type
     * menu.
     */
    public String[] ocrOptions = {"整页识别", "业务识别"};
    public String[] resultOptions = {"查看识别结果", "整页识别", "业务识别"};
    public String[] editOptions = {"添加手写签名", "添加防盗水印"};

    /**
     * 获取传递参数
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when KEY_CUS_POS is absent, so the pager then starts at the first
        // image. documentId falls back to -1 the same way.
        position = bundle.getInt(KEY_CUS_POS);
        documentId = bundle.getLong(KEY_DOCUMENT_ID, -1L);
        String json = bundle.getString(KEY_DATA);
        // Gson needs a TypeToken subclass to keep the generic element type. Parsing with a raw
        // List would produce maps instead of FileBean objects.
        Type listType = new TypeToken<List<FileBean>>() {
        }.getType();
        fileList = GsonUtils.fromJson(json, listType);
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_image_detail");

        // This fills fileList, position and documentId, which initEventAndData reads directly. It
        // must therefore complete before the adapter is built.
        getBundleData();
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // Placeholder counter. initEventAndData overwrites it with the real 1-based position and
        // size.
        tvNavigationBarCenter.setText("图片详情（0/0）");
        tvNavigationBarRight.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a successful delete. With a single image left, the activity opens MainActivity
     * and leaves the list untouched. Otherwise the item at position is removed. A following image
     * slides into the same index, so position stays valid, except when the last page was removed.
     * There the pager moves to a remaining page and position is re-read from it. Example: size 3,
     * position 2, after removal the size is 2 and position becomes 1, so the counter shows "2/2".
     */
    public final void removeCurrentItem() {
        int size = fileList.size();
        if (size == 1) {
            //只有一张图片就直接跳到主页了
            startActivity(MainActivity.class);
            return;
        }
        fileList.remove(position);
        pagerAdapter.notifyDataSetChanged();
        // `size` holds the size before removal, so this test is true only when the removed item
        // was the last page.
        if (position == size - 1) {
            position = viewPager.getCurrentItem();
        }
        tvNum.setText((position + 1) + "/" + fileList.size());
        tvNavigationBarCenter.setText("图片详情（" + (position + 1) + "/" + fileList.size() + "）");
    }

    @Override
    public void initEventAndData() {
        // Only onPageSelected does work. It keeps the counters and the shared position field in
        // step with the page the user sees.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page index 0 of 3 images reads "1/3".
                tvNum.setText((position + 1) + "/" + fileList.size());
                tvNavigationBarCenter.setText("图片详情（" + (position + 1) + "/" + fileList.size() + "）");
                currentSrcImgPath = fileList.get(position).getSrcImgPath();
                // The parameter shadows the field, so the outer field is written through the
                // qualified ImageDetailActivity.this.
                ImageDetailActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter = new ImagePagerAdapter(mActivity, fileList);
        viewPager.setAdapter(pagerAdapter);
        // The labels and path are set by hand because setCurrentItem does not fire onPageSelected
        // when the target is already the current page, as with position 0.
        tvNum.setText((position + 1) + "/" + fileList.size());
        tvNavigationBarCenter.setText("图片详情（" + (position + 1) + "/" + fileList.size() + "）");
        // This requires the KEY_CUS_POS index to lie inside the parsed list.
        currentSrcImgPath = fileList.get(position).getSrcImgPath();
        viewPager.setCurrentItem(position);
    }

    /**
     * 找到当前集合里对应文件id的item位置
     */
    public final int findFilePosition(FileBean fileBean) {
        // Linear scan comparing file ids with equals, that is by value. The loop does not stop at
        // a match, so with duplicate ids the last index wins. It returns -1 when no id matches.
        int nowPosition = -1;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getFileId().equals(fileBean.getFileId())) {
                nowPosition = i;
            }
        }
        return nowPosition;
    }

    /**
     * The dialog instance is reused, but the listener is replaced on each call so the confirm
     * button deletes the fileId passed this time. isLast is passed through unchanged to the
     * presenter.
     */
    public final void showDeleteDialog(final long fileId, boolean isLast) {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity, "确定删除当前图片吗？", "取消", "确定");
        }

        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                // Only the presenter deletes here. The page is removed from the pager later, when
                // showDeleteSuccess calls removeCurrentItem.
                mPresenter.deleteImage(documentId, fileId, isLast);
            }
        });
        deleteDialog.show();
    }

    /**
     * An ocrStatus of 1 marks an already recognized image. That menu has an extra first entry, so
     * its `which` indexes are shifted by one and need their own handler.
     */
    public final void showDetailMenu(FileBean fb) {
        // 已识别过的图片多出“查看识别结果”选项
        if (fb.getOcrStatus() == 1) {
            new com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder(mActivity)
                    .addItems(resultOptions, (dialog, which) -> {
                        onDetailOptionClick(fb, dialog, which);
                    })
                    .create(AppConfig.dialogStyleRes).show();
        } else {
            new com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder(mActivity)
                    .addItems(ocrOptions, (dialog, which) -> {
                        onUnprocessedOptionClick(fb, dialog, which);
                    })
                    .create(AppConfig.dialogStyleRes).show();
        }
    }

    /**
     * Dispatches toolbar taps by view id. onViewClicked calls it only after confirming that the
     * current image's scanStatus is 0, so none of these branches runs while an image is still
     * being processed.
     */
    public final void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container_ocr:
                // A guest with no free normal recognitions left is sent to login before startOcr.
                // startOcr then checks quotas again through checkCanOcr.
                if (!AppPrefs.hasToken() && !OcrUsage.hasUnloginNormalOcr()) {
                    showToast(getString(R.string.toast_login));
                    startActivity(LoginActivity.class);
                    return;
                }
                startOcr(fileList.get(position));
                MobclickAgent.onEvent(mActivity, "op_ocr");
                break;
            // The right title button and the edit container share this path into EditPicActivity.
            case R.id.tv_navigation_bar_right:
            case R.id.ll_container_edit:
                // picType 1 selects a key_from value of 16, and any other picType keeps 14.
                int picType = fileList.get(position).getPicType();
                int from = 14;
                if (picType == 1) {
                    from = 16;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", from);
                bundle.putLong("key_document_id", documentId);
                // The editor receives source path, processed path, crop points and filter as one
                // PicBean JSON, so it can reopen the image with its previous settings.
                bundle.putString("key_path_data", GsonUtils.toJson(new PicBean(fileList.get(position).getSrcImgPath(),
                        fileList.get(position).getOpImgPath(), fileList.get(position).getCrop4PointsJson(), fileList.get(position).getFilter())));
                startActivity(EditPicActivity.class, bundle);
                break;
            case R.id.ll_container_updata:
                showEditMenu();
                MobclickAgent.onEvent(mActivity, "op_edit");
                break;
            case R.id.ll_container_save_album:
                // The processed image is preferred. The source path is used only when no processed
                // path is set.
                String p = fileList.get(position).getOpImgPath();
                if (TextUtils.isEmpty(p)) {
                    p = fileList.get(position).getSrcImgPath();
                }
                showSaveAlbumDialog(p);
                MobclickAgent.onEvent(mActivity, "op_save_album");
                break;
            case R.id.ll_container_share:
                showShareMenu(fileList.get(position), documentId);
                break;
            case R.id.ll_container_del:
                // The second argument is true only when the first page is being deleted.
                showDeleteDialog(fileList.get(position).getFileId(), position == 0);
                MobclickAgent.onEvent(mActivity, "op_del");
                break;
            case R.id.ll_container_pdf:
                showPdfDialog(fileList.get(position));
                MobclickAgent.onEvent(mActivity, "op_pdf");
                break;
        }
    }

    /**
     * 已识别则查看识别结果，否则进行整页识别
     */
    public final void startOcr(FileBean fb) {
        // An image with ocrStatus 1 opens its saved result instead of running recognition again.
        if (fb.getOcrStatus() == 1) {
            Bundle b = new Bundle();
            b.putLong("key_file_id", fb.getFileId());
            startActivity(SingleOCRResultActivity.class, b);
        } else {
            // On false, checkCanOcr has already shown a toast, the VIP dialog or the login screen,
            // so this returns without further feedback.
            if (!checkCanOcr("normal")) {
                return;
            }
            if (!TextUtils.isEmpty(fb.getOpImgPath())) {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getOpImgPath());
            } else {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getSrcImgPath());
            }
        }
    }

    public final void showPdfDialog(FileBean fb) {
        if (pdfDialog == null) {
            pdfDialog = new MessageDialog(mActivity, "确定该张图片生成PDF吗？", "取消", "确定");
        }
        pdfDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                pdfDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                pdfDialog.dismiss();
                // The presenter's result arrives at showPdf, which opens the PDF preview.
                mPresenter.generatePdf(fb);// 图片转pdf
            }
        });
        pdfDialog.show();
    }

    /**
     * Rejects a bean with neither a processed nor a source path. Otherwise it wires four share
     * ways. JPG shares one image through shareImageFile. PDF preview goes through generatePdf and
     * then showPdf. ZIP and PDF sharing first ask for a file name, with type 5 and type 4 and a
     * one-element list.
     */
    public final void showShareMenu(FileBean bean, long docId) {
        if (TextUtils.isEmpty(bean.getOpImgPath()) && TextUtils.isEmpty(bean.getSrcImgPath())) {
            showToast("数据异常");
            return;
        }
        if (shareWaySelectPopup == null) {
            shareWaySelectPopup = new ShareWaySelecPopup(mActivity);
            // setPopupGravity runs only when the popup is first built; later calls reuse it and just
            // show it again.
            shareWaySelectPopup.setPopupGravity(Gravity.BOTTOM);
        }
        shareWaySelectPopup.showPicInfo(false, false, "", "");
        shareWaySelectPopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.ShareWayListener() {
            @Override
            public void onJpgShare() {
                // Only one image is shared, the processed one if set, else the source. That file
                // must pass the FileUtils.u check or nothing is shared.
                List<File> fileList = new ArrayList<>();
                // When a processed path is set but that file is missing, the source file is not
                // tried instead.
                if (TextUtils.isEmpty(bean.getOpImgPath())) {
                    if (FileUtils.isFileExists(bean.getSrcImgPath())) {
                        fileList.add(new File(bean.getSrcImgPath()));
                    }
                } else {
                    if (FileUtils.isFileExists(bean.getOpImgPath())) {
                        fileList.add(new File(bean.getOpImgPath()));
                    }
                }
                // With no existing file there is nothing to share, and the method returns without
                // a message.
                if (fileList.isEmpty()) {
                    return;
                }
                shareImageFile(fileList.get(0));
            }

            @Override
            public void onPdfPreview() {
                mPresenter.generatePdf(bean);// 图片转pdf
            }

            @Override
            public void onZipShare() {
                // This local list shadows the activity's fileList field, which stays unchanged.
                List<FileBean> fileList = new ArrayList<>();
                fileList.add(bean);
                showShareNameDialog(5, fileList, docId);
            }

            @Override
            public void onPdfShare() {
                List<FileBean> fileList = new ArrayList<>();
                fileList.add(bean);
                showShareNameDialog(4, fileList, docId);
            }
        });
        shareWaySelectPopup.showPopupWindow();
    }

    /**
     * Both edit options require login, which is checked in onEditOptionClick after the menu
     * closes.
     */
    public final void showEditMenu() {
        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder(mActivity)
                .addItems(editOptions, (dialog, which) -> {
                    onEditOptionClick(dialog, which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    /**
     * 分享PDF/压缩包时选择分享文件名的弹框
     *
     * @param shareType  具体分享类型
     * @param bean       分享文件列表
     * @param documentId 父文件id
     */
    public final void showShareNameDialog(final int shareType, final List<FileBean> bean, long documentId) {
        // The default name is the folder name from the database when documentId is set. Otherwise
        // it is "分享-" followed by DateUtils' month-day-time format of the current time. Here the
        // parameter documentId shadows the field of the same name.
        String name;
        if (documentId == -1L) {
            name = "分享-" + DateUtils.formatMonthDayTime(System.currentTimeMillis());
        } else {
            name = DBDocumentUtils.queryDocumentNameById(documentId);
        }
        if (shareNameDialog == null) {
            shareNameDialog = new RenameDialog(mActivity, "确定分享吗？", "分享文件名：", "取消", "确定");
        }
        // The text is reset on every show, so a name typed earlier does not carry over to the
        // reused dialog.
        shareNameDialog.getEditText().setText(name);

        shareNameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                shareNameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The input is trimmed first, so input of only spaces counts as empty and keeps
                // the dialog open.
                String s = shareNameDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(s)) {
                    showToast("文件名不能为空");
                    return;
                }
                shareNameDialog.dismiss();
                // Type 5 exports a ZIP and type 4 a PDF. Any other value closes the dialog without
                // exporting.
                if (shareType == 5) {
                    mPresenter.exportZipFiles(bean, s);
                } else if (shareType == 4) {
                    // PDF export also receives a remote QR image address and the app logo text
                    // from resources.
                    mPresenter.exportPdfFiles(bean, s, "http://cdn.example/company/app/pictext/images/qrcode/qrcode.png",
                            getString(R.string.app_logo_text));
                }
            }
        });
        shareNameDialog.show();
    }

    /**
     * 添加防盗水印标识的弹框
     */
    public final void showWatermarkDialog() {
        if (watermarkDialog == null) {
            watermarkDialog = new EditTextDialog(mActivity, "输入防盗水印标识", null, null);
            // The line limit is applied only when the dialog is first built, and later shows reuse
            // it.
            watermarkDialog.getEditText().setMaxLines(15);
        }
        watermarkDialog.setOnDialogClickListener(new EditTextDialog.EditTextListener() {
            @Override
            public void onCancel() {
                watermarkDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                String watermark = watermarkDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(watermark)) {
                    showToast("输入不能为空");
                    return;
                }
                watermarkDialog.dismiss();
                // This applies to the image at position at confirm time. The presenter's result
                // returns through showWatermarkPic.
                mPresenter.addWatermark(fileList.get(position), watermark);
            }
        });
        watermarkDialog.show();
    }

    /**
     * 如果vip可用次数用完，则弹出购买vip弹框
     *
     * @param ocrType 识别类型名称
     */
    public final void showVipDialog(String ocrType) {
        final String typeName = ocrType;
        // The message is rebuilt and set on every call, because the dialog instance keeps whatever
        // text it was first created with.
        String content = typeName + "可用次数不足！需开通VIP后使用。";
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mActivity, content, "没兴趣", "去开通");
        }
        vipDialog.setContent(content);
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
                // The purchase screen is opened with key_type "1", and the tap is logged with the
                // type name that ran out.
                startActivity(ComboActivity.class, bundle);
                StatisticsHelper.onEventWithParam(ImageDetailActivity.this, "Um_Event_VipGuide", "Um_Key_ClickPosition", typeName + " 识别文字");
            }
        });
        vipDialog.show();
    }

    /**
     * 校验OCR可用性
     *
     * @param ocrType Ocr类型
     * @return 是否可以识别
     */
    public final boolean checkCanOcr(String ocrType) {
        // For logged-in users the monthly quota is chosen by type. writecn and writeen share one
        // handwriting quota, and any unlisted type falls back to the normal quota. A VIP needs
        // only a quota of at least 1. A non-VIP also needs a free count of at least 1. Guests use
        // one counter for "normal" and one shared counter for every other type. Example: logged-in
        // non-VIP, "bank", free count 0 gives showVipDialog("银行卡识别") and false, and the monthly
        // quota never decides.
        boolean canOcr = false;
        int canOcrNum = 0;
        if (AppPrefs.hasToken()) {
            if (ocrType.equals("business")) {
                canOcrNum = OcrUsage.getMonthBusinessOcrQuota();
            } else if (ocrType.equals("idcard")) {
                canOcrNum = OcrUsage.getMonthIdcardOcrQuota();
            } else if (ocrType.equals("bank")) {
                canOcrNum = OcrUsage.getMonthBankOcrQuota();
            } else if (ocrType.equals("passport")) {
                canOcrNum = OcrUsage.getMonthPassportOcrQuota();
            } else if (ocrType.equals("driving")) {
                canOcrNum = OcrUsage.getMonthDrivingOcrQuota();
            } else if (ocrType.equals("tax")) {
                canOcrNum = OcrUsage.getMonthTaxOcrQuota();
            } else if (ocrType.equals("taxi")) {
                canOcrNum = OcrUsage.getMonthTaxiOcrQuota();
            } else if (ocrType.equals("business_card")) {
                canOcrNum = OcrUsage.getMonthBusinessCardOcrQuota();
            } else if (ocrType.equals("writecn")) {
                canOcrNum = OcrUsage.getMonthWriteOcrQuota();
            } else if (ocrType.equals("writeen")) {
                canOcrNum = OcrUsage.getMonthWriteOcrQuota();
            } else {
                canOcrNum = OcrUsage.getMonthNormalOcrQuota();
            }

            // For VIPs only the monthly quota counts, and running out gives a toast, not the
            // purchase dialog.
            if (AppPrefs.isVip()) {
                if (canOcrNum < 1) {
                    showToast(getString(R.string.toast_overnum));
                    return canOcr;
                }
                canOcr = true;
            } else {
                int freeNum = 0;
                String typeName = "";
                if (ocrType.equals("business")) {
                    freeNum = OcrUsage.getBusinessOcrCount();
                    typeName = "营业执照识别";
                } else if (ocrType.equals("idcard")) {
                    freeNum = OcrUsage.getIdcardOcrCount();
                    typeName = "身份证识别";
                } else if (ocrType.equals("bank")) {
                    freeNum = OcrUsage.getBankOcrCount();
                    typeName = "银行卡识别";
                } else if (ocrType.equals("passport")) {
                    freeNum = OcrUsage.getPassportOcrCount();
                    typeName = "护照识别";
                } else if (ocrType.equals("driving")) {
                    freeNum = OcrUsage.getDrivingOcrCount();
                    typeName = "驾驶证识别";
                } else if (ocrType.equals("tax")) {
                    freeNum = OcrUsage.getTaxOcrCount();
                    typeName = "增值税发票识别";
                } else if (ocrType.equals("taxi")) {
                    freeNum = OcrUsage.getTaxiOcrCount();
                    typeName = "出租车票识别";
                } else if (ocrType.equals("business_card")) {
                    freeNum = OcrUsage.getBusinessCardOcrCount();
                    typeName = "名片识别";
                } else if (ocrType.equals("writecn")) {
                    freeNum = OcrUsage.getWriteOcrCount();
                    typeName = "手写中文识别";
                } else if (ocrType.equals("writeen")) {
                    freeNum = OcrUsage.getWriteOcrCount();
                    typeName = "手写英文识别";
                } else {//普通文字识别
                    freeNum = OcrUsage.getNormalOcrCount();
                    typeName = "文字识别";
                }

                // The free count is checked before the monthly quota. Running out of free uses
                // therefore prompts a purchase, while a spent quota only shows a toast.
                if (freeNum < 1) {//免费识别次数用完，弹出开通弹框
                    showVipDialog(typeName);
                    return canOcr;
                }
                if (canOcrNum < 1) {
                    showToast(getString(R.string.toast_overnum));
                    return canOcr;
                }
                canOcr = true;
            }
        } else {//未登录
            // Only the exact string "normal" uses the guest normal counter, and every other type
            // string draws on the shared other counter.
            if (ocrType.equals("normal") && OcrUsage.getUnloginNormalOcrNum() < 1) {
                showToast(getString(R.string.toast_login));
                startActivity(LoginActivity.class);
                return canOcr;
            }
            if (!ocrType.equals("normal") && OcrUsage.getUnloginOtherOcrNum() < 1) {
                showToast(getString(R.string.toast_login));
                startActivity(LoginActivity.class);
                return canOcr;
            }
            canOcr = true;
        }
        return canOcr;
    }

    private void onDetailOptionClick(FileBean fb, DialogInterface dialog, int which) {
        // Each handler dismisses the menu first, so the next screen or dialog does not open on top
        // of it.
        dialog.dismiss();
        // Index 0 is "查看识别结果", 1 runs full-page OCR as startOcr does, and 2 opens the recognition
        // type menu.
        if (which == 0) {
            Bundle b = new Bundle();
            b.putLong("key_file_id", fb.getFileId());
            startActivity(SingleOCRResultActivity.class, b);
        } else if (which == 1) {
            if (!checkCanOcr("normal")) {
                return;
            }
            if (!TextUtils.isEmpty(fb.getOpImgPath())) {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getOpImgPath());
            } else {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getSrcImgPath());
            }
        } else if (which == 2) {
            showOcrTypeMenu(fb);
        }
    }

    private void onUnprocessedOptionClick(FileBean fb, DialogInterface dialog, int which) {
        dialog.dismiss();
        // ocrOptions has no result entry, so index 0 is full-page OCR and 1 is the type menu.
        if (which == 0) {
            if (!checkCanOcr("normal")) {
                return;
            }
            if (!TextUtils.isEmpty(fb.getOpImgPath())) {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getOpImgPath());
            } else {
                //识别文字
                mPresenter.recognizeText(fb.getFileId(), fb.getSrcImgPath());
            }
        } else if (which == 1) {
            showOcrTypeMenu(fb);
        }
    }

    /**
     * The order of AppConfig.recognitionTypesAll must match cases 0 to 8 in onOcrOptionClick,
     * because the handler maps indexes, not labels.
     */
    public final void showOcrTypeMenu(FileBean fb) {
        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.CheckableDialogBuilder(this)
                .addItems(AppConfig.recognitionTypesAll, (dialog, which) -> {
                    onOcrOptionClick(fb, dialog, which);
                })
                .create(AppConfig.dialogStyleRes).show();
    }

    private void onOcrOptionClick(FileBean fb, DialogInterface dialog, int which) {
        dialog.dismiss();
        // The image path is chosen once for every type: the processed image if set, else the
        // source.
        String imagePath;
        if (!TextUtils.isEmpty(fb.getOpImgPath())) {
            imagePath = fb.getOpImgPath();
        } else {
            imagePath = fb.getSrcImgPath();
        }
        // Each case checks the quota under the same type key that checkCanOcr knows, then calls
        // the matching presenter method. An index above 8 does nothing. For the handwriting cases
        // the same key is also passed to the presenter to pick the language.
        switch (which) {
            case 0://整页识别
                if (!checkCanOcr("normal")) {
                    return;
                }
                mPresenter.recognizeText(fb.getFileId(), imagePath);
                break;
            case 1://识别身份证
                if (!checkCanOcr("idcard")) {
                    return;
                }
                mPresenter.recognizeIdCardPage(fb.getFileId(), imagePath);
                break;
            case 2://识别银行卡
                if (!checkCanOcr("bank")) {
                    return;
                }
                mPresenter.recognizeBankCardPage(fb.getFileId(), imagePath);
                break;
            case 3://识别营业执照
                if (!checkCanOcr("business")) {
                    return;
                }
                mPresenter.recognizeBusinessLicensePage(fb.getFileId(), imagePath);
                break;
            case 4: //识别增值税发票
                if (!checkCanOcr("tax")) {
                    return;
                }
                mPresenter.recognizeTaxPage(fb.getFileId(), imagePath);
                break;
            case 5: //识别出租车票
                if (!checkCanOcr("taxi")) {
                    return;
                }
                mPresenter.recognizeTaxiPage(fb.getFileId(), imagePath);
                break;
            case 6: //识别名片
                if (!checkCanOcr("business_card")) {
                    return;
                }
                mPresenter.recognizeBusinessCardPage(fb.getFileId(), imagePath);
                break;
            case 7: //识别手写中文
                if (!checkCanOcr("writecn")) {
                    return;
                }
                mPresenter.recognizeHandwriting(fb.getFileId(), imagePath, "writecn");
                break;
            case 8: //识别手写英文
                if (!checkCanOcr("writeen")) {
                    return;
                }
                mPresenter.recognizeHandwriting(fb.getFileId(), imagePath, "writeen");
                break;
        }
    }

    private void onEditOptionClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Login is required for both edit options, so a guest never reaches the signature screen
        // or the watermark dialog.
        if (!AppPrefs.hasToken()) {
            showToast(getString(R.string.toast_login));
            startActivity(LoginActivity.class);
            return;
        }
        if (which == 0) {
            // The signature screen receives the current image as a PicBean JSON under KEY_DATA.
            PicBean picBean = new PicBean(fileList.get(position).getSrcImgPath(), fileList.get(position).getOpImgPath(),
                    fileList.get(position).getCrop4PointsJson(), fileList.get(position).getFilter());
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DATA, GsonUtils.toJson(picBean));
            startActivity(PicAddMarkActivity.class, bundle);
        } else if (which == 1) {
            showWatermarkDialog();
        }
    }

    @Override
    public void showOcrResult() {
        // Status 1 makes the next OCR tap open the saved result. The event lets other lists
        // refresh. Both apply to the image at position when the callback arrives.
        fileList.get(position).setOcrStatus(1);
        EventBus.getDefault().post(new UpdataFileListEvent());

        Bundle b = new Bundle();
        b.putLong("key_file_id", fileList.get(position).getFileId());
        startActivity(SingleOCRResultActivity.class, b);
    }

    public final void showSaveAlbumDialog(String path) {
        if (saveAlbumDialog == null) {
            saveAlbumDialog = new MessageDialog(mActivity, "确定保存当前图片到相册吗？", "取消", "确定");
        }
        saveAlbumDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                saveAlbumDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                saveAlbumDialog.dismiss();
                // The image is saved into AppConstants.dcimCameraDir. On success,
                // showSaveAlbumSuccess asks the media scanner to index it.
                mPresenter.saveImageToAlbum(AppConstants.dcimCameraDir, path);
            }
        });
        saveAlbumDialog.show();
    }

    @Override
    public void showWatermarkPic(String path) {
        // Only the processed path is replaced, so the watermarked file becomes what the pager
        // shows while the source path stays as it was.
        EventBus.getDefault().post(new UpdataFileListEvent());
        FileBean fileBean = fileList.get(position);
        fileBean.setOpImgPath(path);
        fileList.set(position, fileBean);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteSuccess(boolean isLast) {
        showToast("删除成功");
        removeCurrentItem();
    }

    @Override
    public void inject() {
        // The presenter is created only once, even if inject runs again.
        if (mPresenter == null) {
            mPresenter = new OcrPresenter();
        }
    }

    public int getCurrentPosition() {
        return position;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return mActivity;
    }

    /**
     * 裁切后更新当前图片
     *
     * @param picBean 裁切后的图片信息
     */
    @Override
    public void showPicDetail(PicBean picBean) {
        // The database row gets picBean's source path, but in memory only the processed path, crop
        // points and filter are replaced. The event is posted after the database write so
        // listeners read the new row.
        DBFileUtils.updatPicByFileId(fileList.get(position).getDocumentId(), fileList.get(position).getFileId(), picBean.getSrcPicPath(),
                picBean.getOpPicPath(), picBean.getCropPic4PonitJson(), picBean.getFilter());
        EventBus.getDefault().post(new UpdataFileListEvent());
        FileBean fileBean = fileList.get(position);
        fileBean.setOpImgPath(picBean.getOpPicPath());
        fileBean.setCrop4PointsJson(picBean.getCropPic4PonitJson());
        fileBean.setFilter(picBean.getFilter());
        fileList.set(position, fileBean);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 编辑后更新当前图片
     *
     * @param picBean 编辑后的图片信息
     */
    @Override
    public void showPicEdited(PicBean picBean) {
        // Unlike showPicDetail, all four fields are replaced in memory, including the source path,
        // before the same values are written to the database.
        EventBus.getDefault().post(new UpdataFileListEvent());
        FileBean fileBean = fileList.get(position);
        fileBean.setSrcImgPath(picBean.getSrcPicPath());
        fileBean.setCrop4PointsJson(picBean.getCropPic4PonitJson());
        fileBean.setOpImgPath(picBean.getOpPicPath());
        fileBean.setFilter(picBean.getFilter());
        fileList.set(position, fileBean);
        DBFileUtils.updatPicByFileId(fileBean.getDocumentId(), fileBean.getFileId(), fileBean.getSrcImgPath(),
                picBean.getOpPicPath(), fileBean.getCrop4PointsJson(), fileBean.getFilter());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSavedPath(String path) {
        // The path returned by the presenter's export is handed to ShareUtils.shareFile.
        ShareUtils.shareFile(mActivity, path);
    }

    @Override
    public void showPdf(String path) {
        Bundle b = new Bundle();
        b.putString(PDFPreviewActivity.pathExtraKey, path);
        // The folder id goes along with the PDF path so the preview screen knows which document
        // the PDF belongs to.
        b.putLong(PDFPreviewActivity.documentIdExtraKey, documentId);
        startActivity(PDFPreviewActivity.class, b);
    }

    @Override
    public void showFileItem(FileBean fileBean, int scanStatus) {
        if (fileBean == null) {
            return;
        }
        int nowPosition = findFilePosition(fileBean);
        if (scanStatus == 2) {//裁剪完成
            fileList.get(nowPosition).setScanStatus(0);
            fileList.get(nowPosition).setOpImgPath(fileBean.getOpImgPath());
            if (pagerAdapter != null) {
                pagerAdapter.getFileList().get(nowPosition).setOpImgPath(fileBean.getOpImgPath());
                pagerAdapter.getFileList().get(nowPosition).setScanStatus(0);
            }

            // The page is looked up by a view tag equal to its index. When no page with that tag
            // exists, only the list data is updated.
            RelativeLayout rl = (RelativeLayout) viewPager.findViewWithTag(nowPosition);
            if (null == rl) {
                return;
            }

            RelativeLayout layout_progress = rl.findViewById(R.id.rl_scaning);
            PhotoView photoView = rl.findViewById(R.id.iv_pic);
            layout_progress.setVisibility(View.GONE);
            // A fresh PhotoView replaces the old one. enable() switches on its zoom gestures, and
            // the processed bitmap is decoded from disk straight into it.
            rl.removeView(photoView);
            PhotoView photoView1 = new PhotoView(ImageDetailActivity.this);
            photoView1.enable();
            rl.addView(photoView1);

            photoView1.setImageBitmap(BitmapUtil.decodeBitmapFile(fileBean.getOpImgPath()));
        }
    }

    @Override
    public void showSaveAlbumSuccess(String path) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index the saved file so it appears in
        // the gallery.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        showToast("保存相册成功");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_del,
            R.id.ll_container_ocr, R.id.ll_container_share,
            R.id.ll_container_updata, R.id.ll_container_edit,
            R.id.ll_container_save_album, R.id.tv_navigation_bar_right,
            R.id.ll_container_pdf
    })
    public void onViewClicked(View view) {
        // Quick repeated taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else {
            // Back is always allowed. Every other action is blocked while the current image's
            // scanStatus is not 0.
            if (fileList.get(position).getScanStatus() == 0) {
                onOperationClick(view);
            } else {
                showToast("图片正在处理中，暂不能操作！");
            }
        }
    }

    /**
     * 展示分享界面
     */
    public final void shareImageFile(File file) {
        // The popup is built once with bottom gravity. The listener is set again on every call so
        // it shares the file passed this time.
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }

        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN, file);
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }

            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QQ, file);
            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QZONE, file);
            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                List<File> fileList = new ArrayList<>();
                fileList.add(file);
                ShareUtils.shareFiles(mActivity, fileList);
            }
        });
        sharePopup.showPopupWindow();

    }
}
