/*
 * Turns a captured JPEG into a PicBean. It decodes and rotates the image, saves the unmodified
 * original, and, when auto-cut is on, detects four corners and perspective-crops to them. It then
 * applies the selected filter, saves that result as a second file, and returns both paths with the
 * corner JSON and the default filter id. The whole pipeline runs inside flatMap, so save failures
 * arrive as onError and thrown exceptions do too. The view's loading dialog is dismissed on both
 * success and error.
 */
package app.idphoto;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.contract.PicCropContract;
import image.CornerDetector;
import app.prefs.ScannerSettings;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * 图片裁剪Presenter
 *
 */
public class ImageCropPresenter extends BasePresenter<PicCropContract.View2>
        implements PicCropContract.Presenter {

    @Override
    public void onImageCropped(byte[] jpeg, int rotation) {
        // Wrapping the bytes in Observable.just and doing the work in flatMap lets processPicture
        // run under the transformer's scheduling. Anything it throws reaches onError.
        addDisposable(Observable.just(jpeg)
                .flatMap(param -> processPicture(rotation, param))
                .compose(RxResponseTransformers.<PicBean>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<PicBean>(view) {
                    @Override
                    public void onNext(PicBean picBean) {
                        view.dismissLoadingDialog();
                        // 显示处理结果
                        view.showPic(picBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * 处理图片：旋转、裁剪和滤镜处理
     */
    private ObservableSource<PicBean> processPicture(int rotation, byte[] jpeg) throws Exception {
        // 1. 旋转校正
        Bitmap oldBitmap = ImageUtils.getBitmap(jpeg, 0);
        // When rotation is 0, rotaBitmap is the decoded bitmap itself, so both names may refer to
        // one object.
        Bitmap rotaBitmap = rotation != 0 ?
                ImageUtils.rotate(oldBitmap, rotation, 0.0f, 0.0f) : oldBitmap;

        // 2. 保存原始图片
        String srcPath = FilePathUtils.getCameraImagePath();
        // recycle is false so that rotaBitmap stays usable for corner detection, cropping and
        // filtering below.
        boolean saveResult = ImageUtils.save(rotaBitmap, srcPath, Bitmap.CompressFormat.JPEG, false);
        if (!saveResult) {
            // Returned as an error emission with code -10 rather than thrown. Nothing after this
            // point runs, so no crop or filter is attempted.
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }

        // 3. 自动裁剪处理
        String json = "";
        // When auto-cut is off, cropBitmap stays null and json stays "", and both values feed the
        // filter decision and the PicBean.
        Bitmap cropBitmap = null;
        if (ScannerSettings.isAutoCut()) {
            // 获取裁剪点
            Point[] points = CornerDetector.getInstance().decodeCorners(BitmapUtil.bitmapToJpegBytes(rotaBitmap));

            // 执行裁剪
            CropImageView cropView = new CropImageView(view.getViewContext());
            cropView.setImageToCrop(rotaBitmap);
            cropView.setCropPoints(points);
            // The cropped bitmap is then scaled to edge lengths measured from the corners. For
            // example, point 0 at (0,0) and point 1 at (300,400) gives a width of sqrt(300²+400²)
            // = 500.
            cropBitmap = cropView.crop();
            // The detected corners are serialized into the PicBean so the crop can be adjusted
            // later from the saved original.
            json = GsonUtils.toJson(points);

            // 缩放到透视变换后的大小
            cropBitmap = BitmapUtil.scaleBitmapTo(cropBitmap,
                    (int) Math.sqrt(Math.abs(points[1].x - points[0].x) * Math.abs(points[1].x - points[0].x)
                            + Math.abs(points[1].y - points[0].y) * Math.abs(points[1].y - points[0].y)),
                    (int) Math.sqrt(Math.abs(points[3].y - points[0].y) * Math.abs(points[3].y - points[0].y)
                            + Math.abs(points[3].x - points[0].x) * Math.abs(points[3].x - points[0].x)));
        }

        // 4. 应用滤镜
        Bitmap filtInputBitmap = cropBitmap;
        if (filtInputBitmap == null) {
            // Without a crop, the filter runs only when the default filter id is non-zero;
            // otherwise this stays null and no second file is written. With a crop, the filter is
            // always applied.
            filtInputBitmap = ScannerSettings.getDefaultFilters() != 0 ?
                    BitmapUtil.applySelectedFilter(view.getViewContext(), rotaBitmap) : null;
        } else {
            filtInputBitmap = BitmapUtil.applySelectedFilter(view.getViewContext(), filtInputBitmap);
        }

        // 5. 保存裁剪后图片
        String dstPath = "";
        // dstPath remains "" when nothing was filtered, for example with auto-cut off and filter
        // id 0.
        if (filtInputBitmap != null) {
            dstPath = FilePathUtils.getCameraImagePath();
            // recycle is true here, so saving also releases the filtered bitmap's pixels.
            boolean save2Result = ImageUtils.save(filtInputBitmap, dstPath, Bitmap.CompressFormat.JPEG, true);
            if (!save2Result) {
                return Observable.error(new LocalDisposeException("图片保存失败", -10));
            }
        }

        // 6. 返回结果
        PicBean picBean = new PicBean(srcPath, dstPath, json, ScannerSettings.getDefaultFilters());

        // Recycling happens only after the PicBean is built, because the bean keeps paths and no
        // bitmaps.
        BitmapUtil.recycleBitmap(cropBitmap);
        BitmapUtil.recycleBitmap(filtInputBitmap);
        BitmapUtil.recycleBitmap(oldBitmap);
        BitmapUtil.recycleBitmap(rotaBitmap);
        return Observable.just(picBean);
    }
}
