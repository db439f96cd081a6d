/*
 * Requests a translation of text from lang1 to lang2 through dataManager and hands the resulting
 * TransBean to the view. A loading dialog stays up until the view gets a result or an error.
 */
package app.document;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.TransBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.ui.base.BasePresenter;

import app.contract2.TranslateContract;

import app.util4.RxResponseTransformers;

public class TranslatePresenter extends BasePresenter<TranslateContract.TranslateView> implements TranslateContract.TranslatePresenter {

    @Override
    public void translateText(String text,String lang1, String lang2) {

        this.view.showLoadingDialog();

        // The response transformer is applied after the thread transformer. A failure from the
        // request or from either transformer reaches onError, which runs the base handling and
        // then closes the dialog.
        addDisposable(dataManager.translateText(text, lang1, lang2)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baiduResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<TransBean>(view) {
                    @Override
                    public void onNext(TransBean result) {
                        view.dismissLoadingDialog();
                        view.showTranslation(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();

                    }

                }));
    }


}
