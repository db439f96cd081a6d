/*
 * Binds each help entry into a list row, with the title as plain text and the content rendered
 * from HTML.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.adapter;

import android.text.Html;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalmevex.ocr.scanner.R;

import java.util.List;

public class CustomerServiceProblemAdapter extends BaseQuickAdapter<HelpListPageBean, BaseViewHolder> {
    public CustomerServiceProblemAdapter(int layoutResId,@Nullable List<HelpListPageBean> help) {
        super(layoutResId, help);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HelpListPageBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        TextView tv_msg = helper.getView(R.id.tv_msg);
        // Html.fromHtml parses the content so that its tags show as styled spans. SPANNABLE keeps
        // the text as a Spannable that can still be changed after it is set.
        tv_msg.setText(Html.fromHtml(item.getContent()), TextView.BufferType.SPANNABLE);
    }
}
