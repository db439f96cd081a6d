/*
 * Shows card names, each with an icon picked from AppConstants.cardImageIds by the item's
 * position, and marks the one row whose position equals selectedPosition.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.adapter;

import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.export.AppConstants;

public class TakePicturesCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TakePicturesCardAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public int selectedPosition = 0;

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_card, item);
        if (getItemPosition(item) == selectedPosition) {
            helper.setVisible(R.id.v_select, true);
        } else {
            helper.setGone(R.id.v_select, true);
        }
        // The same position indexes cardImageIds, so that array needs an entry for every card in
        // the list.
        helper.setImageResource(R.id.iv_card, AppConstants.cardImageIds[getItemPosition(item)]);
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
        // Rebinding every row removes the marker from the old row and draws it on the new one.
        notifyDataSetChanged();
    }
}
