/*
 * Copies or moves files from one document to another on a background thread and sends the result
 * back to a folder-switch view. copyItems and moveItems follow the same steps. Each shows a
 * loading dialog and then runs a static database helper inside Observable.create with the io/main
 * transformer. On success it shows a toast, posts UpdataDocumentListEvent(false) and asks the view
 * to show the source document. attachView also subscribes to FolderSwitchEvent on the main thread
 * and passes on only the events whose from-type is 1.
 */
package app.document;

import app.ui.base.BasePresenter;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderSwitchEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.contract2.FolderSwitchContract;

import io.reactivex.ObservableEmitter;

import java.util.List;

import app.util4.RxResponseTransformers;

public class DocumentFileTransferPresenter extends BasePresenter<FolderSwitchContract.FolderSwitchView>
        implements FolderSwitchContract.FolderSwitchPresenter {
    /**
     * Emits the source documentId, not targetDocumentId, exactly once, then completes. If the
     * database call throws, the exception leaves the create lambda and RxJava delivers it to the
     * observer's onError instead of onNext.
     */
    public static void copyFilesToDocument(long targetDocumentId, List<Long> fileIds, long documentId, ObservableEmitter s)
            throws Exception {
        DBFileUtils.copyFile2DocumentByFileIds(targetDocumentId, fileIds);
        s.onNext(documentId);
        // 标直完成
        s.onComplete();
    }

    /**
     * Argument order differs from copyFilesToDocument: here the source id comes first. The emitted
     * value is the source documentId, which moveItems later hands to showFolder.
     */
    public static void moveFilesToDocument(long documentId, long targetDocumentId, List<Long> fileIds,
            ObservableEmitter e) throws Exception {
        DBFileUtils.updataDocumentIdByFileIds(documentId, targetDocumentId, fileIds);
        e.onNext(documentId);
        // 标直完成
        e.onComplete();
    }

    private void onFolderSwitchEvent(FolderSwitchEvent event) throws Exception {
        // Events with any other from-type are dropped silently, so the view reacts only to
        // switches of type 1.
        if (event.getFromType() == 1) {
            view.onFolderSwitched(event);
        }
    }

    @Override
    public void attachView(FolderSwitchContract.FolderSwitchView view) {
        // The event subscription is made on every attach, after the base class has processed the
        // view. It is registered through addDisposable like the copy and move jobs.
        super.attachView(view);
        //监听事件
        subscribeFolderSwitchEvent();
    }

    public final void subscribeFolderSwitchEvent() {
        addDisposable(EventBus.getDefault().toObservable(FolderSwitchEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFolderSwitchEvent));
    }

    @Override
    public void copyItems(final long documentId, final long targetDocumentId, final List<Long> fileIds) {
        view.showLoadingDialog();
        // The lambda reorders the arguments for the helper, which takes targetDocumentId first.
        // Swapping them would copy in the wrong direction.
        addDisposable(io.reactivex.Observable.<Long>create((s) -> copyFilesToDocument(targetDocumentId, fileIds, documentId, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long aLong) {
                        view.showToast("复制成功");
                        view.dismissLoadingDialog();
                        // Posting UpdataDocumentListEvent(false) lets other subscribers on the bus
                        // reload their document lists after the copy.
                        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                        // Shows the source document, using the captured documentId rather than the
                        // emitted value; the two are equal here.
                        view.showFolder(documentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer was built with the view and the failure text "执行失败",
                        // and it handles the error first. Only then is the dialog closed.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void moveItems(final long documentId, final long targetDocumentId, final List<Long> fileIds) {
        view.showLoadingDialog();
        addDisposable(io.reactivex.Observable.<Long>create((s) -> moveFilesToDocument(documentId, targetDocumentId, fileIds, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long aLong) {
                        view.dismissLoadingDialog();
                        view.showToast("移动成功");
                        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
                        // aLong is the source documentId emitted by moveFilesToDocument, so after
                        // a move the view stays on the document the files left.
                        view.showFolder(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
