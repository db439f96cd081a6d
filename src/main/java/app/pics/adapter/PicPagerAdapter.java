/*
 * Pager adapter that shows each PicBean zoomably in a PhotoView, with Glide loading the image from
 * a file path. Each page is tagged with its position. On notifyDataSetChanged, the adapter
 * rebuilds only the page at the activity's current position and the page after it. The context
 * must be a PluralPicsPreviewActivity for that check. Removing a page only detaches its view; no
 * bitmap or load is cleared here.
 */
package app.pics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pager.BasePicPagerAdapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.PluralPicsPreviewActivity;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 图片列表适配器
 */
public class PicPagerAdapter extends BasePicPagerAdapter {

    public Context context;
    public List<PicBean> picList;
    public LayoutInflater inflater;

    public PicPagerAdapter(Context context, List<PicBean> picList) {
        this.context = context;
        this.picList = picList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_view_pager, null);
        PhotoView iv = view.findViewById(R.id.iv_pic);
        iv.enable();
        // The processed image path is shown when set; a null or empty value falls back to the
        // source image.
        if (TextUtils.isEmpty(picList.get(position).getOpPicPath())) {
            Glide.with(context).load(picList.get(position).getSrcPicPath()).into(iv);
        } else {
            Glide.with(context).load(picList.get(position).getOpPicPath()).into(iv);
        }
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) { //重载它，以更新刷新子页
        View v = (View) object;

        PluralPicsPreviewActivity ppp = (PluralPicsPreviewActivity) context;
        int curr_p = ppp.getPosition();
        if (curr_p == (int) v.getTag()) return -2;
        else {
            curr_p++;
            if (curr_p == (int) v.getTag()) return -2;
        }
        return -1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
