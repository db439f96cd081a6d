/*
 * Displays each FileBean as a single image loaded with Glide into iv_img, with no click handling
 * or state beyond the base adapter's data list.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class OcrImgAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    public OcrImgAdapter(int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        // The processed image is used whenever its path is non-empty; otherwise the source image
        // path is loaded.
        if (!TextUtils.isEmpty(item.getOpImgPath())) {
            Glide.with(getContext()).load(item.getOpImgPath()).into(iv_img);
        }else {
            Glide.with(getContext()).load(item.getSrcImgPath()).into(iv_img);
        }
    }
}
