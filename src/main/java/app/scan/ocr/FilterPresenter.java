/*
 * Turns a picked image into a set of filter previews for the view. onBitmapReady downsamples the
 * source bitmap, writes it as a JPEG to the camera image path and passes that path to the view.
 * applyFilterTo takes such a path, clears the filter preview directory, shrinks the image into a
 * 350 by 350 bound and writes one preview JPEG for each filter type from 0 to 6, then hands the
 * view the list. Each subscription goes through addDisposable so the base presenter holds and can
 * dispose it.
 */
package app.scan.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.ui.base.BasePresenter;
import app.picker.mvp.FilterContract;
import app.util4.FilePathUtils;
import app.util4.FilterApplier;
import app.util4.RxResponseTransformers;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;

import app.compress.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterPresenter extends BasePresenter<FilterContract.FilterView> implements FilterContract.FilterPresenter {

    /**
     * The bitmap is downsampled and saved inside the Rx chain, composed with ioMainTransformer,
     * and only a path string reaches onNext; a failure goes to ErrorHandlingObserver, which is
     * given the view and a failure message.
     */
    @Override
    public void onBitmapReady(Bitmap src) {
        // 将原始 Bitmap 存为临时文件
        addDisposable(
                Observable.just(src)
                        .map(filterBitmap -> saveBitmapToTempFile(src, filterBitmap))
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                            @Override
                            public void onNext(String path) {
                                view.showFilterPath(path);
                            }
                        }));

    }


    /**
     * The path must name a readable image file. Because onError is overridden without calling
     * super, a failure while building previews leaves the view with no list and no message.
     */
    @Override
    public void applyFilterTo(Context context, String path) {
        addDisposable(Observable.<List<PicFilterBean>>create(e -> {
                    // 提前计算滤镜路径和低分辨率缩略图
                    buildFilterPreviews(context, path, e);
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicFilterBean>>(view) {
                    @Override
                    public void onNext(List<PicFilterBean> list) {
                        view.showFilterList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误在此忽略
                    }
                }));


    }
    /**
     * Emits exactly one list and then completes, and an exception thrown here ends in the
     * observer's onError. Previews from an earlier call are deleted first, so paths held from an
     * older list stop pointing at files.
     */
    private void buildFilterPreviews(Context context, String path, ObservableEmitter<List<PicFilterBean>> e)
            throws Exception {
        // 1. 确保目录存在
        FileUtils.deleteAllInDir(FilePathUtils.getFilterPicDir());

        // 2. 统一缩略图尺寸
        ImageCompressor.Builder picasso = new ImageCompressor.Builder(context);
        // One thumbnail is built once and shared by all seven beans. GPUImage returns a new
        // filtered bitmap, so the thumbnail itself is only read.
        Bitmap bit = picasso.setMaxWidth(350).setMaxHeight(350)
                .build()
                .compressToBitmap(FileUtils.getFileByPath(path)); // 返回的就是 Bitmap
        Bitmap thumb = bit;

        // 3. 生成数据列表
        List<PicFilterBean> list = new ArrayList<>();
        // Only type 0 starts selected. The type numbers 1 to 6 are what
        // FilterApplier.applyGpuFilter receives to pick a filter.
        list.add(createFilterBean(context, "原图", 0, true, thumb));
        list.add(createFilterBean(context, "锐化", 1, false, thumb));
        list.add(createFilterBean(context, "黑白", 2, false, thumb));
        list.add(createFilterBean(context, "省墨", 3, false, thumb));
        list.add(createFilterBean(context, "灰度", 4, false, thumb));
        list.add(createFilterBean(context, "素描", 5, false, thumb));
        list.add(createFilterBean(context, "反色", 6, false, thumb));

        e.onNext(list);
        e.onComplete();
    }

    /** 生成单个 PicFilterBean(带缩略图文件路径) */
    public final PicFilterBean createFilterBean(Context context, String name, int type,
                                           boolean select, Bitmap scaledBmp) {
        PicFilterBean bean = new PicFilterBean();
        bean.setName(name);
        bean.setType(type);
        bean.setSelec(select);

        // Type 0 saves the thumbnail as it is. Every other type gets a fresh GPUImage with the
        // filter set for that type.
        if(type==0){
            // 原图直接保存缩略图
            String fileName = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            // The file name is appended straight onto the directory string, so that string needs a
            // trailing separator.
            String path = FilePathUtils.getFilterPicDir() + fileName;
            ImageUtils.save(scaledBmp, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        }else {
            // 3.2 创建 GPUImage，用滤镜链生成缩略图
            GPUImage gpu = new GPUImage(context);
            FilterApplier.applyGpuFilter(gpu, type);
            Bitmap filtBmp = gpu.getBitmapWithFilterApplied(scaledBmp);

            // 3.3 写缩略图到缓存，并把文件路径交给 bean
            String fileName = "sample_filter_" + System.currentTimeMillis() + ".jpg";
            String path = FilePathUtils.getFilterPicDir() + fileName;
            ImageUtils.save(filtBmp, path, Bitmap.CompressFormat.JPEG);
            bean.setPicPath(path);
        }
        return bean;
    }

    /**
     * compressBySampleSize halves both sides until they fit within 2160. For example, 4320 by 3240
     * needs one halving and gives 2160 by 1620.
     */
    public static String saveBitmapToTempFile(Bitmap src,Bitmap s) throws Exception {
        String path = FilePathUtils.getCameraImagePath();

        // 1. 压缩
        Bitmap resize = ImageUtils.compressBySampleSize(src, 2160, 2160);
        // 2. 写入文件
        ImageUtils.save(resize, path, Bitmap.CompressFormat.JPEG);
        return path;
    }
}
