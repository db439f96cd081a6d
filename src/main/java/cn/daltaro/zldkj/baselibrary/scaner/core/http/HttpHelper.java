/*
 * Declares the app's remote operations as RxJava Observable methods, grouped by area: login,
 * account, ID-photo creation and processing, orders and records, feedback, ads and marketing,
 * image tasks, Tencent, and Baidu-style recognition and image calls. Callers subscribe and then
 * unwrap the generic envelope named in each return type. Only one method carries Retrofit
 * annotations, a form-encoded POST with a path. No other signature here names an endpoint, so the
 * request each one sends is set by whatever implements the interface.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.http;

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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Contract for every remote call the app makes. Each method returns an Observable, so nothing is
 * sent until a subscriber attaches. The wrapper type tells callers how to read the result:
 * BaseResponse for the app's own backend, BaiduBaseResponse for Baidu-style replies,
 * IdPhotoBaseResponse for the V5 photo service, and a bare bean for the Tencent calls.
 */
public interface HttpHelper {
   


      /****登录相关***/
      Observable<BaseResponse<LoginBean>> loginByPhone(String phone, String smsCode, String shareId, String system, String od, String version, String session_key, String encryptedData);
      /**
       * Adds nickname, headimg and openid to the phone and SMS code of loginByPhone, and takes no
       * version argument. Both return the same LoginBean envelope, so one result handler can serve
       * either login path.
       */
      Observable<BaseResponse<LoginBean>> loginWithDeviceInfo(String phone, String smsCode, String shareId, String system, String od, String nickname, String headimg, String openid, String session_key, String encryptedData);
      /**
       * Keyed only by the os and version strings, with no user identity, so the result depends on
       * the client build and not on who is signed in.
       */
      Observable<BaseResponse<LoginAuditModelBean>> getLoginAudit(String os, String version);


      /***用户相关***/
      Observable<BaseResponse<GetAccountBean>> getAccountInfo(String man);
      /**
       * Declared with the raw BaseResponse type, so no payload type is fixed here. A caller can
       * learn only what the envelope itself carries.
       */
      Observable<BaseResponse> updateUserProfile(String info, String name, String oss, String sex);
      /**
       * Also uses the raw envelope. The oss string and the code are passed as plain strings, so
       * the caller must have the oss value ready before calling.
       */
      Observable<BaseResponse> uploadRepairImage(String oss, String code);
      /**
       * Overloaded by the one-argument form below. Both return GetStsAccountBean, as
       * getStsTokenByKey does, so any of the three can feed the same code that reads the bean.
       */
      Observable<BaseResponse<GetStsAccountBean>> getStsAccount();
      /**
       * Differs from the no-argument overload only by the type string, and the result type is the
       * same.
       */
      Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String type);
      /**
       * Wraps a List in the envelope, so an empty list and a failed envelope are separate cases
       * the caller must tell apart.
       */
      Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList();


      /***证件照制作***/
      // 尺寸分类相关
      Observable<BaseResponse<List<SizeClassificationBean>>> getSizeClassifications();

      // 照片尺寸相关
      Observable<BaseResponse<List<PhotoSizeBean>>> getExamplePhotos();
      /**
       * The four lookups from here to getPhotoSizesFiltered all return List<PhotoSizeBean>. They
       * differ only in which strings they take, so one list adapter can show the result of any of
       * them.
       */
      Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByCategory(String gain);
      /**
       * Takes a single key string. An empty result arrives as an empty list inside the envelope,
       * not as an error.
       */
      Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByName(String key);
      /**
       * Filters by one type string and returns the same element type as the other size lookups.
       */
      Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesByType(String seraltype);
      /**
       * The only size lookup that takes three strings at once: query, id and input.
       */
      Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizesFiltered(String query, String id, String input);

      // 照片颜色
      Observable<BaseResponse<List<PhotoColorBean>>> getPhotoColors();

      // 照片制作V2版本
      Observable<BaseResponse<IdPhotoV2Bean>> createIdPhotoV2(String bh, String lt);
      /**
       * Takes a key and a token and returns the same IdPhotoV2Bean as createIdPhotoV2, so its
       * result can be read the same way as that call's.
       */
      Observable<BaseResponse<IdPhotoV2Bean>> getIdPhotoV2ByKey(String key, String token);

      // 照片制作V5版本
      Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5(int bh, String lt);
      /**
       * Adds an int app to createIdPhotoV5. Both V5 calls are wrapped in IdPhotoBaseResponse, not
       * BaseResponse, so their status must be read from that wrapper.
       */
      Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> createIdPhotoV5Sized(int bh, String lt, int app);

      // 照片处理
      Observable<BaseResponse<PhotoResultBean>> processPhoto(String androidVersion, int appType);
      /**
       * Width and height are ints here. getPhotoResult below takes them as Strings plus a device
       * id, so callers of each must convert to the matching type.
       */
      Observable<BaseResponse<PhotoResultBean>> processPhotoWithSize(String androidVersion, int height, int width, int appType);
      /**
       * All three arguments are Strings. A numeric size has to be turned into text before calling.
       */
      Observable<BaseResponse<PhotoResultBean>> getPhotoResult(String height, String width, String deviceId);

      // 一寸照片换装
      @FormUrlEncoded
      @POST("api/handleimg/inchPhotoProcessClothes")
      Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessClothes(int resultId, int type, String cpaId);

      // 超清照片
      Observable<BaiduBaseResponse<SuperclearBean>> superClearImage(String appType, String showResultBean);


      /***记录和反馈***/
      // 换装类型与记录
      Observable<BaseResponse<List<ReloadingTypeDataBean>>> getReloadingTypes();
      /**
       * Deletes by id. deletePhotoOrder takes an orderSn and deletePrintOrder a uuid, so each
       * delete must be given the key its own record type carries.
       */
      Observable<BaseResponse> deleteOrder(String id);
      /**
       * Sends the three settings as Strings in one call, so all three must be supplied together
       * even when only one changes.
       */
      Observable<BaseResponse> saveSettings(String blankResolution, String backgroundEffect, String smoothEdge);

      // 证件照订单与记录
      Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderList();
      /**
       * Has the same signature and element type as getIdcOrderList, so both can feed one list
       * view.
       */
      Observable<BaseResponse<List<IdcOrdeListBean>>> getIdcOrderHistory();
      /**
       * Looks up by id, while the next method looks up by orderSn. Both return IdcOrdeDetailBean.
       */
      Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetail(String id);
      /**
       * Takes an orderSn string rather than an id, so callers holding only an order number can
       * still get the same detail bean.
       */
      Observable<BaseResponse<IdcOrdeDetailBean>> getIdcOrderDetailById(String orderSn);

      // 用户操作
      Observable<BaseResponse> bindRegistrationId(String os,String version);
      /**
       * Keyed by orderSn and returns only the raw envelope.
       */
      Observable<BaseResponse> deleteArtificial(String orderSn);
      /**
       * Returns no typed payload. The caller gets only the envelope, not a code.
       */
      Observable<BaseResponse> getVerificationCode(String mobile);
      /**
       * Takes an orderSn, unlike deleteOrder, which takes an id.
       */
      Observable<BaseResponse> deletePhotoOrder(String orderSn);
      /**
       * Takes a uuid, the key used for print records.
       */
      Observable<BaseResponse> deletePrintOrder(String uuid);
      /**
       * Uses the raw envelope even though it fetches a config value by configKey, so any value
       * comes back with no declared type.
       */
      Observable<BaseResponse> getServiceConfig(String configKey);
      /**
       * Takes no argument naming the account, so the account is not identified by this signature.
       */
      Observable<BaseResponse> deleteAccountData();
      /**
       * Takes no arguments and returns only the raw envelope.
       */
      Observable<BaseResponse> logout();
      /**
       * Returns no payload. The caller tells the screens that the feedback has been read.
       */
      Observable<BaseResponse> markAllFeedbackRead();
      /**
       * Takes a single catid string and returns the raw envelope.
       */
      Observable<BaseResponse> confirmPrintReceipt(String catid);


      /***列表与详情***/
      // 商品
      Observable<BaseResponse<GoodListBean>> getGoodsList(String token);

      // 打印订单
      Observable<BaseResponse<List<PrintOrdeListBean>>> getPrintOrderList();
      /**
       * Takes the record's id and returns the print detail bean, not a list element.
       */
      Observable<BaseResponse<PrintOrderDetailBean>> getPrintOrderDetail(String id);

      // 修复订单
      Observable<BaseResponse<List<RepairOrderBean>>> getRepairOrders();
      /**
       * Takes the repair order's id and returns RepairOrderDetailBean, a different type from the
       * RepairOrderBean list elements.
       */
      Observable<BaseResponse<RepairOrderDetailBean>> getRepairOrderDetail(String id);

      // 反馈
      Observable<BaseResponse<List<UserFeedbackListBean>>> getUserFeedbackList(String uid);
      /**
       * Returns a count bean, not a list. It pairs with markAllFeedbackRead, which returns no
       * payload.
       */
      Observable<BaseResponse<UnReadFeedbackCountBean>> getUnreadFeedbackCount();
      /**
       * The images argument is one String, so several images must be packed into it by the caller.
       */
      Observable<BaseResponse> submitFeedback(String content, String images);

      // 用户详情与资源
      Observable<BaseResponse<UserDetailBean>> getUserDetail();
      /**
       * Takes no arguments and returns a list, so every caller gets the same request.
       */
      Observable<BaseResponse<List<FnResourseBean>>> getFunctionResources();
      /**
       * Takes no arguments and returns a list of CommonListBean.
       */
      Observable<BaseResponse<List<CommonListBean>>> getCommonList();

      // 帮助列表
      Observable<BaseResponse<List<HelpListPageBean>>> getHelpList(String howfrom, String correction);

      // 布局与更新
      Observable<BaseResponse<LayoutBean>> getLayout();
      /**
       * Returns LayoutDataBean, a separate type from the LayoutBean of getLayout.
       */
      Observable<BaseResponse<LayoutDataBean>> getLayoutData();
      /**
       * Takes no version argument, so the current version is not passed by this signature.
       */
      Observable<BaseResponse<SoftUpdateBean>> checkSoftUpdate();


      /***营销与广告***/
      // 广告
      Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate();
      /**
       * Returns a list. An empty list inside a good envelope is a valid result.
       */
      Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdTimePeriodConfigs();
      /**
       * Filters ads by a code string.
       */
      Observable<BaseResponse<List<GetAdBean>>> getAdList(String code);
      /**
       * Returns AddUserAppNumBean from an id alone.
       */
      Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String id);
      /**
       * Adds an int count to addUserAppNum and returns a different bean, AddUserAppNum1Bean.
       */
      Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNumCount(String id, int count);

      //  营销
      Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing(String goodsid);
      /**
       * Takes no arguments and returns GetMarketingResultBean.
       */
      Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult();

      
      /***订单***/
      // 订单创建与变体
      Observable<BaseResponse<MakeOrderBean>> makeOrder(String goodsId, String customizedId);
      /**
       * The six order-creation methods from makeOrder to createOrderByItem all return
       * MakeOrderBean and differ only in their String arguments. Pick the one whose arguments
       * match what the caller holds.
       */
      Observable<BaseResponse<MakeOrderBean>> makeOrderWithParams(String specparams, String hitven, String hitact, String appparams);
      /**
       * Takes nine Strings, total among them, so the caller supplies the amount as text.
       */
      Observable<BaseResponse<MakeOrderBean>> makeOrderFromForm(String recordabcd, String realbackparams, String idcardA, String idcardZ, String idcardH, String dw, String accgh, String dn, String total);
      /**
       * Takes nine Strings, a different set from makeOrderFromForm.
       */
      Observable<BaseResponse<MakeOrderBean>> makeOrderWithDetails(String domain, String siteid, String mettem, String shtplus, String goodlist, String author, String content, String dateid, String goodstype);
      /**
       * Combines the four arguments of makeOrderWithParams with recordabcd, realbackparams and
       * idcardA from makeOrderFromForm.
       */
      Observable<BaseResponse<MakeOrderBean>> makeOrderBySpec(String specparams, String hitven, String hitact, String appparams, String recordabcd, String realbackparams, String idcardA);
      /**
       * Takes only the first two arguments of makeOrderWithParams.
       */
      Observable<BaseResponse<MakeOrderBean>> createOrderByItem(String specparams, String hitven);

      // 回调订单
      Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetail(String orderSn);
      /**
       * Uses the first three arguments of makeOrderWithParams and returns the same callback detail
       * bean as getCallbackOrderDetail.
       */
      Observable<BaseResponse<CallbackGetOrderDetailBean>> getCallbackOrderDetailByKey(String specparams, String hitven, String hitact);
      /**
       * Keyed by recordabcd alone and returns the same callback detail bean.
       */
      Observable<BaseResponse<CallbackGetOrderDetailBean>> queryCallbackOrder(String recordabcd);
      /**
       * Takes no arguments and returns GetCommentRandomBean.
       */
      Observable<BaseResponse<GetCommentRandomBean>> getRandomComment();

      // 退款
      Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNumList();


      /***Nwdn 任务与检测***/
      Observable<BaseResponse<NwdnGetTaskNewBean>> getImageTaskResult(String isios, String featrue);
      /**
       * Shares the featrue argument with getImageTaskResult and checkStandard, and also takes a
       * faceurl. It returns BaiDuAndNwdnBean, not the task bean.
       */
      Observable<BaseResponse<BaiDuAndNwdnBean>> createImageTask(String featrue, String faceurl);
      /**
       * Takes only the featrue string and returns CheckStandardBean.
       */
      Observable<BaseResponse<CheckStandardBean>> checkStandard(String featrue);

      // 阿里云 OSS
      Observable<BaseResponse<GetStsAccountBean>> getStsTokenByKey(String token);

      /***腾讯***/
      Observable<TxTalkBean> getTxTalkList(String sdkappid, int identifier, String usersig);

      /**
       * Takes a ready-built okhttp3 RequestBody, so the caller sets the body's content and media
       * type. Like getTxTalkList, it returns a bare bean with no envelope.
       */
      Observable<TxServiceBean> getTxToken(RequestBody body);

      // 百度
      Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOcrToken(String client_id, String client_secret);

      /**
       * The Baidu-style methods below each take the input as a String and wrap their result in
       * BaiduBaseResponse.
       */
      Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(String image);

      /**
       * Same signature and result type as dehaze, so one handler can read both.
       */
      Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceDefinition(String image);

      /**
       * Takes its input through an argument named image and returns Pdf2WordBean.
       */
      Observable<BaiduBaseResponse<Pdf2WordBean>> convertPdfToWord(String image);

      /**
       * Returns PassportBean from a single image string.
       */
      Observable<BaiduBaseResponse<PassportBean>> recognizePassport(String image);

      /**
       * Returns TaxiReceiptBean.
       */
      Observable<BaiduBaseResponse<TaxiReceiptBean>> recognizeTaxiReceipt(String image);

      /**
       * Returns BusinessCardBean.
       */
      Observable<BaiduBaseResponse<BusinessCardBean>> recognizeBusinessCard(String image);

      /**
       * Returns VatInvoiceBean.
       */
      Observable<BaiduBaseResponse<VatInvoiceBean>> recognizeVatInvoice(String image);

      /**
       * Returns DrivingLicenseBean.
       */
      Observable<BaiduBaseResponse<DrivingLicenseBean>> recognizeDrivingLicense(String image);

      /**
       * Returns IdCardBean from the image alone, with no other argument.
       */
      Observable<BaiduBaseResponse<IdCardBean>> recognizeIdCard(String image);

      /**
       * Returns BusinessLicenseBean.
       */
      Observable<BaiduBaseResponse<BusinessLicenseBean>> recognizeBusinessLicense(String image);

      /**
       * Takes an images_info string rather than an image, and returns VResBean.
       */
      Observable<BaiduBaseResponse<VResBean>> querySpeechTask(String images_info);

      /**
       * Returns BankCardBean.
       */
      Observable<BaiduBaseResponse<BankCardBean>> recognizeBankCard(String image);

      /**
       * One of two recognizers with a detect_language argument. This one returns GeneralScanBean.
       */
      Observable<BaiduBaseResponse<GeneralScanBean>> scanGeneralText(String image, String detect_language);

      /**
       * Returns LocationInfoScanBean from one image string.
       */
      Observable<BaiduBaseResponse<LocationInfoScanBean>> recognizeHandwriting(String image);

      /**
       * Takes the same arguments as scanGeneralText but returns RecGeneralBean, so the two results
       * are read differently.
       */
      Observable<BaiduBaseResponse<RecGeneralBean>> recognizeGeneralText(String image, String detect_language);

      /**
       * Returns BaiDuPicBean, the same type as dehaze and enhanceDefinition.
       */
      Observable<BaiduBaseResponse<BaiDuPicBean>> colourize(String image);

      /**
       * Also returns BaiDuPicBean from a single image string.
       */
      Observable<BaiduBaseResponse<BaiDuPicBean>> enhanceContrast(String image);

      /**
       * spd and aue are ints and per is a String, so each must be passed in the type shown.
       */
      Observable<BaiduBaseResponse<CreateBean>> createSpeechTask(String text, int spd, String per, int aue);

      /**
       * All three arguments are Strings. Returns TransBean inside BaiduBaseResponse.
       */
      Observable<BaiduBaseResponse<TransBean>> translateText(String text, String type, String lang);
}
