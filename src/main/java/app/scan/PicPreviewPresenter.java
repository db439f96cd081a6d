/*
 * Drives card-scan image preview. After a view is attached, it follows picture-update events from
 * the shared event bus and hands each picture to the view on the main thread. When the view picks
 * a front and back picture pair, composeCard runs through
 * RxResponseTransformers.ioMainTransformer. It scales both images, rounds their corners, stacks
 * them on a coloured page and saves the page as a JPEG. The result or error then goes back to the
 * view while a loading dialog is shown. Both subscriptions are registered with addDisposable.
 */
package app.scan;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.common.EventBus;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.PageSizeConfig;
import app.ui.base.BasePresenter;
import app.ui.contract.ImageScanContract;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataPicEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PicPreviewPresenter extends BasePresenter<ImageScanContract.ImageScanView>
        implements ImageScanContract.ImageScanPresenter {

    @Override
    public void attachView(ImageScanContract.ImageScanView view) {
        super.attachView(view);
        // The subscription starts only on attach, and the bus does not replay, so pictures posted
        // before the view attaches never reach it.
        subscribePicUpdates();
    }

    /**
     * 监听事件总线上的图片更新事件
     */
    public final void subscribePicUpdates() {
        // observeOn moves delivery to the main thread because posts may come from any thread and
        // onPicUpdated calls into the view.
        addDisposable(EventBus.getInstance().toObservable(UpdataPicEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPicUpdated));
    }

    private void onPicUpdated(UpdataPicEvent event) throws Exception {
        view.onPicSelected(event.getPicBean());
    }

    @Override
    public void onPicPairSelected(PicBean frontBean, PicBean backBean, int pageType) {
        // The dialog shown here is dismissed in both onNext and onError, which covers the success
        // and failure outcomes of composeCard.
        view.showLoadingDialog();
        addDisposable(
                Observable.<CardScanBean>create(
                        emitter -> composeCard(pageType, frontBean, backBean, emitter)
                ).compose(RxResponseTransformers.<CardScanBean>ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<CardScanBean>(view) {
                            @Override
                            public void onNext(CardScanBean cardScanBean) {
                                view.dismissLoadingDialog();
                                view.onCardScanned(cardScanBean);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                view.dismissLoadingDialog();
                            }
                        }));
    }

    /**
     * @param frontBean 证件正面扫描数据信息
     * @param backBean  证件反面扫描数据信息
     * @param emitter   生成的证件扫描图片数据由此发出
     */
    public static void composeCard(int pageType, PicBean frontBean, PicBean backBean, ObservableEmitter emitter) throws Exception {
        // The spec array is read by position. Slots 0 and 1 give the card size in pixels,
        // truncated to int. Slot 2 is the corner radius as a fraction of card width. Slot 3 is the
        // page width as a multiple of card width.
        float[] pageSpec = PageSizeConfig.getPageSpec(pageType);
        int targetWidth = (int) pageSpec[0];
        int targetHeight = (int) pageSpec[1];
        float scale = pageSpec[2];
        float cardWidthPercent = pageSpec[3];
        Bitmap frontBitmap;//正面图片
        Bitmap backBitmap;//反面图片
        //获取处理过的正反面照片，没有则获取原图
        frontBitmap = TextUtils.isEmpty(frontBean.getOpPicPath()) ? ImageUtils.getBitmap(frontBean.getSrcPicPath()) : ImageUtils.getBitmap(frontBean.getOpPicPath());
        backBitmap = TextUtils.isEmpty(backBean.getOpPicPath()) ? ImageUtils.getBitmap(backBean.getSrcPicPath()) : ImageUtils.getBitmap(backBean.getOpPicPath());
        Bitmap resizedFront = ImageUtils.scale(frontBitmap, targetWidth, targetHeight);
        Bitmap resizedBack = ImageUtils.scale(backBitmap, targetWidth, targetHeight);
        // The radius scales with width: a 800 px card with factor 0.05 gets a 40 px corner radius.
        Bitmap scaledFront = ImageUtils.toRoundCorner(resizedFront, (float) resizedFront.getWidth() * scale);
        Bitmap scaledBack = ImageUtils.toRoundCorner(resizedBack, (float) resizedBack.getWidth() * scale);
        // 创建背景
        int bgWidth = (int) ((float) scaledBack.getWidth() * cardWidthPercent);
        int bgHeight = (int) (bgWidth * 1.4151261f);
        Bitmap bg = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        bg.eraseColor(AppInit.getApplication().getResources().getColor(R.color.bg_white));
        // 实际卡片位置
        int frontLeft = (bgWidth - scaledBack.getWidth()) / 2, frontTop = (bgHeight - scaledBack.getHeight() * 2 - (bgHeight - scaledBack.getHeight() * 2) / 3) / 2;
        int backLeft = frontLeft, backTop = scaledBack.getHeight() + frontTop + (bgHeight - scaledBack.getHeight() * 2) / 3;
        Bitmap resultImg = BitmapUtil.overlayBitmaps(bg, scaledFront, scaledBack, frontLeft, frontTop, backLeft, backTop, 255, false);
        String path = FilePathUtils.getCameraImagePath();
        boolean isSave = ImageUtils.save(resultImg, path, Bitmap.CompressFormat.JPEG);
        // Every intermediate bitmap and the composed page is recycled once saving has finished.
        // Only the saved file path travels downstream inside the CardScanBean.
        frontBitmap.recycle();
        backBitmap.recycle();
        resizedFront.recycle();
        resizedBack.recycle();
        scaledFront.recycle();
        scaledBack.recycle();
        bg.recycle();
        resultImg.recycle();
        // A failed save reports a LocalDisposeException with code −10 to the observer. A
        // successful save emits both input beans together with the saved path.
        if (!isSave) {
            //判断是否保存成功
            emitter.onError(new LocalDisposeException("图片保存失败", -10));
            emitter.onComplete();
        } else {
            emitter.onNext(new CardScanBean(frontBean, backBean, path));
            emitter.onComplete();
        }
    }
}
