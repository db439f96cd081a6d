/*
 * Saves a drawn signature as a PNG file, records its path as a signature template in the database,
 * and then announces the change on the app event bus. saveBitmap feeds the bitmap through flatMap
 * into saveSignatureBitmap, composed with ioMainTransformer. On success the view is told and
 * SignatureUpdateEvent is posted, which ImageComposePresenter handles by hiding its progress.
 */
package app.document;

import android.graphics.Bitmap;

import app.contract2.BitmapContract;
import app.ui.base.BasePresenter;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import app.common.EventBus;

public class SignaturePadPresenter
    extends BasePresenter<BitmapContract.BitmapView>
    implements BitmapContract.BitmapPresenter {

    @Override
    public void saveBitmap(Bitmap bitmap) {
        addDisposable(Observable.just(bitmap)
            .flatMap(bitmap1 -> saveSignatureBitmap(bitmap1))
            .compose(RxResponseTransformers.ioMainTransformer())
            .subscribeWith(new ErrorHandlingObserver<Boolean>(view, "签名保存失败") {
                @Override
                public void onNext(Boolean uri) {
                    view.dismissLoadingDialog();
                    view.showBitmapSaved();
                    // The event is posted only after the file and the database row both exist, so
                    // listeners never see a half-saved template.
                    EventBus.getDefault().post(new SignatureUpdateEvent());
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.dismissLoadingDialog();
                }
            }));
    }

    /**
     * A failed file write or a failed database insert each returns Observable.error with
     * LocalDisposeException, which reaches onError and dismisses the dialog. The bitmap is
     * recycled only when both steps succeed, so the caller must not draw it again after a
     * successful save. Success emits true once.
     */
    public static ObservableSource<Boolean> saveSignatureBitmap(Bitmap bitmap) throws Exception {
        String path = FilePathUtils.getSignatureFilePath();
        boolean success = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
        if (!success) {
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }
        boolean isSuccess = DBSignatureTemplateUtils.inster(path);
        if (!isSuccess) {
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }
        if (bitmap != null) {
            bitmap.recycle();
        }

        return Observable.just(isSuccess);
    }
}
