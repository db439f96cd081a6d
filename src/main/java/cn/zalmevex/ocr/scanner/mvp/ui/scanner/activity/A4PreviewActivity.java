/*
 * Previews a combined A4 card image and lets the user delete it, edit the source pictures, or save
 * it as a document. initToolbar runs getBundleData, which reads the intent extras and the scan
 * JSON into cardScanBean, a4CardPath and the two PicBean fields. initEventAndData then loads that
 * image into the zoomable PhotoView. Delete and "exit without saving" remove every image file of
 * the scan. Saving goes through the presenter, either into the existing document or into a new
 * one. The presenter's replies arrive in showCard, which replaces the shown scan, and in
 * showSelectedTime, which opens the saved document.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;
import app.dialog.MessageDialog;
import app.prefs.AppPrefs;
import app.scan.DocumentPresenter;
import app.ui.contract.CardScanContract;
import app.util4.DateUtils;
import app.util4.StatusBarUtil;

/**
 * @Description: A4证件大图预览
 */
public class A4PreviewActivity extends BaseActivity<DocumentPresenter> implements CardScanContract.CardScanView {

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;

    @BindView(R.id.iv_pic)
    public PhotoView ivPic;

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    @BindView(R.id.ll_container_del)
    public LinearLayout llContainerDel;

    @BindView(R.id.framlayout)
    public FrameLayout framlayout;

    /**
     * Each dialog is created on first use and reused after that. Its listener is replaced each
     * time it is shown.
     */
    public MessageDialog saveConfirmDialog, exitConfirmDialog, deleteDialog;
    /**
     * Time of the last click that was accepted, used for the 300 ms click filter.
     */
    public long lastClickTime = 0;
    /**
     * -1 means the scan is not tied to an existing document, so saving creates a new one.
     */
    public long documentId = -1;
    public int extraFrom = 0;
    public String a4CardPath;
    //证件扫描信息
    public CardScanBean cardScanBean;
    /**
     * secondPicBean can be null when the scan has only one picture. Delete, exit and part-edit all
     * check it before use.
     */
    public PicBean firstPicBean, secondPicBean;
    //****************start key value***********************
    public static final String KEY_DOCUMENT_ID = "key_document_id";
    public static final String KEY_EXTRA_FROM = "key_extra_from";
    public static final String KEY_TAKE_MENU = "key_take_menu";
    public static final String KEY_SCAN_INFO_JSON = "key_scan_info_json";
    public static final String KEY_EXTRA_TAKE_FROM = "key_extra_take_from";
    /**
     * takeMenu is passed on to PluralEditPicActivity. extraTakeFrom equal to 1 makes a new
     * document go into the current folder instead of the save folder.
     */
    public int takeMenu = -1;
    public int extraTakeFrom = 0;
    //****************end key value***********************

    @Override
    public void showFolders(List<FolderBean> folderBeans) {

    }

    @Override
    public void showSelectedTime(long documentId) {
        //关闭对应activity
        EventBus.getInstance().post(new FinishActyEvent(TakePictureActivity.class.getSimpleName()));
        // Each finish event carries the target activity's simple class name, which tells listeners
        // which screen to close.
        EventBus.getInstance().post(new FinishActyEvent(EditPicActivity.class.getSimpleName()));

        //通知刷新文件列表
        EventBus.getInstance().post(new UpdataFileListEvent());
        //通知刷新文档列表
        EventBus.getInstance().post(new UpdataDocumentListEvent(false));
        // The saved document's id is handed to FileDetailActivity under the key "document_id".
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", documentId);
        //进入文件详情
        startActivity(FileDetailActivity.class, bundle);

        // This screen finishes, so back from the details screen does not return here.
        finish();
    }

    /**
     * 扫描后展示页面
     *
     * @param cardScanBean
     */
    @Override
    public void showCard(CardScanBean cardScanBean) {
        // The fields are overwritten so that later delete, save and part-edit actions work on the
        // new bean's paths.
        this.cardScanBean = cardScanBean;
        a4CardPath = cardScanBean.getA4CardPath();
        firstPicBean = cardScanBean.getFirstPicBean();
        secondPicBean = cardScanBean.getSecondPicBean();
        // The old PhotoView is dropped and a fresh, enabled one is added. The new image therefore
        // starts with no zoom or pan carried over. Because ivPic now points to the new view, it
        // stays in sync with the screen.
        framlayout.removeView(ivPic);

        ivPic = new PhotoView(A4PreviewActivity.this);
        ivPic.enable();
        framlayout.addView(ivPic);

        //展示新的合拼后图片
        Glide.with(mActivity)
                .load(FileUtils.getFileByPath(a4CardPath))
                .into(ivPic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_a4_pictures_preview;
    }

    @Override
    public void initEventAndData() {
        // This depends on getBundleData having already run from initToolbar; otherwise a4CardPath
        // would still be null.
        Glide.with(mActivity)
                .load(FileUtils.getFileByPath(a4CardPath))
                .into(ivPic);
        // enable() switches on the PhotoView's zoom gestures.
        ivPic.enable();
    }

    /**
     * 获取传递给页面的数据信息
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // A missing id falls back to -1, which is the same as "new document".
        documentId = extras.getLong(KEY_DOCUMENT_ID, -1);
        extraFrom = extras.getInt(KEY_EXTRA_FROM);
        extraTakeFrom = extras.getInt(KEY_EXTRA_TAKE_FROM, 0);
        // getInt without a default returns 0 when the key is missing. So takeMenu becomes 0, not
        // the field's initial -1, if the caller did not send it.
        takeMenu = extras.getInt(KEY_TAKE_MENU);

        String jsonData = extras.getString(KEY_SCAN_INFO_JSON);
        // The intent must carry extras and valid scan JSON, because the bean's getters are called
        // right after this line.
        cardScanBean = GsonUtils.fromJson(jsonData, CardScanBean.class);

        a4CardPath = cardScanBean.getA4CardPath();
        firstPicBean = cardScanBean.getFirstPicBean();
        secondPicBean = cardScanBean.getSecondPicBean();

    }

    @Override
    public void initToolbar() {
        // The extras are read here, before initEventAndData and any click handler use the fields.
        getBundleData();
        tvNavigationBarCenter.setText("图片预览");
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_white, R.color.bg_app);
        // Records a custom analytics event for opening this screen.
        MobclickAgent.onEvent(this,"acty_a4_preview");//友盟自定义事件
    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new DocumentPresenter();
        }
    }

    /**
     * 删除文件确认弹窗
     */
    public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity,
                    "确定删除吗？", "取消", "确定");
        }
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                //删除所有图片
                FileUtils.delete(cardScanBean.getFirstPicBean().getSrcPicPath());
                FileUtils.delete(cardScanBean.getFirstPicBean().getOpPicPath());
                if (cardScanBean.getSecondPicBean() != null) {
                    FileUtils.delete(cardScanBean.getSecondPicBean().getSrcPicPath());
                    FileUtils.delete(cardScanBean.getSecondPicBean().getOpPicPath());
                }
                FileUtils.delete(cardScanBean.getA4CardPath());
                finish();
            }
        });
        deleteDialog.show();
    }

    /**
     * 退出确认弹窗
     */
    public final void showExitDialog() {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new MessageDialog(mActivity,
                    "文件未保存，确定退出吗？", "直接退出", "保存并退出");
        }
        exitConfirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                exitConfirmDialog.dismiss();
                //删除所有图片
                FileUtils.delete(cardScanBean.getFirstPicBean().getSrcPicPath());
                FileUtils.delete(cardScanBean.getFirstPicBean().getOpPicPath());
                if (cardScanBean.getSecondPicBean() != null) {
                    FileUtils.delete(cardScanBean.getSecondPicBean().getSrcPicPath());
                    FileUtils.delete(cardScanBean.getSecondPicBean().getOpPicPath());
                }
                FileUtils.delete(cardScanBean.getA4CardPath());
                finish();
            }

            @Override
            public void onRightClick() {
                exitConfirmDialog.dismiss();
                // With a known documentId, the card is added to that document through onCardSaved.
                // Otherwise onCardUpdated creates a new document. Neither branch finishes the
                // screen here; showSelectedTime is where it finishes.
                if (documentId != -1) {//插入已有文件
                    mPresenter.onCardSaved(cardScanBean, documentId);
                } else {//新建文件
                    //获取当前保存文件夹id
                    long savedFolderId;
                    // Only a value of 1 selects the current folder. Any other value, including the
                    // default 0, uses the save folder.
                    if (extraTakeFrom == 1) {
                        savedFolderId = AppPrefs.getCurFolderId();
                    } else {
                        savedFolderId = AppPrefs.getSaveFolderId();
                    }
                    //生成默认文件名
                    String documentNmae = "照片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis());
                    mPresenter.onCardUpdated(cardScanBean, documentNmae, savedFolderId);
                }
            }
        });
        exitConfirmDialog.show();
    }

    /**
     * 弹窗确认是否保存
     *
     * @param cardScanBean
     */
    public final void confirmSave(CardScanBean cardScanBean) {
        if (saveConfirmDialog == null) {
            saveConfirmDialog = new MessageDialog(mActivity,
                    "确定保存吗？", "取消", "确定");
        }
        saveConfirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                saveConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                saveConfirmDialog.dismiss();
                // The same save rules as the exit dialog. The bean used is the method parameter,
                // and onViewClicked passes in the cardScanBean field.
                if (documentId != -1) {//插入已有文件
                    mPresenter.onCardSaved(cardScanBean, documentId);
                } else {//新建文件
                    //获取当前保存文件夹id
                    long savedFolderId;
                    if (extraTakeFrom == 1) {
                        savedFolderId = AppPrefs.getCurFolderId();
                    } else {
                        savedFolderId = AppPrefs.getSaveFolderId();
                    }
                    //生成默认文件名
                    String documentNmae = "照片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis());
                    mPresenter.onCardUpdated(cardScanBean, documentNmae, savedFolderId);
                }
            }
        });
        saveConfirmDialog.show();
    }

    /**
     * 按返回建，显示保存退出弹窗
     *
     * @return 消费返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        // Only the ACTION_DOWN of back is handled: it shows the exit dialog and returns true, so
        // the system does not close the screen. Every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 拦截返回键
            showExitDialog();
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_save, R.id.ll_container_page_eidt, R.id.ll_container_part_eidt,
            R.id.ll_container_del})
    public void onViewClicked(View view) {
        //若点击间隔小于300毫秒,过滤掉该次点击
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.ll_container_del://删除
                showDeleteDialog();
                break;
            case R.id.ll_container_part_eidt://局部修该
                // The edit screen gets a JSON list holding one or two PicBeans, along with
                // key_acty_from set to 1 and the current takeMenu.
                if (secondPicBean == null) {
                    //只有一张图片
                    List<PicBean> picBeans = new ArrayList<>();
                    picBeans.add(firstPicBean);
                    Bundle bundleSingle = new Bundle();
                    bundleSingle.putInt("key_acty_from", 1);
                    bundleSingle.putInt(KEY_TAKE_MENU, takeMenu);
                    bundleSingle.putString("key_data", GsonUtils.toJson(picBeans));
                    startActivity(PluralEditPicActivity.class, bundleSingle);
                } else {
                    List<PicBean> picBeans = new ArrayList<>();
                    picBeans.add(firstPicBean);
                    picBeans.add(secondPicBean);

                    Bundle bundle = new Bundle();
                    bundle.putInt("key_acty_from", 1);
                    bundle.putInt(KEY_TAKE_MENU, takeMenu);
                    bundle.putString("key_data", GsonUtils.toJson(picBeans));
                    startActivity(PluralEditPicActivity.class, bundle);
                }
                break;
            // The top-left navigation button behaves the same as the back key.
            case R.id.iv_navigation_bar_left:
                showExitDialog();
                break;
            case R.id.ll_container_save://保存
                confirmSave(cardScanBean);
                break;
            default:
                break;
        }
    }
}
