/*
 * Pager adapter that shows each PicBean in a CropImageView with an editable crop outline. Creating
 * a page starts a background thread that decodes the source image. That thread then posts to the
 * UI thread to set the bitmap and restore any saved corners. Each finished touch writes the
 * current corners back into the list item as JSON, so a recreated page shows them again. The
 * context must be a BaseActivity, for runOnUiThread, and a PluralEditPicActivity, for
 * getItemPosition.
 */
package app.pics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pager.BasePicPagerAdapter;
import app.util4.LinkUtils;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.PluralEditPicActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.GsonUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 裁剪图片列表适配器
 */
public class CropPagerAdapter extends BasePicPagerAdapter {

    public Context context;
    public List<PicBean> picList;
    public LayoutInflater inflater;

    public CropPagerAdapter(Context context, List<PicBean> picList) {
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
        final View view = inflater.inflate(R.layout.item_edit_view_pager, null);
        CropImageView iv = view.findViewById(R.id.iv_crop);

        iv.setOnTouchCompleteListener(() -> saveCropPoints(iv, position));

        final Point[] points = LinkUtils.parsePoints(picList.get(position).getCropPic4PonitJson());
        final Thread t = new Thread(() -> loadCropImage(position, points, iv));
        t.start();
        // The loader thread is kept in the tag so destroyItem can interrupt it if the page goes
        // before loading ends.
        iv.setTag(t);
        // getItemPosition compares this position tag with the activity's current page.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    private void saveCropPoints(CropImageView iv, int position) {
        String pointsJson = GsonUtils.toJson(iv.getCropPoints());
        picList.get(position).setCropPic4PonitJson(pointsJson);
    }


    private void loadCropImage(int position, Point[] points2, CropImageView iv) {
        final Bitmap crop_bm0 = ImageUtils.getBitmap(picList.get(position).getSrcPicPath());
        ((BaseActivity) context).runOnUiThread(()-> applyCropImage(points2, iv, crop_bm0));
    }

    /**
     * Null points means no saved corners: auto scan is turned off and the image goes through
     * setImageToCrop. Otherwise the bitmap is shown and the stored corners are restored.
     */
    public static void applyCropImage(Point[] points2, CropImageView iv, Bitmap crop_bm0) {
        if (points2 == null) {
            iv.setAutoScanEnable(false);
            iv.setImageToCrop(crop_bm0);
        } else {
            iv.setImageBitmap(crop_bm0);
            iv.setCropPoints(points2);
        }
    }

    @Override
    public int getItemPosition(Object object) { //重载它，以更新刷新子页
        View v = (View) object;
        PluralEditPicActivity cep_ = (PluralEditPicActivity) context;
        int curr_p = cep_.getCurrentPos();//当前位置
        if (curr_p == (int) v.getTag()) return -2;
        else {
            curr_p++;
            if (curr_p == (int) v.getTag()) return -2;
        }
        return -1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        CropImageView iv = v.findViewById(R.id.iv_crop);
        // The page's bitmap is recycled before the view is removed, to free memory; a recycled
        // bitmap is skipped.
        if (iv.getBitmap() != null && !iv.getBitmap().isRecycled())
            iv.getBitmap().recycle();//回收节省内存
        Thread t = (Thread) iv.getTag();
        if (t.isAlive()) {
            t.interrupt();
        }
        container.removeView(v);
    }
}
