/*
 * Runs the ID-photo ordering screen: it loads photo sizes, layout, goods and ads, places orders,
 * handles storage permission, takes camera photos through upload and verification, and tracks
 * Alipay and WeChat payments. Most methods run one request, store its Disposable with
 * addDisposable, and send the result to the attached view. A captured photo goes through a chain
 * of steps: uploadPhoto calls processImage, then callVerifyCodeFlow, which fetches STS credentials
 * and calls uploadToOss, then verifyCode; a failure at any step ends in view.onRetry. attachView
 * subscribes to the payment events, so the view must be attached before those events can reach it.
 */
package app.idphoto;

import app.config.ConfigManager;
import app.contract.LayoutDetailContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.setup.OssClientSetup;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.H5WxPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.WXPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;

import com.alibaba.sdk.android.oss.OSSClient;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.EventBus;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

public class PhotoOrderPresenter extends BasePresenter<LayoutDetailContract.View2> implements LayoutDetailContract.Presenter {

    /**
     * Created on first use by showPermissionDialog and reused after that; requestWritePermission
     * dismisses it once a permission answer arrives.
     */
    public PermissionDialog permissionDialog;

    /**
     * Requests the sizes of type "1" and passes the list straight to the view; no loading dialog
     * is shown for this request.
     */
    public void loadPhotoSizes(){
        addDisposable(dataManager.getPhotoSizesByType("1")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(view) {
                    @Override
                    public void onNext(List<PhotoSizeBean> userDetailBean) {
                        view.showPhotoSizes(userDetailBean);
                    }

                    // Overrides onError without calling super, so the base observer's error
                    // handling is skipped here and the error is only printed.
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                }));
    }

    /**
     * The loading dialog opened here is closed on both the success path and the error path, so the
     * view is not left blocked.
     */
    public void loadLayout(){
        view.showLoadingDialog();
        addDisposable(dataManager.getLayout()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<LayoutBean>(view) {
                    @Override
                    public void onNext(LayoutBean userDetailBean) {
                        view.dismissLoadingDialog();
                        view.showLayout(userDetailBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                }));
    }



    /**
     * file_path is final so that the observer can pass it, together with the server's order, to
     * showOrderResult.
     */
    public void makeOrder(String photo_base64, final String file_path, String req_num, String req_content,
                          String req_photo_type, String req_photo_size, String req_photo_num){
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrderBySpec(photo_base64, file_path, req_num, req_content, req_photo_type, req_photo_size, req_photo_num)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.showOrderResult(makeOrderBean, file_path);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }

                }));

    }

    /**
     * The reply carries no data, so its status is checked here: a refused one goes to onError.
     */
    public final void verifyCode(String key, String filePath){
        // Unlike the other requests, this one does not apply baseResponseTransformer, so onNext
        // receives the raw BaseResponse.
        addDisposable(dataManager.uploadRepairImage(key, filePath)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() != BaseResponse.SUCCESS) {
                            onError(new ServerException(baseResponse.getMsg(), baseResponse.getStatus()));
                            return;
                        }
                        // On success the view receives onRetry followed by onLoaded; on failure
                        // onError sends only onRetry.
                        view.onRetry();
                        view.onLoaded();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onRetry();
                    }

                }));
    }


    /**
     * Called from attachView, so each attach adds two more subscriptions to the same event types.
     */
    public final void registerRxEvents() {
        addDisposable(EventBus.getDefault()
                .observe(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> onWxPayEvent(wxPayEvent)));

        addDisposable(EventBus.getDefault()
                .observe(H5WxPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(h5WxPayEvent -> onH5WxPayEvent(h5WxPayEvent)));


    }


    /**
     * This is the entry point of the permission flow: if storage access is already granted the
     * view is told at once; otherwise the flow goes through the dialog, then
     * requestWritePermission.
     */
    public void checkWritePermission(View targetView){
        if(PermissionHelper.hasStoragePermission()){
            view.showRegisterWritePermissionsSuccess(targetView);
        }else {
            showPermissionDialog(targetView);
        }
    }

    public final void requestWritePermission(View targetView){
        addDisposable(
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                            @Override
                            public void onNext(Permission permission) {
                                // The explanation dialog is closed on any result, whether the
                                // permission was granted or denied.
                                if(permissionDialog!=null) permissionDialog.dismiss();
                                // Any denial sets is_refuse_write_permission, which
                                // showPermissionDialog reads later to decide whether to send the
                                // user to system settings.
                                if (permission.granted) {
                                    // `permission.name` is granted !
                                    view.showRegisterWritePermissionsSuccess(targetView);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    ConfigManager.putSpValue("is_refuse_write_permission", true);

                                } else {
                                    // Denied permission with ask never again
                                    // Need to go to the settings
                                    ConfigManager.putSpValue("is_refuse_write_permission", true);
                                    LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                                }
                            }

                            @Override
                            public void onError(Throwable target) {
                                super.onError(target);
                                view.showRegisterWritePermissionsErro(targetView);
                            }
                        }));

    }

    /**
     * If read access is missing and an earlier denial set the flag, a settings prompt is shown in
     * place of the in-app dialog, because requestEach cannot show the system prompt again after
     * "never ask again".
     */
    public void showPermissionDialog(View targetView){
        boolean is_refuse_write_permission = (boolean)ConfigManager.getSpValue("is_refuse_write_permission", false);
        if(!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && is_refuse_write_permission){
            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        }else {
            if(permissionDialog==null){
                permissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
            }
            // The listener is replaced on every call so that onConfirm uses this call's
            // targetView, even when the dialog instance is reused.
            permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    requestWritePermission(targetView);
                }

                @Override
                public void onCancel() {

                }
            });
            permissionDialog.show();

        }
    }


    /**
     * Gets STS credentials for type "5", uploads the local file with them, and then sends the
     * resulting public URL to verifyCode under the same key.
     */
    public void callVerifyCodeFlow(final String key, final String filePath){
        addDisposable(dataManager.getStsAccount("5")
                .compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(ossStsBean -> uploadToOss(filePath, ossStsBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String file_path) {
                        verifyCode(key, file_path);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure in the credential or upload step gives the same onRetry
                        // signal as a failed verification.
                        view.onRetry();
                    }

                }));
    }

    /**
     * Observable.create wraps the blocking PayTask call so it can be moved off the main thread;
     * onPayResult or onPayError then handles the outcome.
     */
    public void startPay(final Activity activity, final String payInfo){
        addDisposable(Observable.create((ObservableEmitter<Object> e) -> payWithAlipay(activity, payInfo, e))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(result -> onPayResult(result),
                        throwable -> onPayError(throwable)));

    }

    public void loadGoodsList(){
        view.showLoadingDialog();
        addDisposable(dataManager.getGoodsList("10")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean userDetailBean) {
                        view.dismissLoadingDialog();
                        view.showGoodDetail(userDetailBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                }));
    }

    /**
     * The observer is given null instead of the view; if the request fails, the view gets the
     * one-item list from getDefaultAdList.
     */
    public void loadAds(){
        addDisposable(dataManager.getAdList("6")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> ads) {
                        view.showAds(ads);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        //接口出错，加载默认广告
                        view.showAds(getDefaultAdList());
                    }

                }));
    }


    /**
     * Shows a "paying" note and, after a fixed 6-second delay, calls showEmpty on the main thread.
     */
    public void showPayingAndWait(){
        view.showNote("正在支付，请稍后...");
        addDisposable(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onCountdownFinished(aLong),
                        throwable -> onCountdownError(throwable)));
    }

    /**
     * Asks the server for the callback state of the order; pay_status 2 counts as paid, and any
     * other value counts as failed.
     */
    public void checkPayStatus(String order_num){
        addDisposable(dataManager.getCallbackOrderDetail(order_num)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean detailBean) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        if(detailBean.getPay_status()==2){
                            view.showToast("支付成功");
                            // After a successful payment the view's data is cleared, and
                            // GetServiceConfigEvent is posted so that subscribers reload the
                            // service configuration.
                            view.clearData();
                            EventBus.getDefault().post(new GetServiceConfigEvent());
                        }else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                    }

                }));
    }


    @Override
    public void attachView(LayoutDetailContract.View2 mvpView) {
        super.attachView(mvpView);
        registerRxEvents();

    }


    /**
     * Blocks until the Alipay SDK returns, then emits its result string once and completes; the
     * true argument is passed to PayTask.pay together with payInfo.
     */
    public static void payWithAlipay(Activity activity, String payInfo, ObservableEmitter<Object> e) throws Exception {
        final PayTask task = new PayTask(activity);
        String result = task.pay(payInfo, true);
        e.onNext(result);
        e.onComplete();
    }

    /**
     * A String result, the normal output of payWithAlipay, is passed to showPrice; a null result
     * fails the instanceof check and shows the failure toast.
     */
    private void onPayResult(Object result) throws Exception {

        if (result instanceof String){

            view.showPrice((String) result);
        } else {
            view.showToast("支付失败");
        }

    }


    private void onPayError(Throwable t) throws Exception {
        t.printStackTrace();
        view.showToast("支付失败:"+t.getMessage());
    }



    private void onWxPayEvent(WXPayEvent event) throws Exception{
        view.showCount(event.getBackResult());
    }

    /**
     * Only backResult 2 clears the view's data; every other value is ignored.
     */
    private void onH5WxPayEvent(H5WxPayEvent event) throws Exception{
        if(event.getBackResult()== 2){
            view.clearData();
        }
    }


    private void onCountdownFinished(Long aLong) throws Exception{
        view.showEmpty();
    }

    private void onCountdownError(Throwable throwable) throws Exception{
        view.onRetry();
    }

    /**
     * Builds the fallback used when the ad request fails: one ad with id "1", type 4 and an empty
     * jump URL.
     */
    public final List<GetAdBean> getDefaultAdList(){
        List<GetAdBean> ads = new ArrayList<>();
        GetAdBean ad = new GetAdBean();
        ad.setId("1");
        ad.setType(4);
        ad.setPic_url("http://res.banner-cdn.example/company/demo/pictext/images/banner/banner1.png");
        ad.setJump_url("");
        ads.add(ad);
        return ads;
    }


    /**
     * 水平翻转 位图
     *
     * @param src 源位图
     * @return 翻转后的位图
     */
    public Bitmap flipHorizontal(Bitmap src) {
        // createBitmap maps the whole source through the matrix and shifts the result back to
        // positive coordinates, so the -1 x-scale mirrors the image with no explicit translate; a
        // new bitmap is returned and src is left as it was.
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // 水平翻转
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Decodes the JPEG bytes, rotates them by the sensor angle, mirrors them for the front camera,
     * limits the size with compressBitmapToSize(…, 2048), saves a JPEG to a new camera path, and
     * returns a FileBean that points to that file.
     */
    private ObservableSource<FileBean> processImage(final int imageAngle, final boolean isFrontCamera, final byte[] picData) throws Exception{
        Bitmap srcBitmap = ImageUtils.getBitmap(picData, 0);
        int rotate = imageAngle;
        Bitmap tmpBitmap = ImageUtils.rotate(srcBitmap, rotate, 0, 0);
        // Front-camera frames arrive mirrored, so they are flipped only after rotation; flipping
        // before rotation would give the wrong orientation for angles of 90 or 270.
        if(isFrontCamera){
            //前置摄像头需要水平翻转，后置不用
            tmpBitmap = flipHorizontal(tmpBitmap);
        }

        tmpBitmap = BitmapUtil.compressBitmapToSize(tmpBitmap, 2048);

        String imgPath = FilePathUtils.getCameraImagePath();

        // The false argument keeps tmpBitmap from being recycled during save, so that it can be
        // recycled explicitly further down.
        boolean isSave = ImageUtils.save(tmpBitmap, imgPath, Bitmap.CompressFormat.JPEG, false);
        FileUtils.createOrExistsFile(imgPath);

        // A failed save is reported as LocalDisposeException with code -10 and ends the chain in
        // the observer's onError.
        if(!isSave){
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }

        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(imgPath);
        // The crop points start as an empty JSON string because this path does not run any corner
        // detection.
        fileBean.setCrop4PointsJson("");

        BitmapUtil.recycleBitmap(srcBitmap);
        BitmapUtil.recycleBitmap(tmpBitmap);

        return Observable.just(fileBean);
    }

    /**
     * The bytes are processed inside flatMap so that the image work goes through the same
     * transformer and error path as the rest of the chain; success hands the saved file path on to
     * callVerifyCodeFlow.
     */
    public  void uploadPhoto(final String key, final byte[] picData, final int imageAngle, final boolean isFrontCamera){
        view.showNote("正在上传中，请稍后...");
        addDisposable(Observable.just(picData)
                        .flatMap(data -> processImage(imageAngle, isFrontCamera, data))
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<FileBean>(view){
                            @Override
                            public void onNext(FileBean fileBean) {
                                // The "uploading" note shown above is closed here, before the
                                // network part starts; callVerifyCodeFlow shows nothing of its
                                // own.
                                view.dismissLoadingDialog();
                                callVerifyCodeFlow(key, fileBean.getSrcImgPath());
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                view.onRetry();
                            }
                        }));
    }

    /**
     * A new OSSClient is built for each call from the temporary STS key, secret and token, so each
     * upload uses the credentials that were just issued.
     */
    public static ObservableSource<String> uploadToOss(String filePath, GetStsAccountBean ossStsBean) throws Exception {
        OSSClient ossClient = new OSSClient(AppInit.getApplication(),
                ossStsBean.getEndpoint(),
                OssClientSetup.createCredentialProvider(ossStsBean.getAccesskey(), ossStsBean.getAccesskeysecret(), ossStsBean.getSecuritytoken()),
                OssClientSetup.createOptions());

        // The object key is file_dir plus a generated request id plus ".jpg"; for example,
        // file_dir "id/" and id "abc" give "id/abc.jpg".
        final String key = LinkUtils.generateRequestId();
        String file_path = key+".jpg";

        String imgPath = ossStsBean.getFile_dir()+file_path;

        PutObjectRequest putObjectRequest = new PutObjectRequest(ossStsBean.getBucketname(), imgPath,
                filePath);
        // putObject is synchronous and throws on failure, which turns into an error in the
        // enclosing flatMap.
        ossClient.putObject(putObjectRequest);

        // The returned public URL is res_base_url followed by the same object key, so it points at
        // the file that was just uploaded.
        return Observable.just(ossStsBean.getRes_base_url()+imgPath);

    }

}
