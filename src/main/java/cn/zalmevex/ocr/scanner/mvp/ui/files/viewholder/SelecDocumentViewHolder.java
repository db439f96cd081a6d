/*
 * Holds the views of one document list row: a thumbnail, title, content and time texts, a count
 * text, a more-options icon and the row container. ButterKnife fills all seven fields from the row
 * view in the constructor, and the getters hand them to whatever fills the row.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shehuan.niv.NiceImageView;

public class SelecDocumentViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_img)
    public NiceImageView ivImg;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_num)
    public TextView tvNum;

    public SelecDocumentViewHolder(View view) {
        super(view);
        // Because binding happens inside the constructor, every getter already returns a view once
        // the holder exists.
        ButterKnife.bind(this,view);
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public NiceImageView getIvImg() {
        return ivImg;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public LinearLayout getLlContainer() {
        return llContainer;
    }

    public ImageView getIvMore() {
        return ivMore;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvNum() {
        return tvNum;
    }
}
