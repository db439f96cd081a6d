/*
 * Shows one picture so the user can place saved signature images on it as movable stickers, then
 * saves, shares or exports the signed result. The picture comes either as a JSON PicBean extra or,
 * without one, from a single pick in the album. A private working copy is loaded into a photo
 * view. Once that view has been laid out, a sticker overlay of the same size is added and the
 * ratio of bitmap pixels to view pixels is worked out. The presenter renders stickers onto the
 * file with that ratio and reports back through the SignView callbacks, which route the result by
 * the id of the clicked control.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.canvas.ImageItem;
import app.canvas.Marker;
import app.contract2.SignContract;
import app.dialog.MessageDialog;
import app.document.SignaturePresenter;
import app.util4.FilePathUtils;
import app.util4.ListUtils;
import app.util4.ShareUtils;
import app.util4.StatusBarUtil;

import resource.ResourceHelper;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MoveImageView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker.EasyMenuHandler;
import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker.StickerDrawOverlay;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ImageDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.SignaturePadActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.SignatureAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.album.Album;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignActivity extends BaseActivity<SignaturePresenter> implements SignContract.SignView {
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.ll_container_add)
    public LinearLayout llContainerAdd;
    /**
     * Both dialogs are created on first use and then reused; their click listener is replaced on
     * every show so it captures the current arguments.
     */
    public MessageDialog saveDialog;
    public MessageDialog deleteDialog;
    /**
     * Stays null until getBundleData parses the extra, and initEventAndData does nothing while it
     * is null.
     */
    public PicBean picBean;
    public SharePopup sharePopup;
    /**
     * Working image that is shown, signed and edited. An edit result replaces it, and it is
     * deleted on leaving or after a save.
     */
    public String filePath;
    /**
     * Crop points and filter come from the PicBean or from an edit result. They are passed on to
     * the editor and to document creation, and cropJson also goes into PDF export.
     */
    public String cropJson = "";
    public int filter = 0;

    /**
     * Measured size of photoView, read on every layout pass in onLayoutReady; zero until the first
     * layout. It sizes the overlay and gives new stickers their starting point.
     */
    public int viewWidth = 0, viewHeight = 0;
    public static final int REQUEST_CODE_EDIT = 218;
    public static final String KEY_DATA_NAME = "key_data";
    /**
     * Makes the overlay, edit button and scale get built only once per photo view;
     * onActivityResult clears it to rebuild them.
     */
    public boolean layoutReady = false;
    public StickerDrawOverlay stickerOverlay;
    public ResourceHelper resourceHelper;
    public MyPhotoView photoView;
    public SignatureAdapter signatureAdapter;
    /**
     * Pixel size of the decoded working image, used only for the imageScale ratio.
     */
    public int imageWidth = 0, imageHeight = 0;
    /**
     * Bitmap pixels per view pixel, handed to applySign along with the stickers.
     */
    public float imageScale = 1.0f;      //图片缩放比例
    /**
     * Backs the signature adapter, and delete positions index into it; showSignTemplates swaps in
     * a new list.
     */
    public List<SignatureTemplateBean> signatures = new ArrayList<>();
    public MoveImageView moveImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new SignaturePresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // Nothing is built while a picture is still being picked; onPicturePicked calls this again
        // once picBean exists.
        if (picBean == null) {
            return;
        }
        resourceHelper = new ResourceHelper(mActivity);
        // Wrap-content size plus adjustViewBounds lets the photo view's measured size follow the
        // picture's aspect ratio, and onLayoutReady reads that size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        photoView = new MyPhotoView(this);
        photoView.setId(R.id.photo_view);
        photoView.setAdjustViewBounds(true);
        rlContainer.addView(photoView, params);
        Glide.with(mActivity)
                .load(filePath)
                .into(photoView);

        // Decoded only to learn its pixel size; Glide handles the display separately.
        Bitmap bitmap = ImageUtils.getBitmap(filePath);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();


        // The listener is registered before anything that needs the view size, because that size
        // is known only after layout.
        setupLayoutListener();

        initRecyclerView();

    }

    private void onLayoutReady() {
        // Read before the guard, so later layout passes still refresh the size that new stickers
        // use as their pivot.
        viewWidth = photoView.getWidth();
        viewHeight = photoView.getHeight();
        if (layoutReady || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        layoutReady = true;


        viewWidth = photoView.getWidth();
        viewHeight = photoView.getHeight();
        new StringBuilder().append("Imageview w: ").append(photoView.getWidth());
        new StringBuilder().append("Imageview h: ").append(photoView.getHeight());

        stickerOverlay = new StickerDrawOverlay(mActivity);

        // Sized exactly to photoView and added after it, so it sits on top of the picture and
        // shares its top-left origin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        rlContainer.addView(stickerOverlay, params);

        addEditButton();

        int rawBitmapWidth = imageWidth;
        int rawBitmapHeight = imageHeight;
        int realWidth = viewWidth;
        int realHeight = viewHeight;
        // Both ratios are bitmap size over view size. For example, a 2000x3000 bitmap in a
        // 1000x1200 view gives scaleWidth 2.0 and scaleHeight 2.5.
        float scaleWidth = (float) rawBitmapWidth / realWidth;
        float scaleHeight = (float) rawBitmapHeight / realHeight;
        // The four branches together cover every size combination, so imageScale is always set
        // here. In the 2000x3000 example both sides are larger, so the larger ratio, 2.5, is
        // taken.
        if (rawBitmapHeight > realHeight && rawBitmapWidth > realWidth) {
            imageScale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;  //大图比view大

        } else if (rawBitmapHeight >= realHeight && rawBitmapWidth <= realWidth) { //左右在view里
            imageScale = scaleHeight;
        } else if (rawBitmapHeight <= realHeight && rawBitmapWidth >= realWidth) {  //上下在view里
            imageScale = scaleWidth;
        } else if (rawBitmapHeight < realHeight && rawBitmapWidth < realWidth) {//全都在view里
            imageScale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
        }

    }

    @Override
    public void initToolbar() {
        // Runs first so picBean and filePath are set, or the album pick has started, before
        // initEventAndData looks at them.
        getBundleData();
        StatusBarUtil.setStatusBarAndNavColors(mActivity, getWindow(), R.color.bg_camera, R.color.bg_white);
        tvNavigationBarCenter.setText("添加签名");
        tvNavigationBarRight.setText("保存");
        // The bar's save text stays hidden; saving goes through iv_save and tv_save.
        tvNavigationBarRight.setVisibility(View.GONE);
        //统计加签名入口
        MobclickAgent.onEvent(this, "acty_pic_add_signature");

    }


    public final void getBundleData() {
        // From Home no picture comes along: the user picks one first, then the screen loads it.
        if (!getIntent().hasExtra(KEY_DATA_NAME)) {
            pickPicture();
            return;
        }
        // The literal key is the same value as KEY_DATA_NAME.
        picBean = GsonUtils.fromJson(getIntent().getExtras().getString("key_data"), PicBean.class);
        filter = picBean.getFilter();
        // If an edited picture exists, the screen works on it directly and keeps its crop points.
        // Otherwise the source is copied to a new camera path and cropJson stays empty.
        if (!TextUtils.isEmpty(picBean.getOpPicPath())) {
            filePath = picBean.getOpPicPath();
            cropJson = picBean.getCropPic4PonitJson();
        } else {
            filePath = FilePathUtils.getCameraImagePath();
            FileUtils.copy(picBean.getSrcPicPath(), filePath);
        }
    }



    /**
     * Picks one picture from the album; a cancelled pick closes the screen.
     */
    public final void pickPicture() {
        // Single choice, so result.get(0) is the only picked item.
        Album.image(this).singleChoice().camera(false).columnCount(3)
                .onResult(result -> onPicturePicked(result.get(0).getPath()))
                .onCancel(result -> finish())
                .start();
    }

    /**
     * The screen deletes its source on leaving, so it works on a copy of the picked picture, never
     * on the user's own file. A picture that cannot be read closes the screen.
     */
    public final void onPicturePicked(String path) {
        String srcPath = FilePathUtils.getCameraImagePath();
        // Short-circuit order: the file must exist, then the copy must succeed, then the copy must
        // decode. Any failure deletes the partial copy.
        if (!FileUtils.isFileExists(path) || !FileUtils.copy(path, srcPath) || ImageUtils.getBitmap(srcPath) == null) {
            FileUtils.delete(srcPath);
            showToast("图片异常");
            finish();
            return;
        }
        // Writes the extra as a caller would, then reruns the normal start-up path. The empty op
        // path sends getBundleData into its copy branch, so a second copy becomes the working
        // file.
        getIntent().putExtra(KEY_DATA_NAME, GsonUtils.toJson(new PicBean(srcPath, "", "", 0)));
        getBundleData();
        initEventAndData();
    }

    @Override
    public void hideSignProgress() {
        // Forwards to the presenter's clearSign, the same call initRecyclerView ends with.
        mPresenter.clearSign();
    }

    @Override
    public void setSignProgress(int progress) {
        // Treats its argument as an index into signatures, the same kind of position
        // showDeleteSignatureDialog passes to deleteSignatureTemplateAsync.
        signatures.remove(progress);
        signatureAdapter.setNewData(signatures);
        signatureAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignPreview(String path, int actionid) {
        // The action id is the one given to applySign, so one callback serves share, save and PDF
        // export with the rendered path.
        switch (actionid) {
            case R.id.iv_share:
                showShareDialog(new File(path));
                break;
            case R.id.iv_save:
            case R.id.tv_save:
                // The document gets both the untouched source and the signed image, plus the crop
                // and filter state.
                mPresenter.createDocument(getResources().getString(R.string.app_name_show), picBean.getSrcPicPath(), path, cropJson, filter);
                break;
            case R.id.iv_pdf:
                // Export gets a single page built from the source, the signed image and the crop
                // points.
                List<FileBean> fileBeans = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.setSrcImgPath(picBean.getSrcPicPath());
                fileBean.setOpImgPath(path);
                fileBean.setCrop4PointsJson(cropJson);
                fileBeans.add(fileBean);
                mPresenter.exportFiles(fileBeans);
                break;
            default:
                break;
        }

    }

    @Override
    public void showSignError(String path) {
        // Opens the given path in PDFPreviewActivity with document id -1.
        Bundle bundle = new Bundle();
        bundle.putString(PDFPreviewActivity.pathExtraKey, path);
        bundle.putLong(PDFPreviewActivity.documentIdExtraKey, -1);
        startActivity(PDFPreviewActivity.class, bundle);
    }

    @Override
    public void showSignTemplates(List<SignatureTemplateBean> templateBeans) {
        // Replaces the reference rather than copying, so later delete lookups use the new list.
        this.signatures = templateBeans;
        signatureAdapter.replaceData(this.signatures);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor is handled; the new working path, crop points and
        // filter replace the current ones.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT) {
            String opPath = data.getStringExtra("oppath");
            String json = data.getStringExtra("points");
            int filter = data.getIntExtra("filter", this.filter);
            filePath = opPath;
            cropJson = json;
            this.filter = filter;
            //重新加载图片
            rlContainer.removeAllViews();
            layoutReady = false;
            initEventAndData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back deletes the temporary files before closing instead of using the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithCleanup();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay exists only after the first layout, so the null check covers an earlier
        // resume.
        if (stickerOverlay != null) {
            stickerOverlay.setVisibility(View.VISIBLE);
        }
    }

    public long lastClickTime = 0L;

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_add, R.id.iv_save, R.id.iv_share, R.id.iv_pdf, R.id.tv_save})
    public void onViewClicked(View view) {

        // Taps closer than 300 ms apart are dropped. For example, taps at 1000 and 1250 ms keep
        // only the first.
        long cuttime = System.currentTimeMillis();
        if (cuttime - lastClickTime < 300) {
            return;
        }
        lastClickTime = cuttime;
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finishWithCleanup();
                break;
            case R.id.iv_pdf:
            case R.id.iv_share:
                // Share and PDF need at least one placed sticker; before layout there is no
                // overlay, so the same message shows.
                if (stickerOverlay == null || ListUtils.isListEmpty(stickerOverlay
                        .getStickers())) {
                    showToast("请添加签名");
                    return;
                }
                // The clicked view id is passed through so showSignPreview can pick the action.
                mPresenter.applySign(filePath, stickerOverlay.getStickers(), imageScale, photoView, view.getId());
                break;
            case R.id.iv_save:
            case R.id.tv_save:
                // Save asks for confirmation first, and the dialog repeats the sticker check.
                showSaveDialog(view.getId());
                break;
            case R.id.ll_container_add:
                startActivity(SignaturePadActivity.class);
                break;
        }
    }

    public final void addEditButton() {
        // A 50dp square edit button pinned inside the photo view's top-right corner with 10dp
        // margins. Its 10dp padding leaves a 30dp icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50), SizeUtils.dp2px(50));
        params.addRule(RelativeLayout.ALIGN_TOP, photoView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, photoView.getId());
        params.topMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.pic_edit);
        int padding = SizeUtils.dp2px(10);
        img.setPadding(padding, padding, padding, padding);
        img.setLayoutParams(params);

        rlContainer.addView(img);
        img.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", 18);
                bundle.putLong("key_document_id", -1);
                // The editor gets the current source, working path, crop and filter, so it starts
                // from the current state. Its result returns to onActivityResult under
                // REQUEST_CODE_EDIT.
                bundle.putString("key_path_data", GsonUtils.toJson(new PicBean(picBean.getSrcPicPath(), filePath, cropJson, filter)));
                Intent intent = new Intent(SignActivity.this, EditPicActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });
    }


    public final void initRecyclerView() {
        // The horizontal strip starts from the current signatures list, which showSignTemplates
        // later replaces.
        signatureAdapter = new SignatureAdapter(R.layout.item_signature, signatures);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(signatureAdapter);

        signatureAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a template decodes its file and places it as a new sticker.
            Bitmap bitmap = ImageUtils.getBitmap(signatureAdapter.getItem(position).getSignaturePath());
            addStickerFromBitmap(bitmap);
        });
        // A child-view click inside an item asks before deleting that template.
        signatureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            showDeleteSignatureDialog(position);
        });
        mPresenter.clearSign();
    }

    public final void showDeleteSignatureDialog(int pos) {

        if (deleteDialog == null) {

            deleteDialog = new MessageDialog(mActivity, "确定删除当前签名吗？",
                    "取消", "确定");
        }
        // Set on every show so the confirm button uses this call's position.
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The template is deleted by its id, and the position is passed too so the list
                // entry can be removed afterwards.
                mPresenter.deleteSignatureTemplateAsync(pos, signatures.get(pos).getSignatureId());
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    public final void showSaveDialog(int actionid) {
        // Without an overlay or stickers there is nothing to save, so no dialog is shown.
        if (stickerOverlay == null || ListUtils.isListEmpty(stickerOverlay
                .getStickers())) {
            showToast("请添加签名");
            return;
        }
        if (saveDialog == null) {
            saveDialog = new MessageDialog(mActivity, "你确定把签名的文件保存到文档中吗？",
                    "取消", "确定");
        }
        saveDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {

            @Override
            public void onLeftClick() {
                saveDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The dialog is dismissed before rendering starts; the action id travels on to
                // showSignPreview.
                saveDialog.dismiss();
                mPresenter.applySign(filePath, stickerOverlay.getStickers(), imageScale, photoView, actionid);
            }
        });

        saveDialog.show();
    }

    public final void showShareDialog(File file) {
        // The popup is created once and reused. setPopupGravity is called only on first creation.
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // Replaced each time so every target shares the file from this call.
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {

            @Override
            public void onQqShare() {
                sharePopup.dismiss();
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
                // The generic option shares the file as a one-item list instead of as an image
                // with a thumbnail.
                ShareUtils.shareFiles(mActivity, new ArrayList<>(Arrays.asList(file)));
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }
        });
        sharePopup.showPopupWindow();
    }

    public final void addStickerFromBitmap(Bitmap bitmap) {

        // Taps that come before the first layout are ignored, since the overlay does not exist
        // yet.
        if (stickerOverlay == null)
            return;

        ImageItem sticker = new ImageItem(bitmap);
        // marker at position 0: delete button
        Marker stickerDeleteMarker = new Marker(
                0,
                resourceHelper.getDrawable(R.mipmap.sticker_edit_del));

        stickerDeleteMarker.setTag(100);
        stickerDeleteMarker.setPoints(EasyMenuHandler.DELETE_STICKER);

        // marker at position 3: flip / skew handle
        Marker stickerFlipSkewMarker = new Marker(
                3,
                resourceHelper.getDrawable(R.mipmap.sticker_edit_control));

        sticker.addMarkers(stickerDeleteMarker, stickerFlipSkewMarker);
        stickerFlipSkewMarker.setPoints(EasyMenuHandler.FLIP_SKEW);

        // Starts at the centre of the overlay, with integer division. A 1080x1440 view puts the
        // pivot at 540, 720.
        sticker.setPivot(viewWidth / 2, viewHeight / 2);
        // The signature starts at 30% of its bitmap size and already selected, so its markers are
        // ready to use.
        sticker.setScale(0.3F);
        sticker.setMinLimit(50);
        sticker.setSelected(true);

        stickerOverlay.addSticker(sticker, false);
    }

    @Override
    public void showDocument(DocumentBean documentBean) {

        // Only the working copy is removed here. The source stays, because the new document
        // references it.
        FileUtils.delete(filePath);

        showToast("签名文件已保存至文档");

        //跳转到该文档
        Bundle bundle = new Bundle();
        // Opens the new document's file list at its first page and closes this screen.
        bundle.putString("key_data", GsonUtils.toJson(DBFileUtils.queryFileBeanList(documentBean.getDocumentId())));
        bundle.putInt("key_cus_pos", 0);
        bundle.putLong("key_document_id", documentBean.getDocumentId());
        startActivity(ImageDetailActivity.class, bundle);
        finish();
    }

    public final void finishWithCleanup() {
        // Deletes both the source copy and the working file before closing.
        FileUtils.delete(picBean.getSrcPicPath());
        FileUtils.delete(filePath);
        finish();
    }

    public final void setupLayoutListener() {
        // The photo view is reset before the listener is attached, so a fresh view is measured.
        photoView.reset();
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Fires on every layout pass; onLayoutReady's guard keeps the one-time
                        // build from repeating.
                        onLayoutReady();
                    }
                });
    }
}
