/*
 * Drives the ID photo result screen: it builds preview images, downloads server images to temp
 * files, fetches outfit types and asks the server to apply an outfit. attachView subscribes to
 * three bus events, for finish, outfit selection and user info updates, and forwards each to the
 * view on the main thread. Local work runs inside Observable.create or defer under the io-to-main
 * transformer. It reports back by writing file paths into the beans it was given. Network calls go
 * through dataManager with the base response transformer. processIdPhoto and downloadIdcList call
 * DownloadManager.setup with the view's context, and downloadIdcImages then uses
 * DownloadManager.getInstance.
 */
package app.idphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.ReloadingTypeDataBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.SelectRelaodingEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.contract.PhotoResultContract;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.common.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class IdPhotoPresenter extends BasePresenter<PhotoResultContract.View2> {

    @Override
    public void attachView(PhotoResultContract.View2 view) {
        // The base attach runs before the bus subscriptions so that the handlers have a view to
        // call.
        super.attachView(view);
        registerEvents();
    }

    /**
     * 注册事件总线
     */
    public final void registerEvents() {
        addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinishActy));

        addDisposable(EventBus.getDefault().toObservable(SelectRelaodingEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelectReloading));
        // UpdataUserInfoEvent, which AlbumSavePresenter posts after a usage count changes, makes
        // this view reset its state.
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateUserInfo));
    }

    /**
     * 重置页面
     */
    private void onUpdateUserInfo(UpdataUserInfoEvent event) throws Exception {
        view.resetState();
    }

    /**
     * 收到换装选择事件
     */
    private void onSelectReloading(SelectRelaodingEvent event) throws Exception {
        view.onReloadingSelected();
    }

    private void onFinishActy(FinishActyEvent event) throws Exception {
        view.onFinishRequest(event.getActyStr());
    }

    /**
     * 处理换装信息
     */
    public void processClothes(int pic_id, int color_id, String cloth, boolean isReloading) {

        // The picture id, colour id and cloth string go to the server. isReloading is not sent; it
        // is passed through to showPhotoResult so the view knows which case the result answers.
        addDisposable(dataManager.inchPhotoProcessClothes( pic_id, color_id, cloth).compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<PhotoResultBean>(null) {
            @Override
            public void onNext(PhotoResultBean photoResultBean) {
                new StringBuilder().append("reloading_pic_id:").append(photoResultBean.getPic_id());
                view.showPhotoResult(photoResultBean, isReloading);
            }

            @Override
            public void onError(Throwable e) {
                // The error text reaches the view before the base error handling runs.
                view.showErrorMessage(e.getMessage());
                e.printStackTrace();
                super.onError(e);
            }
        }));
    }

    /**
     * 处理照片
     */
    public void processIdPhoto(final Bitmap bitmap, final IdcBean dataBean, final PhotoSizeBean sizeBean) {
        view.showLoadingDialog();
        DownloadManager.setup(view.getViewContext());
        // processAndSaveBitmap runs on the io side and emits the same IdcBean it was given, now
        // carrying the saved file path.
        addDisposable(Observable.<IdcBean>create(emitter -> processAndSaveBitmap(bitmap, sizeBean, dataBean, emitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<IdcBean>(view) {
            @Override
            public void onNext(IdcBean photoBean) {
                view.dismissLoadingDialog();
                view.showIdcInfo(photoBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingDialog();
            }
        }));
    }

    /**
     * 生成图片并保存本地，刷新图片路径
     */
    private void processAndSaveBitmap(Bitmap bitmap, PhotoSizeBean sizeBean, IdcBean dataBean, ObservableEmitter emitter) throws Exception {
        // The incoming bitmap is replaced by a preview sized from sizeBean, then written at
        // quality 100 to the temp path from getIdcTmpPath.
        bitmap = BitmapUtil.makeIdPhotoPreview(view.getViewContext(), bitmap, sizeBean);
        String imagePath = FilePathUtils.getIdcTmpPath();
        BitmapUtil.saveBitmapToPath(bitmap, imagePath, 100);
        // The path is written into the caller's bean, so the object passed to processIdPhoto is
        // changed in place.
        dataBean.setX8path(imagePath);
        emitter.onNext(dataBean);
        emitter.onComplete();
    }

    /**
     * 下载IDC照片列表，并刷新path
     */
    public void downloadIdcList(final List<IdcBean> list) {
        DownloadManager.setup(view.getViewContext());
        // downloadIdcImages emits the same list once the last queued image is on disk, with each
        // completed bean's path set to its local file.
        addDisposable(Observable.<List<IdcBean>>create(emitter -> downloadIdcImages(list, emitter)).compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<List<IdcBean>>(view) {
            @Override
            public void onNext(List<IdcBean> list) {
                // No dialog is opened in this method; onNext and onError only dismiss one.
                view.dismissLoadingDialog();
                view.showIdcList(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingDialog();
            }
        }));
    }

    /**
     * 下载图片并刷新本地地址
     */
    private void downloadIdcImages(List list, ObservableEmitter emitter) throws Exception {
        String savePath = FilePathUtils.getIdcTmpDir();
        List<DownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each download gets its own generated name with a .a suffix inside the IDC temp
            // directory.
            String fileName = LinkUtils.generateRequestId() + ".a";
            String filePath = savePath + fileName;
            // The raw List is cast to IdcBean item by item; the URL comes from the bean and the
            // target file from the path built above.
            DownloadTask downloadTask = DownloadManager.getInstance().create(((IdcBean) list.get(i)).getUrl()).setPath(filePath);
            // 标记为从1开始的序号，完成时据此回填路径
            tasks.add(downloadTask.setTag(i + 1));
        }

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void started(DownloadTask task) {
                String tag = logTag;
            }

            @Override
            public void completed(DownloadTask task) {
                String tag = logTag;
                new StringBuilder().append("completed: ").append(task.getPath());
                // Tag i maps back to list index i - 1; for example the second task carries tag 2
                // and fills list.get(1).
                int i = (int) task.getTag();
                ((IdcBean) list.get(i - 1)).setPath(task.getPath());
                // Emission waits for the task tagged list.size(), the last one queued; with three
                // beans, the completion of tag 3 emits the whole list.
                if (i == list.size()) {
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                String tag = logTag;
                // A single failed download fails the whole batch with LocalDisposeException; beans
                // whose downloads did not complete keep whatever path they had.
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }

            @Override
            public void progress(DownloadTask task, int current, int max) {
            }

            @Override
            public void pending(DownloadTask task, int taskListSize, int delaySchedules) {
            }

            @Override
            public void paused(DownloadTask task, int current, int max) {
            }
        };

        DownloadQueue downloader = new DownloadQueue(downloadListener);
        // Progress callbacks are turned off, matching the empty progress handler below.
        downloader.disableCallbackProgress();
        // Downloading one task after the other keeps completions in tag order, which the last-tag
        // completion check relies on.
        downloader.downloadSequentially(tasks);
        // The tasks are handed to the queue before start is called.
        downloader.start();
    }

    public void loadReloadingTypes() {
        view.showLoadingDialog();
        // The loading dialog shown above is closed on both success and failure.
        addDisposable(dataManager.getReloadingTypes().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<List<ReloadingTypeDataBean>>(null) {
            @Override
            public void onNext(List<ReloadingTypeDataBean> list) {
                view.dismissLoadingDialog();
                view.showReloadingTypes(list);
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoadingDialog();
                e.printStackTrace();
                super.onError(e);
            }
        }));
    }

    /**
     * 将图片保存本地
     */
    private Observable<String> saveBitmapToFile(Context context, PhotoSizeBean sizeBean, Bitmap bitmap) throws Exception {
        // A null bitmap gives a toast and an empty path. Otherwise the preview is built and saved
        // just as in processAndSaveBitmap, and the temp path is returned.
        if (bitmap != null) {
            bitmap = BitmapUtil.makeIdPhotoPreview(context, bitmap, sizeBean);
            String photoPath = FilePathUtils.getIdcTmpPath();
            BitmapUtil.saveBitmapToPath(bitmap, photoPath, 100);
            return Observable.just(photoPath);
        } else {
            view.showToast("保存失败");
            return Observable.just("");
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmapToAlbum(Context context, Bitmap bitmap, PhotoSizeBean sizeBean) {
        view.showLoadingDialog();
        // Wrapped in defer so the file work runs under the io transformer rather than
        // on the caller's thread.
        addDisposable(Observable.defer(() -> saveBitmapToFile(context, sizeBean, bitmap))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        // An empty path means the bitmap was null, which saveBitmapToFile reports
                        // as an empty string.
                        if (!TextUtils.isEmpty(path)) {
                            view.showImagePath(path);
                        } else {
                            view.showToast("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }
                }));
    }
}
