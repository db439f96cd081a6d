/*
 * Runs the photo-size selection screen: it loads size categories, then the sizes in a chosen
 * category, and passes both to the view. Each request is kept with addDisposable. attachView also
 * subscribes to FinishActyEvent and shows its text as a message.
 */
package app.idphoto;

import app.contract.PhotoSizeContract;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.common.EventBus;

public class SizeSelectPresenter extends BasePresenter<PhotoSizeContract.View2> implements PhotoSizeContract.Presenter {


    /**
     * The loading dialog is opened here and closed on both the success path and the error path.
     */
    public void loadSizeClassifications(){
        view.showLoadingDialog();
        addDisposable(dataManager.getSizeClassifications()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<SizeClassificationBean>>(view) {
                    @Override
                    public void onNext(List<SizeClassificationBean> dataList) {
                        view.dismissLoadingDialog();
                        view.showSizeClassifications(dataList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }

                }));

    }

    /**
     * The file_path argument is passed unchanged as the category parameter of
     * getPhotoSizesByCategory. No loading dialog is opened here, but the error path still calls
     * dismissLoadingDialog.
     */
    @Override
    public void onPhotoSaved(String file_path) {
        addDisposable(dataManager.getPhotoSizesByCategory(file_path)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(view) {
                    @Override
                    public void onNext(List<PhotoSizeBean> userDetailBean) {
                        view.showPhotoSizes(userDetailBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }

                }));
    }

    /**
     * Registered from attachView, so each attach adds another subscription; the event's activity
     * string goes to showMessage on the main thread.
     */
    public final void registerFinishEvent(){
        addDisposable(EventBus.getDefault()
                .observe(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finishActyEvent -> onFinishActy(finishActyEvent)));
    }

    private void onFinishActy(FinishActyEvent event) throws Exception{
        view.showMessage(event.getActyStr());
    }

    @Override
    public void attachView(PhotoSizeContract.View2 mvpView) {
        super.attachView(mvpView);
        registerFinishEvent();
    }



}
