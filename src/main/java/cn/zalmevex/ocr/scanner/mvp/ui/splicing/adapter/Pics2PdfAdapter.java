/*
 * Binds each FileBean to an item_pics_splicing row for a picture-to-PDF preview. The processed
 * image path is shown when it is non-empty, otherwise the source image; when the image is ready,
 * the edit bar appears and the host BaseActivity's loading dialog is dismissed. Whether the
 * watermark row shows depends on AppPrefs.isVip(). After layout, fitImageToWidth resizes the image
 * view to the RecyclerView's width while keeping the bitmap's aspect ratio.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class Pics2PdfAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    public Pics2PdfAdapter() {
        super(R.layout.item_pics_splicing);
        // Taps on the edit and delete buttons reach the adapter's child-click listener rather than
        // the row click listener.
        addChildClickViewIds(R.id.tv_edit, R.id.tv_del);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, FileBean item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        LinearLayout llEdit = helper.getView(R.id.ll_edit);
        // The listener is shared by the first load and any reload in fitImageToWidth, so either
        // path reveals the edit bar and closes the dialog. Both callbacks return false so Glide
        // still sets the drawable itself.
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
        ImageView ivQrcode = helper.getView(R.id.iv_qrcode);
        Glide.with(getContext()).load(FileConstants.qrcodeFilePath).into(ivQrcode);
        if (!AppPrefs.isVip()) {
            helper.setGone(R.id.ll_water, true);
        } else {
            helper.setGone(R.id.ll_water, false);
        }
        // Posting defers sizing until after the view is attached and laid out, when
        // getRecyclerView().getWidth() is no longer zero.
        iv.post(() -> {
            fitImageToWidth(item, listener, iv);
        });

    }

    /**
     * If the processed file cannot be decoded, the source file is decoded and Glide reloads the
     * source into the view. If neither decodes, the layout params stay as they were.
     */
    private void fitImageToWidth(FileBean item, RequestListener<Drawable> listener, ImageView iv) {
        Bitmap bitmap = BitmapUtil.decodeBitmapFile(item.getOpImgPath());
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeBitmapFile(item.getSrcImgPath());
            Glide.with(getContext()).load(item.getSrcImgPath()).listener(listener).into(iv);
        }

        if (bitmap != null) {
            int vWidth = getRecyclerView().getWidth();
            // Multiplying before dividing keeps precision in integer math; a 1000x2000 bitmap in a
            // 540-wide list gives 2000*540/1000 = 1080.
            int vHeight = bitmap.getHeight() * vWidth / bitmap.getWidth();
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = vWidth;
            layoutParams.height = vHeight;
            iv.setLayoutParams(layoutParams);
        }
    }
}
