/*
 * Implements the HttpHelper request layer: each method turns one call into one call on the
 * injected Apis interface and returns that Observable without subscribing to or transforming it.
 * Most methods first build the shared parameter map with commonParams, turn it into an encrypted
 * string with signParams, and pass that string next to the caller's own values. The OCR, image,
 * speech, and Tx methods skip that step and instead pass a token from AppPrefs or the caller,
 * building JSON bodies with toJsonBody where the endpoint takes one. The translation method
 * computes its own MD5 signature from ConfigManager settings. Device, user, and config values are
 * read when a request is built, so a later login or token change affects only requests built
 * afterwards.
 */
package app.api;

import android.util.Base64;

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
import cn.daltaro.zldkj.baselibrary.scaner.core.http.api.Apis;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.config.ConfigManager;
import app.init2.AppInit;
import app.prefs.AppPrefs;
import app.util4.AesCrypto;
import app.util4.AppEnvUtils;
import app.util4.ChannelUtils;

public class ApiRequester implements HttpHelper {

    /**
     * Endpoint interface that every request method dereferences, so the constructor must receive a
     * non-null instance before any request is built. The field is public and not final, so
     * reassigning it redirects every later call.
     */
    public Apis api;
    public static final String APP_TYPE = "15";

    public ApiRequester(Apis apis) {
        this.api = apis;
    }

    /**
     * Serializes the map to JSON and AES-encrypts it with the key and IV held by RequestFactory,
     * so the result is ciphertext rather than a digest. Any exception is printed and swallowed,
     * and the method returns null; callers do not check for this and forward that null as their
     * code argument.
     */
    public static String signParams(Map<String, String> map) {
        // Gson writes map entries in iteration order, so the TreeMap from commonParams produces
        // JSON with alphabetically ordered keys and therefore the same ciphertext for the same
        // values.
        String json = GsonUtils.toJson(map);
        try {
            return AesCrypto.encrypt(json, RequestFactory.API_KEY, RequestFactory.API_IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole file and returns its bytes as single-line Base64. It returns null when the
     * file cannot be opened or read, because both exception branches only print the trace and
     * leave base64 unset.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer size comes from available(), which for a freshly opened file stream is
            // the number of bytes the stream reports it can supply.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            // Encoding uses length, the count actually read, rather than the buffer size. NO_WRAP
            // keeps the output free of line breaks, so it can go straight into a request
            // parameter. A zero-length file gives a zero-length buffer, read returns 0, and the
            // result is an empty string rather than null.
            base64 = Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Builds the device and session fields that signParams encrypts for nearly every server call.
     * A TreeMap keeps the keys sorted, so the JSON order is channel, equipment_id, package_name,
     * platform, token, user_id, version, whatever order the puts run in. The map is returned as a
     * raw Map so callers can add keys before signing, as goodsDetailMarketing does.
     */
    public static Map commonParams() {
        Map<String, String> params = new TreeMap<>();
        params.put("package_name", AppInit.getApplication().getPackageName());
        params.put("platform", "android");
        params.put("channel", ChannelUtils.getChannel(AppInit.getApplication()));
        params.put("version", AppEnvUtils.getVersionName());
        params.put("equipment_id", AppPrefs.getAndroidId());
        // A stored user id of "tmp" is sent as an empty user_id, while any other stored value is
        // sent unchanged. getUserIdOrDefault is read twice, once for the test and once for the
        // value.
        if (AppPrefs.getUserIdOrDefault().equals("tmp")) {
            params.put("user_id", "");
        } else {
            params.put("user_id", AppPrefs.getUserIdOrDefault());
        }
        params.put("token", AppPrefs.getToken());
        return params;
    }

    /**
     * Wraps a map as a UTF-8 JSON request body. A null or empty map yields a body with the JSON
     * content type but no content at all, not "{}". With a HashMap the key order in the output is
     * unspecified, for example {"image_type":"URL","image":"u"}.
     */
    public final RequestBody toJsonBody(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            String json = GsonUtils.toJson(map);
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
    }

    @Override
    public Observable<BaseResponse<GetAccountBean>> getAccountInfo(String accountId) {
        Map params = commonParams();
        String code = signParams(params);
        // Arguments are positional and almost all Strings, so the order here must match the Apis
        // method exactly. Here accountId comes before code, while other calls put code first or
        // last. Swapping two strings still compiles but sends the values in the wrong fields.
        return api.getAccount(accountId, code);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> loginByPhone(String type, String token, String mobile, String key, String version, String os, String equipmentId, String channel) {
        Map params = commonParams();
        String code = signParams(params);
        // Forwards to the shorter login overload on Apis. Here mobile comes before key, whereas
        // loginWithDeviceInfo passes key before mobile; each method forwards in its own parameter
        // order.
        return api.login(code, type, token, mobile, key, version, os, equipmentId, channel);
    }

    @Override
    public Observable<BaseResponse<LoginBean>> loginWithDeviceInfo(String type, String token, String key, String mobile, String nick, String os, String version,
                                                                    String app_type, String id, String channel) {
        Map params = commonParams();
        String code = signParams(params);
        // Same Apis.login name as loginByPhone but with ten trailing values, so the argument count
        // alone selects the overload. Adding or dropping one would bind to a different endpoint
        // definition or fail to compile.
        return api.login(code, type, token, key, mobile, nick, os, version, app_type, id, channel);
    }

    @Override
    public Observable<BaseResponse<List<GetAdBean>>> getAdList(String type) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getAd(code, type);
    }

    @Override
    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdTimePeriodConfigs() {
        Map params = commonParams();
        String code = signParams(params);
        // The second argument is the fixed literal "china", so callers cannot choose it.
        return api.getAdConfigList(code, "china");
    }

    @Override
    public Observable<BaseResponse> updateUserProfile(String type, String phone, String realName, String imgUrl) {
        Map params = commonParams();
        String gson = signParams(params);
        // The profile fields are sent through Apis.orderEffective. Look for that name, not an
        // update endpoint, when changing this request.
        Observable<BaseResponse> orderEffective = api.orderEffective(gson, type, phone, realName, imgUrl);
        return orderEffective;
    }

    @Override
    public Observable<BaseResponse> getServiceConfig(String configId) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getConfig(code, configId);
    }

    @Override
    public Observable<BaseResponse> getVerificationCode(String mobile) {
        Map params = commonParams();
        String code = signParams(params);
        // Here the fixed "1" and the mobile number come first and the encrypted code comes last,
        // unlike most signed calls.
        return api.getVerifyCode("1", mobile, code);
    }

    @Override
    public Observable<BaseResponse> deleteOrder(String ids) {
        Map params = commonParams();
        String code = signParams(params);
        return api.deleteOrder(code, ids);
    }

    @Override
    public Observable<BaseResponse<List<FnResourseBean>>> getFunctionResources() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getFnResources(code);
    }

    @Override
    public Observable<BaseResponse<IdPhotoV2Bean>> getIdPhotoV2ByKey(String key, String jump) {
        Map params = commonParams();
        String code = signParams(params);
        return api.inchPhotoProcess(key, jump, code);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5(int sizeId, String imgUrl) {
        String value = ConfigManager.getSpValue("id_photo_key", "").toString();
        new StringBuilder().append("makeIdPhoto").append(value);
        // This call has no common parameters. It authenticates with the id_photo_key setting read
        // from ConfigManager at call time, and passes 0 in the last position, where
        // createIdPhotoV5Sized passes the caller's dpi.
        return api.makeIdPhoto(ConfigManager.getSpValue("id_photo_key", ""), sizeId, imgUrl, 0);
    }

    @Override
    public Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5Sized(int sizeId, String imgUrl, int dpi) {
        String value = ConfigManager.getSpValue("id_photo_key", "").toString();
        new StringBuilder().append("makeIdPhoto").append(value);
        // Uses makeIdPhotoV5 rather than makeIdPhoto, so the two ID-photo creators reach different
        // endpoints even though their other arguments match.
        return api.makeIdPhotoV5(ConfigManager.getSpValue("id_photo_key", ""), sizeId, imgUrl, dpi);
    }

    @Override
    public Observable<BaiduBaseResponse<BusinessCardBean>> recognizeBusinessCard(String imgB64) {
        // OCR calls carry only the access token read from AppPrefs.getBaiduToken at call time,
        // plus the image data as given. This class never stores a token: getBaiduOcrToken fetches
        // one but leaves saving it to the caller.
        return api.ocrBusinessCard(AppPrefs.getBaiduToken(), imgB64);
    }

    @Override
    public Observable<BaiduBaseResponse<BusinessLicenseBean>> recognizeBusinessLicense(String imgB64) {
        return api.ocrBusinessLicense(AppPrefs.getBaiduToken(), imgB64);
    }

    @Override
    public Observable<BaseResponse> deleteAccountData() {
        Map params = commonParams();
        String code = signParams(params);
        // Account data deletion goes through Apis.useDel with nothing but the encrypted common
        // parameters.
        return api.useDel(code);
    }

    @Override
    public Observable<BaseResponse<List<PrintOrdeListBean>>> getPrintOrderList() {
        Map params = commonParams();
        String code = signParams(params);
        // The two list arguments are the fixed literals "1" and "1000", as in the other order-list
        // calls, so callers cannot change them; getHelpList is the one list call that takes both
        // from the caller.
        return api.getPhotoprintOrderList(code, "1", "1000");
    }

    @Override
    public Observable<BaseResponse<GoodListBean>> getGoodsList(String type) {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<GoodListBean>> goodsList = api.goodsList(gson, type);
        return goodsList;
    }

    @Override
    public Observable<BaseResponse<GetCommentRandomBean>> getRandomComment() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getCommentRandomBean(code);
    }

    @Override
    public Observable<BaseResponse<PrintOrderDetailBean>> getPrintOrderDetail(String rId) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getPhotoprintOrderDetail(code, rId);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> createOrderByItem(String accountId, String level) {
        Map params = commonParams();
        String gson = signParams(params);
        // Apis.makeOrderOfIdPhoto is overloaded, and makeOrderWithDetails and makeOrderWithParams
        // call other overloads. This one is selected by exactly two strings after the code, so
        // changing the argument list can silently switch overloads.
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto = api.makeOrderOfIdPhoto(gson, accountId, level);
        return makeOrderOfIdPhoto;
    }

    @Override
    public Observable<BaiduBaseResponse<TaxiReceiptBean>> recognizeTaxiReceipt(String imgB64) {
        return api.ocrTaxiReceipt(AppPrefs.getBaiduToken(), imgB64);
    }

    @Override
    public Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNumList() {
        Map params = commonParams();
        String code = signParams(params);
        // Only the encrypted common parameters are sent, so the server identifies the user from
        // the user_id and token inside them.
        return api.getUserRefundNum(code);
    }

    @Override
    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<GetMarketingResultBean>> marketingResult = api.getMarketingResult(gson);
        return marketingResult;
    }

    @Override
    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getCommonList(code);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByType(String type) {
        Map params = commonParams();
        String code = signParams(params);
        // Here the caller's type comes first, followed by the two fixed list literals, with the
        // encrypted code last.
        return api.getPhotoSizeListOfHot(type, "1", "1000", code);
    }

    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderHistory() {
        Map params = commonParams();
        String code = signParams(params);
        // Calls getOrderCumSpecificationList, whereas getIdcOrderList calls the V1 variant with
        // the same arguments. The two methods differ only in which endpoint they reach.
        return api.getOrderCumSpecificationList(code, "1", "1000");
    }

    @Override
    public Observable<BaseResponse> deletePrintOrder(String source_id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.deletePrintOrder(code, source_id);
    }

    @Override
    public Observable<BaseResponse> submitFeedback(String content, String contact) {
        Map params = commonParams();
        String code = signParams(params);
        return api.feedBackAdd(code, content, contact);
    }

    @Override
    public Observable<BaseResponse<List<SizeClassificationBean>>> getSizeClassifications() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getPhotoSpecificationCate(code);
    }

    @Override
    public Observable<BaseResponse<BaiDuAndNwdnBean>> createImageTask(String url, String photoId) {
        Map params = commonParams();
        String code = signParams(params);
        // A full endpoint address is passed as the first argument, ahead of code, url and photoId.
        // Editing this literal is the only way, within this class, to change where image tasks are
        // created.
        return api.createProcessPicturesTask("http://common.service.example/api/handleimg/handleimg", code, url, photoId);
    }

    @Override
    public Observable<BaseResponse<List<ReloadingTypeDataBean>>> getReloadingTypes() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getPhotoSpecificationClothes(code);
    }

    @Override
    public Observable<BaseResponse<IdPhotoV2Bean>> createIdPhotoV2(String photoId, String template) {
        Map params = commonParams();
        String code = signParams(params);
        return api.inchPhotoResult(photoId, template, code);
    }

    @Override
    public Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String timestamp) {
        Map params = commonParams();
        String gson = signParams(params);
        // The timestamp is forwarded exactly as the caller formats it; nothing here generates or
        // checks it.
        Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum = api.addUserAppNum(gson, timestamp);
        return addUserAppNum;
    }

    @Override
    public Observable<BaseResponse> bindRegistrationId(String sessionId, String jpushId) {
        Map params = commonParams();
        String code = signParams(params);
        // Links the given push registration id to the session id; both strings follow the
        // encrypted code in that order.
        return api.bindRegistrationID(code, sessionId, jpushId);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderWithDetails(String accountId, String level, String name, String phone, String reason, String authSfile, String authReson, String useDate, String issue) {
        Map params = commonParams();
        String gson = signParams(params);
        // Nine detail fields select the longest makeOrderOfIdPhoto overload, and their order must
        // match it field for field.
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto = api.makeOrderOfIdPhoto(gson, accountId, level, name, phone, reason, authSfile, authReson, useDate, issue);
        return makeOrderOfIdPhoto;
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> processPhotoWithSize(String jump, int width, int height, int unit) {
        Map params = commonParams();
        String code = signParams(params);
        // width, height and unit stay ints through to Apis, with the encrypted code last.
        return api.inchPhotoProcessAttr(jump, width, height, unit, code);
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> getPhotoResult(String action, String jump, String format) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getPhotoResult(action, jump, format, code);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderFromForm(String amount, String images, String images_num, String size, String paper, String spec, String orientation, String format, String effects) {
        Map params = commonParams();
        String gson = signParams(params);
        // All print-order fields, including amounts and counts, are passed as Strings, so the
        // caller is responsible for their formatting.
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfPrint = api.makeOrderOfPrint(gson, amount, images, images_num, size, paper, spec, orientation, format, effects);
        return makeOrderOfPrint;
    }

    @Override
    public Observable<BaseResponse> deleteArtificial(String orderMark) {
        Map params = commonParams();
        String code = signParams(params);
        return api.deleteArtificial(code, orderMark);
    }

    @Override
    public Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList() {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<List<GetUserAccountNum>>> userAccountNumList = api.getUserAccountNumList(gson);
        return userAccountNumList;
    }

    @Override
    public Observable<BaseResponse<List<UserFeedbackListBean>>> getUserFeedbackList(String type) {
        Map params = commonParams();
        String code = signParams(params);
        return api.userFeedbackList(code, type, "1000");
    }

    @Override
    public Observable<BaseResponse<UnReadFeedbackCountBean>> getUnreadFeedbackCount() {
        Map params = commonParams();
        String code = signParams(params);
        return api.userUnreadFeedbackCount(code);
    }

    @Override
    public Observable<BaseResponse<LoginAuditModelBean>> getLoginAudit(String version, String type) {
        Map params = commonParams();
        String code = signParams(params);
        return api.loginAuditModel(code, version, type);
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetail(String content) {
        Map params = commonParams();
        String gson = signParams(params);
        // Same Apis method name as getCallbackOrderDetailByKey but with a single content string,
        // so the argument count picks the overload.
        Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto = api.callbackgetOrderDetailIdPhoto(gson, content);
        return callbackgetOrderDetailIdPhoto;
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> queryCallbackOrder(String orderId) {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail = api.callbackGetOrderDetail(gson, orderId);
        return callbackGetOrderDetail;
    }

    @Override
    public Observable<BaseResponse<RepairOrderDetailBean>> getRepairOrderDetail(String id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getArtificialDetail(code, id);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderBySpec(String category, String format, String filesize, String remark, String files, String sources, String img_num) {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfRepair = api.makeOrderOfRepair(gson, category, format, filesize, remark, files, sources, img_num);
        return makeOrderOfRepair;
    }

    @Override
    public Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNumCount(String register_id, int size) {
        Map params = commonParams();
        String gson = signParams(params);
        // The int count is converted to its decimal string before sending, for example 3 becomes
        // "3".
        Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1 = api.addUserAppNum1(gson, register_id, String.valueOf(size));
        return addUserAppNum1;
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessClothes(int clothesType, int clothesId, String jump) {
        Map params = commonParams();
        String code = signParams(params);
        return api.inchPhotoProcessClothes(code, clothesType, clothesId, jump);
    }

    @Override
    public Observable<BaseResponse<PhotoResultBean>> processPhoto(String jump, int bgColorCode) {
        Map params = commonParams();
        String code = signParams(params);
        return api.inchPhotoProcessBgColor(code, jump, bgColorCode);
    }

    @Override
    public Observable<BaseResponse> confirmPrintReceipt(String id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.photoprintReceipt(code, id);
    }

    @Override
    public Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderList() {
        Map params = commonParams();
        String code = signParams(params);
        // Uses the V1 list endpoint; getIdcOrderHistory sends the same arguments to the non-V1
        // one.
        return api.getOrderCumSpecificationListV1(code, "1", "1000");
    }

    @Override
    public Observable<BaseResponse<List<RepairOrderBean>>> getRepairOrders() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getArtificialList(code, "1", "1000");
    }

    @Override
    public Observable<BaseResponse> deletePhotoOrder(String id) {
        Map params = commonParams();
        String code = signParams(params);
        // Deletion of photo orders uses deleteOrderV1, while deleteOrder sends its ids to the
        // non-V1 endpoint.
        return api.deleteOrderV1(code, id);
    }

    @Override
    public Observable<BaiduBaseResponse<SuperclearBean>> superClearImage(String imageType, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("image", url);
        params.put("image_type", imageType);
        // Image-processing calls such as this one, dehaze, colourize and the two enhance methods
        // use AppPrefs.getBaiduPidToken, a separate token from the one the OCR calls use. Only
        // this one sends a JSON body, built from the image reference and its type.
        return api.superclear(AppPrefs.getBaiduPidToken(), toJsonBody(params));
    }

    @Override
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetailByKey(String key, String jump, String format) {
        Map params = commonParams();
        String gson = signParams(params);
        // The three extra strings select the longer callbackgetOrderDetailIdPhoto overload.
        Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto = api.callbackgetOrderDetailIdPhoto(gson, key, jump, format);
        return callbackgetOrderDetailIdPhoto;
    }

    @Override
    public Observable<BaseResponse> uploadRepairImage(String type, String imageUrl) {
        Map params = commonParams();
        String code = signParams(params);
        return api.uploadImage(code, type, imageUrl);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getExamplePhotos() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getExamplePhoto(code);
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrder(String key, String order_type) {
        Map params = commonParams();
        String gson = signParams(params);
        // order_type is forwarded untouched, so the caller decides which kind of order is created.
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip = api.makeOrderOfVip(gson, key, order_type);
        return makeOrderOfVip;
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByCategory(String category_id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getPhotoSizeListOfCate(category_id, "1", "1000", code);
    }

    @Override
    public Observable<BaseResponse<List<HelpListPageBean>>> getHelpList(String pageNum, String pageSize) {
        Map params = commonParams();
        String code = signParams(params);
        // Unlike the fixed-literal list calls, page number and page size come from the caller.
        return api.getHelpListPage(code, pageNum, pageSize);
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByName(String id) {
        Map params = commonParams();
        String code = signParams(params);
        // The id goes first and the encrypted code last, matching getPhotoSpecificationDetail's
        // parameter order.
        return api.getPhotoSpecificationDetail(id, code);
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetailById(String id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getOrderCumSpecificationDetailV1(code, id);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsTokenByKey(String source) {
        Map params = commonParams();
        String code = signParams(params);
        // getStsTokenByKey, getStsAccount(String) and getStsAccount() reach three different Apis
        // endpoints: getImgStsAccount, getNewOSSStsAccount and getStsAccount.
        return api.getImgStsAccount(code, source);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String source) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getNewOSSStsAccount(code, source);
    }

    @Override
    public Observable<BaseResponse<List<PhotoColorBean>>> getPhotoColors() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getBgColorMap(code);
    }

    @Override
    public Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing(String goodsType) {
        Map params = commonParams();
        // goods_type is added before signing, so it travels inside the encrypted blob rather than
        // as a separate argument. In the sorted map it lands between equipment_id and
        // package_name.
        params.put("goods_type", goodsType);
        String gson = signParams(params);
        Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing = api.goodsDetailMarketing(gson);
        return goodsDetailMarketing;
    }

    @Override
    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String url) {
        Map params = commonParams();
        String gson = signParams(params);
        // The url is sent as its own argument next to the encrypted common parameters, not inside
        // them.
        Observable<BaseResponse<CheckStandardBean>> checkStandard = api.checkStandard(gson, url);
        return checkStandard;
    }

    @Override
    public Observable<BaseResponse<SoftUpdateBean>> checkSoftUpdate() {
        Map params = commonParams();
        String code = signParams(params);
        return api.softUpdate(code);
    }

    @Override
    public Observable<BaiduBaseResponse<BankCardBean>> recognizeBankCard(String imgB64) {
        return api.ocrBankcard(AppPrefs.getBaiduToken(), imgB64);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String url) {
        return api.dehaze(AppPrefs.getBaiduPidToken(), url);
    }

    @Override
    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount() {
        Map params = commonParams();
        String code = signParams(params);
        // This no-argument overload always sends the fixed literal "3" as the source. The String
        // overload instead calls getNewOSSStsAccount with the caller's source.
        return api.getStsAccount(code, "3");
    }

    @Override
    public Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesFiltered(String spec, String country, String category) {
        Map params = commonParams();
        String code = signParams(params);
        // The three filters are passed in spec, country, category order ahead of the code, and
        // none is checked for null or empty here.
        return api.getPhotoSizeList(spec, country, category, code);
    }

    @Override
    public Observable<BaiduBaseResponse<Pdf2WordBean>> convertPdfToWord(String fileContent) {
        // The upload name is built from the current time in milliseconds; for example, a time of
        // 5000 gives "WU_FILE_5000". Two calls within the same millisecond therefore get the same
        // name.
        long time = System.currentTimeMillis();
        String name = "WU_FILE_" + time;
        // Neither common parameters nor a stored token are sent. Fixed arguments come before the
        // generated name and the caller's file content.
        return api.pdf2wordUpFile(17, "", "doc", name, fileContent);
    }

    @Override
    public Observable<BaiduBaseResponse<GeneralScanBean>> scanGeneralText(String imgB64, String type) {
        return api.ocrGeneralBasic(AppPrefs.getBaiduToken(), imgB64, type);
    }

    @Override
    public Observable<BaiduBaseResponse<RecGeneralBean>> recognizeGeneralText(String imgB64, String type) {
        // The two trailing flags are always the string "true", produced by String.valueOf(true).
        return api.ocrGeneral(AppPrefs.getBaiduToken(), imgB64, type, String.valueOf(true), String.valueOf(true));
    }

    @Override
    public Observable<BaiduBaseResponse<IdCardBean>> recognizeIdCard(String imgUrl) {
        // The side argument is fixed to "front", so this method always requests recognition of
        // that side only.
        return api.ocrIdcard(AppPrefs.getBaiduToken(), imgUrl, "front");
    }

    @Override
    public Observable<BaseResponse<MakeOrderBean>> makeOrderWithParams(String specValue, String name, String phone, String reason) {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto = api.makeOrderOfIdPhoto(gson, specValue, name, phone, reason);
        return makeOrderOfIdPhoto;
    }

    @Override
    public Observable<BaiduBaseResponse<LocationInfoScanBean>> recognizeHandwriting(String imgB64) {
        return api.ocrHandwriting(AppPrefs.getBaiduToken(), imgB64);
    }

    @Override
    public Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetail(String id) {
        Map params = commonParams();
        String code = signParams(params);
        return api.getOrderCumSpecificationDetail(code, id);
    }

    @Override
    public Observable<BaiduBaseResponse<PassportBean>> recognizePassport(String imgUrl) {
        return api.ocrPassport(AppPrefs.getBaiduToken(), imgUrl);
    }

    @Override
    public Observable<TxTalkBean> getTxTalkList(String externalId, int idType, String key) {
        // This is a plain pass-through with no common parameters or stored token; the caller
        // supplies the key.
        return api.getTxTalkList(externalId, idType, key);
    }

    @Override
    public Observable<TxServiceBean> getTxToken(RequestBody body) {
        // The caller builds the whole request body; nothing is added or checked here.
        return api.getTxToken(body);
    }

    @Override
    public Observable<BaiduBaseResponse<VatInvoiceBean>> recognizeVatInvoice(String invoiceImage) {
        return api.ocrVatInvoice(AppPrefs.getBaiduToken(), invoiceImage);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> colourize(String imgUrl) {
        return api.picAddColor(AppPrefs.getBaiduPidToken(), imgUrl);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceContrast(String imgUrl) {
        return api.contrast_enhance(AppPrefs.getBaiduPidToken(), imgUrl);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceDefinition(String imgUrl) {
        return api.picScan(AppPrefs.getBaiduPidToken(), imgUrl);
    }

    @Override
    public Observable<BaiduBaseResponse<DrivingLicenseBean>> recognizeDrivingLicense(String url) {
        // The url parameter is forwarded in the image position, just as the other OCR calls
        // forward Base64 data.
        return api.ocrDrivingLicense(AppPrefs.getBaiduToken(), url);
    }

    @Override
    public Observable<BaseResponse> logout() {
        Map params = commonParams();
        String code = signParams(params);
        return api.logout(code);
    }

    @Override
    public Observable<BaseResponse<NwdnGetTaskNewBean>> getImageTaskResult(String jobId, String refreshOpen) {
        Map params = commonParams();
        String code = signParams(params);
        // The caller passes the job id and refresh flag exactly as they should be sent; nothing
        // here polls or retries.
        return api.getProcessPicturesResult(code, jobId, refreshOpen);
    }

    @Override
    public Observable<BaseResponse<LayoutBean>> getLayout() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getLayout(code);
    }

    @Override
    public Observable<BaseResponse<LayoutDataBean>> getLayoutData() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getLayoutData(code);
    }

    @Override
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOcrToken(String id, String secret) {
        // Uses the OAuth 2.0 client_credentials grant with the caller's id and secret. The
        // returned token is not saved here; storing it is left to the code that subscribes.
        return api.getBaiduOCRToken("client_credentials", id, secret);
    }

    @Override
    public Observable<BaseResponse> markAllFeedbackRead() {
        Map params = commonParams();
        String code = signParams(params);
        return api.editUserAllUnreadFeedback(code);
    }

    @Override
    public Observable<BaseResponse> saveSettings(String mode, String sound, String vibrate) {
        Map params = commonParams();
        String gson = signParams(params);
        // The three setting strings are sent through Apis.markAdOrder. Look for that name when
        // changing how settings are saved.
        Observable<BaseResponse> useSetTip = api.markAdOrder(gson, mode, sound, vibrate);
        return useSetTip;
    }

    @Override
    public Observable<BaiduBaseResponse<TransBean>> translateText(String context, String from, String to) {
        // The app id and secret come from ConfigManager at call time, so changed settings take
        // effect on the next translation.
        String appid = ConfigManager.getSpValue("baidu_trans_appid", "");
        String token = String.valueOf(ConfigManager.getSpValue("baidu_trans_secret", ""));
        // The salt is the current time in milliseconds. The same value goes into the signature
        // and, as a string, into the request, and the two must match.
        long salt = System.currentTimeMillis();
        // The signature input is app id, original text, salt and secret joined with no separators.
        // For example, app id "A", text "hi", salt 42 and secret "S" give "Ahi42S", whose MD5 is
        // then taken. The original context, not query, is what is signed.
        String md5 = appid + context + salt + token;

        String query = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch that falls
            // back to the raw text is not expected to run.
            query = new String(context.getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            query = context;
        }

        // The MD5 result is sent as lowercase hex.
        md5 = EncryptUtils.encryptMD5ToString(md5).toLowerCase();
        Observable<BaiduBaseResponse<TransBean>> transApi = api.transApi(query, from, to, appid,
                String.valueOf(salt),
                md5
        );
        return transApi;
    }

    @Override
    public Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate() {
        Map params = commonParams();
        String code = signParams(params);
        return api.getAdTypeRate(code);
    }

    @Override
    public Observable<BaseResponse<UserDetailBean>> getUserDetail() {
        Map params = commonParams();
        String gson = signParams(params);
        Observable<BaseResponse<UserDetailBean>> observableRes = api.userDetail(gson);
        return observableRes;
    }

    @Override
    public Observable<BaiduBaseResponse<CreateBean>> createSpeechTask(String url, int format, String audioFormat, int duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("speech_url", url);
        // The int parameter named format is stored under "pid", and audioFormat under "format".
        // The body keys therefore do not follow the parameter names.
        params.put("pid", format);
        params.put("format", audioFormat);

        // Speech task creation authenticates with the OCR token from AppPrefs.getBaiduToken, not
        // the pid token used by the image calls.
        return api.create(AppPrefs.getBaiduToken(), toJsonBody(params));
    }

    @Override
    public Observable<BaiduBaseResponse<VResBean>> querySpeechTask(String ids) {
        List<String> list = new ArrayList<>();
        // The single id is wrapped in a one-element list, so the body becomes, for example,
        // {"task_ids":["abc"]}. A comma-joined string of ids would be sent as one element rather
        // than split.
        list.add(ids);
        Map<String, Object> params = new HashMap<>();
        params.put("task_ids", list);
        return api.query(AppPrefs.getBaiduToken(), toJsonBody(params));
    }
}
