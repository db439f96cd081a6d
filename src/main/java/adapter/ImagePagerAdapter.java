package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of the page viewer (ImageDetailActivity): one PhotoView per page, the processed image
 * when it has one, otherwise the source image. Each page is tagged with its position, and its
 * rl_scaning overlay shows while the page still waits for its crop and filter (scan status 2).
 */
public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    public List<FileBean> fileList;

    public ImagePagerAdapter(Context context, List<FileBean> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem never indexes it.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the page view itself, as instantiateItem returns it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added at the end; attaching here as well would
        // add a view that already has a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_detail_pager, container, false);
        PhotoView photoView = view.findViewById(R.id.iv_pic);
        photoView.enable();
        FileBean fileBean = fileList.get(position);
        // A null or empty processed path falls back to the source image.
        String path = TextUtils.isEmpty(fileBean.getOpImgPath()) ? fileBean.getSrcImgPath() : fileBean.getOpImgPath();
        Glide.with(context).load(path).into(photoView);
        view.findViewById(R.id.rl_scaning).setVisibility(fileBean.getScanStatus() == 2 ? View.VISIBLE : View.GONE);
        view.setTag(position);
        container.addView(view);
        return view;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, so a deleted, re-cropped or watermarked page
     * shows its new image.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned and added.
        container.removeView((View) object);
    }
}
