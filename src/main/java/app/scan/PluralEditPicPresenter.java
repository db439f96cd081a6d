/*
 * Reprocesses the pages of a multi-page scan after the user edits their crop corners. It also
 * resets crop edits, auto-detects corners for one page, and lays one or two pages onto an
 * A4-proportioned card image. Each operation compares an old list with a new list index by index.
 * Only pairs whose corner JSON differs are recropped from the source image into a processed image,
 * and the beans in the new list are changed in place and emitted back. The public entry points
 * reject empty lists and lists of different sizes, then run the worker on a background thread
 * through ioMainTransformer. The results reach view callbacks on the main thread, where the
 * loading dialog is dismissed on both success and error.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import app.ixlevel.filter.FilterEngine;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.PageSizeConfig;
import app.prefs.ScannerSettings;
import app.ui.base.BasePresenter;
import app.ui.contract.PicListContract;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

import image.CornerDetector;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.PicUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.common.EventBus;

import java.util.Arrays;
import java.util.List;

public class PluralEditPicPresenter extends BasePresenter<PicListContract.PicListView> implements PicListContract.PicListPresenter {

    /**
     * Emits the same newBeans list after updating the processed path of each changed page. An
     * empty corner JSON is treated as a cleared crop instead of being recropped.
     */
    private void computeCropChanges(List<PicBean> oldList, List<PicBean> newBeans, ObservableEmitter<List<PicBean>> emitter) throws Exception {
        for (int i = 0; i < oldList.size(); i++) {
            PicBean newBean = newBeans.get(i);
            PicBean oldBean = oldList.get(i);
            // Pages whose corner JSON is unchanged keep their processed image and path as they
            // are.
            if (newBean.getCropPic4PonitJson().equals(oldBean.getCropPic4PonitJson())) {
                continue;
            }
            if (TextUtils.isEmpty(newBean.getCropPic4PonitJson())) {
                // When the default-filter setting is 0, the processed image is deleted and its
                // path cleared, so later steps such as composeA4Card fall back to the source path.
                // Any other value writes a new filtered copy of the old bean's source image under
                // a generated camera-directory name.
                if (ScannerSettings.getDefaultFilters() == 0) {
                    FileUtils.delete(newBean.getOpPicPath());
                    newBean.setOpPicPath("");
                } else {
                    FileUtils.delete(newBean.getOpPicPath());
                    String s = BitmapUtil.applyDefaultFilter(view.getViewContext(), ImagePathResolver.resolve(view.getViewContext(), oldBean.getSrcPicPath(), FilePathUtils.getCameraDir(), FilePathUtils.generateImageName()));
                    newBean.setOpPicPath(s);
                }
            } else {
                Point[] points = LinkUtils.parsePoints(newBean.getCropPic4PonitJson());
                Bitmap bitmap = ImageUtils.getBitmap(newBean.getSrcPicPath());
                // The existing processed path is reused if there is one, otherwise a new camera
                // image path is used. The old file is deleted first so encodeCorners writes a
                // fresh image there.
                String out = TextUtils.isEmpty(newBean.getOpPicPath()) ? FilePathUtils.getCameraImagePath() : newBean.getOpPicPath();
                //如果旧文件存在，则删除
                if (!TextUtils.isEmpty(newBean.getOpPicPath()) && FileUtils.isFileExists(out)) FileUtils.delete(out);
                // The full source bitmap is passed as JPEG bytes together with the four corner
                // points, and the cropped result is written to out.
                CornerDetector.getInstance().encodeCorners(BitmapUtil.bitmapToJpegBytes(bitmap), points, out);
                BitmapUtil.applyDefaultFilter(view.getViewContext(), out);
                newBean.setOpPicPath(out);
                // The bitmap is needed only for its bytes, so it is recycled once the processed
                // image has been written.
                BitmapUtil.recycleBitmap(bitmap);
            }

        }
        emitter.onNext(newBeans);
        emitter.onComplete();
    }


    /**
     * 获取A4卡
     */
    private void cropAndCompose(List<PicBean> oldList, List<PicBean> newBeans, int isCardMode, ObservableEmitter<Object> emitter) throws Exception {
        // Set when any page changed, so the card is rebuilt only when needed.
        boolean isRecode = false;
        for (int i = 0; i < oldList.size(); i++) {
            PicBean newBean = newBeans.get(i);
            PicBean oldBean = oldList.get(i);
            //如果纠偏未更改是否，则不执行操作
            if (newBean.getCropPic4PonitJson().equals(oldBean.getCropPic4PonitJson())) {
                continue;
            }
            //标记 需要让A4 重新组成
            isRecode = true;
            Point[] points = LinkUtils.parsePoints(newBean.getCropPic4PonitJson());
            Bitmap bitmap = ImageUtils.getBitmap(newBean.getSrcPicPath());
            String out = TextUtils.isEmpty(newBean.getOpPicPath()) ? FilePathUtils.getCameraImagePath() : newBean.getOpPicPath();
            //如果旧文件存在，则删除
            if (!TextUtils.isEmpty(newBean.getOpPicPath()) && FileUtils.isFileExists(out)) FileUtils.delete(out);
            CornerDetector.getInstance().encodeCorners(BitmapUtil.bitmapToJpegBytes(bitmap), points, out);
            FilterEngine.getInstance().processWithRotation(out, 1);
            newBean.setOpPicPath(out);
            // The stored corner JSON is rewritten from the parsed points, so it uses Gson's form
            // of the Point array.
            newBean.setCropPic4PonitJson(GsonUtils.toJson(points));
            BitmapUtil.recycleBitmap(bitmap);
        }
        if (isRecode) {
            // All of newBeans are passed, unchanged pages included, but composeA4Card uses only
            // the first two.
            CardScanBean cardScanBean = composeA4Card(newBeans, isCardMode);
            emitter.onNext(cardScanBean);
        } else {
            // The subscriber tells the two outcomes apart with instanceof: anything other than a
            // CardScanBean leads to showEmpty.
            emitter.onNext(false);
        }
        emitter.onComplete();

    }

    /**
     * For each changed page, the processed image is deleted and its path cleared. Pages with an
     * empty corner JSON and isRecod set then get their corners restored from
     * getAllSelec4PonitJson. The change check runs before the restore, so a restored page has
     * still lost its processed image.
     */
    public static void resetCropState(List<PicBean> oldList, List<PicBean> newList, ObservableEmitter<List<PicBean>> emitter) throws Exception {
        for (int i = 0; i < oldList.size(); i++) {
            PicBean currentState = newList.get(i);
            PicBean originalState = oldList.get(i);
            if (!currentState.getCropPic4PonitJson().equals(originalState.getCropPic4PonitJson())) {
                FileUtils.delete(currentState.getOpPicPath()); // 删除旧的操作图片
                currentState.setOpPicPath(""); // 重置操作图片路径
            }
            if (TextUtils.isEmpty(currentState.getCropPic4PonitJson()) && currentState.isRecod()) {
                currentState.setCropPic4PonitJson(currentState.getAllSelec4PonitJson()); // 重置裁剪点数据
            }
        }
        emitter.onNext(newList);
        emitter.onComplete();
    }

    /**
     * Reads the bitmap currently held by the CropImageView and runs corner detection on its JPEG
     * bytes, emitting the detected points.
     */
    public static void detectCropPoints(CropImageView cropImageView, ObservableEmitter<Point[]> emitter) throws Exception {
        Bitmap src = cropImageView.getBitmap();
        byte[] bitmap = BitmapUtil.bitmapToJpegBytes(src);
        Point[] detect = CornerDetector.getInstance().decodeCorners(bitmap);
        emitter.onNext(detect);
        emitter.onComplete();
    }


    @Override
    public void onPicListsMerged(List<PicBean> oldList, List<PicBean> newBeans, int isCardMode) {
        // Lists must be non-empty and the same size because the worker indexes both lists with the
        // same loop counter.
        if (ListUtils.isListEmpty(oldList) || ListUtils.isListEmpty(newBeans) || oldList.size() != newBeans.size()) {
            view.showToast("数据异常");
            return;
        }
        // isCardMode is passed through to composeA4Card, which uses it to pick the page spec.
        view.showLoadingDialog();
        addDisposable(Observable
                .<Object>create(e -> cropAndCompose(oldList, newBeans, isCardMode, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(Object object) {
                        view.dismissLoadingDialog();
                        // A CardScanBean means the card was rebuilt. The false value from
                        // cropAndCompose means no page changed.
                        if (object instanceof CardScanBean) {
                            CardScanBean cardScanBean = (CardScanBean) object;
                            view.showCard(cardScanBean);
                        } else {
                            view.showEmpty();
                        }
                    }
                }
                ));
    }

    @Override
    public void onPicListsChanged(List<PicBean> oldList, List<PicBean> newBeans) {
        // Same guard as onPicListsMerged, because computeCropChanges pairs the lists by index.
        if (ListUtils.isListEmpty(oldList) || ListUtils.isListEmpty(newBeans) || oldList.size() != newBeans.size()) {
            view.showToast("数据异常");
            return;
        }
        view.showLoadingDialog();
        addDisposable(Observable
                .<List<PicBean>>create(e -> computeCropChanges(oldList, newBeans, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicBean>>(view) {
                    @Override
                    public void onNext(List<PicBean> picLists) {
                        view.dismissLoadingDialog();
                        view.showPicList(picLists);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));
    }

    /**
     * 重置裁剪
     */
    public void resetCrops(List<PicBean> oldList, List<PicBean> newBeans) {
        // Same guard, because resetCropState also walks both lists by index.
        if (ListUtils.isListEmpty(oldList) || ListUtils.isListEmpty(newBeans) || oldList.size() != newBeans.size()) {
            view.showToast("数据异常");
            return;
        }
        view.showLoadingDialog();
        addDisposable(Observable
                .<List<PicBean>>create(e -> resetCropState(oldList, newBeans, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PicBean>>(view) {
                    @Override
                    public void onNext(List<PicBean> picLists) {
                        view.dismissLoadingDialog();
                        view.showPicList(picLists);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));
    }


    public void start() {

    }

    /**
     * 初始化A4 卡图片
     */
    public final CardScanBean composeA4Card(List<PicBean> picLists, int type) {
        new StringBuilder().append("compositionA4: ").append(picLists.toString());
        PicBean firstPicBean;
        PicBean secongPicBean;
        // Lists with more than two pages use only the first two. A single page gives a card with
        // no second image.
        if (!ListUtils.isListEmpty(picLists) && picLists.size() >= 2) {
            // Get the first and second PicBean
            firstPicBean = picLists.get(0);
            secongPicBean = picLists.get(1);
        } else {
            firstPicBean = picLists.get(0);
            secongPicBean = null;
        }

        // The spec array gives the output width, output height, corner-radius factor (relative to
        // the scaled width) and the background-to-image width ratio, in that order.
        float[] dimensions = PageSizeConfig.getPageSpec(type);
        int outputWidthPixels = (int) dimensions[0];
        int outputHeightPixels = (int) dimensions[1];
        float finalScale = dimensions[2];
        float background2ArtboardRatio = dimensions[3];

        Bitmap bt;
        // The processed image is preferred, and the source image is used when no processed path is
        // set.
        if (!TextUtils.isEmpty(firstPicBean.getOpPicPath())) {
            bt = ImageUtils.getBitmap(firstPicBean.getOpPicPath());
        } else {
            bt = ImageUtils.getBitmap(firstPicBean.getSrcPicPath());
        }
        Bitmap res2;
        // The image is turned -90 degrees around its centre when its orientation is opposite to
        // the target's. For example, an 800x1200 portrait image with a 1000x600 target is rotated.
        // A square target never triggers rotation.
        if (outputWidthPixels > outputHeightPixels && bt.getWidth() < bt.getHeight() || outputWidthPixels < outputHeightPixels && bt.getWidth() > bt.getHeight()) {
            res2 = ImageUtils.rotate(bt, -90, bt.getWidth() / 2.0F, bt.getHeight() / 2.0F);
        } else {
            res2 = bt;
        }
        // Scaled to exactly the spec size whatever the image's own aspect ratio, so both pages end
        // up the same size.
        Bitmap res3 = ImageUtils.scale(res2, outputWidthPixels, outputHeightPixels);

        // Corner radius example: with a factor of 0.02, a 1000-pixel-wide image gets 20-pixel
        // corners.
        Bitmap res4 = ImageUtils.toRoundCorner(res3, res3.getWidth() * finalScale);

        // 计算背景画布宽高（画布为最终输出尺寸）
        int targetBgWidth = (int) (res4.getWidth() * background2ArtboardRatio);
        // 高宽比约为 A4 纸比例
        int targetBgHeight = (int) (targetBgWidth * 1.4151261F);

        // 创建背景画布并填充白色
        Bitmap background = Bitmap.createBitmap(targetBgWidth, targetBgHeight, Bitmap.Config.ARGB_8888);
        background.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));

        Bitmap secondBt;
        Bitmap secondRes2;
        Bitmap secondRes3;
        Bitmap res5;
        Bitmap result;
        if (secongPicBean != null) {
            // 处理第二张图像（使用相同逻辑）
            if (!TextUtils.isEmpty(secongPicBean.getOpPicPath())) {
                secondBt = ImageUtils.getBitmap(secongPicBean.getOpPicPath());
            } else {
                secondBt = ImageUtils.getBitmap(secongPicBean.getSrcPicPath());
            }
            // 横纵比校验
            if (outputWidthPixels > outputHeightPixels && secondBt.getWidth() < secondBt.getHeight()
                    || outputWidthPixels < outputHeightPixels && secondBt.getWidth() > secondBt.getHeight()) {
                secondRes2 = ImageUtils.rotate(secondBt, -90, secondBt.getWidth() / 2.0F, secondBt.getHeight() / 2.0F);
            } else {
                secondRes2 = secondBt;
            }

            secondRes3 = ImageUtils.scale(secondRes2, outputWidthPixels, outputHeightPixels);
            res5 = ImageUtils.toRoundCorner(secondRes3, secondRes3.getWidth() * finalScale); // 使用相同参数

            // 计算垂直居中位置
            int xOffset = (targetBgWidth - res4.getWidth()) / 2; // 水平居中
            int totalHeight = res4.getHeight() * 2; // 两图总高度
            // This splits the free height into three equal gaps: above, between and below.
            // Example: a background 1698 high with images 600 high leaves 498, so spacing is 166,
            // the first y is (498 - 166) / 2 = 166, the second y is 932, and 166 pixels remain
            // below.
            int spacing = (targetBgHeight - totalHeight) / 3; // 均匀间隔
            int yOffset1 = (targetBgHeight - totalHeight - spacing) / 2; // 第一张图y坐标

            // 绘制两张图像（保存路径后释放）
            result = BitmapUtil.overlayBitmaps(
                    background,         // 背景画布
                    res4,               // 第一张图
                    res5,               // 第二张图
                    xOffset,            // Bitmap1 X
                    yOffset1,           // Bitmap1 Y
                    xOffset,            // Bitmap2 X（水平居中）
                    yOffset1 + res4.getHeight() + spacing, // Bitmap2 Y
                    255,                // 不透明度
                    false
            );
        } else {
            // 单图居中绘制
            int xOffset = (targetBgWidth - res4.getWidth()) / 2;
            int yOffset = (targetBgHeight - res4.getHeight()) / 2;
            // With one page, that page is centred on the background.
            result = ImageUtils.addImageWatermark(background, res4, xOffset, yOffset, 255);
            // The second-page bitmaps are set to null here so the recycle calls below can run on
            // both paths.
            secondRes3 = null;
            res5 = null;
            secondRes2 = null;
            secondBt = null;
        }
        String cameraImagePath = FilePathUtils.getCameraImagePath();
        // The composed card is saved as a JPEG under a new camera path before any bitmap is
        // recycled. Only this path is kept in the returned bean.
        ImageUtils.save(result, cameraImagePath, Bitmap.CompressFormat.JPEG);

        // 在方法结束前释放所有Bitmap
        BitmapUtil.recycleBitmap(bt);
        BitmapUtil.recycleBitmap(res2);
        BitmapUtil.recycleBitmap(res3);
        BitmapUtil.recycleBitmap(res4);
        BitmapUtil.recycleBitmap(background);
        BitmapUtil.recycleBitmap(result);

        // 释放第二张图片相关资源
        BitmapUtil.recycleBitmap(secondBt);
        BitmapUtil.recycleBitmap(secondRes2);
        BitmapUtil.recycleBitmap(secondRes3);
        BitmapUtil.recycleBitmap(res5);


        // The returned bean holds the original PicBean objects, and the second one may be null.
        return new CardScanBean(firstPicBean, secongPicBean, cameraImagePath);
    }


    /**
     * Detects corners for one page in the background. It then applies the points to the crop view,
     * stores them as JSON on the bean and refreshes that position in the view. A PicUpdateEvent is
     * posted so that other subscribers receive the same update.
     */
    public void updateCropPoints(int position, CropImageView cropImageView, PicBean picList) {
        addDisposable(Observable
                .<Point[]>create(e -> detectCropPoints(cropImageView, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Point[]>(view) {
                                   @Override
                                   public void onNext(Point[] points) {
                                       cropImageView.setCropPoints(points);
                                       // The points are serialized as a list so the bean's corner
                                       // JSON reflects the detected crop.
                                       picList.setCropPic4PonitJson(GsonUtils.toJson(Arrays.asList(points)));
                                       view.showPicAt(position, picList);
                                       // 发送更新事件
                                       EventBus.getDefault().post(new PicUpdateEvent(position, picList));
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       // On failure, only the ErrorHandlingObserver handling runs:
                                       // the crop view and the bean are left unchanged.
                                       super.onError(e);
                                       String tag = logTag;
                                       new StringBuilder().append("onError: ").append(e.getMessage());
                                   }
                               }
                ));
    }


}
