/*
 * Lists size presets with their title, print size and pixel size. Taps on the make button reach
 * the host as child clicks, and LoadMoreModule lets the adapter show a load-more footer for paged
 * results.
 */
package com.rentaren.module.identificationphoto.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

public class PhotoSizeListAdapter extends BaseQuickAdapter<PhotoSizeBean, BaseViewHolder> implements LoadMoreModule {

    public PhotoSizeListAdapter() {
        super(R.layout.item_idphoto_size1);
        addChildClickViewIds(R.id.tv_make);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PhotoSizeBean photoSizeBean) {
        holder.setText(R.id.tv_name, photoSizeBean.getTitle());
        // Print size and pixel size share one text view, separated by three spaces.
        holder.setText(R.id.tv_size, photoSizeBean.getPrint_size() + "   " + photoSizeBean.getPixel_size());
    }

}
