/*
 * Binds each NumberOfUseBean into item_my_number_of_use, showing its title and its count followed
 * by "次".
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.NumberOfUseBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class NumberOfUseAdapter extends BaseQuickAdapter<NumberOfUseBean, BaseViewHolder> {

    public NumberOfUseAdapter(@Nullable List<NumberOfUseBean> data) {
        super(R.layout.item_my_number_of_use, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NumberOfUseBean item) {
        helper.setText(R.id.tv_name, item.getTilte());
        // The count is joined as text, so a count of 3 reads "3次".
        helper.setText(R.id.tv_num, item.getNum() + "次");
    }
}
