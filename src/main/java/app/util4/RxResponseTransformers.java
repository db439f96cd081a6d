/*
 * Provides RxJava transformers that unwrap three response envelope types into their data, and
 * transformers that set subscription and observation threads. Each envelope path runs from
 * transformer to flatMap helper to handler. A successful status with non-null data and an
 * available network becomes a one-item Observable from wrapData; every other case becomes an error
 * Observable. Apply them with compose on an Observable of the matching response type.
 */
package app.util4;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.BaiduServerException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.OtherException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;

import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.MaybeTransformer;

public class RxResponseTransformers {

    
    /**
     * A non-success status wins over the other checks and becomes a ServerException carrying the
     * message and status. Success with null data, or with no network, gives OtherException.
     */
    public static Observable handleBaseResponse(BaseResponse response) throws Exception {
        if (response.getStatus() == BaseResponse.SUCCESS && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            return wrapData(response.getData());
        } else if (response.getStatus() != BaseResponse.SUCCESS){
            return Observable.error(new ServerException(response.getMsg(), response.getStatus()));
        }else{
            return Observable.error(new OtherException());
        }
    }

    public static ObservableSource flatMapBaseResponse(Observable<? extends BaseResponse> upstream) {
        return upstream.flatMap(RxResponseTransformers::handleBaseResponse);
    }

    /**
     * The method reference serves as the transformer's apply, so
     * compose(baseResponseTransformer()) routes each emitted response through handleBaseResponse.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> baseResponseTransformer() {
        return RxResponseTransformers::flatMapBaseResponse;
    }

    /**
     * Status 0 counts as success. Any other status is converted to a message by the exception
     * class's erroCode2Message and raised as an error.
     */
    public static Observable handleBaiduResponse(BaiduBaseResponse response) throws Exception {
        if (response.getStatus() == 0 && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            // 返回包装后的对象
            return wrapData(response.getData());
        } else if (response.getStatus() != 0){
            return Observable.error(new BaiduServerException(BaiduServerException.erroCode2Message(response.getStatus())));
        }else{
            return Observable.error(new OtherException());
        }
    }

    public static ObservableSource flatMapBaiduResponse(Observable<? extends BaiduBaseResponse> upstream) {
        return upstream.flatMap(RxResponseTransformers::handleBaiduResponse);
    }

    public static <T> ObservableTransformer<BaiduBaseResponse<T>, T> baiduResponseTransformer() {
        // 将BaseResponse中的data数据提取出来
        return RxResponseTransformers::flatMapBaiduResponse;
    }

    /**
     * Emits the data followed by completion; an exception thrown by either call goes to onError
     * instead.
     */
    public static void emitData(Object data, ObservableEmitter emitter) throws Exception {
        try {
            emitter.onNext(data);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Deferred: nothing is emitted until subscription, and each subscriber receives the same data
     * once, then completion.
     */
    public static <T> Observable<T> wrapData(final T data) {
        return Observable.create(emitter -> emitData(data, emitter));
    }

    /**
     * Unlike the other handlers, every failure here, including a non-zero status, becomes
     * OtherException, so the status is not passed on.
     */
    public static Observable handleIdPhotoResponse(IdPhotoBaseResponse response) throws Exception {
        if (response.getStatus() == 0 && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            // 返回包装后的对象
            return wrapData(response.getData());
        } else {
            return Observable.error(new OtherException());
        }
    }

    public static ObservableSource flatMapIdPhotoResponse(Observable<? extends IdPhotoBaseResponse> upstream) {
        return upstream.flatMap(RxResponseTransformers::handleIdPhotoResponse);
    }

    public static <T> ObservableTransformer<IdPhotoBaseResponse<T>, T> idPhotoResponseTransformer() {
        return RxResponseTransformers::flatMapIdPhotoResponse;
    }

    /**
     * Work runs on the io scheduler and results are delivered on the Android main thread.
     */
    public static io.reactivex.MaybeSource applySchedulers(Maybe upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> MaybeTransformer<T, T> maybeSchedulersTransformer() {
        return RxResponseTransformers::applySchedulers;
    }

    public static  <T> ObservableTransformer<T, T> ioSchedulerTransformer() {
        return RxResponseTransformers::subscribeOnIo;
    }

    /**
     * Only moves subscription to io; downstream callbacks also stay on that io thread unless a
     * later observeOn changes them.
     */
    public static ObservableSource subscribeOnIo(Observable upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static ObservableSource ioMainSchedulers(Observable upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return RxResponseTransformers::ioMainSchedulers;
    }
}
