/*
 * Lists notice lines, each with its number in front, and turns configured keywords inside a line
 * into underlined, colored clickable links. The keyword configs are set separately and read on
 * every bind. A click either opens a shared notice popup with the config's title and value, or
 * opens a web page activity with them. The popup is created on first use and then reused.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.ComboNoticePop;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.zalmevex.ocr.scanner.R;

import app.util4.ListUtils;

public class ComboHitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public List<GoodListBean.GoodsNoticeSpecialConfig> specialConfigs;
    public ComboNoticePop noticePop;

    /**
     * Empty or null lists are ignored, so earlier configs stay in place rather than being cleared.
     */
    public void setSpecialConfigs(List<GoodListBean.GoodsNoticeSpecialConfig> specialConfigs) {
        if (ListUtils.isListEmpty(specialConfigs)) return;
        this.specialConfigs = specialConfigs;
    }

    public ComboHitAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // The number comes from the item's position in the data plus one, so the first line shows
        // "1、".
        holder.setText(R.id.tv_num, (getItemPosition(item) + 1) + "、");
        TextView view = holder.getView(R.id.tv_hit);

        //申明后才能点击
        view.setMovementMethod(LinkMovementMethod.getInstance());
        if (ListUtils.isListEmpty(specialConfigs)) {
            view.setText(item);
        } else {
            SpannableString spannableString = new SpannableString(item);
            for (GoodListBean.GoodsNoticeSpecialConfig specialConfig : specialConfigs) {
                // Each config adds at most one span, at the first place its match text occurs;
                // configs whose text does not appear add nothing.
                if (item.contains(specialConfig.getMatch_txt())) {
                    int start = item.indexOf(specialConfig.getMatch_txt());
                    int end = start + specialConfig.getMatch_txt().length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // 在这里设置点击事件
                            new StringBuilder().append("specialConfig:").append(specialConfig.getType());
                            // Type 1 opens the in-app notice popup; every other type uses the
                            // value as the page to load and passes the title along.
                            if (specialConfig.getType() == 1) {
                                showNotice(specialConfig.getTitle(), specialConfig.getValue());
                            }else{
                                ((BaseActivity) getContext()).startActivity(CommonWebviewActivity.class,CommonWebviewActivity.setParms(specialConfig.getValue(),specialConfig.getTitle()));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // If the configured color fails to parse, for example because it is
                            // missing or malformed, the link falls back to grey #555555.
                            try{
                            ds.setColor(Color.parseColor(specialConfig.getColor()));
                            }catch (Exception e){
                                e.printStackTrace();
                                ds.setColor(Color.parseColor("#555555"));

                            }
                            // 设置下划线
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            view.setText(spannableString);
        }
    }

    /**
     * Creates the popup once with the adapter's context, then only updates its text on later
     * calls.
     */
    public final void showNotice(String title, String content) {
        if (noticePop == null) noticePop = new ComboNoticePop(getContext());
        noticePop.setNoticeText(title, content);
        noticePop.showPopupWindow();
    }
}
