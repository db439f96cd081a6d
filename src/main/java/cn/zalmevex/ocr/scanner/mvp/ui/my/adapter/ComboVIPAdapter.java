/*
 * Binds one VIP price card per entry. Steps run top to bottom: name; main price or secondary name;
 * old price; marketing label; selected or unselected styling. A final optional block restyles the
 * currency label and price views from the left/right text entries. Because that block runs last,
 * it overwrites what the earlier price step wrote into tv_rmb_str and tv_price. Font weight names
 * are turned into typefaces by setFontWeight.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * VIP套餐选项卡片适配器
 */
public class ComboVIPAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public ComboVIPAdapter(int layoutResId, @Nullable List<GoodListBean.GoodsPriceArrayBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        helper.setText(R.id.tv_combo, item.getGoods_name());

        TextView tv_price = helper.getView(R.id.tv_price);
        // In this adapter, setGone(id, false) shows the view. Without a second name, the currency
        // label shows and the true price is drawn at 25dp. With one, the label is hidden and the
        // second name is drawn at 21dp.
        if (TextUtils.isEmpty(item.getGoods_name_second())) {
            helper.setGone(R.id.tv_rmb_str, false);
            helper.setText(R.id.tv_price, item.getGoods_true_price());
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        } else {
            helper.setGone(R.id.tv_rmb_str, true);
            helper.setText(R.id.tv_price, item.getGoods_name_second());
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        }

        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        // The detail text takes priority and is drawn in text_gray_FE6402. Otherwise the original
        // price is shown struck through in gray. With neither, the view is emptied so a recycled
        // row shows no stale price.
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            helper.setText(R.id.tv_old_price, item.getGoods_price_detail());
            tv_old_price.setTextColor(getContext().getResources().getColor(R.color.text_gray_FE6402));
        } else if (!TextUtils.isEmpty(item.getGoods_price())) {
            tv_old_price.setText(item.getGoods_price());
            // setFlags replaces the paint's flags, so STRIKE_THRU_TEXT_FLAG is set on its own.
            // Anti-aliasing is then turned on again.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_old_price.getPaint().setAntiAlias(true);
            tv_old_price.setTextColor(getContext().getResources().getColor(R.color.text_gray_666666));
        } else {
            tv_old_price.setText("");
        }

        // An empty label hides the whole hot-label container. Otherwise the container is shown and
        // given the label text.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.setGone(R.id.ll_container_hot, true);
        } else {
            helper.setVisible(R.id.ll_container_hot, true);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }

        // isSelec picks the selected or unselected card background and toggles the check icon.
        if (item.isSelec()) {
            helper.setBackgroundResource(R.id.ll_container, R.drawable.shape_bg_comb_s);
            helper.setVisible(R.id.iv_selec, true);
        } else {
            helper.setBackgroundResource(R.id.ll_container, R.drawable.shape_bg_comb_n);
            helper.setVisible(R.id.iv_selec, false);
        }

        // Enters when either side has text, then reads both sides' getText. A null side is shown
        // as empty text.
        if ((item.getGoods_name_left() != null && !TextUtils.isEmpty(item.getGoods_name_left().getText()))
            || (item.getGoods_name_right() != null && !TextUtils.isEmpty(item.getGoods_name_right().getText()))) {
            new StringBuilder().append("item.getGoods_name_left():").append(new Gson().toJson(item.getGoods_name_left()));
            new StringBuilder().append("item.getGoods_name_right():").append(new Gson().toJson(item.getGoods_name_right()));
            // The left text goes into the currency label and the right text into the price view.
            // Both are forced visible, even if the earlier step hid the label.
            TextView leftView = (TextView) helper.getView(R.id.tv_rmb_str);
            TextView rightView = (TextView) helper.getView(R.id.tv_price);
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);

            leftView.setText(item.getGoods_name_left() != null ? item.getGoods_name_left().getText() : "");
            rightView.setText(item.getGoods_name_right() != null ? item.getGoods_name_right().getText() : "");
            // Any failure falls back to defaults for both views: a null side, a color
            // Color.parseColor rejects, or a null weight. Example: left fully set and right null.
            // Left is styled, right.getColor throws, and the catch resets both to #262626,
            // Regular, 23dp. Text already set is kept.
            try {
                leftView.setTextColor(Color.parseColor(item.getGoods_name_left().getColor()));
                setFontWeight(leftView, item.getGoods_name_left().getWeight());
                // getFont is used directly as a size in dp.
                leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getGoods_name_left().getFont());
                rightView.setTextColor(Color.parseColor(item.getGoods_name_right().getColor()));
                setFontWeight(rightView, item.getGoods_name_right().getWeight());
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getGoods_name_right().getFont());
            } catch (Exception e) {
                leftView.setTextColor(Color.parseColor("#262626"));
                setFontWeight(leftView, "Regular");
                leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                rightView.setTextColor(Color.parseColor("#262626"));
                setFontWeight(rightView, "Regular");
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            }
        }
    }

    /**
     * Matches the weight name case-insensitively. Unknown names fall back to normal. A null name
     * throws from toLowerCase, which convert's catch absorbs.
     */
    public final void setFontWeight(TextView textView, String weight) {
        switch (weight.toLowerCase()) {
            case "regular":
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case "heavy":
                Typeface normal5;
                // The weighted Typeface.create overload exists only from API 28. Older devices get
                // the normal typeface for heavy (900), semibold (600) and medium (500).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    normal5 = Typeface.create(Typeface.defaultFromStyle(Typeface.NORMAL), 900, false);
                } else {
                    normal5 = Typeface.defaultFromStyle(Typeface.NORMAL);
                }
                textView.setTypeface(normal5);

                break;
            case "bold":
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case "semibold":
                Typeface normal;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    normal = Typeface.create(Typeface.defaultFromStyle(Typeface.NORMAL), 600, false);
                } else {
                    normal = Typeface.defaultFromStyle(Typeface.NORMAL);
                }
                textView.setTypeface(normal);
                break;
            case "medium":
                Typeface normal2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    normal2 = Typeface.create(Typeface.defaultFromStyle(Typeface.NORMAL), 500, false);
                } else {
                    normal2 = Typeface.defaultFromStyle(Typeface.NORMAL);
                }
                textView.setTypeface(normal2);
                break;
            default:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }
}
