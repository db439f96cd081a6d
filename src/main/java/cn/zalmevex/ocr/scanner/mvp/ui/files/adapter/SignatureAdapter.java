/*
 * Shows saved signature templates, loading each template's image path into iv_signature with
 * Glide.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SignatureAdapter extends BaseQuickAdapter<SignatureTemplateBean, BaseViewHolder> {
    public SignatureAdapter(int layoutResId, @Nullable List<SignatureTemplateBean> data) {
        super(layoutResId, data);
        // Taps on the delete icon go to the base adapter's item-child click listener together with
        // the row position.
        addChildClickViewIds(R.id.iv_sign_del);
    }
    @Override
    public void convert(@NonNull BaseViewHolder holder, SignatureTemplateBean item) {
        ImageView iv_signature = holder.getView(R.id.iv_signature);
        Glide.with(getContext()).load(item.getSignaturePath()).into(iv_signature);
    }
}
