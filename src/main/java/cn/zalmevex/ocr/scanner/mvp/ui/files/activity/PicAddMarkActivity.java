/*
 * Lets the user place handwritten signature images as stickers on one picture and save the result.
 * The picture path comes from a PicBean passed as JSON in the launching intent; the picture is
 * shown in a photo view created in code, and once that view has a real size, a sticker overlay of
 * the same size and an edit button are stacked on it in the same container. Tapping a template in
 * the horizontal list adds it as a sticker, and tapping a child view in an item deletes that
 * template after confirmation. Save hands the stickers and the image-to-view scale to the
 * presenter, then posts the updated bean in an event and closes. A successful return from the edit
 * screen clears the container and builds everything again for the new picture.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import app.canvas.ImageItem;
import app.canvas.Marker;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureMarkSuccessEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker.EasyMenuHandler;
import cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker.StickerDrawOverlay;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.SignatureAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import app.contract2.SignatureContract;

import app.dialog.MessageDialog;

import app.document.ImageComposePresenter;

import sticker.OnStickerUpdateListener;

import resource.ResourceHelper;

import app.util4.ListUtils;
import app.util4.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SignatureView so the presenter reports back through showSavedSignature,
 * showTemplates, showTemplateRemoved and hideProgress.
 */
public class PicAddMarkActivity extends BaseActivity<ImageComposePresenter> implements SignatureContract.SignatureView {

    //本页面的requestCode
    public static final int REQUEST_CUT = 219;
    //本页面的传值key
    public static final String KEY_DATA = "key_data";

    //带进来的增加手写签名 图片实体类
    public PicBean picBean;
    //图片地址
    public String picPath;


    //贴纸集成容器
    public StickerDrawOverlay stickerOverlay;

    //辅助获取资源
    public ResourceHelper resourceHelper;
    //图片容器
    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;
    //signiture Recycler
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    //新增签名按钮
    @BindView(R.id.ll_container_add)
    public LinearLayout llContainerAdd;

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;

    //签名列表
    public SignatureAdapter signatureAdapter;
    //删除弹窗
    public MessageDialog deleteDialog;

    /**
     * Created in code rather than bound, so it can be dropped and rebuilt when the picture
     * changes.
     */
    public MyPhotoView photoView;
    //预览图宽高
    public int viewWidth = 0;
    /**
     * Both stay 0 until the photo view has been measured; stickers are centred on half of these
     * values.
     */
    public int viewHeight = 0;
    //贴纸容器是否准备完毕（是否添加）
    public boolean overlayReady = false;
    //图片宽高
    public int imageWidth = 0;
    /**
     * Pixel size of the decoded picture file, not of the picture as displayed.
     */
    public int imageHeight = 0;

    //矫正缩放比，图片实际大小与图片框的比例
    public float imageScale = 1;

    //模板列表
    public List<SignatureTemplateBean> templateList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_add_signature_mark;
    }

    /**
     * Only a successful return from the edit screen started by the edit button is handled. The
     * edited path and the crop-point JSON are written into picBean so that a later save or edit
     * starts from them.
     */
    @Override
    public void onActivityResult(int i, int i1, @Nullable Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (i1 == RESULT_OK) {
            switch (i) {
                case REQUEST_CUT:
                    String newPicPath = intent.getStringExtra("oppath");
                    String pointJson = intent.getStringExtra("points");
                    picBean.setCropPic4PonitJson(pointJson);
                    picBean.setOpPicPath(newPicPath);
                    picPath = newPicPath;
                    // Removing every child drops the old photo view, overlay, edit button and any
                    // placed stickers. Resetting the flag lets the next layout pass build a fresh
                    // overlay for the new picture.
                    rlContainer.removeAllViews();
                    overlayReady = false;
                    initEventAndData();
                    break;
            }

        }
    }

    /**
     * Needs picPath to be set already by getBundleData.
     */
    @Override
    public void initEventAndData() {
        resourceHelper = new ResourceHelper(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoView = new MyPhotoView(this);
        photoView.setId(R.id.photo_view);
        photoView.setAdjustViewBounds(true);
        rlContainer.addView(photoView, layoutParams);

        Glide.with(mActivity)
                .load(picPath)
                .into(photoView);
        // Glide fills the view asynchronously, but this bitmap is decoded synchronously only to
        // read its pixel width and height for the scale calculation.
        Bitmap bitmap = ImageUtils.getBitmap(picPath);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // The overlay is not added here because the view has no size yet; it waits for the layout
        // listener.
        setupLayoutListener();
        initSignatureList();
    }

    @Override
    public void initToolbar() {
        //获取发送过来的数据
        getBundleData();
        // Fills picBean and picPath, which initEventAndData reads.
        StatusBarUtil.setStatusBarAndNavColors(mActivity, getWindow(), R.color.bg_camera, R.color.bg_white);
        tvNavigationBarCenter.setText("添加手写签名");
        tvNavigationBarRight.setText("保存");
        // Save stays hidden until the overlay reports at least one sticker.
        tvNavigationBarRight.setVisibility(View.GONE);
        MobclickAgent.onEvent(this, "acty_pic_add_signature");
    }


    @Override
    public void inject() {
        // Creates the presenter only if none exists yet.
        if (mPresenter == null) {
            mPresenter = new ImageComposePresenter();
        }
    }

    /**
     * 签名列表
     */
    public final void initSignatureList() {
        signatureAdapter = new SignatureAdapter(R.layout.item_signature, templateList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(signatureAdapter);
        signatureAdapter.setOnItemClickListener((adapter, view, position) -> onSignatureItemClick(adapter, view, position));
        signatureAdapter.setOnItemChildClickListener((adapter, view, position) -> onSignatureChildClick(adapter, view, position));
        // hideProgress makes the same presenter call after a template change.
        mPresenter.clearSignature();
    }

    /**
     * 缩放还原
     */
    public final void setupLayoutListener() {
        photoView.setupMatrix();
        // The listener stays registered and runs on every layout pass. onPhotoLayoutReady uses
        // overlayReady so only the first pass with a non-zero size builds the overlay.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(this::onPhotoLayoutReady);
    }

    /**
     * 点击模板添加
     */
    private void onSignatureItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Decodes the template's stored file and adds it as a sticker. addStickerFromBitmap
        // ignores it if the overlay does not exist yet.
        SignatureTemplateBean bean = signatureAdapter.getItem(position);
        Bitmap bitmap = ImageUtils.getBitmap(bean.getSignaturePath());
        addStickerFromBitmap(bitmap);
    }

    /**
     * 子控件点击事件处理
     */
    private void onSignatureChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click inside an item opens the delete confirmation for that row.
        confirmDeleteSignature(position);
    }

    /**
     * 贴纸添加
     */
    private void onPhotoLayoutReady() {
        //初始化预览图宽高
        viewWidth = photoView.getWidth();
        viewHeight = photoView.getHeight();
        // Layout can run before measurement, with a size of 0, and many times afterwards. The flag
        // and the size check limit the build to once per picture.
        if (!overlayReady && viewWidth > 0 && viewHeight > 0) {
            overlayReady = true;
            viewWidth = photoView.getWidth();
            viewHeight = photoView.getHeight();
            new StringBuilder().append("Imageview w: ").append(photoView.getWidth());
            new StringBuilder().append("Imageview h: ").append(photoView.getHeight());
            //初次进入，添加 exSticker容器  因为单个图片 容器是添加一次   容器就是添加在imgaeview之上
            stickerOverlay = new StickerDrawOverlay(mActivity);
            // The overlay is sized exactly to the measured photo view and added after it, so it
            // draws on top of it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            rlContainer.addView(stickerOverlay, layoutParams);
            //添加编辑按钮
            addEditButton();

            // Runs when a sticker is released; it shows Save only while the overlay holds
            // stickers.
            stickerOverlay.setOnStickerUpdataListener(new OnStickerUpdateListener() {
                @Override
                public void onRelease() {
                    //贴纸都没有  完成按钮隐藏
                    if (ListUtils.isListEmpty(stickerOverlay.getStickers())) {
                        tvNavigationBarRight.setVisibility(View.GONE);
                    } else {
                        tvNavigationBarRight.setVisibility(View.VISIBLE);
                    }
                }
            });

            //计算缩放比例
            float imageScaleW = (float) imageWidth / viewWidth;
            float imageScaleH = (float) imageHeight / viewHeight;
            if (imageHeight > viewHeight && imageWidth > viewWidth) {
                imageScale = imageScaleW > imageScaleH ? imageScaleW : imageScaleH;
            } else if (imageHeight >= viewHeight && imageWidth <= viewWidth) {
                imageScale = imageScaleH;
            } else if (imageHeight <= viewHeight && imageWidth >= viewWidth) {
                imageScale = imageScaleW;
            } else if (imageHeight < viewHeight && imageWidth < viewWidth) {
                imageScale = imageScaleW > imageScaleH ? imageScaleH : imageScaleW;
            }

        }
    }


    /**
     * 添加编辑按钮
     */
    public final void addEditButton() {
        // The button is 40dp square, pinned to the photo view's top-right corner with 10dp
        // margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(40.0F), SizeUtils.dp2px(40.0F));
        params.addRule(RelativeLayout.ALIGN_TOP, photoView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, photoView.getId());
        params.topMargin = SizeUtils.dp2px(10.0F);
        params.rightMargin = SizeUtils.dp2px(10.0F);
        ImageView imageButton = new ImageView(this);
        imageButton.setImageResource(R.mipmap.pic_edit);
        imageButton.setPadding(SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F));
        imageButton.setLayoutParams(params);
        rlContainer.addView(imageButton);
        // Opens the edit screen with the current picBean as JSON. Its result returns to
        // onActivityResult under REQUEST_CUT.
        imageButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", 19);
                bundle.putLong("key_document_id", -1);
                bundle.putString("key_path_data", GsonUtils.toJson(picBean));
                Intent intent = new Intent(PicAddMarkActivity.this, EditPicActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CUT);
            }
        });
    }

    /**
     * 对子添加
     */
    public final void addStickerFromBitmap(Bitmap bitmap) {
        // Returns without effect before the first measured layout has created the overlay.
        if (stickerOverlay == null) {
            return;
        }
        ImageItem item = new ImageItem(bitmap);
        // Marker ids 0 and 3 are passed as they stand. The first carries the delete icon, tag 100
        // and the DELETE_STICKER action; the second carries the control icon.
        Marker marker1 = new Marker(0, resourceHelper.getDrawable(R.mipmap.sticker_edit_del));
        //移除标志
        marker1.setTag(100);
        //移除动作
        marker1.setPoints(EasyMenuHandler.DELETE_STICKER);

        Marker marker3 = new Marker(3, resourceHelper.getDrawable(R.mipmap.sticker_edit_control));

        item.addMarkers(marker1, marker3);
        // The new sticker starts at the centre of the view, at 0.3 scale, with a minimum limit of
        // 50, already selected.
        item.setPivot(viewWidth / 2, viewHeight / 2);
        item.setScale(0.3f);
        item.setMinLimit(50);
        item.setSelected(true);
        stickerOverlay.addSticker(item, false);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_add, R.id.tv_navigation_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_navigation_bar_right:
                // Acts only when at least one sticker exists. The presenter gets the picture path,
                // the stickers in view coordinates, imageScale to map them to image pixels, and
                // the view. Success comes back through showSavedSignature.
                if (stickerOverlay != null && !ListUtils.isListEmpty(stickerOverlay.getStickers())) {
                    mPresenter.saveSignature(picPath, stickerOverlay.getStickers(), imageScale, photoView);
                }
                break;
            case R.id.ll_container_add:
                // Started without a result, so the template list changes only through presenter
                // callbacks.
                startActivity(SignaturePadActivity.class);
                break;
        }
    }

    @Override
    public void showSavedSignature(String newPath) {
        // The new file path replaces the edited path, and the whole bean travels in the event
        // before the screen closes.
        picBean.setOpPicPath(newPath);
        EventBus.getDefault().post(new SignatureMarkSuccessEvent(picBean));
        finish();
    }

    @Override
    public void showTemplates(List<SignatureTemplateBean> templateBeanList) {
        // templateList is replaced by the presenter's list, so delete positions index the same
        // items the adapter shows.
        templateList = templateBeanList;
        signatureAdapter.replaceData(templateBeanList);
    }

    @Override
    public void showTemplateRemoved(int templatePos) {
        // Removes the item by position, then gives the adapter that list and redraws every row.
        templateList.remove(templatePos);
        signatureAdapter.setNewData(templateList);
        signatureAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        //模板变化之后
        mPresenter.clearSignature();
    }


    /**
     * 获取界面传递过来的数据
     */
    public final void getBundleData() {
        // KEY_DATA must hold a PicBean as JSON. A non-empty edited path wins over the source path,
        // so work continues on the latest version.
        Bundle mData = getIntent().getExtras();
        picBean = GsonUtils.fromJson(mData.getString(KEY_DATA), PicBean.class);
        if (!TextUtils.isEmpty(picBean.getOpPicPath())) {
            picPath = picBean.getOpPicPath();
        } else {
            picPath = picBean.getSrcPicPath();
        }
    }


    /**
     * 弹窗确认是否删除该签名
     *
     * @param position
     */
    public final void confirmDeleteSignature(int position) {
        // The dialog is created once and reused.
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity, "确定删除当前签名吗？", "取消", "确定");
        }
        // The listener is set again on each call, so the confirm button acts on the position
        // tapped most recently.
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                //具体请看showTemplateRemoved()
                mPresenter.removeTemplate(position, templateList.get(position).getSignatureId());
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }


}
