/*
 * Holds the single image view of one list item, found by id when the holder is built and returned
 * by getIvImg.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OcrImgViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_img)
    public ImageView ivImg;

    public OcrImgViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }

    public ImageView getIvImg() {
        return ivImg;
    }
}
