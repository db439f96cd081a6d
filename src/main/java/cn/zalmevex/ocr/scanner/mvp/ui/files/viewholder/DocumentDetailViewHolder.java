/*
 * Holds the views of one list row that shows a picture, a check box, an OCR status label and a
 * sort label, and exposes them through public fields and getters.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shehuan.niv.NiceImageView;

public class DocumentDetailViewHolder extends BaseViewHolder {

    @BindView(R.id.check_box)
    public CheckBox checkBox;
    @BindView(R.id.tv_ocr_status)
    public TextView tvOcrStatus;
    @BindView(R.id.iv_pic)
    public NiceImageView ivPic;
    @BindView(R.id.tv_sort)
    public TextView tvSort;

    public DocumentDetailViewHolder(View view) {
        super(view);
        // Fills the four annotated fields from the row view, so every getter returns a view once
        // the constructor finishes.
        ButterKnife.bind(this,view);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTvOcrStatus() {
        return tvOcrStatus;
    }

    public NiceImageView getIvPic() {
        return ivPic;
    }

    public TextView getTvSort() {
        return tvSort;
    }
}
