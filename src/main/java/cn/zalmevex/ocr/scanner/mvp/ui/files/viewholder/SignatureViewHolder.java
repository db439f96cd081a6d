/*
 * Holds the image view of one signature list item; the view is looked up by id in the constructor
 * and read through getIvSignature.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SignatureViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_signature)
    public ImageView ivSignature;

    public SignatureViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }

    public ImageView getIvSignature() {
        return ivSignature;
    }
}
