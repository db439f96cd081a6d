/*
 * Runs text recognition over picked pictures and stores the results as a document. attachView
 * subscribes to picture update events and forwards each picture to the view, and onCompleted loads
 * the current user's folders. savePics inserts a document record, then sends the pictures one at a
 * time through the recognition call, saves each result as a file row under that document and
 * updates a wheel progress dialog after each one. All subscriptions are kept through
 * addDisposable.
 */
package app.scan.ocr;

import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataPicEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.api.ApiRequester;
import app.ocr.AppConfig;
import app.picker.mvp.PicPickerContract;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognitionPresenter extends BasePresenter<PicPickerContract.PicPickerView>
        implements PicPickerContract.PicPickerPresenter {

    /**
     * super runs first so the view is set before any event is forwarded. A new event subscription
     * is added on each attach.
     */
    @Override
    public void attachView(PicPickerContract.PicPickerView picPickerView) {
        super.attachView(picPickerView);
        subscribeUpdatePicEvents();
    }

    /** 订阅图片更新事件并刷新视图 */
    public final void subscribeUpdatePicEvents() {
        addDisposable(EventBus.getDefault()
                .toObservable(UpdataPicEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPicUpdated));
    }

    /**
     * Runs on the main thread because of observeOn in the subscription.
     */
    private void onPicUpdated(UpdataPicEvent event) throws Exception {
        view.showPic(event.getPicBean());
    }

    @Override
    public void onCompleted() {
        // queryFolders emits one list of folders and completes, and onNext passes it to the view.
        addDisposable(Observable.<List<FolderBean>>create(e -> queryFolders(e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FolderBean>>(null) {
                    @Override
                    public void onNext(List<FolderBean> folders) {
                        view.showFolders(folders);
                    }
                }));
    }

    public static void queryFolders(ObservableEmitter<List<FolderBean>> e) throws Exception {
        List<FolderBean> folders = DBFolderUtils.queryAllFolderByUserId(AppPrefs.getUserIdOrDefault());
        e.onNext(folders);
        e.onComplete();
    }

    @Override
    public void savePics(List<PicBean> data, String title, long folderId) {
        // With an empty list, total is 0 and no onNext runs, so the progress division never
        // executes. The document record is still inserted and onComplete closes the dialog.
        final int total = data.size();
        // countIndex is 1-based and steps once per finished picture, for the progress. Each picture
        // gets its own 1-based position when it starts. For example, with total 4 the second result
        // shows 50 and "2/4".
        AtomicInteger countIndex = new AtomicInteger(1);
        // Incremented as concatMap maps each item, so positions follow the order of data and the
        // first picture gets 1.
        AtomicInteger startedIndex = new AtomicInteger(0);
        view.showWheelProgressDialog(0, "正在识别");
        // The document row exists before any recognition starts, and its thumbnail is filled in
        // later by recognizePic.
        long documentId = DBDocumentUtils.inster(title, folderId, "");
        addDisposable(Observable.fromIterable(data)
                .concatMap(item -> recognizePic(new AtomicInteger(startedIndex.incrementAndGet()), documentId, item))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view) {
                    @Override
                    public void onNext(Long ok) {
                        // showProgress is called with the document id once the last result
                        // arrives, just before the final dialog update.
                        if (countIndex.get() == total) {
                            view.showProgress(documentId);
                        }
                        // The int cast truncates. With total 3, the first result shows 33.
                        int progress = (int) ((countIndex.get() / (double) total) * 100);
                        view.showWheelProgressDialog(progress, "正在识别" + countIndex.get() + "/" + total);
                        countIndex.incrementAndGet();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The dialog is closed on completion and on error alike. An error from any
                        // picture ends the concatMap stream, so later pictures are not sent, while
                        // rows already saved remain.
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.closeWheelProgressDialog();
                    }
                }));
    }

    /**
     * The processed image is used when present, otherwise the source. Only the first picture
     * becomes the document thumbnail, checked through the picture's own position.
     */
    private Observable<Long> recognizePic(AtomicInteger index, long documentId, PicBean item) throws Exception {
        String path = TextUtils.isEmpty(item.getOpPicPath()) ? item.getSrcPicPath() : item.getOpPicPath();
        if (index.get() == 1) {
            DBDocumentUtils.updataDocumentThumb(documentId, path);
        }
        // The file is read and encoded to Base64 when this method runs inside the concatMap
        // mapper, and the request uses the first entry of AppConfig.languageCodes.
        return dataManager.scanGeneralText(
                        ApiRequester.fileToBase64(new File(path)),
                        AppConfig.languageCodes[0])
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .map(ret -> saveOcrResult(item, documentId, ret));
    }

    /**
     * Every recognized line is followed by a newline, so lines "a" and "b" give "a\nb\n", and an
     * empty result gives an empty string. The value that DBFileUtils.inster returns is the Long
     * that onNext in savePics receives.
     */
    public static Long saveOcrResult(PicBean item, long documentId, GeneralScanBean ret) throws Exception {
        // 每行识别文字之后加换行
        StringBuilder resultBuilder = new StringBuilder();
        for (int j = 0; j < ret.getWords_result().size(); j++) {
            resultBuilder.append(ret.getWords_result().get(j).getWords());
            resultBuilder.append("\n");
        }
        return DBFileUtils.inster(
                item.getSrcPicPath(),
                item.getOpPicPath(),
                item.getCropPic4PonitJson(),
                documentId,
                resultBuilder.toString());
    }
}
