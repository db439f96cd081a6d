/*
 * Turns a list of FileBean pages into one PDF on a background thread and passes the output path to
 * the view's showTitle. The output path is a new path from getOutputPdfPath. After a view is
 * attached, UpdataUserInfoEvent and FinishActyEvent are also delivered on the main thread. The
 * first refreshes the user info shown and the second shows the event's activity string as a
 * message.
 */
package app.document;

import app.ui.base.BasePresenter;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.contract2.PdfContract;

import io.reactivex.ObservableEmitter;

import pdf.export.PdfUtils;

import java.util.List;

import app.util4.FilePathUtils;
import app.util4.RxResponseTransformers;

public class FileListExportPresenter extends BasePresenter<PdfContract.PdfView> implements PdfContract.PdfPresenter {
  private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
    view.refreshUserInfo();
  }

  private void onFinishActyEvent(FinishActyEvent event) throws Exception {
    view.showMessage(event.getActyStr());
  }

  @Override
  public void attachView(PdfContract.PdfView view) {
    super.attachView(view);
    //监听事件
    subscribeEvents();
  }

  public final void subscribeEvents() {
    addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onUserInfoUpdated));
    // The FinishActyEvent subscription is registered alongside the user-info one. Both are held
    // through addDisposable.
    addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onFinishActyEvent));
  }

  /**
   * Only onNext is called, never onComplete, so the observable does not finish on its own after
   * emitting the path. Errors thrown by imagesToPdf still reach onError.
   */
  public static void exportFileList(List<FileBean> fileBeans, ObservableEmitter emitter) throws Exception {
    String outputPath = FilePathUtils.getOutputPdfPath();
    PdfUtils.imagesToPdf(outputPath, fileBeans);
    emitter.onNext(outputPath);
  }

  public void exportFileListToView(List<FileBean> fileBeans) {
    view.showLoadingDialog();
    addDisposable(io.reactivex.Observable.<String>create(emitter -> exportFileList(fileBeans, emitter))
        .compose(RxResponseTransformers.ioMainTransformer())
        .subscribeWith(new ErrorHandlingObserver<String>(null) {
          @Override
          public void onNext(String data) {
            view.dismissLoadingDialog();
            view.showTitle(data);
          }

          @Override
          public void onError(Throwable e) {
            // Here the dialog is closed before the base error handling runs, which is the reverse
            // of the order used in the other presenters.
            view.dismissLoadingDialog();
            super.onError(e);
          }
        }));
  }
}
