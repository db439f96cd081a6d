/*
 * Binds FileBean rows for a spliced-image preview whose list can scroll either vertically or
 * horizontally. Each row loads the processed image when its path is non-empty, else the source;
 * when the image is ready, the edit bar is shown and the loading dialog is dismissed. The
 * watermark block holds a QR code. For non-VIP users it is hidden only on the last row, and VIP
 * users see it on every row. After layout, layoutItem sizes the image to fill the list's width
 * (vertical) or height (horizontal). In horizontal mode it also moves the watermark block beside
 * the image and switches it to the vertical text.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util4.BitmapUtil;

import app.prefs.AppPrefs;

import app.ocr.FileConstants;

import com.bumptech.glide.request.target.Target;

public class PicsSplicingAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    public PicsSplicingAdapter() {
        super(R.layout.item_pics_splicing);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_del);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, FileBean item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        LinearLayout llEdit = helper.getView(R.id.ll_edit);
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                llEdit.setVisibility(View.VISIBLE);
                ((BaseActivity) getContext()).dismissLoadingDialog();
                return false;
            }
        };
        Glide.with(getContext()).load(!TextUtils.isEmpty(item.getOpImgPath()) ? item.getOpImgPath() : item.getSrcImgPath()).listener(listener).into(iv);
        if (!AppPrefs.isVip()) {
            // With three items, position 2 is the last row and its watermark is hidden, while
            // positions 0 and 1 keep theirs.
            helper.setGone(R.id.ll_water, helper.getAdapterPosition() == getData().size() - 1);
        } else {
            helper.setGone(R.id.ll_water, false);
        }
        TextView tvWatermark = helper.getView(R.id.iv_watermark);
        ImageView ivQrcode = helper.getView(R.id.iv_qrcode);
        LinearLayout llWater = helper.getView(R.id.ll_water);
        Glide.with(getContext()).load(FileConstants.qrcodeFilePath).into(ivQrcode);

        // Deferred until layout so the RecyclerView has a measured width and height to scale
        // against.
        iv.post(() -> layoutItem(item, listener, iv, llWater, tvWatermark));
    }

    private void layoutItem(FileBean item, RequestListener<Drawable> listener, ImageView iv, LinearLayout llWater, TextView tvWatermark) {
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        if (((LinearLayoutManager) getRecyclerView().getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
            Bitmap bitmap = BitmapUtil.decodeBitmapFile(item.getOpImgPath());
            if (bitmap == null) {
                //如果OP的bitmap为空，再去获取SRC的bitmap
                bitmap = BitmapUtil.decodeBitmapFile(item.getSrcImgPath());
                //重新对图像进行加载
                Glide.with(getContext()).load(item.getSrcImgPath()).listener(listener).into(iv);
            }
            // When neither file decodes, the row keeps its current size.
            if (bitmap == null) {
                return;
            }
            int width = getRecyclerView().getWidth();
            // EXIF rotation is read from the same path Glide displays. Any non-zero value swaps
            // the bitmap's sides in the ratio: a 4000x3000 bitmap in a 1080-wide list gives
            // 4000*1080/3000 = 1440 with rotation, or 3000*1080/4000 = 810 without.
            int exifRotation = BitmapUtil.readExifRotation(!TextUtils.isEmpty(item.getOpImgPath()) ? item.getOpImgPath() : item.getSrcImgPath());
            int vHeight;
            if (exifRotation == 0) {
                vHeight = bitmap.getHeight() * width / bitmap.getWidth();
            } else {
                vHeight = bitmap.getWidth() * width / bitmap.getHeight();
            }

            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = vHeight;
            iv.setLayoutParams(layoutParams);
            // Only the dimensions were needed, and Glide loads its own copy for display, so this
            // decoded bitmap is released.
            bitmap.recycle();

        } else {
            Bitmap bitmap = BitmapUtil.decodeBitmapFile(item.getOpImgPath());
            if (bitmap == null) {
                //如果OP的bitmap为空，再去获取SRC的bitmap
                bitmap = BitmapUtil.decodeBitmapFile(item.getSrcImgPath());
                //重新对图像进行加载
                Glide.with(getContext()).load(item.getSrcImgPath()).listener(listener).into(iv);
            }
            if (bitmap == null) {
                return;
            }
            int height = getRecyclerView().getHeight();
            // No EXIF check is made on this branch: an 800-high list and a 1000x2000 bitmap give
            // 1000*800/2000 = 400 wide.
            int vWidth = bitmap.getWidth() * height / bitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = vWidth;
            layoutParams.height = height;
            iv.setLayoutParams(layoutParams);

            //把控件显示在图片的右边
            RelativeLayout.LayoutParams llWaterLp = (RelativeLayout.LayoutParams) llWater.getLayoutParams();
            llWaterLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            llWaterLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Dropping BELOW stops the block from stacking under the image. Pinning it to the
            // parent's bottom and to the right of iv_pic places it beside the image's lower edge.
            llWaterLp.removeRule(RelativeLayout.BELOW);
            llWaterLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llWaterLp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_pic);
            llWater.setLayoutParams(llWaterLp);
            llWater.setOrientation(LinearLayout.VERTICAL);
            llWater.setGravity(Gravity.CENTER_HORIZONTAL);
            // The vertical-layout variant of the logo text suits the narrow column beside the
            // image.
            tvWatermark.setText(getContext().getString(R.string.app_logo_text_v));
            bitmap.recycle();
        }
    }
}
