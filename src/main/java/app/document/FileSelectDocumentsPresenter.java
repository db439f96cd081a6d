/*
 * Gathers every document from every folder of the current user and shows them as one list, and
 * forwards file-selection events from the app event bus to the document-list view. reloadDocuments
 * wraps loadAllDocuments in an Observable composed with ioMainTransformer, and the combined list
 * arrives in onNext. attachView subscribes to FileSelectEvent, and each event's two position
 * fields go straight to showPageRange.
 */
package app.document;

import app.contract2.DocumentListContract;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FileSelectEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FileSelectDocumentsPresenter
    extends BasePresenter<DocumentListContract.DocumentListView>
    implements DocumentListContract.DocumentListPresenter {

    @Override
    public void reloadDocuments() {
        // Both onNext and onError dismiss the loading dialog, so it closes whether the query
        // succeeds or throws. An exception thrown inside loadAllDocuments is routed by
        // Observable.create to onError, and ErrorHandlingObserver receives the failure message
        // passed here.
        addDisposable(Observable.<List<DocumentBean>>create(emitter -> loadAllDocuments(emitter))
            .compose(RxResponseTransformers.ioMainTransformer())
            .subscribeWith(new ErrorHandlingObserver<List<DocumentBean>>(view, "执行失败") {
                @Override
                public void onNext(List<DocumentBean> documents) {
                    view.dismissLoadingDialog();
                    FileSelectDocumentsPresenter.this.view.showDocumentList(documents);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.dismissLoadingDialog();
                }
            }));
    }

    @Override
    public void attachView(DocumentListContract.DocumentListView documentListView) {
        super.attachView(documentListView);
        subscribeFileSelectEvents();
    }

    public final void subscribeFileSelectEvents() {
        addDisposable(EventBus.getDefault()
            .toObservable(FileSelectEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(file -> onFileSelected(file)));
    }

    /**
     * parentpostion and postion are passed through unchanged, in that order, as the range the view
     * shows.
     */
    private void onFileSelected(FileSelectEvent file) throws Exception {
        int parentPos = file.parentpostion;
        int position = file.postion;
        view.showPageRange(parentPos, position);
    }


    /**
     * Documents are appended folder by folder, in the order the folder query returns them. A user
     * with no folders, or with only empty folders, gets an empty list rather than an error.
     * Exactly one list is emitted, followed by completion.
     */
    public static void loadAllDocuments(ObservableEmitter emitter) throws Exception {
        List<DocumentBean> result = new ArrayList<>();
        List<FolderBean> documentBeans = DBFolderUtils.queryAllFolderByUserId(
            AppPrefs.getUserIdOrDefault());
        for (FolderBean bean : documentBeans) {
            List<DocumentBean> childs = DBDocumentUtils.queryDocumentByFolderId(
                bean.getFolderId());
            result.addAll(childs);
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

}
