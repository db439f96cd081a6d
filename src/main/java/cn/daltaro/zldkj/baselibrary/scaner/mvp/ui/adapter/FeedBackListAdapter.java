/*
 * Binds feedback entries to list rows that show a question, the reply status or answer, and two
 * times. Each text is measured after layout (through post) so it can be cut to about three lines
 * with an ellipsis and a toggle row. The expanded state lives on the item bean, so a rebind or a
 * toggle click restores the same view. Only items with status 2 get the reply text and an answer
 * toggle; other items show a red pending label.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.zalmevex.ocr.scanner.R;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import app.util4.DateUtils;

public class FeedBackListAdapter extends BaseQuickAdapter<UserFeedbackListBean, BaseViewHolder> {
    public FeedBackListAdapter(@Nullable List<UserFeedbackListBean> data) {
        super(R.layout.item_feedback_list, data);
    }
     /**
      * Runs the collapse measurement first so the toggle row's visibility, label and icon are set,
      * then replaces the cut text with the full content when the item is already expanded.
      */
     private void refreshQuestion(UserFeedbackListBean item, TextView tv_q, LinearLayout ll_more_q, TextView tv_expand_q, ImageView iv_expand_q) {
        applyCollapsedText(item.getContent(), tv_q, ll_more_q, tv_expand_q, iv_expand_q, item.isExpansionQ());
        if (item.isExpansionQ()) {
            tv_q.setText(item.getContent());
        }
    }

     /**
      * Same steps as refreshQuestion, applied to the reply text and the answer toggle views.
      */
     private void refreshAnswer(UserFeedbackListBean item, TextView tv_a, LinearLayout ll_more_a, TextView tv_expand_a, ImageView iv_expand_a) {
        applyCollapsedText(item.getReply(), tv_a, ll_more_a, tv_expand_a, iv_expand_a, item.isExpansionA());
        if (item.isExpansionA()) {
            tv_a.setText(item.getReply());
        }
    }

    /**
     * Treats the text as one long line and compares it with three widths of the view. The
     * parameter names say question, but the answer views are passed here too. When the text is
     * cut, isExpansion only changes the label and icon, and the text shown is always the shortened
     * one.
     */
    public void applyCollapsedText(String text, TextView tv_q, LinearLayout ll_more_q, TextView tv_expand_q, ImageView iv_expand_q, boolean isExpansion) {
        int limitNum = 3; // 收起时显示多少行
        float fullTextWidth = tv_q.getPaint().measureText(text);
        int textViewWidth = tv_q.getWidth();
        // Example: a 300 px view and text measuring 1200 px give 1200 / 3 = 400 > 300, so the text
        // is cut. Text measuring 800 px gives about 267, which fits, so the toggle row is hidden.
        if (textViewWidth >= fullTextWidth / limitNum) {
            tv_q.setText(text);
            ll_more_q.setVisibility(View.GONE);
        } else {
            ll_more_q.setVisibility(View.VISIBLE);

            float showTextWidth = tv_q.getPaint().measureText(text);
            float moreWidth = tv_q.getPaint().measureText("...");
            // 80 px is held back from the three-line budget, so a 300 px view leaves 820 px for
            // the text and the ellipsis.
            float maxWidth = textViewWidth * limitNum - 80;

            // Drops one trailing character at a time until the space left is wider than the
            // ellipsis, so the text ends up under 820 px minus the width of "...".
            while ((maxWidth - showTextWidth) <= moreWidth) {
                text = text.substring(0, text.length() - 1);
                showTextWidth = tv_q.getPaint().measureText(text);
            }

            tv_q.setText(text + "...");

            if (isExpansion) {
                tv_expand_q.setText("收起");
                iv_expand_q.setImageResource(R.mipmap.item_msg_more_up);
            } else {
                tv_expand_q.setText("展开全部");
                iv_expand_q.setImageResource(R.mipmap.item_msg_more);
            }

        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, UserFeedbackListBean item) {
        LinearLayout ll_more_q = holder.getView(R.id.ll_more_q);
        LinearLayout ll_more_a = holder.getView(R.id.ll_more_a);
        TextView tv_q = holder.getView(R.id.tv_q);
        TextView tv_a = holder.getView(R.id.tv_a);
        TextView tv_expand_q = holder.getView(R.id.tv_expand_q);
        TextView tv_expand_a = holder.getView(R.id.tv_expand_a);
        ImageView iv_expand_q = holder.getView(R.id.iv_expand_q);
        ImageView iv_expand_a = holder.getView(R.id.iv_expand_a);
        // Rows are recycled, so both toggle rows are hidden before the posted measurements decide
        // whether to show them again.
        ll_more_q.setVisibility(View.GONE);
        ll_more_a.setVisibility(View.GONE);
        // Posted so it runs after layout, when getWidth() returns the real width instead of zero.
        tv_q.post(() -> refreshQuestion(item, tv_q, ll_more_q, tv_expand_q, iv_expand_q));
        if (item.getStatus() == 2) {
            tv_a.setTextColor(Color.parseColor("#222222"));
            holder.setVisible(R.id.tv_a_time, true);
            tv_a.post(() -> refreshAnswer(item, tv_a, ll_more_a, tv_expand_a, iv_expand_a));
        } else {
            // Placeholder meaning awaiting reply, shown in red with the answer time hidden.
            tv_a.setText("待回复");
            tv_a.setTextColor(Color.parseColor("#FA2222"));
            holder.setVisible(R.id.tv_a_time, false);
        }
        // Times are multiplied by 1000 as long, so an int value cannot overflow before formatting.
        holder.setText(R.id.tv_q_time, DateUtils.formatDateTime(item.getCreate_time()*1000L));
        holder.setText(R.id.tv_a_time, DateUtils.formatDateTime(item.getUpdate_time()*1000L));
        ll_more_q.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Flips the flag on the bean itself, so the state survives the row being rebound.
                // Expanding shows the full text directly, while collapsing measures the text
                // again.
                item.setExpansionQ(!item.isExpansionQ());
                if (item.isExpansionQ()) {
                    tv_q.setText(item.getContent());
                    tv_expand_q.setText("收起");
                    iv_expand_q.setImageResource(R.mipmap.item_msg_more_up);
                } else {
                    applyCollapsedText(item.getContent(), tv_q, ll_more_q, tv_expand_q, iv_expand_q, false);
                }
            }
        });
        if (item.getStatus() == 2) {
            ll_more_a.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    item.setExpansionA(!item.isExpansionA());
                    if (item.isExpansionA()) {
                        tv_a.setText(item.getReply());
                        tv_expand_a.setText("收起");
                        iv_expand_a.setImageResource(R.mipmap.item_msg_more_up);
                    } else {
                        applyCollapsedText(item.getReply(), tv_a, ll_more_a, tv_expand_a, iv_expand_a, false);
                    }
                }
            });
        }
    }
}
