package app.util4;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.BaiduServerException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.OtherException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;

import df.break__2;
import df.continue__2;
import df.extends__2;
import df.package__2;
import df.strictfp__2;
import df.throw__2;

public class RxResponseTransformers {

    
    /**
     * Status 1 with data and a network gives the data. Any other status gives a ServerException.
     * Status 1 without data or network gives an OtherException.
     */
    public static extends__2 handleBaseResponse(BaseResponse response) throws Exception {
        if (response.getStatus() == 1 && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            return wrapData(response.getData());
        } else if (response.getStatus() != 1){
            return extends__2.error(new ServerException(response.getMsg(), response.getStatus()));
        }else{
            return extends__2.error(new OtherException());
        }
    }

    public static continue__2 flatMapBaseResponse(extends__2 upstream) {
        return upstream.flatMap(RxResponseTransformers::handleBaseResponse);
    }

    public static <T> strictfp__2<BaseResponse<T>, T> baseResponseTransformer() {
        return RxResponseTransformers::flatMapBaseResponse;
    }

    public static extends__2 handleBaiduResponse(BaiduBaseResponse response) throws Exception {
        // Here success is status 0; a nonzero status is mapped to a message for
        // BaiduServerException.
        if (response.getStatus() == 0 && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            // 返回包装后的对象
            return wrapData(response.getData());
        } else if (response.getStatus() != 0){
            return extends__2.error(new BaiduServerException(BaiduServerException.erroCode2Message(response.getStatus())));
        }else{
            return extends__2.error(new OtherException());
        }
    }

    public static continue__2 flatMapBaiduResponse(extends__2 upstream) {
        return upstream.flatMap(RxResponseTransformers::handleBaiduResponse);
    }

    public static <T> strictfp__2<BaiduBaseResponse<T>, T> baiduResponseTransformer() {
        // 将BaseResponse中的data数据提取出来
        return RxResponseTransformers::flatMapBaiduResponse;
    }

    /**
     * Emits the single value and completes. An exception thrown by either call is sent to onError.
     */
    public static void emitData(Object data, package__2 emitter) throws Exception {
        try {
            emitter.onNext(data);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public static <T> extends__2<T> wrapData(final T data) {
        return extends__2.create(emitter -> emitData(data, emitter));
    }

    public static extends__2 handleIdPhotoResponse(IdPhotoBaseResponse response) throws Exception {
        // Every failure, whatever the status, gives an OtherException.
        if (response.getStatus() == 0 && response.getData() != null && NetworkStatus.isNetworkAvailable()) {
            // 返回包装后的对象
            return wrapData(response.getData());
        } else {
            return extends__2.error(new OtherException());
        }
    }

    public static continue__2 flatMapIdPhotoResponse(extends__2 upstream) {
        return upstream.flatMap(RxResponseTransformers::handleIdPhotoResponse);
    }

    public static <T> strictfp__2<IdPhotoBaseResponse<T>, T> idPhotoResponseTransformer() {
        return RxResponseTransformers::flatMapIdPhotoResponse;
    }

    public static yn.if__2 applySchedulers(break__2 upstream) {
        return upstream.w5(sf.if__2.new__4()).w3(gf.do__2.for__4());
    }

    public static <T> throw__2<T, T> maybeSchedulersTransformer() {
        return RxResponseTransformers::applySchedulers;
    }

    public static  <T> strictfp__2<T, T> ioSchedulerTransformer() {
        return RxResponseTransformers::subscribeOnIo;
    }

    public static continue__2 subscribeOnIo(extends__2 upstream) {
        return upstream.subscribeOn(sf.if__2.new__4());
    }

    public static continue__2 ioMainSchedulers(extends__2 upstream) {
        // Work is subscribed on one scheduler and results are observed on another; both come from
        // the same scheduler sources as applySchedulers.
        return upstream.subscribeOn(sf.if__2.new__4())
                .observeOn(gf.do__2.for__4());
    }

    public static <T> strictfp__2<T, T> ioMainTransformer() {
        return RxResponseTransformers::ioMainSchedulers;
    }
}
