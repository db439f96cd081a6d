/*
 * Drives an ID-photo ordering screen. It loads user details and goods, creates orders, starts
 * Alipay payment and checks order pay status through dataManager, and listens for pay, login and
 * finish events on the app EventBus. It also downloads generated photos, renders layout previews
 * with BitmapUtil and copies originals and previews into a photo folder. Every asynchronous job is
 * an RxJava Observable composed with ioMainTransformer and registered through addDisposable, and
 * results reach OrderContract.View2. The file-saving jobs emit each written path as a String and
 * then a non-String value. Observers show each path with showTitle and call navigateBack on the
 * final value. Album saving runs in a chain: savePhotoToAlbum leads to generateIdPhoto, then
 * uploadPhotoTasks and compressImages, then saveImagesAsync and saveImagesToGallery.
 */
package app.idphoto;

import app.contract.OrderContract;
import app.config.UserPrefs;
import app.init2.AppInit;
import app.setup.OssClientSetup;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.H5WxPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.WXPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileIOUtils;

import com.alibaba.sdk.android.oss.OSSClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadQueue;
import app.download.DownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.EventBus;

/**
 * Presenter for OrderContract.View2. Nearly every method calls view directly or inside its
 * callbacks, so callers must run attachView first; only the static helpers and compressImages
 * leave the view alone.
 */
public class IdPhotoPresenter5 extends BasePresenter<OrderContract.View2> implements OrderContract.Presenter{

    /**
     * PayTask.pay does not return until the Alipay flow finishes, so the call is wrapped in
     * Observable.create and run through the shared transformer rather than made inline. The single
     * String it returns goes to onPayResult; any thrown error goes to onPayError, which shows the
     * payment-failed toast.
     */
    @Override
    public void startPayment(final Activity act, final String aliInfo) {
        //支付发起
        addDisposable(Observable.<Object>create(emitter -> payWithAlipay(act, aliInfo, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribe(itemResult -> onPayResult(itemResult), throwable -> onPayError(throwable))
        );
    }

    @Override
    public void onRefresh() {
        // The stream is composed with baseResponseTransformer, which turns it into a
        // UserDetailBean stream. ErrorHandlingObserver takes the error path because onError is not
        // overridden here.
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean value) {
                        //保存user
                        UserPrefs.saveUser(value);
                        // The user is written to UserPrefs before it is shown, so anything that
                        // reads the saved preferences after this point sees the same details the
                        // screen displays.
                        view.showUserDetail(value);
                    }
                }));
    }

    /**
     * 下载证件照，生成排版图后保存到相册目录
     */
    public final void generateIdPhoto(final IdPhotoV2Bean idPhotoV2Bean,
                                       final PhotoSizeBean photoSizeBean,
                                       final boolean isSelect8,
                                       final int colorType,
                                       final String photoFolder,
                                       final boolean mPhotoAutoExportFlag) {
        // Counts finished downloads for one generateIdPhoto call. It starts at zero and is shared
        // with the download listener, which compares it to the number of queued tasks to decide
        // when every file is present.
        final AtomicInteger doneCount = new AtomicInteger(0);
        //下载 idPhotoV2Bean.getPhoto_url()
        addDisposable(Observable.<Object>create(emitter -> uploadPhotoTasks(idPhotoV2Bean, isSelect8, doneCount, photoSizeBean, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ErrorHandlingObserver can do its usual
                        // handling. After that the loading dialog is closed and the
                        // save-to-album-failed toast is shown.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        // uploadPhotoTasks emits only the composed IdcBean list, so the List
                        // branch starts the second stage. That stage, saveImagesAsync, copies the
                        // files into photoFolder. The String branch shows a path if one is ever
                        // emitted here.
                        if (value instanceof String) {
                            view.showTitle((String)value);
                        } else if (value instanceof List){
                            // This is an unchecked cast. It relies on uploadPhotoTasks emitting
                            // the list built by compressImages and nothing else of List type.
                            final List<IdcBean> mIdcBeans = (List<IdcBean>)value;
                            saveImagesAsync(mIdcBeans, photoFolder, photoSizeBean);

                        }
                    }
                }));
    }

    /**
     * Builds one IdcBean per photo URL and queues downloads into the temporary ID-photo directory.
     * When every queued download has finished, it composes layout previews through compressImages,
     * emits the updated list once and completes the emitter.
     */
    private void uploadPhotoTasks(IdPhotoV2Bean idPhotoV2Bean, boolean isSelect8, final AtomicInteger mAtomicInteger, final PhotoSizeBean photoSizeBean, final ObservableEmitter<Object> emitter) throws Exception {
        List<DownloadTask> tasks = new ArrayList<>();
        String downloadPath = FilePathUtils.getIdcTmpDir();
        final List<IdcBean> idcList = new ArrayList<>();
        // URL order is kept, so a bean's index in idcList matches the tag given to its download
        // task, and the completion callback can find it by that tag.
        for (IdPhotoV2Bean.IdPhotoUrlBean item : idPhotoV2Bean.getPhoto_url()) {
            IdcBean idcBean = new IdcBean();
            idcBean.setUrl(item.getUrl());
            idcList.add(idcBean);
        }
        // With isSelect8, every URL gets a task tagged with its index. Otherwise only the first
        // URL is downloaded. Example: three URLs and isSelect8 false give one task tagged 0,
        // tasks.size() is 1, and only idcList[0] receives a local path. The else branch reads
        // index 0, so the server must return at least one URL.
        if (isSelect8) {
            for (int i = 0; i < idcList.size(); i++) {
                // Each task gets its own JPEG name from generateJpgName, so parallel downloads
                // into the shared temporary directory write to separate files.
                String filePath = downloadPath + FilePathUtils.generateJpgName();
                tasks.add(DownloadManager.getInstance()
                        .create(idcList.get(i).getUrl())
                        .setPath(filePath)
                        .setTag(i));
            }
        } else {
            String filePath = downloadPath + FilePathUtils.generateJpgName();
            tasks.add(DownloadManager.getInstance()
                    .create(idcList.get(0).getUrl())
                    .setPath(filePath)
                    .setTag(0));
        }
        // Only completed and error do work. The warn, pending, paused and progress callbacks are
        // left empty, and progress callbacks are also turned off on the queue below.
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void warn(DownloadTask task) {
            }

            @Override
            public void pending(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void paused(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void progress(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void completed(DownloadTask task) {
                // The tag set when the task was created is the index into idcList, so the
                // downloaded path is stored on the matching bean.
                int tag = (int)task.getTag();
                mAtomicInteger.set(mAtomicInteger.get() + 1);
                idcList.get(tag).setPath(task.getPath());
                // 全部下载完成后统一生成排版图
                if (mAtomicInteger.get() == tasks.size()) {
                    // compressImages updates the beans in place: it adds an x8path to each bean
                    // whose downloaded file decodes. The same list object is then emitted.
                    List<IdcBean> mIdcs = compressImages(idcList, photoSizeBean);
                    emitter.onNext(mIdcs);
                    emitter.onComplete();
                }
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                e.printStackTrace();
                // Any task error becomes a LocalDisposeException carrying the save-failed message.
                // It is only emitted while the subscription is still active, so a disposed
                // subscriber gets nothing.
                if (!emitter.isDisposed()) {
                    emitter.onError(new LocalDisposeException("保存失败"));
                }
                emitter.onComplete();
            }
        };

        // The listener is given to the queue when the queue is built, so it receives every task's
        // callbacks. The queue is set to retry each task once automatically, and all tasks are
        // handed over together before start begins the transfers.
        final DownloadQueue queue = new DownloadQueue(downloadListener);
        queue.disableCallbackProgress();
        queue.setAutoRetryTimes(1);
        queue.downloadTogether(tasks);
        queue.start();
    }

    /**
     * Loads the goods entry with the fixed id "8" and shows it with showGoodDetail. The loading
     * dialog opened first is closed on both the success path and the error path.
     */
    @Override
    public void onCreateOrder() {
        view.showLoadingDialog();
        String goodId = "8";
        addDisposable(dataManager.getGoodsList(goodId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<GoodListBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBeans) {
                        view.dismissLoadingDialog();
                        view.showGoodDetail(goodListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    @Override
    public void onIdcListLoaded(final List<IdcBean> mIdcs) {
        // STS credentials are fetched and unwrapped first. flatMap then hands them to uploadToOss
        // together with the beans, and ioMainTransformer is composed after both steps. The view
        // receives the same bean list, with each url replaced by its uploaded address.
        addDisposable(dataManager.getStsAccount().compose(RxResponseTransformers.<GetStsAccountBean>baseResponseTransformer())
                .flatMap(getStsAccountBean -> IdPhotoPresenter5.uploadToOss(mIdcs, getStsAccountBean))
                .compose(RxResponseTransformers.<List<IdcBean>>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<IdcBean>>(view) {
                    @Override
                    public void onNext(List<IdcBean> objectBaseResponse) {
                        view.showIdcs(objectBaseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Builds an OSSClient from the endpoint and the temporary access key, secret and security
     * token in the STS response. It uploads each bean's local path with putObject, one after
     * another, then rewrites the bean's url. If putObject throws, the upload stops there; beans
     * already uploaded keep their new urls and later ones keep their old ones.
     */
    public static ObservableSource<List<IdcBean>> uploadToOss(List<IdcBean> mIdcs, GetStsAccountBean getStsAccountBean) throws Exception {
        OSSClient ossClient = new OSSClient(AppInit.getApplication(),
                getStsAccountBean.getEndpoint(), OssClientSetup.createCredentialProvider(getStsAccountBean.getAccesskey(), getStsAccountBean.getAccesskeysecret(),
                getStsAccountBean.getSecuritytoken()),
                OssClientSetup.createOptions());
        for (int i = 0; i < mIdcs.size(); i++) {
            // Each object gets a fresh request id as its name, so repeated uploads of the same
            // file do not overwrite each other in the bucket's file_dir.
            String objectName = LinkUtils.generateRequestId() + ".jpg";
            String objectPath = getStsAccountBean.getFile_dir() + objectName;
            String fileDir = getStsAccountBean.getFile_dir();
            ossClient.putObject(new PutObjectRequest(getStsAccountBean.getBucketname(),
                    objectPath, mIdcs.get(i).getPath()));
            // The public url is res_base_url followed by the object path. Example: base B,
            // directory D and generated id R give the url B + D + R + ".jpg".
            String url = getStsAccountBean.getRes_base_url() + objectPath;
            mIdcs.get(i).setUrl(url);
        }
        return Observable.just(mIdcs);
    }

    @Override
    public void attachView(OrderContract.View2 view) {
        // The parent attachView runs first so view is set before any event handler could fire. The
        // event subscriptions are then added as disposables alongside the presenter's other work.
        super.attachView(view);
        registerEventBus();
    }

    /**
     * Adds five EventBus subscriptions, one each for WXPayEvent, H5WxPayEvent,
     * UpdataUserInfoEvent, LoginEvent and FinishActyEvent. Each is observed on the Android main
     * thread and passed to a private handler that calls the view.
     */
    public final void registerEventBus() {
        //微信支付结果事件
        addDisposable(EventBus.getInstance()
                .toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> onWxPayEvent(wxPayEvent))
        );
        //H5微信支付结果事件
        addDisposable(EventBus.getInstance()
                .toObservable(H5WxPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(h5WxPayEvent -> onH5WxPayEvent(h5WxPayEvent))
        );

        // Both a user-info update and a login event lead to the same view call, showLoadingFailed,
        // through their handlers.
        addDisposable(EventBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updataUserInfoEvent -> onUserInfoUpdated(updataUserInfoEvent)));

        addDisposable(EventBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> onLoginEvent(loginEvent)));

        addDisposable(EventBus.getInstance().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finishActyEvent -> onFinishActivityEvent(finishActyEvent)));
    }

    /**
     * Creates an order for the given goods id and order id. The caller's orderId, not a value from
     * the response, is passed back to showOrderCreated with the MakeOrderBean.
     */
    public void createOrder(String goodsId, String orderId) {
        view.showLoadingDialog();
        addDisposable(dataManager.createOrderByItem(goodsId, orderId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<MakeOrderBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean goodListBeans) {
                        view.dismissLoadingDialog();
                        view.showOrderCreated(goodListBeans, orderId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Sends the four order fields to makeOrderWithParams. On success the view receives the
     * response together with the caller's orderNo.
     */
    @Override
    public void submitOrder(String orderid, String orderNo, String printNo, String extra) {
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrderWithParams(orderid, orderNo, printNo, extra)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<MakeOrderBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        //显示订单信息
                        view.dismissLoadingDialog();
                        view.showOrderCreated(makeOrderBean, orderNo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Same flow as onCreateOrder, but the goods id comes from the caller instead of being fixed.
     */
    public void loadGoodsList(String goodsId) {
        view.showLoadingDialog();
        addDisposable(dataManager.getGoodsList(goodsId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<GoodListBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean objectBaseResponse) {
                        view.dismissLoadingDialog();
                        view.showGoodDetail(objectBaseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 证件照自选底色
     */
    public void queryOrderBgType(String order_id, String select_bg_color, String order_type, String bg_type) {
        // This call skips baseResponseTransformer, so the raw BaseResponse status is checked here.
        // A status of 1 leads to saveWithoutPay; any other status shows the empty state and the
        // server's msg. onError does not call super, so the view sees only onRetry and the
        // make-failed toast with the exception text.
        addDisposable(dataManager.updateUserProfile("" + order_id, select_bg_color, order_type, bg_type)
                .compose(RxResponseTransformers.<BaseResponse>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse objectBaseResponse) {
                        if (objectBaseResponse.getStatus() == 1) {
                            view.saveWithoutPay();
                        } else {
                            view.showEmpty();
                            view.showToast(objectBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRetry();
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })
        );
    }

    public void queryOrderResult(String order_id, String select_bg_color, String order_type) {
        // Same status handling as queryOrderBgType, but a non-1 status only shows the server
        // message and does not switch the view to the empty state.
        addDisposable(dataManager.saveSettings("" + order_id, select_bg_color, order_type)
                .compose(RxResponseTransformers.<BaseResponse>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse objectBaseResponse) {
                        if (objectBaseResponse.getStatus() == 1) {
                            view.saveWithoutPay();
                        } else {
                            view.showToast(objectBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRetry();
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })
        );
    }

    /**
     * Forwards all nine order fields unchanged to makeOrderWithDetails. The caller's order_id is
     * passed back to showOrderCreated on success.
     */
    public void makeOrderDetailed(String goods_id, String order_id, String source, String source_id, String produce_value, String photo_make_mode, String extra1, String extra2, String extra3) {
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrderWithDetails(goods_id, order_id, source, source_id, produce_value, photo_make_mode, extra1, extra2, extra3)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<MakeOrderBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean goodListBeans) {
                        view.dismissLoadingDialog();
                        view.showOrderCreated(goodListBeans, order_id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Shows the paying note, then a six-second timer delivers showRetry on the main thread. A
     * timer error leads to onRetry instead.
     */
    @Override
    public void onBack() {
        view.showNote("正在支付，请稍后...");
        // 延时6秒后回调界面
        addDisposable(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTimerTick(aLong), throwable -> onTimerError(throwable)));
    }

    /**
     * 查询订单支付状态
     */
    public void checkPayOrder(String orderN0, String photo_order_id, final String select_bg_color) {
        // A pay_status of 2 is the only value this code treats as paid. In that case it shows the
        // success toast, clears the cart and posts GetServiceConfigEvent; any other status calls
        // onRetry and shows the failure toast. A request error calls onRetry and then showSuccess.
        addDisposable(dataManager.getCallbackOrderDetailByKey(orderN0, photo_order_id, select_bg_color)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<CallbackGetOrderDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean userDetailBean) {
                        if (userDetailBean.getPay_status() == 2) {
                            view.showToast("支付成功");
                            view.clearCart();//清空购物车
                            EventBus.getInstance().post(new GetServiceConfigEvent());
                        } else {
                            view.onRetry();
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.onRetry();
                        view.showSuccess();
                    }
                }));
    }

    /**
     * DownloadManager is set up with the application before downloadPhoto asks DownloadManager for
     * its instance. The single downloaded temporary path is handed to showStatus.
     */
    public void previewPhoto(final String url) {
        //图片下载
        view.showNote("支付成功，证件照正在制作中请稍等...");
        DownloadManager.setup(AppInit.getApplication());
        addDisposable(Observable.<Object>create(emitter -> downloadPhoto(url, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.showToast("图片预览失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        final String path = (String)value;
                        view.dismissLoadingDialog();
                        view.showStatus(path);
                    }

                }));
    }




    /**
     * Entry point of the album-saving chain. The image id is turned into a string for
     * createIdPhotoV2, and the returned bean goes to generateIdPhoto with the caller's size,
     * layout, color and folder settings. onError skips super and shows onRetry plus the
     * make-failed toast.
     */
    public void savePhotoToAlbum(final long imageId, final int bgColor, final boolean isSelect8, final String photoFolder, final PhotoSizeBean photoSizeBean, final String cloudOrUsb, final boolean mPhotoAutoExportFlag) {
        view.showNote("正在保存至相册，请稍后...");
        addDisposable(dataManager.createIdPhotoV2(imageId + "", cloudOrUsb)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<IdPhotoV2Bean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV2Bean>(view) {
                    @Override
                    public void onNext(IdPhotoV2Bean idPhotoV2Bean) {
                        generateIdPhoto(idPhotoV2Bean, photoSizeBean, isSelect8, bgColor, photoFolder, mPhotoAutoExportFlag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRetry();
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })

        );
    }


    public void saveImageListAsync(final List<IdcBean> mIdcBeanArray, final String photoFolder, final PhotoSizeBean photoSizeBean) {
        view.showNote("支付成功，证件照正在制作中请稍等...");
        // Calls the static saveImageListToFolder. Each String it emits is shown with showTitle,
        // and its final Boolean leads to navigateBack.
        addDisposable(Observable.<Object>create(emitter -> IdPhotoPresenter5.saveImageListToFolder(photoFolder, mIdcBeanArray, photoSizeBean, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onRetry();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String)value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    /**
     * For each bean whose local file exists, it copies the original into folderPath and writes a
     * layout preview built from the same file, emitting both paths. Beans with missing files are
     * skipped. The method always ends by emitting true. Example: two beans with the second missing
     * emit the first copy path, the first preview path, then true.
     */
    public static void saveImageListToFolder(final String folderPath, final List<IdcBean> mIdcs, final PhotoSizeBean sizeBean, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(folderPath);
        for (int i = 0; i < mIdcs.size(); i++) {
            // The copy result is not checked, so the emitted outPath is announced whether or not
            // the copy succeeded.
            if (FileUtils.isFileExists(mIdcs.get(i).getPath())) {
                //保存一张原图
                final String outPath = folderPath + FilePathUtils.generateJpgName();
                FileUtils.copy(mIdcs.get(i).getPath(), outPath);
                emitter.onNext(outPath);
                //再保存一张排版图
                Bitmap bitmap = ImageUtils.getBitmap(mIdcs.get(i).getPath());
                // A file that exists but cannot be decoded still gets its original copied; only
                // the preview is skipped.
                if (bitmap != null) {
                    final String destPath = folderPath + FilePathUtils.generateJpgName();
                    Bitmap bitmap2 = BitmapUtil.makeIdPhotoPreview(AppInit.getApplication(), bitmap, sizeBean);
                    BitmapUtil.saveBitmapToPath(bitmap2, destPath, 100);
                    BitmapUtil.recycleBitmap(bitmap);
                    emitter.onNext(destPath);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Renders each bean's downloaded image into a layout preview for photoSizeBean. Each preview
     * is saved at quality 100 to a new temporary path, and the original bitmap is recycled once
     * the preview has been saved. The new path is stored in x8path. Beans whose image cannot be
     * decoded keep their x8path unchanged. The same list is returned.
     */
    public List<IdcBean> compressImages(List<IdcBean> mIdcs, PhotoSizeBean photoSizeBean) {
        for (int i = 0; i < mIdcs.size(); i++) {
            Bitmap bitmap = ImageUtils.getBitmap(mIdcs.get(i).getPath());
            if (bitmap != null) {
                Bitmap newBitmap = BitmapUtil.makeIdPhotoPreview(AppInit.getApplication(), bitmap, photoSizeBean);
                final String filePath = FilePathUtils.getIdcTmpPath();
                BitmapUtil.saveBitmapToPath(newBitmap, filePath, 100);
//回收原图
                BitmapUtil.recycleBitmap(bitmap);
                mIdcs.get(i).setX8path(filePath);
            }
        }
        return mIdcs;
    }


    @Override
    public void onAddressSelected(final String orderNo) {
        // The non-cancelable custom dialog is closed before the status is checked. A pay_status of
        // 2 counts as paid: success toast, cleared cart and a posted GetServiceConfigEvent. Any
        // other status only shows the failure toast, with no retry.
        addDisposable(dataManager.getCallbackOrderDetail(orderNo)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<CallbackGetOrderDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean userDetailBean) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        if (userDetailBean.getPay_status() == 2) {
                            view.showToast("支付成功");
                            view.clearCart();//清空购物车
                            EventBus.getInstance().post(new GetServiceConfigEvent());
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onRetry();
                        view.showSuccess();
                    }
                }));
    }

    /**
     * Asks the server for the finished photo for the picture, order and chosen color, then passes
     * its url to saveToAlbum. onError skips super, calls onRetry and shows the make-failed toast
     * with the exception text.
     */
    public void makePhotoResult(String picId, String orderId, final String photoFolder, final boolean isSelect8, final String colorId) {
        view.showNote("支付成功，证件照正在制作中请稍等...");
        addDisposable(dataManager.getPhotoResult("" + picId, orderId, colorId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<PhotoResultBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<PhotoResultBean>(view) {
                    @Override
                    public void onNext(PhotoResultBean mPhotoResultBean) {
                        mPhotoResultBean.getUrl();
                        saveToAlbum(mPhotoResultBean.getUrl(), photoFolder, isSelect8);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRetry();
                        e.printStackTrace();
                        view.showToast("制作失败：" + e.getMessage());
                    }
                })

        );
    }

    /**
     * An empty or null url ends the flow at once with onRetry and the save-failed toast, and no
     * download starts. Otherwise DownloadManager is set up before downloadAndSavePhoto uses its
     * instance.
     */
    public void saveToAlbum(final String url, final String photoFolder, final boolean isSelect8) {
        if (TextUtils.isEmpty(url)) {
            view.onRetry();
            view.showToast("保存相册失败");
            return;
        }
        //下载图片
        view.showNote("支付成功，证件照正在制作中请稍等...");
        DownloadManager.setup(AppInit.getApplication());
        addDisposable(Observable.<Object>create(emitter -> downloadAndSavePhoto(url, isSelect8, photoFolder, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.onRetry();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
//下载成功
                        if (value instanceof String) {
                            final String path = (String)value;
                            view.showTitle(path);
                            saveFileAsync(path, photoFolder);
                            view.onRetry();
                        }
                    }

                }));
    }

    /**
     * Passes the event's back result straight to showCount.
     */
    private void onWxPayEvent(WXPayEvent wxPayEvent) throws Exception {
        view.showCount(wxPayEvent.getBackResult());
    }

    /**
     * Only a back result of 2 clears the cart; any other value does nothing.
     */
    private void onH5WxPayEvent(H5WxPayEvent h5WxPayEvent) throws Exception {
        //清空购物车
        if (h5WxPayEvent.getBackResult() == 2) {
            view.clearCart();
        }
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        view.showLoadingFailed();
    }

    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        view.showLoadingFailed();
    }

    /**
     * Passes the event's string to the view, which decides whether it should finish.
     */
    private void onFinishActivityEvent(FinishActyEvent finishActyEvent) throws Exception {
        view.onFinishRequest(finishActyEvent.getActyStr());
    }

    /**
     * The second argument, true, asks the Alipay SDK to show its own loading indicator. The raw
     * result string is emitted once and the stream completes.
     */
    public static void payWithAlipay(Activity activity, String orderInfo, ObservableEmitter<Object> emitter) throws Exception {
        PayTask alipay = new PayTask(activity);
        String pay = alipay.pay(orderInfo, true);
        emitter.onNext(pay);
        emitter.onComplete();
    }

    /**
     * payWithAlipay always emits a String, so the success path passes it to showPrice. Any
     * non-String value shows the payment-failed toast.
     */
    private void onPayResult(Object itemResult) throws Exception {
        if (itemResult instanceof String) {
            view.showPrice((String)itemResult);
        } else {
            view.showToast("支付失败");
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        view.showToast("支付失败");
    }

    private void onTimerTick(Long aLong) throws Exception {
        view.showRetry();
    }

    private void onTimerError(Throwable throwable) throws Exception {
        view.onRetry();
    }

    /**
     * Downloads one file, tagged 1, into a new temporary JPEG path. The path is emitted once on
     * completion. Any task error is mapped to a LocalDisposeException carrying the save-failed
     * message.
     */
    private void downloadPhoto(String url, ObservableEmitter<Object> emitter) throws Exception {
        List<DownloadTask> tasks = new ArrayList<>();
        String downloadPath = FilePathUtils.getIdcTmpDir();
        downloadPath = downloadPath + FilePathUtils.generateJpgName();
        tasks.add(DownloadManager.getInstance()
                .create(url)
                .setPath(downloadPath)
                .setTag(1));
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void warn(DownloadTask task) {
            }

            @Override
            public void pending(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void paused(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void progress(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void completed(DownloadTask task) {
                int tag = (int)task.getTag();
                emitter.onNext(task.getPath());
                emitter.onComplete();
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                e.printStackTrace();
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }
        };

        final DownloadQueue queue = new DownloadQueue(downloadListener);
        queue.disableCallbackProgress();
        queue.setAutoRetryTimes(1);
        queue.downloadTogether(tasks);
        queue.start();
    }

    /**
     * Downloads one file to a temporary path. If isSelect8 is set, on completion it also renders a
     * grid preview from that file with makeGridPreview, saves it as JPEG directly into photoFolder
     * and shows that path. In both cases it then emits the temporary download path once and
     * completes.
     */
    private void downloadAndSavePhoto(String url, final boolean isSelect8, final String photoFolder, ObservableEmitter<Object> emitter) throws Exception {
        List<DownloadTask> tasks = new ArrayList<>();
        String downloadPath = FilePathUtils.getIdcTmpDir();
        downloadPath = downloadPath + FilePathUtils.generateJpgName();
        tasks.add(DownloadManager.getInstance()
                .create(url)
                .setPath(downloadPath)
                .setTag(1));
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void warn(DownloadTask task) {
            }

            @Override
            public void pending(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void paused(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void progress(DownloadTask task, int process, int current_speed) {
            }

            @Override
            public void completed(DownloadTask task) {
                int tag = (int)task.getTag();
                if (isSelect8) {
                    // 生成排版图并保存到相册目录
                    Bitmap bitmap = BitmapUtil.makeGridPreview(AppInit.getApplication(), ImageUtils.getBitmap(task.getPath()));
                    final String fileName = FilePathUtils.generateJpgName();
                    final String filePath = photoFolder + fileName;
                    ImageUtils.save(bitmap,
                            filePath,
                            Bitmap.CompressFormat.JPEG);
                    // The listener calls view itself instead of going through an observer, so a
                    // null view is checked first and the title update is skipped.
                    if (view != null) {
                        view.showTitle(filePath);
                    }
                }
                emitter.onNext(task.getPath());
                emitter.onComplete();
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                e.printStackTrace();
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }
        };

        final DownloadQueue queue = new DownloadQueue(downloadListener);
        queue.disableCallbackProgress();
        queue.setAutoRetryTimes(1);
        queue.downloadTogether(tasks);
        queue.start();
    }

    /**
     * Renders the image at path into a layout preview and saves it to a new temporary file at
     * quality 100. The source bitmap is recycled once the preview has been saved. The file path is
     * emitted. If decoding fails, the method shows a toast and emits an empty string, which
     * saveImagePathAsync treats as failure.
     */
    private ObservableSource<String> savePhotoFromPath(final String path, final Context context, final PhotoSizeBean photoSizeBean, final String extra) throws Exception {
        Bitmap bitmap = ImageUtils.getBitmap(path);
        if (bitmap != null) {
            Bitmap lastBitmap = BitmapUtil.makeIdPhotoPreview(context, bitmap, photoSizeBean);
            final String filePath = FilePathUtils.getIdcTmpPath();
//保存为临时文件
            BitmapUtil.saveBitmapToPath(lastBitmap, filePath, 100);
//回收原图
            BitmapUtil.recycleBitmap(bitmap);

            return Observable.just(filePath);
        } else {
            view.showToast("保存失败");
            return Observable.just("");
        }
    }

    /**
     * Same steps as savePhotoFromPath, but it works on an in-memory bitmap and does not recycle
     * that bitmap after rendering. A null bitmap leads to a toast and an empty string.
     */
    private ObservableSource<String> savePhotoFromBitmap(final Bitmap bitmap1, final Context context, final PhotoSizeBean photoSizeBean, Bitmap bitmap) throws Exception {
        if (bitmap1 != null) {
            Bitmap lastBitmap = BitmapUtil.makeIdPhotoPreview(context, bitmap1, photoSizeBean);
            final String filePath = FilePathUtils.getIdcTmpPath();
//保存为临时文件
            BitmapUtil.saveBitmapToPath(lastBitmap, filePath, 100);
            return Observable.just(filePath);
        } else {
            view.showToast("保存失败");
            return Observable.just("");
        }
    }


    /**
     * Gallery version of saveImageListToFolder. On API level 30 and above, the original is written
     * through MediaStore, with a ContentResolver insert followed by a stream write. Below that
     * level it is copied on the file system, and a failed copy ends the whole job with an error.
     * Layout previews are always written with saveBitmapToPath into folderPath.
     */
    private void saveImagesToGallery(final String folderPath, final List<IdcBean> mIdcs, final PhotoSizeBean sizeBean, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(folderPath);
        for (int i = 0; i < mIdcs.size(); i++) {
            if (FileUtils.isFileExists(mIdcs.get(i).getPath())) {
//保存一张原图
                String fileName = FilePathUtils.generateJpgName();
                final String outPath = folderPath + fileName;
                if (Build.VERSION.SDK_INT >= 30) {
                    Uri uri = MediaStore.Images.Media.getContentUri("external");
                    ContentValues values = new ContentValues();
                    // Turns the absolute folder into a path relative to external storage, then
                    // drops the last character for RELATIVE_PATH. folderPath must therefore lie
                    // under external storage and end with a separator. Example: root
                    // /storage/emulated/0 and folder /storage/emulated/0/Pictures/Id/ give
                    // Pictures/Id/, trimmed to Pictures/Id.
                    String folder = folderPath.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                    values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, folder.substring(0, folder.length() - 1));
                    values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                    ContentResolver insertResolverService2 = AppInit.getApplication().getContentResolver();
                    Uri uri2 = insertResolverService2.insert(uri, values);
                    OutputStream outputStream2 = insertResolverService2.openOutputStream(uri2);
                    BufferedOutputStream bos2 = new BufferedOutputStream(outputStream2);
                    bos2.write(FileIOUtils.readFile2BytesByStream(mIdcs.get(i).getPath()));
                    bos2.close();
                } else if (!FileUtils.copy(mIdcs.get(i).getPath(), outPath)) {
                    emitter.onError(new LocalDisposeException("保存失败"));
                    return;
                }
                // The emitted outPath is built from the folder and file name in both branches. On
                // API level 30 and above, it is not the content Uri that the insert returned.
                emitter.onNext(outPath);
//创建需要保存的位图层
                Bitmap bitmap = ImageUtils.getBitmap(mIdcs.get(i).getPath());
                if (bitmap != null) {
                    final String destPath = folderPath + FilePathUtils.generateJpgName();
                    Bitmap bitmap2 = BitmapUtil.makeIdPhotoPreview(AppInit.getApplication(), bitmap, sizeBean);
                    BitmapUtil.saveBitmapToPath(bitmap2, destPath, 100);
                    BitmapUtil.recycleBitmap(bitmap);
                    emitter.onNext(destPath);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Single-file form of saveImagesToGallery. It copies or inserts srcPath into folderPath and
     * emits the destination path, without a layout preview. A missing source file emits nothing
     * but the final true.
     */
    private void saveImageFile(String folderPath, String srcPath, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(folderPath);
        if (FileUtils.isFileExists(srcPath)) {
//保存一张原图
            String fileName = FilePathUtils.generateJpgName();
            final String outPath = folderPath + fileName;
            if (Build.VERSION.SDK_INT >= 30) {
                Uri uri = MediaStore.Images.Media.getContentUri("external");
                ContentValues values = new ContentValues();
                String folder = folderPath.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, folder.substring(0, folder.length() - 1));
                values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
                ContentResolver insertResolverService2 = AppInit.getApplication().getContentResolver();
                Uri uri2 = insertResolverService2.insert(uri, values);
                OutputStream outputStream2 = insertResolverService2.openOutputStream(uri2);
                BufferedOutputStream bos2 = new BufferedOutputStream(outputStream2);
                bos2.write(FileIOUtils.readFile2BytesByStream(srcPath));
                bos2.close();
            } else if (!FileUtils.copy(srcPath, outPath)) {
                emitter.onError(new LocalDisposeException("保存失败"));
                return;
            }
            emitter.onNext(outPath);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Runs saveImageFile for one file. Each String path is shown with showTitle, and the closing
     * true leads to navigateBack. An error closes the loading dialog and shows the save-failed
     * toast.
     */
    public void saveFileAsync(final String srcPath, final String photoFolder) {
        addDisposable(Observable.<Object>create(emitter -> saveImageFile(photoFolder, srcPath, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String)value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    /**
     * Second stage of generateIdPhoto. It receives the composed bean list and runs
     * saveImagesToGallery, showing each written path and calling navigateBack on the final value.
     */
    public void saveImagesAsync(final List<IdcBean> mIdcs, final String photoFolder, final PhotoSizeBean sizeBean) {
        addDisposable(Observable.<Object>create(emitter -> saveImagesToGallery(photoFolder, mIdcs, sizeBean, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String)value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));
    }

    /**
     * Shows the making-photo note, then runs the static savePhotoToFolder. Paths are shown as they
     * arrive, and the closing true leads to navigateBack.
     */
    public void savePhotoFolderAsync(final String sourcePath, final String destPath, final String photoFolder) {
        view.showNote("支付成功，证件照正在制作中请稍等...");

        addDisposable(Observable.<Object>create(emitter -> IdPhotoPresenter5.savePhotoToFolder(photoFolder, sourcePath, destPath, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof String) {
                            view.showTitle((String)value);
                        } else {
                            view.navigateBack();
                        }
                    }
                }));

    }

    /**
     * Copies sourcePath into folderPath if that file exists. If a ready-made layout file exists at
     * destPath, it is copied too. Otherwise a grid preview is rendered from sourcePath, saved to a
     * temporary file and then copied into the folder. true is always emitted last so the
     * observer's navigateBack runs. Example: source present, destPath missing emits the source
     * copy, the rendered grid copy, then true.
     */
    public static void savePhotoToFolder(final String folderPath, final String sourcePath, final String destPath, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(folderPath);
        final String filePath;
        if (FileUtils.isFileExists(sourcePath)) {
            filePath = folderPath + FilePathUtils.generateJpgName();
            FileUtils.copy(sourcePath, filePath);
            emitter.onNext(filePath);
        }
        if (FileUtils.isFileExists(destPath)) {
            final String filePath2 = folderPath + FilePathUtils.generateJpgName();
            FileUtils.copy(destPath, filePath2);
            emitter.onNext(filePath2);
        } else {
            Bitmap bitmap = ImageUtils.getBitmap(sourcePath);

//创建需要保存的位图层
            Bitmap newBitmap = BitmapUtil.makeGridPreview(AppInit.getApplication(), bitmap);

            final String filePath2 = FilePathUtils.getIdcTmpPath();
//保存为临时文件
            BitmapUtil.saveBitmapToPath(newBitmap, filePath2, 100);
//回收原图
            BitmapUtil.recycleBitmap(bitmap);
            final String outPath = folderPath + FilePathUtils.generateJpgName();
            FileUtils.copy(filePath2, outPath);
            emitter.onNext(outPath);
        }
        //保证界面关闭
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Loads the goods entry with the fixed id "3". Unlike onCreateOrder, it shows the result with
     * showGoodList.
     */
    @Override
    public void onCancel() {
        view.showLoadingDialog();
        String goodId = "3";
        addDisposable(dataManager.getGoodsList(goodId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<GoodListBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBeans) {
                        view.dismissLoadingDialog();
                        view.showGoodList(goodListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public void saveBitmapAsync(final Context context, final Bitmap bitmap2, final PhotoSizeBean sizeBean) {
        view.showLoadingDialog();
        // Observable.just makes the preview rendering part of the stream, so it happens inside
        // flatMap. A non-empty path goes to showOrderError, and the empty string returned for a
        // null bitmap shows the save-failed toast.
        addDisposable(Observable.just(bitmap2)
                .flatMap(bitmap -> IdPhotoPresenter5.this.savePhotoFromBitmap(bitmap2, context, sizeBean, bitmap))
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s)) {
                            view.showOrderError(s);
                        } else {
                            view.showToast("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }
                }));
    }

    public void saveImagePathAsync(final Context context, final String path, final PhotoSizeBean sizeBean) {
        view.showLoadingDialog();
        // Same flow as saveBitmapAsync, but it starts from a file path. A successful temporary
        // preview path goes to showDate, while an empty result shows the save-failed toast.
        addDisposable(Observable.just(path)
                .flatMap(s -> IdPhotoPresenter5.this.savePhotoFromPath(path, context, sizeBean, s))
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s)) {
                            view.showDate(s);
                        } else {
                            view.showToast("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);

                    }
                }));
    }
}
