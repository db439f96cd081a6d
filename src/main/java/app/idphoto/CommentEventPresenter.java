/*
 * Relays two app-wide events to a view and loads a random comment, using the same event and
 * comment logic as CameraRetryPresenter but without any permission handling. attachView binds the
 * view and then subscribes to FinishActyEvent and UpdataUserInfoEvent on the main thread.
 * loadRandomComment passes the fetched text to showPath, or an empty string on failure.
 */
package app.idphoto;

import app.common.EventBus;
import app.contract.ExtendedContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class CommentEventPresenter extends BasePresenter<ExtendedContract.View2>
{

    private void onFinishActyEvent(FinishActyEvent paramFinishActyEvent) throws Exception {
        this.view.onFinishRequest(paramFinishActyEvent.getActyStr());
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent paramUpdataUserInfoEvent) throws Exception {
        this.view.showPermissionDenied();
    }

    /**
     * Both subscriptions are passed to addDisposable, and their events are delivered to the view
     * on the main thread.
     */
    public final void subscribeEvents()
    {
        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(evt -> onFinishActyEvent(evt)));
        addDisposable(EventBus.getDefault().ofType(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(evt -> onUserInfoUpdated(evt)));
    }

    public void loadRandomComment()
    {
        // The observer is built with null instead of the view. On success it also shows a toast;
        // on error it shows an empty string instead.
        addDisposable(dataManager.getRandomComment().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                CommentEventPresenter.this.view.showPath("");
            }
    
            @Override
            public void onNext(GetCommentRandomBean paramGetCommentRandomBean) {
                CommentEventPresenter.this.view.showPath(paramGetCommentRandomBean.getContent());
                CommentEventPresenter.this.view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
            }
            
        }));
    }

    @Override
    public void attachView(ExtendedContract.View2 paramView)
    {
        // The view must be attached before subscribing, because the handlers call this.view
        // directly.
        super.attachView(paramView);
        subscribeEvents();
    }

    
}
