/*
 * Deletes a print order or loads its detail, and each call blocks the UI with a non-cancelable
 * loading dialog that every outcome closes. Deletion checks the BaseResponse status itself, while
 * detail loading relies on baseResponseTransformer to unwrap the bean.
 */
package app.idphoto;

import app.contract.PrintOrderContract;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class PrintOrderPresenter extends BasePresenter<PrintOrderContract.View2> implements PrintOrderContract.Presenter {

    public void deletePrintOrder(String str) {
        this.view.showLoadingDialogOfNoCancelable();
        // A server-side failure that arrives inside BaseResponse goes to onError, not to the progress.
        addDisposable(dataManager.deletePrintOrder(str).compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(this.view) {
                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        th.printStackTrace();
                        PrintOrderPresenter.this.view.dismissLoadingDialogOfNoCancelable();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Any status other than BaseResponse.SUCCESS is rerouted through this
                        // observer's own onError, which reuses its dialog dismissal and base error
                        // reporting.
                        if (baseResponse.getStatus() != BaseResponse.SUCCESS) {
                            onError(new ServerException(baseResponse.getMsg(), baseResponse.getStatus()));
                            return;
                        }
                        // Only the success path reaches here; it closes the dialog and then shows
                        // the print progress.
                        PrintOrderPresenter.this.view.dismissLoadingDialogOfNoCancelable();
                        PrintOrderPresenter.this.view.showPrintProgress();
                    }
                }));
    }

    public void loadPrintOrderDetail(String id) {
        this.view.showLoadingDialogOfNoCancelable();
        // baseResponseTransformer unwraps the response, so onNext receives the
        // PrintOrderDetailBean directly.
        addDisposable(dataManager.getPrintOrderDetail(id)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<PrintOrderDetailBean>(this.view) {
                    @Override
                    public void onNext(PrintOrderDetailBean printOrderDetailBean) {
                        PrintOrderPresenter.this.view.dismissLoadingDialogOfNoCancelable();
                        PrintOrderPresenter.this.view.showPrintOrderDetail(printOrderDetailBean);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // super.onError runs first for the base error reporting, and the dialog is
                        // closed afterwards.
                        super.onError(th);
                        th.printStackTrace();
                        PrintOrderPresenter.this.view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }
}
