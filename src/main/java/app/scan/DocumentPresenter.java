/*
 * Saves a composed card image into the document database, either as a new document or as another
 * file of an existing one, and then deletes the images captured for each side of the card. It also
 * loads the current user's folders and shows a card again when a remake event arrives. The static
 * worker methods each emit one value and complete. They run inside Observable.create, moved to a
 * background thread and back to the main thread by ioMainTransformer, and every subscription is
 * registered through addDisposable. attachView must run before remake events reach the view.
 */
package app.scan;

import app.ui.base.BasePresenter;
import app.ui.contract.CardScanContract;
import app.prefs.AppPrefs;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.ReMakeA4Event;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import java.util.List;

public class DocumentPresenter extends BasePresenter<CardScanContract.CardScanView> implements CardScanContract.CardScanPresenter {


    public static void insertDocument(String typeName, long typeId, CardScanBean cardScanBean, ObservableEmitter<Long> emitter) throws Exception {
        // The document row is created first because its returned id is needed by the file row and
        // the thumbnail update that follow.
        long documentId = DBDocumentUtils.inster(typeName, typeId, "");
        // Only the composed A4 image is stored as a file; the per-side images are deleted below,
        // so the card lives on only through getA4CardPath.
        DBFileUtils.inster(cardScanBean.getA4CardPath(), "", "", 0, documentId, 1);
        // Either side may be absent, so each side is null-checked before both its source and
        // processed images are deleted.
        if (cardScanBean.getFirstPicBean() != null) {
            FileUtils.delete(cardScanBean.getFirstPicBean().getSrcPicPath());
            FileUtils.delete(cardScanBean.getFirstPicBean().getOpPicPath());
        }
        if (cardScanBean.getSecondPicBean() != null) {
            FileUtils.delete(cardScanBean.getSecondPicBean().getSrcPicPath());
            FileUtils.delete(cardScanBean.getSecondPicBean().getOpPicPath());
        }
        // The thumbnail reuses the A4 image path. Any exception thrown before this point reaches
        // the observer's onError through Observable.create, and then nothing is emitted.
        DBDocumentUtils.updataDocumentThumb(documentId, cardScanBean.getA4CardPath());
        emitter.onNext(documentId);
        emitter.onComplete();
    }


    /**
     * Works like insertDocument but appends to an existing document: no document row is created,
     * the thumbnail is left untouched, and the given id is emitted unchanged.
     */
    public static void insertCardFile(CardScanBean cardScanBean, long documentId, ObservableEmitter<Long> emitter) throws Exception {
        DBFileUtils.inster(cardScanBean.getA4CardPath(), "", "", 0, documentId, 1);
        if (cardScanBean.getFirstPicBean() != null) {
            FileUtils.delete(cardScanBean.getFirstPicBean().getSrcPicPath());
            FileUtils.delete(cardScanBean.getFirstPicBean().getOpPicPath());
        }
        if (cardScanBean.getSecondPicBean() != null) {
            FileUtils.delete(cardScanBean.getSecondPicBean().getSrcPicPath());
            FileUtils.delete(cardScanBean.getSecondPicBean().getOpPicPath());
        }
        emitter.onNext(documentId);
        emitter.onComplete();
    }


    public static void queryAllFolders(ObservableEmitter<List<FolderBean>> emitter) throws Exception {
        // Folders are scoped to the user id from AppPrefs, or its default when none is stored.
        List<FolderBean> folderBeans = DBFolderUtils.queryAllFolderByUserId(AppPrefs.getUserIdOrDefault());
        emitter.onNext(folderBeans);
        emitter.onComplete();
    }

    @Override
    public void onCardUpdated(CardScanBean cardScanBean, String typeName, long typeId) {
        // The loading dialog is shown before the work starts and is dismissed in both onNext and
        // onError, so it never stays open after a failure.
        view.showLoadingDialog();
        addDisposable(Observable
                .<Long>create(e -> insertDocument(typeName, typeId, cardScanBean, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long documentId) {
                        view.dismissLoadingDialog();
                        // 通知刷新文档列表
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        // The view receives the id of the newly created document.
                        view.showSelectedTime(documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ErrorHandlingObserver reports the failure
                        // with its message before the dialog closes.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onCardSaved(CardScanBean cardScanBean, long documentId) {
        view.showLoadingDialog();
        addDisposable(Observable
                .<Long>create(e -> insertCardFile(cardScanBean, documentId, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long documentId) {
                        view.dismissLoadingDialog();
                        view.showSelectedTime(documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    @Override
    public void attachView(CardScanContract.CardScanView view) {
        super.attachView(view);
        // Every call to attachView adds one more remake-event subscription through addDisposable.
        subscribeReMakeEvents();
    }

    public final void subscribeReMakeEvents() {
        addDisposable(EventBus.getDefault()
                .toObservable(ReMakeA4Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleReMakeA4(event))
        );
    }

    private void handleReMakeA4(ReMakeA4Event event) throws Exception {
        view.showCard(event.getCardScanBean());
    }

    @Override
    public void onRefreshRequested() {
        // No loading dialog is used for this refresh. The observer is built with null instead of
        // the view, and only onNext is overridden.
        addDisposable(Observable
                .<List<FolderBean>>create(e -> queryAllFolders(e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<FolderBean>>(null) {
                    @Override
                    public void onNext(List<FolderBean> folderBeans) {
                        view.showFolders(folderBeans);
                    }
                })
        );
    }

}
