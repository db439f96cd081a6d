/*
 * Saves images into an album directory off the main thread and reports usage counts to the server.
 * Each save method shows a loading dialog and runs the file work inside Observable.create under
 * the io-to-main transformer. It then closes the dialog and passes the new path to the view, and a
 * bitmap save also notifies the album of the file. attachView subscribes to FinishActyEvent so the
 * view can be told to close, and every subscription is held through addDisposable. addUserAppNum
 * maps an apply type to a server type code, posts the count, and adjusts local quota and
 * free-count prefs on success, and on failure for non-VIP users.
 */
package app.idphoto;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import app.config.AccountQuota;
import app.contract.ErrorContract;
import app.common.EventBus;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import app.ui.base.BasePresenter;
import app.util4.AlbumUtils;
import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

public class AlbumSavePresenter extends BasePresenter<ErrorContract.View2> {


    @Override
    public void attachView(ErrorContract.View2 view) {
        // The base attach runs first so the view is in place before the finish-event listener is
        // added on each attach.
        super.attachView(view);
        registerFinishEvent();
    }

    /**
     * 注册关闭事件
     */
    public final void registerFinishEvent() {
        // The subscription observes on the main thread because onFinishActy calls straight into
        // the view.
        addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinishActy));

    }


    private void onFinishActy(FinishActyEvent event) throws Exception {
        view.onFinishRequest(event.getActyStr());
    }


    /**
     * 相册保存图片
     */
    public void saveAlbumBitmap(Bitmap originPhotoBitmap, String originalRootPath) {
        view.showLoadingCustomMsgDialog("正在保存相册");

        // saveBitmap runs inside create on the io side of the transformer and emits either the
        // saved path or an empty string, which onNext tells apart.
        addDisposable(Observable.<String>create(emitter -> saveBitmap(originalRootPath, originPhotoBitmap, emitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<String>(null) {
            @Override
            public void onNext(String pathToBitmap) {
                view.dismissLoadingCustomDialog();
                // An empty string is saveBitmap's failure signal, so only a non-empty path is
                // announced to the album and handed to the view.
                if (!TextUtils.isEmpty(pathToBitmap)) {
                    AlbumUtils.notifyAlbum(view.getViewContext(), pathToBitmap);
                    view.onSavedToAlbum(pathToBitmap);//发送图片路径
                }else{
                    view.showToast("保存失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the dialog opened at the top of this method
                // is closed.
                super.onError(e);
                view.dismissLoadingCustomDialog();
            }
        }));
    }

    /**
     * @param originImageurl 需要保存的图片路径
     * @param albumRootPath  保存到相册跟目录
     */
    public void saveFileToAlbum(final String originImageurl, String albumRootPath) {
        view.showLoadingCustomMsgDialog("正在保存相册");
        // copyFile emits only after a successful copy; on a failed copy it closes the dialog and
        // shows the toast itself instead of emitting.
        addDisposable(Observable.<String>create(emitter -> copyFile(albumRootPath, originImageurl, emitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<String>(null) {
            @Override
            public void onNext(String path) {
                view.dismissLoadingCustomDialog();
                // Unlike saveAlbumBitmap, no album notification is sent here; the copied path goes
                // straight to the view.
                view.onSavedToAlbum(path);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingCustomDialog();
            }
        }));
    }

    /**
     * 保存文件到相册
     *
     * @param rootPath 文件相册地址
     * @param path     文件原始地址
     */
    private void copyFile(String rootPath, String path, ObservableEmitter emitter) throws Exception {
        // The generated name is appended to rootPath with no separator added, so rootPath must
        // already end with one.
        String destPath = rootPath + FilePathUtils.generateJpgName();
        boolean isSuccess = FileUtils.copy(path, destPath);
        if (isSuccess) {
            emitter.onNext(destPath);
        } else {
            view.dismissLoadingCustomDialog();
            view.showToast("保存失败");
        }
    }

    /**
     * 保存图片到相册
     *
     * @param rootPath    路径
     * @param bitmap      图片
     */
    public static void saveBitmap(String rootPath, Bitmap bitmap, ObservableEmitter emitter) throws Exception {
        // The directory is created if absent before writing, and the bitmap is encoded as PNG. A
        // failed write emits an empty string rather than an error, so the subscriber can show its
        // own toast.
        FileUtils.createOrExistsDir(rootPath);
        String destPath = rootPath + FilePathUtils.generateJpgName();
        boolean isSuccess =ImageUtils.save(bitmap, destPath, Bitmap.CompressFormat.PNG);

        if (isSuccess) {
            emitter.onNext(destPath);
        }else{
            emitter.onNext("");
        }
    }

    public void addUserAppNum(int applyType,int num) {
        // The code starts at 112, so applyType 0, 3 and any value not listed all post 112; for
        // example applyType 4 posts 115.
        int typeCode=112;
        switch (applyType) {
            case 0:
                typeCode=112;
                break;
            case 1:
                typeCode=113;
                break;
            case 2:
                typeCode=114;
                break;
            case 4:
                typeCode=115;
                break;
            case 5:
                typeCode=116;
                break;
        }
        // An effectively final copy lets the anonymous observer read the chosen code.
        int finalTypeCode = typeCode;
        addDisposable(dataManager.addUserAppNumCount(String.valueOf(typeCode),num)
                .compose(RxResponseTransformers.ioSchedulerTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<AddUserAppNum1Bean>(view) {
                    @Override
                    public void onNext(AddUserAppNum1Bean result) {
                        // On success, today's free count drops by num and the server result is
                        // stored as the quota for this type code before listeners are told to
                        // refresh user info.
                        AppPrefs.reduceTodayFreeCanNum(num);
                        AccountQuota.saveQuotaForType(finalTypeCode, result);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure VIP users get no local change; others still have num taken
                        // from normal OCR usage and from today's free count, and the refresh event
                        // is posted.
                        if(!AppPrefs.isVip()){
                            OcrUsage.consumeNormalOcr(num);
                            AppPrefs.reduceTodayFreeCanNum(num);
                            EventBus.getDefault().post(new UpdataUserInfoEvent());
                        }

                    }
                }));
    }
}
