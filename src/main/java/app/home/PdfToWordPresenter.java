/*
 * Sends a file, Base64-encoded in full, to the PDF-to-Word conversion request and keeps a loading
 * dialog up until the request ends. The response passes through ioMainTransformer and then
 * baiduResponseTransformer. Success and failure both dismiss the dialog; on failure the base
 * observer's error handling runs first.
 */
package app.home;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ali.Pdf2WordBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.api.ApiRequester;
import app.ui.base.BasePresenter;
import app.ui.contract2.FileWriteContract;
import app.util4.RxResponseTransformers;

import java.io.File;

public class PdfToWordPresenter extends BasePresenter<FileWriteContract.FileWriteView> implements FileWriteContract.FileWritePresenter {

    @Override
    public void writeFile(File file) {
        view.showLoadingDialog();
        // The whole file is read and encoded before the request is built, so memory use grows with
        // file size.
        addDisposable(dataManager.convertPdfToWord(ApiRequester.fileToBase64(file))
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<Pdf2WordBean>(view) {
                    @Override
                    public void onNext(Pdf2WordBean data) {
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        String tag = PdfToWordPresenter.this.logTag;
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }
                }));

    }
}
