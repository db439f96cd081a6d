/*
 * Shows one photo for recognition and lets the user adjust the crop area, rotate the image, toggle
 * automatic edge detection and pick languages, then submits the cropped image to
 * OcrResultPresenter. The extras supply the image path and a recognition type string. That type
 * string drives the layout, the quota check and which presenter method is called. On submit the
 * path is checkFreeTimes, then a date comparison, then cropping and saveCropBitmap; the crop
 * callback reaches submitOcr, and a saved-result callback opens SingleOCRResultActivity, posts
 * refresh and close events and finishes this screen. The bitmap field holds the working image
 * shared by loading, rotation, cropping and onDestroy.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.SingleOCRResultActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.umeng.analytics.MobclickAgent;

import app.scan.ocr.OcrResultPresenter;

import java.io.File;

import me.pqpo.smartcropperlib.view.CropImageView;

import app.util4.StatusBarUtil;
import app.util4.DateUtils;
import app.util4.StatisticsHelper;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.prefs.ScannerSettings;

import app.picker.mvp.CropContract;

import app.ocr.AppConfig;
import app.ocr.FileConstants;

import app.dialog.MessageDialog;

import app.common.EventBus;

/**
 * 描述：单张照片OCR
 */
public class OcrSinglePicPreviewActivity extends BaseActivity<OcrResultPresenter> implements CropContract.CropView {
    /**
     * Extras key for the photo file path read in getBundleData; an empty value makes loadImage
     * finish the screen.
     */
    public static final String KEY_PATH = "key_path";
    /**
     * Extras key for the recognition type string, such as "normal", "idcard" or "takephoto_trans",
     * which is compared everywhere by exact equals.
     */
    public static final String KEY_OCR_TYPE = "key_ocr_type";
    @BindView(R.id.iv_crop)
    public CropImageView ivCrop;
    /**
     * Created on first use by showVipDialog and reused afterwards, with its text and listener
     * replaced on each call.
     */
    public MessageDialog vipDialog;
    @BindView(R.id.ll_container_ts)
    public LinearLayout llContainerTs;
    @BindView(R.id.tv_ts)
    public TextView tvTs;
    @BindView(R.id.iv_ts)
    public ImageView ivTs;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.iv_submit)
    public ImageView ivSubmit;
    @BindView(R.id.ll_container_language)
    public LinearLayout llContainerLanguage;
    @BindView(R.id.tv_language_ocr)
    public TextView tvLanguageOcr;
    @BindView(R.id.ll_container_left90)
    public LinearLayout llContainerLeft90;
    @BindView(R.id.rl_container_trans)
    public RelativeLayout rlContainerTrans;
    @BindView(R.id.tv_language_original)
    public TextView tvLanguageOriginal;
    @BindView(R.id.tv_language_translation)
    public TextView tvLanguageTranslation;
    @BindView(R.id.rl_container_ocr)
    public RelativeLayout rlContainerOcr;
    @BindView(R.id.tv_title_ocr)
    public TextView tvTitleOcr;
    /**
     * Working image: decoded from imagePath, replaced by each rotation and by the cropped result
     * on submit, and recycled in onDestroy.
     */
    public Bitmap bitmap;
    public String imagePath = "";
    public String ocrType = "normal";
    /**
     * Index into AppConfig.languageCodes and languageNamesCn; the same index selects both the code
     * and its label, and it marks the checked row when the dialog reopens.
     */
    public int ocrLanguageIndex = 0;
    public String ocrLanguage = AppConfig.languageCodes[0];
    /**
     * Index into translateLanguageCodes and originalLanguageNames, and the checked row of the
     * source-language dialog.
     */
    public int originalLanguageIndex = 1;//原文语言
    public int translationLanguageIndex = 0;//译文语言
    /**
     * These index and code pairs are only starting values; initLanguages overwrites all of them
     * from ScannerSettings.
     */
    public String originalLanguage = AppConfig.translateLanguageCodes[0];//原文语言
    public String translationLanguage =  AppConfig.ocrLanguageCodes[0];//译文语言
    /**
     * Tells the toggle click which mode to switch to; it starts false to match the crop view set
     * up in initEventAndData.
     */
    public boolean autoScan = false;
    /**
     * Milliseconds of the last click accepted by onViewClicked, used for the 300 ms debounce.
     */
    public long lastClickTime = 0;

    /**
     * Maps a type string to its on-screen title. "normal", "takephoto_trans" and any unlisted
     * value fall through to the generic title. ocrType must be non-null because equals is called
     * on it.
     */
    public static String getOcrTypeTitle(String ocrType) {
        if (ocrType.equals("bank")) {
            return "银行卡识别";
        } else if (ocrType.equals("tax")) {
            return "增值税发票识别";
        } else if (ocrType.equals("taxi")) {
            return "出租车票识别";
        } else if (ocrType.equals("idcard")) {
            return "身份证识别";
        } else if (ocrType.equals("passport")) {
            return "护照识别";
        } else if (ocrType.equals("driving")) {
            return "驾驶证识别";
        } else if (ocrType.equals("business")) {
            return "营业执照识别";
        }else if(ocrType.equals("writecn")){
            return  "手写识别";
        }else if(ocrType.equals("writeen")){
            return  "手写英文识别";
        }else if(ocrType.equals("business_card")){
            return  "名片识别";
        }
        return "文字识别";
    }

    /**
     * Dialog callback that stores the chosen index and derives the code and label from it, so
     * translateLanguageCodes and originalLanguageNames must be index-aligned for the code to match
     * the label shown.
     */
    private void onOriginalLanguageSelected(DialogInterface dialog, int selectedIndex) {
        dialog.dismiss();
        originalLanguageIndex = selectedIndex;
        originalLanguage = AppConfig.translateLanguageCodes[selectedIndex];
        tvLanguageOriginal.setText("原文：" + AppConfig.originalLanguageNames[selectedIndex]);
    }

    /**
     * Same pattern for the recognition language: the index picks from languageCodes and
     * languageNamesCn, which must line up entry for entry.
     */
    private void onOcrLanguageSelected(DialogInterface dialog, int selectedIndex) {
        dialog.dismiss();
        ocrLanguageIndex = selectedIndex;
        ocrLanguage = AppConfig.languageCodes[selectedIndex];
        tvLanguageOcr.setText("识别语言：" + AppConfig.languageNamesCn[selectedIndex]);
    }

    /**
     * Same pattern for the target language, using ocrLanguageCodes and ocrLanguageNames with one
     * shared index.
     */
    private void onTranslationLanguageSelected(DialogInterface dialog, int selectedIndex) {
        dialog.dismiss();
        translationLanguageIndex = selectedIndex;
        translationLanguage = AppConfig.ocrLanguageCodes[selectedIndex];
        tvLanguageTranslation.setText("译文：" + AppConfig.ocrLanguageNames[selectedIndex]);
    }

    /**
     * Once the presenter reports a saved document, opens the result screen with its id and back
     * type 1, tells listeners to refresh the document list, asks OcrTakePictureActivity to close
     * via FinishActyEvent, then finishes this screen.
     */
    @Override
    public void onOcrResultSaved(long documentId) {
        Bundle documentBundle = new Bundle();
        documentBundle.putLong("key_file_id", documentId);
        documentBundle.putInt("key_extra_back_type", 1);
        startActivity(SingleOCRResultActivity.class, documentBundle);
        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
        EventBus.getDefault().post(new FinishActyEvent(OcrTakePictureActivity.class.getSimpleName()));
        finish();
    }

    /**
     * Crop callback: the text passed in goes into the PicBean built by submitOcr, which chooses
     * the recognition call.
     */
    @Override
    public void onCropSaved(String text) {
        submitOcr(text);
    }

    /**
     * Same hand-off as onOcrResultSaved, taken when the presenter reports a newly created
     * document.
     */
    @Override
    public void onDocumentCreated(long documentId) {
        Bundle documentBundle = new Bundle();
        documentBundle.putLong("key_file_id", documentId);
        documentBundle.putInt("key_extra_back_type", 1);
        startActivity(SingleOCRResultActivity.class, documentBundle);
        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
        EventBus.getDefault().post(new FinishActyEvent(OcrTakePictureActivity.class.getSimpleName()));
        finish();
    }

    /**
     * Crops the current selection, keeps the result as the working bitmap and passes it to the
     * presenter. These are the same two steps the submit click runs after its checks.
     */
    @Override
    public void cropAndSave() {
        bitmap = ivCrop.crop();
        mPresenter.saveCropBitmap(bitmap);
    }

    /**
     * Returns false and shows a prompt when this type is blocked, otherwise returns true. The
     * checks apply only to users with a token. A non-VIP whose free count for the type is below 1
     * gets the VIP dialog; otherwise a monthly quota below 1 gives the over-limit toast. For
     * example, a VIP with free count 0 and monthly quota 3 passes. Users without a token, and
     * types that match no branch, always pass.
     */
    public final boolean checkFreeTimes() {
        boolean hasToken = AppPrefs.hasToken();
        if (ocrType.equals("normal")) {//通用OCR
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getNormalOcrCount() < 1) {
                showVipDialog("文字识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthNormalOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("business")) {//营业执照
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getBusinessOcrCount() < 1) {
                showVipDialog("营业执照识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthBusinessOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("idcard")) {//身份证
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getIdcardOcrCount() < 1) {
                showVipDialog("身份证识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthIdcardOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("bank")) {//银行卡
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getBankOcrCount() < 1) {
                showVipDialog("银行卡识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthBankOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("passport")) {//护照
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getPassportOcrCount() < 1) {
                showVipDialog("护照识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthPassportOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("driving")) {//驾驶证
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getDrivingOcrCount() < 1) {
                showVipDialog("驾驶证识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthDrivingOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("tax")) {//增值税发票
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getTaxOcrCount() < 1) {
                showVipDialog("增值税发票识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthTaxOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        } else if (ocrType.equals("taxi")) {//出租车发票
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getTaxiOcrCount() < 1) {
                showVipDialog("出租车票识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthTaxiOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        }  else if (ocrType.equals("business_card")) {//名片
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getBusinessCardOcrCount() < 1) {
                showVipDialog("名片识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthBusinessCardOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        }  else if (ocrType.equals("writecn")||ocrType.equals("writeen")){//手写/手写识别 英文
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getWriteOcrCount() < 1) {
                showVipDialog("手写文字识别");
                return false;
            } else if (hasToken && OcrUsage.getMonthWriteOcrQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        }else if (ocrType.equals("takephoto_trans")){
            if (hasToken && !AppPrefs.isVip() && OcrUsage.getTakephotoTransOcrCount() < 1) {
                showVipDialog("拍照翻译");
                return false;
            } else if (hasToken && OcrUsage.getMonthTakephotoTransQuota() < 1) {
                showToast(getString(R.string.toast_overnum));
                return false;
            }
        }
        return true;
    }

    /**
     * Both branches hand the bitmap to the crop view again after switching the mode, so the
     * selection is recomputed under the new setting. The label and icon change with the mode.
     */
    public final void setAutoScan(boolean checked) {
        if (checked) {
            autoScan = true;
            ivCrop.setAutoScanEnable(true);
            ivCrop.setImageToCrop(bitmap);
            tvTs.setText("全选");
            ivTs.setImageResource(R.mipmap.ic_op_nots);
        } else {
            autoScan = false;
            ivCrop.setAutoScanEnable(false);
            ivCrop.setImageToCrop(bitmap);
            tvTs.setText("自动");
            ivTs.setImageResource(R.mipmap.icon_auto);
        }
    }

    /**
     * Reads the two extras into ocrType and imagePath, so getExtras must return a bundle here. It
     * is called only from initToolbar, and initEventAndData reads both fields.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        ocrType = bundle.getString(KEY_OCR_TYPE);
        imagePath = bundle.getString(KEY_PATH);
    }

    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }

    @Override
    public FragmentActivity getFragmentViewContext() {
        return mActivity;
    }

    /**
     * Finishes at once when there is no path; otherwise decodes the file and loads it into the
     * crop view as the working bitmap.
     */
    public final void loadImage() {
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        bitmap = ImageUtils.getBitmap(new File(imagePath));
        ivCrop.setImageToCrop(bitmap);
    }

    /**
     * Restores the saved language indices from ScannerSettings, then derives each code and label
     * from its index. The saved indices must therefore be in range for every array they index.
     */
    public final void initLanguages() {

        originalLanguageIndex = ScannerSettings.getTransFromLanguageIndex();
        translationLanguageIndex = ScannerSettings.getTransToLanguageIndex();
        ocrLanguageIndex = ScannerSettings.getScanLanguageIndex();

        ocrLanguage = AppConfig.languageCodes[ocrLanguageIndex];
        originalLanguage = AppConfig.translateLanguageCodes[originalLanguageIndex];
        translationLanguage = AppConfig.ocrLanguageCodes[translationLanguageIndex];

        tvLanguageOriginal.setText("原文：" + AppConfig.originalLanguageNames[originalLanguageIndex]);
        tvLanguageTranslation.setText("译文：" + AppConfig.ocrLanguageNames[translationLanguageIndex]);
        tvLanguageOcr.setText("识别语言：" + AppConfig.languageNamesCn[ocrLanguageIndex]);
    }

    @Override
    public void initEventAndData() {
        initLanguages();
        // Starts with automatic detection off, matching the false default of autoScan, before the
        // image is loaded.
        ivCrop.setAutoScanEnable(false);
        loadImage();

        // Picks one of three layouts. Translation shows the language pair and a translate button.
        // "normal" shows the OCR language picker without a title. Every other type hides the
        // picker and shows the title from getOcrTypeTitle.
        if (ocrType.equals("takephoto_trans")) {
            rlContainerTrans.setVisibility(View.VISIBLE);
            rlContainerOcr.setVisibility(View.GONE);
            tvSubmit.setText("翻译");
            ivSubmit.setImageResource(R.mipmap.icon_translate);
        } else if(ocrType.equals("normal")){
            rlContainerTrans.setVisibility(View.GONE);
            rlContainerOcr.setVisibility(View.VISIBLE);
            llContainerLanguage.setVisibility(View.VISIBLE);
            tvTitleOcr.setVisibility(View.GONE);
            tvSubmit.setText("文字识别");
            ivSubmit.setImageResource(R.mipmap.icon_2txt);
        }else{
            rlContainerTrans.setVisibility(View.GONE);
            rlContainerOcr.setVisibility(View.VISIBLE);
            llContainerLanguage.setVisibility(View.GONE);
            tvTitleOcr.setVisibility(View.VISIBLE);
            tvTitleOcr.setText(getOcrTypeTitle(ocrType));
            tvSubmit.setText("文字识别");
            ivSubmit.setImageResource(R.mipmap.icon_2txt);
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarAndNavColors(this, getWindow(), R.color.bg_camera, R.color.bg_app);
        // Until this runs, ocrType and imagePath hold "normal" and "", and an empty path makes
        // loadImage finish the screen.
        getBundleData();
        MobclickAgent.onEvent(this, "acty_ocr_single");
    }

    @Override
    public void inject() {
        // Creates the presenter only when none is set, so a second call keeps the existing one.
        if (mPresenter == null) {
            mPresenter = new OcrResultPresenter();
        }
    }

    /**
     * Builds the record from the original file path, the text from the crop step, the crop corner
     * points serialized as JSON, and 0. It names the record with a prefix plus the formatted
     * current time and targets the folder from AppPrefs. The type string chooses the presenter
     * call: handwriting passes "CHN_ENG" or "ENG", translation passes the source and target codes,
     * and "normal" or any unmatched type uses general recognition with ocrLanguage.
     */
    public final void submitOcr(String text) {
        Point[] p = ivCrop.getCropPoints();
        PicBean picBean = new PicBean(imagePath, text, GsonUtils.toJson(p), 0);
        String name = "照片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis());
        long saveFolderId = AppPrefs.getSaveFolderId();
        if (ocrType.equals("business")) {//营业执照
            mPresenter.recognizeBusinessLicense(picBean, name, saveFolderId);
        } else if (ocrType.equals("idcard")) {//身份证
            mPresenter.recognizeIdCard(picBean, name, saveFolderId);
        } else if (ocrType.equals("bank")) {//银行卡
            mPresenter.recognizeBankCard(picBean, name, saveFolderId);
        } else if (ocrType.equals("passport")) {//护照
            mPresenter.recognizePassport(picBean, name, saveFolderId);
        } else if (ocrType.equals("driving")) {//驾驶证
            mPresenter.recognizeDrivingLicense(picBean, name, saveFolderId);
        } else if (ocrType.equals("tax")) {//增值税发票
            mPresenter.recognizeVatInvoice(picBean, name, saveFolderId);
        } else if (ocrType.equals("taxi")) {//出租车票
            mPresenter.recognizeTaxiReceipt(picBean, name, saveFolderId);
        }  else if (ocrType.equals("business_card")) {//名片
            mPresenter.recognizeBusinessCard(picBean, name, saveFolderId);
        }  else if(ocrType.equals("writecn")){//手写
            mPresenter.recognizeHandwriting(picBean,"CHN_ENG", name, saveFolderId);
        }else if(ocrType.equals("writeen")){//手写英文
            mPresenter.recognizeHandwriting(picBean,"ENG", name, saveFolderId);
        }else if (ocrType.equals("takephoto_trans")){
            mPresenter.recognizeAndTranslate(picBean,name, saveFolderId,originalLanguage,translationLanguage);
        } else {//通用ocr
            mPresenter.recognizeGeneral(picBean, ocrLanguage, name, saveFolderId);
        }
    }

    /**
     * Recycles only a bitmap that exists and is not already recycled, so calling it twice does no
     * harm.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Does nothing without an image. Otherwise it rotates the whole bitmap through a matrix into a
     * new bitmap, so a quarter turn swaps width and height: a 1000x800 image rotated by -90
     * becomes 800x1000. setAutoScan(false) then reloads the crop view with the rotated image and
     * leaves automatic detection off.
     */
    public final void rotateImage(float degrees) {
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix rotate = new Matrix();
        rotate.setRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, rotate, false);
        setAutoScan(false);
    }

    @Override
    public void onDestroy() {
        // Recycles the current working bitmap before the base class tears down.
        recycleBitmap(bitmap);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ocr_single_pic_preview;
    }

    @OnClick({R.id.iv_back, R.id.iv_back1, R.id.ll_container_ts, R.id.ll_container_submit,
            R.id.ll_container_language, R.id.ll_container_left90, R.id.ll_container_original,
            R.id.ll_container_translation})
    public void onViewClicked(View view) {

        /********************防重复点击********************/
        if(System.currentTimeMillis()-lastClickTime<300){
            // Clicks within 300 ms of the last accepted click are dropped without updating
            // lastClickTime. With clicks at 1000, 1200 and 1350 ms, the second is dropped (200 <
            // 300) and the third is accepted (350 ≥ 300).
            return;
        }else{
            lastClickTime = System.currentTimeMillis();
        }
        /********************防重复点击********************/

        switch (view.getId()) {
            //返回
            case R.id.iv_back:
            // Both back buttons just finish the screen.
            case R.id.iv_back1:
                finish();
                break;
            //切换自动裁剪
            case R.id.ll_container_ts:
                // Flips the mode using the stored flag, so the crop view and label always follow
                // autoScan.
                if (autoScan) {
                    setAutoScan(false);
                } else {
                    setAutoScan(true);
                }
                break;
            //提交OCR识别结果
            case R.id.ll_container_submit:
                // The quota check runs first; a blocked type shows its prompt and nothing is
                // cropped.
                if (checkFreeTimes()) {
                    // lastUpdateTime is multiplied by 1000, so it is taken as seconds and compared
                    // as milliseconds. When its calendar date differs from today's,
                    // presenter.onFinished is called and the click returns before any crop.
                    if (!DateUtils.formatDateOnly(1000L * FileConstants.lastUpdateTime).equals(DateUtils.formatDateOnly(System.currentTimeMillis()))) {
                        mPresenter.onFinished();
                        return;
                    }
                    // The cropped image replaces the working bitmap, so onDestroy later recycles
                    // the crop rather than the decoded original.
                    bitmap = ivCrop.crop();
                    mPresenter.saveCropBitmap(bitmap);
                }
                break;
            //选择识别语言
            case R.id.ll_container_language:
                showOcrLanguageDialog();
                break;
            //左旋转90°
            case R.id.ll_container_left90:
                // Each tap turns the image a further quarter turn from its current orientation.
                rotateImage(-90);
                break;
            //原文语言选择
            case R.id.ll_container_original:
                showOriginalLanguageDialog();
                break;
            //译文语言选择
            case R.id.ll_container_translation:
                showTranslationLanguageDialog();
                break;
        }
    }

    public final void showOriginalLanguageDialog() {
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(originalLanguageIndex)
                .addItems(AppConfig.originalLanguageNames, this::onOriginalLanguageSelected)
                .create(AppConfig.dialogStyleRes)
                .show();
    }

    /**
     * Builds the message from the feature name while reusing a single dialog. The left button only
     * dismisses. The right button dismisses, opens ComboActivity with key_type "1" and records an
     * analytics event carrying the click position and user id.
     */
    public final void showVipDialog(String content) {
        String message = content + "免费次数不足！需开通VIP后使用。";
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mActivity, message, "没兴趣", "去开通");
        }
        vipDialog.setContent(message);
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
                startActivity(ComboActivity.class, bundle);
                StatisticsHelper.onEventWithParam(getViewContext(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "图片ocr预览" + " userId=" + AppPrefs.getUserIdOrDefault());
            }
        });
        vipDialog.show();
    }

    /**
     * Checkable list preselected at the current index; a tap goes to onOcrLanguageSelected, which
     * dismisses the dialog itself.
     */
    public final void showOcrLanguageDialog() {
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(ocrLanguageIndex)
                .addItems(AppConfig.languageNamesCn, this::onOcrLanguageSelected)
                .create(AppConfig.dialogStyleRes)
                .show();
    }

    /**
     * Preselects translationLanguageIndex, so the list reopens on the last chosen or restored
     * target language.
     */
    public final void showTranslationLanguageDialog() {
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(translationLanguageIndex)
                .addItems(AppConfig.ocrLanguageNames, this::onTranslationLanguageSelected)
                .create(AppConfig.dialogStyleRes)
                .show();
    }
}
