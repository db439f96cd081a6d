/*
 * Binds ID-photo order records to rows that show the title, creation time, pixel and print size,
 * amount, payment status and a thumbnail. The caller supplies the row layout and the initial list.
 * Taps on the delete icon reach the host as child clicks, so the host can remove the order.
 */
package com.rentaren.module.identificationphoto.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeListBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util4.DateUtils;

import java.util.List;

public class IdcOrderAdpater extends BaseQuickAdapter<IdcOrdeListBean, BaseViewHolder> {

    public IdcOrderAdpater(int layoutResId,@Nullable List<IdcOrdeListBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_del);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IdcOrdeListBean bean) {
        holder.setText(R.id.tv_idc_name, bean.getTitle());
        // create_time is in seconds, and multiplying by the long 1000 turns it into milliseconds
        // without int overflow; for example, 1 becomes 1000.
        holder.setText(R.id.tv_time, DateUtils.formatDateTime(bean.getCreate_time() * 1000l));
        holder.setText(R.id.tv_gg, bean.getPixel_size() + " | " + bean.getPrint_size());
        holder.setText(R.id.tv_price, "金额:  ¥" + bean.getOrder_money());
        // Status codes map as follows: 2 shows paid in green, 1 unpaid, 3 refunded, and any other
        // value is shown as payment failed; the last three use the red colour resource.
        if (bean.getPay_status() == 2) {
            holder.setText(R.id.tv_status, "支付成功");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#10C37F"));
        }else if(bean.getPay_status() == 1){
            holder.setText(R.id.tv_status, "未支付");
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.red_F70101));
        }else if(bean.getPay_status() == 3){
            holder.setText(R.id.tv_status, "已退款");
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.red_F70101));
        }else{
            holder.setText(R.id.tv_status, "支付失败");
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.red_F70101));
        }
        ImageView imageView = holder.getView(R.id.iv_photo);
        List<IdcBean> photo_url = bean.getPhoto_url();
        // Only the first photo's URL is loaded as the thumbnail, so photo_url must be non-null and
        // hold at least one entry.
        Glide.with(getContext()).load(photo_url.get(0).getUrl()).into(imageView);

    }

}
