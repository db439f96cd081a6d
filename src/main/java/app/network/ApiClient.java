/*
 * Forwards the app's HTTP calls through one shared client that holds another HttpHelper and hands
 * every call to it. getInstance builds that client lazily on its first call. It wires the client
 * to a new ApiRequester wrapped around whatever requester
 * RequestFactory.getInstance().createRequester() returns, and later calls get the same client
 * back. ApiClient itself implements HttpHelper, so callers depend only on the interface, and the
 * delegate in helper decides how each request is really made. Each override returns the delegate's
 * RxJava Observable, so subscribing, threading and error handling stay with the caller and the
 * delegate.
 */
package app.network;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad.GetAdTimePeriodConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ali.Pdf2WordBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.LoginBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiDuPicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduOCRTokenBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.TransBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BankCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.BusinessLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.DrivingLicenseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.GeneralScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.IdCardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.LocationInfoScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.PassportBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.RecGeneralBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.TaxiReceiptBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr.VatInvoiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetMarketingResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GoodsDetailForeverBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UnReadFeedbackCountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserRefundNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.nwdn.NwdnGetTaskNewBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.RepairOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.BaiDuAndNwdnBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.FnResourseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutDataBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdPhotoV5Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrdeListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PrintOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.ReloadingTypeDataBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SuperclearBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq.CreateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq.VResBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent.TxServiceBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent.TxTalkBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.HttpHelper;

import app.api.ApiRequester;
import app.api.RequestFactory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * ApiClient is an HttpHelper as well as a holder of one. It can stand anywhere the interface is
 * expected, including as the delegate of another ApiClient.
 */
public class ApiClient implements HttpHelper {

    /**
     * Shared client handed out by getInstance; it stays null until the first getInstance call. It
     * is public and not final, so any code may replace or clear it, and getInstance builds a fresh
     * client whenever it finds null here.
     */
    public static ApiClient instance;
    /**
     * Delegate for every forwarded call. It is read again on each call, so assigning a new helper
     * redirects all later requests made through this client. A null helper makes each forwarding
     * method throw NullPointerException when called.
     */
    public HttpHelper helper;

    /**
     * Stores the given delegate as is, with no null check. Only getInstance ties a client to the
     * factory-made requester, so a client built directly here is independent of the shared one.
     */
    public ApiClient(HttpHelper helper) {
        this.helper = helper;
    }

    /**
     * Every caller takes the class lock, even after the client exists. Two threads making the
     * first call therefore cannot each build a client; the second one sees the client the first
     * stored.
     */
    public static ApiClient getInstance() {
        synchronized (ApiClient.class) {
            // This block locks the same class monitor again. Java monitors are reentrant, so the
            // thread that already holds the lock enters at once without blocking.
            synchronized (ApiClient.class) {
                // createHelper runs only on the very first call, or on a call after instance was
                // set back to null. Every other call skips it and reuses the stored client with
                // its existing delegate.
                if (instance == null) {
                    instance = new ApiClient(createHelper());
                }
            }
            // The read happens before the outer lock is released, so the caller gets the value
            // written by whichever thread created the client.
            return instance;
        }
    }

    /**
     * Creates a new ApiRequester on every call and caches nothing. getInstance calls it only when
     * it creates the shared client. A direct call yields a separate delegate that the shared
     * client does not use unless someone assigns it to helper.
     */
    public static HttpHelper createHelper() {
        return new ApiRequester(RequestFactory.getInstance().createRequester());
    }

    /**
     * From here on, each override passes its arguments straight to helper in the same order and
     * returns the helper's Observable untouched. No argument is checked, changed or defaulted in
     * this class.
     */
    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String filePath) {
        // filePath is sent on exactly as received; what form it must take is up to the delegate.
        // The result arrives in a BaiduBaseResponse envelope, not the BaseResponse used by the
        // login, account and order calls.
        return helper.dehaze(filePath);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceDefinition(String picPath) {
        return helper.enhanceDefinition(picPath);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> loginWithDeviceInfo(String phoneOrToken, String isTrial, String deviceToken, String fingerPrint, String deviceBrand, String closeKey, String productNo, String marketNo, String additionalInfo, String clientVersion) {
        // All ten parameters are Strings, so swapping two still compiles but sends the wrong
        // values. The order here must match the HttpHelper declaration exactly. The first eight
        // parameters are the same, in the same order, as those of loginByPhone; this method adds
        // additionalInfo and clientVersion.
        return helper.loginWithDeviceInfo(phoneOrToken, isTrial, deviceToken, fingerPrint, deviceBrand, closeKey, productNo, marketNo, additionalInfo, clientVersion);
    }

    @Override
    public Observable<BaiduBaseResponse<TransBean>> translateText(String q, String from, String to) {
        return helper.translateText(q, from, to);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByType(String type) {
        return helper.getPhotoSizesByType(type);
    }

    @Override
    public Observable<BaseResponse> deleteOrder(String recordId) {
        // Returns a raw BaseResponse with no type argument, so callers get no typed payload and
        // can only check the envelope. deletePrintOrder, deletePhotoOrder and deleteArtificial
        // return the same raw type.
        return helper.deleteOrder(recordId);
    }

    @Override
    public Observable<BaseResponse<GetAccountBean>> getAccountInfo(String userId) {
        return helper.getAccountInfo(userId);
    }

    @Override
    public Observable<BaseResponse> updateUserProfile(String wechatOpenId, String userId, String token, String nickName) {
        return helper.updateUserProfile(wechatOpenId, userId, token, nickName);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount() {
        // One of two getStsAccount overloads. The compiler picks this one for a call with no
        // arguments and the String version for a call that passes an accountId. Each forwards to
        // the overload of the same shape on helper.
        return helper.getStsAccount();
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5(int dotCount, String sizeId) {
        // dotCount is an int here, but getIdPhotoV2ByKey takes its dotCount as a String, so
        // callers must convert to whatever form each method declares. The result comes in an
        // IdPhotoBaseResponse, the same envelope createIdPhotoV5Sized uses.
        return helper.createIdPhotoV5(dotCount, sizeId);
    }

    @Override
    public Observable<BaseResponse> uploadRepairImage(String userId, String token) {
        return helper.uploadRepairImage(userId, token);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceContrast(String filePath) {
        return helper.enhanceContrast(filePath);
    }

    @Override
    public Observable<BaiduBaseResponse<CreateBean>> createSpeechTask(String qqAppId, int orderId, String userId, int result) {
        // orderId and result are ints, while qqAppId and userId are Strings, so the compiler
        // catches a String and an int put in each other's place but not two ints swapped.
        // querySpeechTask is a separate call that takes only a path and returns a VResBean.
        return helper.createSpeechTask(qqAppId, orderId, userId, result);
    }

    @Override
    public Observable<BaseResponse> deleteArtificial(String body) {
        return helper.deleteArtificial(body);
    }

    @Override
    public Observable<BaseResponse> saveSettings(String userId, String marketId, String settingsJson) {
        // settingsJson travels as a plain String. Nothing here checks that it parses, so malformed
        // text reaches the delegate unchanged.
        return helper.saveSettings(userId, marketId, settingsJson);
    }

    @Override
    public Observable<BaseResponse<GetCommentRandomBean>> getRandomComment() {
        return helper.getRandomComment();
    }

    @Override
    public Observable<BaseResponse<IdPhotoV2Bean>> createIdPhotoV2(String key, String sizeId) {
        return helper.createIdPhotoV2(key, sizeId);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> loginByPhone(String phoneOrToken, String isTrial, String deviceToken, String fingerPrint, String deviceBrand, String closeKey, String productNo, String marketNo) {
        return helper.loginByPhone(phoneOrToken, isTrial, deviceToken, fingerPrint, deviceBrand, closeKey, productNo, marketNo);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getExamplePhotos() {
        return helper.getExamplePhotos();
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String accountId) {
        // The String overload of getStsAccount. getStsTokenByKey also yields a GetStsAccountBean,
        // but it forwards to a different helper method.
        return helper.getStsAccount(accountId);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrder(String body, String userId) {
        // Several methods here yield a MakeOrderBean: this one, makeOrderWithDetails,
        // createOrderByItem, makeOrderFromForm, makeOrderBySpec and makeOrderWithParams. They
        // share a result type and differ only in the arguments the delegate receives, so a caller
        // chooses among them by the data it has.
        return helper.makeOrder(body, userId);
    }

    @Override
    public Observable<BaseResponse> confirmPrintReceipt(String recordId) {
        return helper.confirmPrintReceipt(recordId);
    }

    @Override
    public Observable<BaseResponse<List<PrintOrdeListBean>>> getPrintOrderList() {
        return helper.getPrintOrderList();
    }

    @Override
    public Observable<BaseResponse<PrintOrderDetailBean>> getPrintOrderDetail(String orderNumber) {
        return helper.getPrintOrderDetail(orderNumber);
    }

    @Override
    public Observable<BaseResponse<List<FnResourseBean>>> getFunctionResources() {
        return helper.getFunctionResources();
    }

    @Override
    public Observable<BaiduBaseResponse<SuperclearBean>> superClearImage(String imgUrl, String templatePath) {
        return helper.superClearImage(imgUrl, templatePath);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderWithDetails(String orderType, String paymentMethod, String paymentAmount, String productType, String orderSource, String orderDetail, String orderRemark, String terminalId, String deliveryType) {
        // paymentAmount is forwarded as text like the other eight Strings. No number parsing or
        // range check happens in this class, so an amount such as an empty string reaches the
        // delegate as given.
        return helper.makeOrderWithDetails(orderType, paymentMethod, paymentAmount, productType, orderSource, orderDetail, orderRemark, terminalId, deliveryType);
    }

    @Override
    public Observable<BaseResponse<IdPhotoV2Bean>> getIdPhotoV2ByKey(String dotCount, String key) {
        // The parameter order is (dotCount, key), while createIdPhotoV2 takes (key, sizeId). key
        // comes second here and first there, so a caller copying arguments between the two must
        // reorder them.
        return helper.getIdPhotoV2ByKey(dotCount, key);
    }

    @Override
    public Observable<BaiduBaseResponse<PassportBean>> recognizePassport(String filePath) {
        return helper.recognizePassport(filePath);
    }

    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> getLoginAudit(String phoneOrToken, String isTrial) {
        return helper.getLoginAudit(phoneOrToken, isTrial);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsTokenByKey(String tag) {
        return helper.getStsTokenByKey(tag);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5Sized(int dotCount, String sizeId, int extraParam) {
        // Takes the same first two arguments as createIdPhotoV5, plus extraParam. Both return
        // IdPhotoBaseResponse<IdPhotoV5Bean>, so one handler can process either result.
        return helper.createIdPhotoV5Sized(dotCount, sizeId, extraParam);
    }

    @Override
    public Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String body) {
        // addUserAppNum and addUserAppNumCount go to different helper methods and yield different
        // beans, AddUserAppNumBean and AddUserAppNum1Bean. A handler written for one result does
        // not fit the other.
        return helper.addUserAppNum(body);
    }

    @Override
    public Observable<BaiduBaseResponse<BusinessLicenseBean>> recognizeBusinessLicense(String picPath) {
        return helper.recognizeBusinessLicense(picPath);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> createOrderByItem(String productKey, String cloudStorePrintEntity) {
        return helper.createOrderByItem(productKey, cloudStorePrintEntity);
    }

    @Override
    public Observable<BaiduBaseResponse<DrivingLicenseBean>> recognizeDrivingLicense(String path) {
        return helper.recognizeDrivingLicense(path);
    }

    @Override
    public Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNumCount(String filePath, int count) {
        return helper.addUserAppNumCount(filePath, count);
    }

    @Override
    public Observable<BaseResponse> bindRegistrationId(String wechatOpenId, String userId) {
        return helper.bindRegistrationId(wechatOpenId, userId);
    }

    @Override
    public Observable<BaseResponse<List<UserFeedbackListBean>>> getUserFeedbackList(String recordId) {
        // This class keeps no state tying the feedback calls together. getUserFeedbackList,
        // getUnreadFeedbackCount, markAllFeedbackRead and submitFeedback can run in any order, and
        // any caching of counts is the caller's concern.
        return helper.getUserFeedbackList(recordId);
    }

    @Override
    public Observable<BaseResponse<RepairOrderDetailBean>> getRepairOrderDetail(String orderNumber) {
        return helper.getRepairOrderDetail(orderNumber);
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> getGoodsList(String deviceNumber) {
        return helper.getGoodsList(deviceNumber);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> colourize(String imgUrl) {
        return helper.colourize(imgUrl);
    }

    @Override
    public Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList() {
        return helper.getUserAccountNumList();
    }

    @Override
    public Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate() {
        return helper.getAdTypeRate();
    }

    @Override
    public Observable<BaseResponse<UserDetailBean>> getUserDetail() {
        return helper.getUserDetail();
    }

    @Override
    public Observable<BaiduBaseResponse<Pdf2WordBean>> convertPdfToWord(String fileUrl) {
        return helper.convertPdfToWord(fileUrl);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetail(String tradeNumber) {
        return helper.getCallbackOrderDetail(tradeNumber);
    }

    @Override
    public Observable<BaseResponse<LayoutBean>> getLayout() {
        return helper.getLayout();
    }

    @Override
    public Observable<TxTalkBean> getTxTalkList(String userId, int storeId, String otherParams) {
        // The result is a TxTalkBean itself, not wrapped in BaseResponse or BaiduBaseResponse, so
        // callers read it without unwrapping an envelope. getTxToken likewise returns its bean
        // directly.
        return helper.getTxTalkList(userId, storeId, otherParams);
    }

    @Override
    public Observable<TxServiceBean> getTxToken(RequestBody body) {
        // Unlike every other method here, whose parameters are Strings or ints, this one takes a
        // prebuilt OkHttp RequestBody. The caller sets its content and media type, and the same
        // object is handed to the delegate.
        return helper.getTxToken(body);
    }

    @Override
    public Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing(String otherParams) {
        return helper.goodsDetailMarketing(otherParams);
    }

    @Override
    public Observable<BaseResponse<SoftUpdateBean>> checkSoftUpdate() {
        return helper.checkSoftUpdate();
    }

    @Override
    public Observable<BaseResponse<List<PhotoColorBean>>> getPhotoColors() {
        return helper.getPhotoColors();
    }

    @Override
    public Observable<BaseResponse> getServiceConfig(String key) {
        // Although a key selects the configuration, the result is a raw BaseResponse. Callers must
        // read any returned value from the envelope without a typed payload.
        return helper.getServiceConfig(key);
    }

    @Override
    public Observable<BaseResponse<List<RepairOrderBean>>> getRepairOrders() {
        return helper.getRepairOrders();
    }

    @Override
    public Observable<BaiduBaseResponse<TaxiReceiptBean>> recognizeTaxiReceipt(String picPath) {
        return helper.recognizeTaxiReceipt(picPath);
    }

    @Override
    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        return helper.getMarketingResult();
    }

    @Override
    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        return helper.getCommonList();
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessClothes(int inchWidth, int inchHeight, String clothesColor) {
        // inchWidth and inchHeight are ints and clothesColor is a String. No check on sign or size
        // is made here, so zero or negative values reach the delegate.
        return helper.inchPhotoProcessClothes(inchWidth, inchHeight, clothesColor);
    }

    @Override
    public Observable<BaiduBaseResponse<GeneralScanBean>> scanGeneralText(String pageNum, String result) {
        // pageNum is a String, not an int, so the caller formats the number itself; for example,
        // the third page would be passed as "3".
        return helper.scanGeneralText(pageNum, result);
    }

    @Override
    public Observable<BaseResponse> logout() {
        // Only the logout request is forwarded. This class holds no user or session data, so it
        // does not clear local tokens or the shared instance after logging out.
        return helper.logout();
    }

    @Override
    public Observable<BaseResponse<List<GetAdBean>>> getAdList(String storeId) {
        return helper.getAdList(storeId);
    }

    @Override
    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdTimePeriodConfigs() {
        return helper.getAdTimePeriodConfigs();
    }

    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderList() {
        return helper.getIdcOrderList();
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderFromForm(String photoData, String requirements, String emailAddresses, String templateId, String customizationData, String clientDevice, String orderMetadata, String userAgent, String retryInfo) {
        // Nine String parameters, with order as the only safeguard. It shares requirements,
        // emailAddresses and templateId in the same positions with makeOrderBySpec, but from the
        // fifth parameter on the two differ.
        return helper.makeOrderFromForm(photoData, requirements, emailAddresses, templateId, customizationData, clientDevice, orderMetadata, userAgent, retryInfo);
    }

    @Override
    public Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNumList() {
        return helper.getUserRefundNumList();
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesFiltered(String clientId, String storeCode, String options) {
        return helper.getPhotoSizesFiltered(clientId, storeCode, options);
    }

    @Override
    public Observable<BaseResponse> submitFeedback(String content, String contact) {
        return helper.submitFeedback(content, contact);
    }

    @Override
    public Observable<BaseResponse<List<HelpListPageBean>>> getHelpList(String scene, String key) {
        return helper.getHelpList(scene, key);
    }

    @Override
    public Observable<BaiduBaseResponse<VatInvoiceBean>> recognizeVatInvoice(String picPath) {
        return helper.recognizeVatInvoice(picPath);
    }

    @Override
    public Observable<BaseResponse> getVerificationCode(String mobile) {
        return helper.getVerificationCode(mobile);
    }

    @Override
    public Observable<BaseResponse<BaiDuAndNwdnBean>> createImageTask(String phoneOrToken, String isTrial) {
        // createImageTask and getImageTaskResult are independent forwards. Any link between them,
        // such as reusing a value from the first result in the second call, is the caller's job.
        // The parameter shape (phoneOrToken, isTrial) is the same as getLoginAudit and
        // getBaiduOcrToken.
        return helper.createImageTask(phoneOrToken, isTrial);
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> processPhoto(String photoUrl, int photoStyle) {
        // processPhoto and processPhotoWithSize both yield PhotoResultBean. The sized version adds
        // width and height as ints after photoStyle, so those four arguments must stay in the
        // declared order.
        return helper.processPhoto(photoUrl, photoStyle);
    }

    @Override
    public Observable<BaseResponse> deletePrintOrder(String itemId) {
        return helper.deletePrintOrder(itemId);
    }

    @Override
    public Observable<BaiduBaseResponse<VResBean>> querySpeechTask(String path) {
        return helper.querySpeechTask(path);
    }

    @Override
    public Observable<BaseResponse<LayoutDataBean>> getLayoutData() {
        return helper.getLayoutData();
    }

    @Override
    public Observable<BaiduBaseResponse<BankCardBean>> recognizeBankCard(String picPath) {
        return helper.recognizeBankCard(picPath);
    }

    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderHistory() {
        return helper.getIdcOrderHistory();
    }

    @Override
    public Observable<BaiduBaseResponse<IdCardBean>> recognizeIdCard(String filePath) {
        return helper.recognizeIdCard(filePath);
    }

    @Override
    public Observable<BaseResponse<List<SizeClassificationBean>>> getSizeClassifications() {
        return helper.getSizeClassifications();
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderBySpec(String orderType, String requirements, String emailAddresses, String templateId, String specs, String clientDevice, String orderMetadata) {
        return helper.makeOrderBySpec(orderType, requirements, emailAddresses, templateId, specs, clientDevice, orderMetadata);
    }

    @Override
    public Observable<BaseResponse<UnReadFeedbackCountBean>> getUnreadFeedbackCount() {
        return helper.getUnreadFeedbackCount();
    }

    @Override
    public Observable<BaiduBaseResponse<BusinessCardBean>> recognizeBusinessCard(String picPath) {
        return helper.recognizeBusinessCard(picPath);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByCategory(String filePath) {
        return helper.getPhotoSizesByCategory(filePath);
    }

    @Override
    public Observable<BaseResponse<List<ReloadingTypeDataBean>>> getReloadingTypes() {
        return helper.getReloadingTypes();
    }

    @Override
    public Observable<BaseResponse> deleteAccountData() {
        // Takes no arguments, so which account is removed is decided entirely by the delegate.
        // This class does not reset instance or helper afterwards.
        return helper.deleteAccountData();
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> queryCallbackOrder(String tradeNumber) {
        // It has the same parameter and return types as getCallbackOrderDetail, yet it calls a
        // different helper method. Choosing one name over the other changes which delegate call
        // runs.
        return helper.queryCallbackOrder(tradeNumber);
    }

    @Override
    public Observable<BaseResponse<NwdnGetTaskNewBean>> getImageTaskResult(String userId, String key) {
        return helper.getImageTaskResult(userId, key);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOcrToken(String phoneOrToken, String isTrial) {
        return helper.getBaiduOcrToken(phoneOrToken, isTrial);
    }

    @Override
    public Observable<BaseResponse> deletePhotoOrder(String requestPayload) {
        return helper.deletePhotoOrder(requestPayload);
    }

    @Override
    public Observable<BaseResponse> markAllFeedbackRead() {
        return helper.markAllFeedbackRead();
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderWithParams(String productId, String skuId, String atk, String config) {
        return helper.makeOrderWithParams(productId, skuId, atk, config);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByName(String photoUrl) {
        return helper.getPhotoSizesByName(photoUrl);
    }

    @Override
    public Observable<BaiduBaseResponse<RecGeneralBean>> recognizeGeneralText(String picPath, String outputFormat) {
        // outputFormat is passed as text next to picPath. Accepted values are not checked here, so
        // an unknown format is sent to the delegate as is.
        return helper.recognizeGeneralText(picPath, outputFormat);
    }

    @Override
    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String filePath) {
        return helper.checkStandard(filePath);
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetail(String userId) {
        return helper.getIdcOrderDetail(userId);
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> processPhotoWithSize(String photoUrl, int photoStyle, int width, int height) {
        return helper.processPhotoWithSize(photoUrl, photoStyle, width, height);
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> getPhotoResult(String photoData, String key, String options) {
        return helper.getPhotoResult(photoData, key, options);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetailByKey(String key, String retryAction, String noName) {
        // Three Strings (key, retryAction, noName) go to the delegate in this order. It yields the
        // same CallbackGetOrderDetailBean as getCallbackOrderDetail and queryCallbackOrder.
        return helper.getCallbackOrderDetailByKey(key, retryAction, noName);
    }

    @Override
    public Observable<BaiduBaseResponse<LocationInfoScanBean>> recognizeHandwriting(String picPath) {
        return helper.recognizeHandwriting(picPath);
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetailById(String rate) {
        // Takes one String named rate and sends it on unchanged. getIdcOrderDetail has the same
        // shape with a parameter named userId, and both yield an IdcOrdeDetailBean, so they are
        // told apart only by which helper method they call.
        return helper.getIdcOrderDetailById(rate);
    }
}
