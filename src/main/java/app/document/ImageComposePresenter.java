/*
 * Flattens signature images onto a background picture and writes the result as a JPEG at a new
 * camera image path, and also deletes and lists stored signature templates. saveSignature and
 * applySignature differ in how signature coordinates map onto the background: composeWithView
 * works from the photo view's displayed image rectangle and scale, while composeAndSave uses the
 * items' matrices with a caller-given scale. Each job runs inside Observable.create composed with
 * ioMainTransformer. Where a loading dialog is shown, it is dismissed in both onNext and onError.
 * Signature update events from the bus hide the view's progress indicator.
 */
package app.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.canvas.ImageItem;
import app.contract2.SignatureContract;
import app.ui.base.BasePresenter;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.PhotoViewInfo;

import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.device.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import java.util.Collections;
import java.util.List;

public class ImageComposePresenter
        extends BasePresenter<SignatureContract.SignatureView>
        implements SignatureContract.SignaturePresenter {

    @Override
    public void saveSignature(String background, List<ImageItem> items, float scale, MyPhotoView photoView) {
        view.showLoadingDialog();
        // Uses the photo view's current geometry, so the composite matches what the user sees on
        // screen.
        addDisposable(Observable.<String>create(emitter -> composeWithView(background, photoView, scale, items, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showToast("保存成功");
                        view.showSavedSignature(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void applySignature(String background, List<ImageItem> items, float scale) {
        view.showLoadingDialog();
        // Same reporting as saveSignature; only the composing step differs, taking signature
        // positions straight from each item's matrix.
        addDisposable(Observable.<String>create(emitter -> composeAndSave(background, scale, items, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showToast("保存成功");
                        view.showSavedSignature(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * With scale above 1, signatures go onto a transparent layer the size of the background, and
     * that layer is enlarged from the origin onto a copy of the background. Example: background
     * 1000x800 and scale 2 means an item at (100,50) lands at (200,100), and any layer content
     * past (500,400) falls outside the target and is clipped. With scale 1 or less, items are
     * drawn directly at their matrices and scale is ignored.
     */
    private void composeAndSave(String background, float scale,
                                List<ImageItem> items, ObservableEmitter emitter) throws Exception {
        Paint bitmapPaint = new Paint();
        DeviceInfo.initPaint(bitmapPaint);

        Bitmap backgroundBitmap = ImageUtils.getBitmap(background);
        String path = FilePathUtils.getCameraImagePath();

        if (scale > 1) {
            Bitmap signatureBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(),
                    backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap tempSignatureBitmap = signatureBitmap.copy(
                    signatureBitmap.getConfig(), true);

            Canvas canvasTemp = new Canvas(tempSignatureBitmap);
            for (int i = 0; i < items.size(); i++) {
                //绘制同等大小的签名
                canvasTemp.drawBitmap(items.get(i).getBitmap(), items.get(i)
                        .getMatrix(), bitmapPaint);
            }

            //放大的部分
            Bitmap targetBitmap = backgroundBitmap.copy(
                    backgroundBitmap.getConfig(), true);
            // Canvas accepts only mutable bitmaps, which is why drawing happens on copy(..., true)
            // rather than on backgroundBitmap itself.
            Canvas targetCanvas = new Canvas(targetBitmap);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scale, scale);
            targetCanvas.drawBitmap(tempSignatureBitmap, scaleMatrix, bitmapPaint);
            ImageUtils.save(targetBitmap, path, Bitmap.CompressFormat.JPEG);

            // The working bitmaps are recycled only after the JPEG has been written, because
            // recycle frees their pixels and any later draw or save on them fails.
            signatureBitmap.recycle();
            if (tempSignatureBitmap != null) {
                tempSignatureBitmap.recycle();
            }

            if (targetBitmap != null) {
                targetBitmap.recycle();
            }
        } else {
            // A mutable copy is needed here too, since Canvas rejects immutable bitmaps.
            Bitmap targetBitmap = backgroundBitmap.copy(
                    backgroundBitmap.getConfig(), true); //给背景bitmap为底的canvas操作

            Canvas canvasTemp = new Canvas(targetBitmap);
            for (int i = 0; i < items.size(); i++) {
                //绘制同等大小的签名
                canvasTemp.drawBitmap(items.get(i).getBitmap(), items.get(i)
                        .getMatrix(), bitmapPaint);
            }

            ImageUtils.save(targetBitmap, path, Bitmap.CompressFormat.JPEG);
            if (targetBitmap != null) {
                targetBitmap.recycle();
            }
        }

        // The background is recycled last, after both branches have finished copying from it.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }

        // The saved path is the single emitted value; onNext then reports it to the view.
        emitter.onNext(path);
        emitter.onComplete();
    }


    @Override
    public void attachView(SignatureContract.SignatureView signatureView) {
        super.attachView(signatureView);
        subscribeSignatureUpdates();
    }

    public final void subscribeSignatureUpdates() {
        addDisposable(EventBus.getDefault()
                .toObservable(SignatureUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signatureUpdateEvent -> onSignatureUpdated(signatureUpdateEvent)));
    }

    /**
     * Reached when SignaturePadPresenter posts SignatureUpdateEvent after a new signature is
     * stored.
     */
    private void onSignatureUpdated(SignatureUpdateEvent signatureUpdateEvent) throws Exception {
        view.hideProgress();
    }

    /**
     * The database id selects the row to delete, while position is only echoed back so the view
     * can drop the item at that index without reloading the list.
     */
    public void removeTemplate(int position, long id) {
        addDisposable(Observable.<Integer>create(emitter -> {
            deleteTemplate(id, position, emitter);
        })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer qrBeans) {
                        view.showTemplateRemoved(qrBeans);
                    }
                }));
    }

    public static void deleteTemplate(long id, int position, ObservableEmitter emitter) throws Exception {
        DBSignatureTemplateUtils.delById(id);
        emitter.onNext(position);
    }

    /**
     * Loads the user's signature templates and shows them, in the reverse of the order the query
     * returns them.
     */
    @Override
    public void clearSignature() {
        addDisposable(Observable.<List<SignatureTemplateBean>>create(ImageComposePresenter::queryTemplates)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith((new ErrorHandlingObserver<List<SignatureTemplateBean>>(null) {
                    @Override
                    public void onNext(List<SignatureTemplateBean> templates) {
                        view.showTemplates(templates);
                    }
                })));
    }

    public static void queryTemplates(ObservableEmitter emitter) throws Exception {
        List<SignatureTemplateBean> templates = DBSignatureTemplateUtils.queryByUserId();
        // Collections.reverse reorders the queried list in place; an empty list stays empty and is
        // still emitted.
        Collections.reverse(templates);
        emitter.onNext(templates);
        emitter.onComplete();
    }

    @Override
    public void mergeBitmaps(Bitmap bitmapOne, Bitmap bitmapTwo) {
        view.showLoadingDialog();
        addDisposable(Observable.<String>create(emitter -> saveMergedBitmap(bitmapOne, bitmapTwo, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showToast("保存成功");
                        view.showSavedSignature(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * addImageWatermark draws bitmapTwo over bitmapOne at x 0, y 0 (the top-left corner) with
     * alpha 255, so the overlay is fully opaque. The result is saved as a JPEG and its path
     * emitted.
     */
    public static void saveMergedBitmap(Bitmap bitmapOne, Bitmap bitmapTwo, ObservableEmitter emitter) throws Exception {
        Bitmap bitmap = ImageUtils.addImageWatermark(bitmapOne, bitmapTwo, 0,0,255);
        String path = FilePathUtils.getCameraImagePath();
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        emitter.onNext(path);
        emitter.onComplete();
    }

    /**
     * Signature matrices are in view coordinates. Each one is shifted so the displayed image's
     * top-left corner becomes the origin, drawn onto a layer the size of that displayed rectangle,
     * and the layer is then scaled by scale / info.mScale onto the background. Example: mImgRect
     * at left 40, top 100 with mScale 1 and scale 2 means an item at (140,150) goes to (100,50) on
     * the layer and to (200,100) on the background.
     */
    private void composeWithView(String background, MyPhotoView photoView, float scale,
                                 List<ImageItem> items, ObservableEmitter emitter) throws Exception {

        Paint bitmapPaint = new Paint();
        DeviceInfo.initPaint(bitmapPaint);

        Bitmap backgroundBitmap = ImageUtils.getBitmap(background);
        String path = FilePathUtils.getCameraImagePath();

        PhotoViewInfo info = photoView.getInfo();
        float fscale = scale / info.mScale;

        // Casting to int truncates the rectangle's size, so a width of 500.7 gives a 500-pixel
        // layer.
        Bitmap signatureBitmap = Bitmap.createBitmap((int) info.mImgRect.width(),
                (int) info.mImgRect.height(), Bitmap.Config.ARGB_8888);
        Bitmap tempSignatureBitmap = signatureBitmap.copy(signatureBitmap.getConfig(), true);

        Canvas canvasTemp = new Canvas(tempSignatureBitmap);
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            Bitmap bitmap = item.getBitmap();
            Matrix matrix = item.getMatrix();
            RectF imgRect = info.mImgRect;
            //将签名坐标平移到图片区域内
            matrix.postTranslate(-imgRect.left, -imgRect.top);
            canvasTemp.drawBitmap(bitmap, matrix, bitmapPaint);
        }

        // Drawing requires a mutable copy, because Canvas cannot wrap the bitmap that was loaded.
        Bitmap targetBitmap = backgroundBitmap.copy(backgroundBitmap.getConfig(), true);
        Canvas targetCanvas = new Canvas(targetBitmap);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(fscale, fscale);
        targetCanvas.drawBitmap(tempSignatureBitmap, scaleMatrix, bitmapPaint);
        ImageUtils.save(targetBitmap, path, Bitmap.CompressFormat.JPEG);

        // All four bitmaps are recycled only after the JPEG has been written to path.
        signatureBitmap.recycle();
        if (tempSignatureBitmap != null) {
            tempSignatureBitmap.recycle();
        }

        if (targetBitmap != null) {
            targetBitmap.recycle();
        }

        backgroundBitmap.recycle();

        emitter.onNext(path);
        emitter.onComplete();
    }
}
