/*
 * Runs the document-list operations: deleting documents, copying or moving them into a folder, and
 * building the folder-grouped list the view shows. Each public method opens the loading dialog and
 * wraps one private static worker in an Observable.create. It sends the work through
 * RxResponseTransformers.ioMainTransformer() and registers the subscription with addDisposable.
 * Each worker does its database and file work, then emits one value and completes, and the
 * observer closes the dialog and updates the view. On success, delete, copy and move also post
 * UpdataDocumentListEvent(true) on the shared EventBus.
 */
package app.document;

import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LocalDocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.EventBus;

import app.ui.base.BasePresenter;

import app.contract2.DocumentContract;

import app.util4.FilePathUtils;
import app.util4.ListUtils;
import app.util4.RxResponseTransformers;

/**
 * Keeps no state of its own; the view field and addDisposable come from BasePresenter.
 */
public class DocumentPresenter extends BasePresenter<DocumentContract.DocumentView>
        implements DocumentContract.DocumentPresenter {

    @Override
    public void deleteDocuments(List<DocumentBean> list) {
        view.showLoadingDialog();
        // The list goes unchanged to the static worker, which deletes everything in one call and
        // emits true once.
        addDisposable(Observable.<Boolean>create(e -> deleteDocuments(list, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean bitmap) {
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        DocumentPresenter.this.view.showToast("删除成功");
                        // The delete path calls both dismissLoadingDialog and hideLoading, while
                        // the copy and move paths call only the dialog one.
                        DocumentPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then this override closes the
                        // dialog and shows the failure toast; copy and move use the same order.
                        super.onError(e);
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        DocumentPresenter.this.view.showToast("执行失败");
                    }
                }));
    }

    @Override
    public void loadDocuments(List<DocumentBean> list, long folderId) {
        // Copies rather than moves: copyDocumentsToFolder creates new document records and
        // duplicate image files under folderId and leaves the originals in place; on success the
        // view switches to its empty state.
        view.showLoadingDialog();
        addDisposable(Observable.<Boolean>create(e -> copyDocumentsToFolder(list, folderId, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean bitmap) {
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        DocumentPresenter.this.view.showToast("复制成功");
                        DocumentPresenter.this.view.showEmptyView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        DocumentPresenter.this.view.showToast("执行失败");
                    }
                }));
    }

    @Override
    public void attachView(DocumentContract.DocumentView view) {
        super.attachView(view);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refreshing flag only decides whether the blocking dialog is shown; the load runs
        // either way, and onNext and onError test the same flag so a dialog opened here is closed
        // on both outcomes.
        if (refreshing) view.showLoadingDialog();
        addDisposable(Observable.<List<LocalDocumentBean>>create(e -> {
                    loadLocalDocuments(e);
                })
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<LocalDocumentBean>>(view, "加载文档失败") {
                    @Override
                    public void onNext(List<LocalDocumentBean> documents) {
                        if (refreshing) DocumentPresenter.this.view.dismissLoadingDialog();
                        DocumentPresenter.this.view.showLocalDocuments(documents);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (refreshing) DocumentPresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void moveDocuments(List<DocumentBean> list, long folderId) {
        view.showLoadingDialog();
        // Reassigns the whole list to folderId with one updataDocumentsFolder call and copies no
        // files; on success the view is asked to refresh itself instead of showing a toast.
        addDisposable(Observable.<Boolean>create(e -> moveDocumentsToFolder(list, folderId, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean bitmap) {
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        DocumentPresenter.this.view.onRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DocumentPresenter.this.view.dismissLoadingDialog();
                        DocumentPresenter.this.view.showToast("执行失败");
                    }
                }));
    }

    /**
     * Runs inside Observable.create, so an exception from the database or file helpers reaches
     * onError, and documents copied before the failure stay copied.
     */
    private static void copyDocumentsToFolder(List<DocumentBean> list, long folderId, ObservableEmitter<Boolean> e) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            // Holds the path of the latest copied image and is reset for each document; only the
            // value from the first file becomes the thumbnail.
            String newPath = "";
            DocumentBean bean = list.get(i);
            List<FileBean> files = DBFileUtils.queryFileBeanList(bean.getDocumentId());
            // A document with no file records is skipped entirely, so no empty document is created
            // in the target folder.
            if (ListUtils.isListEmpty(files)) {
                continue;
            }
            // Inserted first because copyFile2Document and updataDocumentThumb both need
            // newDocumentId.
            long newDocumentId = DBDocumentUtils.inster(bean.getDocumentName(), folderId, "");
            for (int j = 0; j < files.size(); j++) {
                String srcImgPath = FilePathUtils.getCameraImagePath();
                String opImgPath = "";
                // Each image is copied to a path from getCameraImagePath instead of reusing the
                // source path, so the new document points at its own files.
                FileUtils.copy(files.get(j).getSrcImgPath(), srcImgPath);
                // the thumbnail uses the processed image when there is one
                if (!TextUtils.isEmpty(files.get(j).getOpImgPath())) {
                    opImgPath = FilePathUtils.getCameraImagePath();
                    FileUtils.copy(files.get(j).getOpImgPath(), opImgPath);
                    newPath = opImgPath;
                } else {
                    newPath = srcImgPath;
                }
                // opImgPath is still an empty string when the page had no processed image, and the
                // new record receives that empty value.
                DBFileUtils.copyFile2Document(newDocumentId, files.get(j), srcImgPath, opImgPath);
                // Example: in a three-page document whose first page has only a source image, that
                // copied source becomes the thumbnail; pages two and three never change it.
                if (j == 0) DBDocumentUtils.updataDocumentThumb(newDocumentId, newPath);
            }
        }
        // Emits true once, after every document has been handled; the value only triggers onNext.
        e.onNext(true);
        e.onComplete();
    }

    private static void deleteDocuments(List<DocumentBean> list, ObservableEmitter<Boolean> e) throws Exception {
        DBDocumentUtils.delDocuments(list);
        e.onNext(true);
        e.onComplete();
    }

    private static void moveDocumentsToFolder(List<DocumentBean> list, long folderId, ObservableEmitter<Boolean> e) throws Exception {
        DBDocumentUtils.updataDocumentsFolder(list, folderId);
        e.onNext(true);
        e.onComplete();
    }

    /**
     * Builds one LocalDocumentBean per folder from queryFolderByUserId, holding that folder's
     * documents newest first, their count, and the folder id and name. A document whose folder id
     * matches none of these folders appears in no group.
     */
    private static void loadLocalDocuments(ObservableEmitter<List<LocalDocumentBean>> e) throws Exception {
        List<DocumentBean> documentBeanList = DBDocumentUtils.queryDocument();
        List<FolderBean> folderBeanList = DBFolderUtils.queryFolderByUserId();
        List<LocalDocumentBean> localDocumentBeanList = new ArrayList<>();
        // A null or empty folder list gives an empty result rather than an error, so the view
        // still receives onNext.
        if (folderBeanList != null && folderBeanList.size() > 0) {
            for (int i = 0; i < folderBeanList.size(); i++) {
                LocalDocumentBean local = new LocalDocumentBean();
                List<DocumentBean> documentBeans = new ArrayList<>();
                // Every document is scanned for every folder, so the work grows with folders times
                // documents; a folder with no documents still gets a group with count 0.
                for (int j = 0; j < documentBeanList.size(); j++) {
                    if (documentBeanList.get(j).getFolderId().equals(folderBeanList.get(i).getFolderId())) {
                        documentBeans.add(documentBeanList.get(j));
                    }
                }
                // Sorts by createTime descending: times 100, 300 and 200 come out as 300, 200,
                // 100, and equal times keep their order because Collections.sort is stable.
                Collections.sort(documentBeans, (o1, o2) -> {
                    if (o1.getCreateTime() > o2.getCreateTime()) {
                        return -1;
                    } else if (o1.getCreateTime() == o2.getCreateTime()) {
                        return 0;
                    } else {
                        return 1;
                    }
                });
                local.setList(documentBeans);
                local.setFolderFileNum(documentBeans.size());
                local.setFolderId(folderBeanList.get(i).getFolderId());
                local.setFolderName(folderBeanList.get(i).getFolderName());
                localDocumentBeanList.add(local);
            }
        }
        e.onNext(localDocumentBeanList);
        e.onComplete();
    }
}
