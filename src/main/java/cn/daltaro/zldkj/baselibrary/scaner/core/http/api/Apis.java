package cn.daltaro.zldkj.baselibrary.scaner.core.http.api;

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

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service interface for the app's HTTP calls. Each method returns an Observable that
 * wraps the parsed response. Backend methods post form-encoded fields, and most of them carry a
 * "code" field. Third-party calls add a "Domain-Name" header, and the base URL is then chosen by
 * that header's value. The URL constants below only hold base addresses, so changing a path here
 * does not change any host.
 */
public interface Apis {




    /**
     * Base URL for the app's own backend. Methods with a relative path and no "Domain-Name" header
     * resolve against the base URL the Retrofit instance was built with, not against this constant
     * directly. Keep every backend path here relative, with no leading slash, so it appends to
     * this root.
     */
    String pictextBaseUrl = "https://app.service.example/";

    /**
     * Root for the Baidu AI endpoints. The "Domain-Name:baidu" methods use it: OCR, image
     * processing, face superclear, speech transcription and the oauth token call. All of their
     * paths start with "rest/", "rpc/" or "oauth/", so the trailing slash here must stay.
     */
    String baiduAipBaseUrl = "https://aip.baidubce.com/";

    String commonImgHandleUrl = "https://img.service.example/api/handleimg/handleimg";

    /**
     * Host for the "Domain-Name:tx_token" calls, getTxToken and getTxTalkList. Those paths begin
     * with "web/" and "anneim/", so they join onto the "xv/" segment only if the trailing slash is
     * kept.
     */
    String tencentServiceBaseUrl = "https://yzf.qq.com/xv/";

    /**
     * Host for transApi under "Domain-Name:baidu_trans". The translate path
     * "api/trans/vip/translate" is appended after the trailing slash.
     */
    String baiduTransBaseUrl = "https://fanyi-api.baidu.com/";

    /**
     * Host for the "Domain-Name:id_photo" calls, makeIdPhotoV5 and makeIdPhoto.
     */
    String idPhotoBaseUrl = "https://api.zheyings.cn/";

    /**
     * An IP-and-port address for a separate server. No method in this interface sends a
     * "Domain-Name" value that maps to it by name.
     */
    String ipServerBaseUrl = "https://203.0.113.16:8080/";


    /**
     * 登录
     * @param code
     * @param type
     * @param nickname
     * @param sex
     * @param avator_url
     * @param province_name
     * @param city_name
     * @param openID
     * @param unionID
     * @return
     */
    @FormUrlEncoded
    @POST("api/login/login")
    Observable<BaseResponse<LoginBean>> login(@Field("code") String code, @Field("type") String type, @Field("nickname") String nickname, @Field("sex") String sex,
                                            @Field("avator_url") String avator_url, @Field("province_name") String province_name, @Field("city_name") String city_name, @Field("openid") String openID,
                                            @Field("unionid") String unionID);


    /**
     * 登录
     * @param code
     * @param type
     * @param nickname
     * @param sex
     * @param avator_url
     * @param province_name
     * @param city_name
     * @param openID
     * @param unionID
     * @return
     */
    @FormUrlEncoded
    @POST("api/login/login")
    Observable<BaseResponse<LoginBean>> login(@Field("code") String code, @Field("type") String type, @Field("nickname") String nickname, @Field("sex") String sex,
                                               @Field("avator_url") String avator_url, @Field("province_name") String province_name, @Field("city_name") String city_name, @Field("openid") String openID,
                                               @Field("unionid") String unionID,@Field("mobile") String mobile,@Field("verify_code") String verify_code);

    /**
     * 审核模式登录
     * @param code
     * @param user_name
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("api/sh.user/login")
    Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(@Field("code") String code, @Field("user_name") String user_name, @Field("password") String password);

    /**
     * 登出
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/login/logout")
    Observable<BaseResponse> logout(@Field("code") String code);


    /**
     * 获取验证码
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/getVerifyCode")
    Observable<BaseResponse> getVerifyCode(@Field("verify_type") String type, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * 版本更新
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/softUpdate")
    Observable<BaseResponse<SoftUpdateBean>> softUpdate(@Field("code") String code);

    /**
     * OSS
     * @param code
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/getStsAccount")
    Observable<BaseResponse<GetStsAccountBean>> getStsAccount(@Field("code") String code, @Field("type") String type);

    /**
     * OSS
     * @param code
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/getStsAccount")
    Observable<BaseResponse<GetStsAccountBean>> getNewOSSStsAccount(@Field("code") String code, @Field("fn_type") String type);

    /**
     * OSS
     * @param code
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/getStsAccount")
    Observable<BaseResponse<GetStsAccountBean>> getImgStsAccount(@Field("code") String code, @Field("type") String type);


    /**
     * 获取示例证件照数据
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getExampleInchPhoto")
    Observable<BaseResponse<List<PhotoSizeBean>>> getExamplePhoto(@Field("code") String code);


    /**
     * 获取虚拟资源列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/artificialnoauth/getFnResources")
    Observable<BaseResponse<List<FnResourseBean>>> getFnResources(@Field("code") String code);

    /**
     * 获取布局
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/artificialnoauth/getLayout")
    Observable<BaseResponse<LayoutBean>> getLayout(@Field("code") String code);


    /**
     * 获取更多证件照
     * @param is_hot
     * @param pageNum
     * @param pageSize
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecifications")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfHot(@Field("is_hot") String is_hot, @Field("page") String pageNum, @Field("page_size") String pageSize, @Field("code") String code);

    /**
     * 获取更多证件照
     * @param is_hot
     * @param pageNum
     * @param pageSize
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecifications")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeList(@Field("title") String is_hot, @Field("page") String pageNum, @Field("page_size") String pageSize, @Field("code") String code);


    /**
     * 获取通用列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/commonList")
    Observable<BaseResponse<List<CommonListBean>>> getCommonList(@Field("code") String code);


    /**
     * 获取证件照分类
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecificationCate")
    Observable<BaseResponse<List<SizeClassificationBean>>> getPhotoSpecificationCate(@Field("code") String code);

    /**
     * 获取分类下的证件照
     * @param id
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecificationDetail")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSpecificationDetail(@Field("id") String id, @Field("code") String code);

    /**
     * 获取分类下的证件照
     * @param is_hot
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecifications")
    Observable<BaseResponse<List<PhotoSizeBean>>> getPhotoSizeListOfCate(@Field("cate") String is_hot, @Field("page") String pageNum, @Field("page_size") String pageSize, @Field("code") String code);


    /**
     * 注销用户
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/userDel")
    Observable<BaseResponse> useDel(@Field("code") String code);



    /**
     * 获取虚拟商品列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/goodsList")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("code") String code, @Field("goods_type") String goods_type);

    /**
     * 获取用户信息
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/userDetail")
    Observable<BaseResponse<UserDetailBean>> userDetail(@Field("code") String code);

    /**
     * 增加用户使用次数
     * @param code
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/addUserAppNum")
    Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(@Field("code") String code, @Field("type") String type);

    /**
     * 增加用户使用次数（指定数量）
     * @param code
     * @param type
     * @param num
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/addUserAppNum")
    Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(@Field("code") String code, @Field("type") String type, @Field("num") String num);




    /**
     * 获取账号
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/Common/getAccount")
    Observable<BaseResponse<GetAccountBean>> getAccount(@Field("type") String type, @Field("code") String code);


    /**
     * 商品推广结果
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/getMarketingResult")
    Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult(@Field("code") String code);



    /**
     * 获取广告开关
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/ad/getAdTypeRate")
    Observable<BaseResponse<GetAdTypeRateBean>> getAdTypeRate(@Field("code") String code);

    /**
     * Marks a photo order for the ad flow: it sends the order id, the chosen background colour and
     * the order type. The field names match orderEffective and the longer
     * callbackgetOrderDetailIdPhoto overload, so the same three values travel together across
     * those calls. Unlike its neighbours this method has no Javadoc, so the meaning of each value
     * rests only on its field name.
     */
    @FormUrlEncoded
    @POST("api/photo/markAdOrder")
    Observable<BaseResponse> markAdOrder(@Field("code") String code, @Field("photo_order_id") String photo_order_id, @Field("select_bg_color") String select_bg_color, @Field("photo_order_type") String photo_order_type);


    /**
     * 获取用户退款列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/getUserRefundList")
    Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNum(@Field("code") String code);

    /**
     * 获取用户账户数量列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/Account/getUserAccountNumList")
    Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList(@Field("code") String code);


    /**
     * 常规广告接口
     * @param code
     * @param position
     * @return
     */
    @FormUrlEncoded
    @POST("api/ad/getAd")
    Observable<BaseResponse<List<GetAdBean>>> getAd(@Field("code") String code, @Field("position") String position);


















    /**
     * 绑定推送注册ID及手机信息
     * @param code
     * @param registration_id
     * @param phone_info
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/bindRegistrationID")
    Observable<BaseResponse> bindRegistrationID(@Field("code") String code, @Field("registration_id") String registration_id, @Field("phone_info") String phone_info);



    /**
     * 用户填写反馈、投诉
     * @param code
     * @param content
     * @param contact
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/feedBackAdd")
    Observable<BaseResponse> feedBackAdd(@Field("code") String code, @Field("content") String content, @Field("contact") String contact);

    /**
     * 用户进入反馈列表 标记未读数据为已读
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/editUserAllUnreadFeedback")
    Observable<BaseResponse> editUserAllUnreadFeedback(@Field("code") String code);


    /**
     * 用户查询反馈列表
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/userFeedbackList")
    Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(@Field("code") String code, @Field("page") String page, @Field("page_size") String perPage);

    /**
     * 获取用户是否有未读客户反馈回复
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/userUnreadFeedbackCount")
    Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount(@Field("code") String code);




    /**
     * 文档翻译
     * @param q
     * @param from
     * @param to
     * @param appid
     * @param salt
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu_trans"})
    @POST("api/trans/vip/translate")
    Observable<BaiduBaseResponse<TransBean>> transApi(@Field("q") final String q,
                                                  @Field("from") final String from,
                                                  @Field("to") final String to,
                                                  @Field("appid") final String appid,
                                                  @Field("salt") final String salt,
                                                  @Field("sign") final String sign
    );


    /**
     * 百度识图通用接口
     * @param accessToken
     * @param imgBase64
     * @param language_type
     * @param vertexes_location
     * @param detect_language
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/general")
    Observable<BaiduBaseResponse<RecGeneralBean>> ocrGeneral(@Field("access_token") String accessToken,
                                                               @Field("image") String imgBase64,
                                                               @Field("language_type") String language_type,
                                                               @Field("vertexes_location") String vertexes_location,
                                                               @Field("detect_language") String detect_language
    );



    /**
     * 百度识图通用文字识别接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/general_basic")
    Observable<BaiduBaseResponse<GeneralScanBean>> ocrGeneralBasic(@Field("access_token") String accessToken,
                                                                    @Field("image") String imgBase64,
                                                                    @Field("language_type") final String language_type
    );

    /**
     * 百度识图手写文字接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/handwriting")
    Observable<BaiduBaseResponse<LocationInfoScanBean>> ocrHandwriting(@Field("access_token") String accessToken,
                                                                    @Field("image") String imgBase64
    );

    /**
     * 百度识图身份证接口
     * @param accessToken
     * @param imgBase64
     * @param id_card_side
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/idcard")
    Observable<BaiduBaseResponse<IdCardBean>> ocrIdcard(@Field("access_token") String accessToken,
                                                         @Field("image") String imgBase64,
                                                         @Field("id_card_side") String id_card_side
    );

    /**
     * 百度识图银行卡接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/bankcard")
    Observable<BaiduBaseResponse<BankCardBean>> ocrBankcard(@Field("access_token") String accessToken,
                                                             @Field("image") String imgBase64
    );



    /**
     * 百度识图名片接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/business_card")
    Observable<BaiduBaseResponse<BusinessCardBean>> ocrBusinessCard(@Field("access_token") String accessToken,
                                                                     @Field("image") String imgBase64
    );




    /**
     * 百度识图驾照接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/driving_license")
    Observable<BaiduBaseResponse<DrivingLicenseBean>> ocrDrivingLicense(@Field("access_token") String accessToken,
                                                                         @Field("image") String imgBase64
    );


    /**
     * 百度识图营业执照接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/business_license")
    Observable<BaiduBaseResponse<BusinessLicenseBean>> ocrBusinessLicense(@Field("access_token") String accessToken,
                                                                           @Field("image") String imgBase64
    );




    /**
     * 百度识图发票接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/vat_invoice")
    Observable<BaiduBaseResponse<VatInvoiceBean>> ocrVatInvoice(@Field("access_token") String accessToken,
                                                                 @Field("image") String imgBase64
    );

    /**
     * 百度识图护照接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/passport")
    Observable<BaiduBaseResponse<PassportBean>> ocrPassport(@Field("access_token") String accessToken,
                                                             @Field("image") String imgBase64
    );


    /**
     * 百度识图打车小票
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/ocr/v1/taxi_receipt")
    Observable<BaiduBaseResponse<TaxiReceiptBean>> ocrTaxiReceipt(@Field("access_token") String accessToken,
                                                                   @Field("image") String imgBase64
    );


    /**
     * 百度识图添加颜色
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/image-process/v1/colourize")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picAddColor(@Field("access_token") String accessToken,
                                                             @Field("image") String imgBase64
    );


    /**
     * 智能证件照
     * @param key
     * @param item_id
     * @param image
     * @param beauty
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:id_photo"})
    @POST("idcardv5/make")
    Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhotoV5(@Field("key") String key,
                                                                   @Field("item_id") int item_id,
                                                                   @Field("image") String image,
                                                                   @Field("beauty") int beauty
    );



    /**
     * 智能证件照
     * @param key
     * @param item_id
     * @param image
     * @param beauty
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:id_photo"})
    @POST("idcard/all")
    Observable<IdPhotoBaseResponse<IdPhotoV5Bean>> makeIdPhoto(@Field("key") String key,
                                                                   @Field("item_id") int item_id,
                                                                   @Field("image") String image,
                                                                   @Field("beauty") int beauty
    );



    /**
     * 百度图像画质增强接口（超清模式）
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/image-process/v1/image_definition_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> picScan(@Field("access_token") String accessToken,
                                                         @Field("image") String imgBase64
    );


    /**
     * 百度图像画质增强接口（除雾模式）
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/image-process/v1/dehaze")
    Observable<BaiduBaseResponse<BaiDuPicBean>> dehaze(@Field("access_token") String accessToken,
                                                         @Field("image") String imgBase64
    );

    /**
     * 百度图像对比度增强接口
     * @param accessToken
     * @param imgBase64
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    Observable<BaiduBaseResponse<BaiDuPicBean>> contrast_enhance(@Field("access_token") String accessToken,
                                                         @Field("image") String imgBase64
    );

    /**
     * 百度人像超清
     * @param accessToken
     * @param body
     * @return
     */
    @Headers({"Domain-Name:baidu", "Content-Type: application/json", "Accept: application/json"})
    @POST("rest/2.0/face/v1/superclear")
    Observable<BaiduBaseResponse<SuperclearBean>> superclear(@Query("access_token") String accessToken,
                                                              @Body RequestBody body);

    /**
     * 上传文件并创建语音识别任务
     * @param accessToken
     * @param body
     * @return
     */
    @Headers({"Domain-Name:baidu", "Content-Type: application/json", "Accept: application/json"})
    @POST("rpc/2.0/aasr/v1/create")
    Observable<BaiduBaseResponse<CreateBean>> create(@Query("access_token") String accessToken,
                                                      @Body RequestBody body);

    /**
     * 通过任务号查询语音识别任务结果
     * @param accessToken
     * @param body
     * @return
     */
    @Headers({"Domain-Name:baidu", "Content-Type: application/json", "Accept: application/json"})
    @POST("rpc/2.0/aasr/v1/query")
    Observable<BaiduBaseResponse<VResBean>> query(@Query("access_token") String accessToken,
                                                   @Body RequestBody body);



    /**
     * 百度oauth认证
     * @param grant_type
     * @param client_id
     * @param client_secret
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:baidu"})
    @POST("oauth/2.0/token")
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(
            @Field("grant_type") String grant_type, @Field("client_id") String client_id, @Field("client_secret") String client_secret);




    /**
     * pdf2Word
     * @param serverid 工具编号
     * @param AppSecret 用户密钥
     * @param data_format 返回数据格式
     * @param id 用户自定义数据
     * @param file 上传文件
     * @return
     */
    @FormUrlEncoded
    @Headers({"Domain-Name:pdf2word"})
    @POST("doc/pdf2word")
    Observable<BaiduBaseResponse<Pdf2WordBean>> pdf2wordUpFile(
            @Field("serverid") int serverid, @Field("AppSecret") String AppSecret, @Field("data_format") String data_format,
            @Field("id") String id, @Field("file") String file);


    /**
     * 打印订单列表分页
     * @param code
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoprintOrderList")
    Observable<BaseResponse<List<PrintOrdeListBean>>> getPhotoprintOrderList(@Field("code")String code, @Field("page") String page, @Field("page_size") String pageSize);


    /**
     * 打印订单详情
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoprintOrderDetail")
    Observable<BaseResponse<PrintOrderDetailBean>> getPhotoprintOrderDetail(@Field("code") String code,  @Field("id") String id);

    /**
     * 打印订单确认收货
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/photoprintReceipt")
    Observable<BaseResponse> photoprintReceipt(@Field("code") String code, @Field("id") String id);

    /**
     * 删除打印订单
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/photoprintOrderDelete")
    Observable<BaseResponse> deletePrintOrder(@Field("code") String code, @Field("id") String id);

    /**
     * 人工列表分页
     * @param code
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/getOrderCumSpecificationList")
    Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationList(@Field("code") String code, @Field("page") String page, @Field("page_size") String pageSize);

    /**
     * 人工列表分页
     * @param code
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getOrderCumSpecificationList")
    Observable<BaseResponse<List<IdcOrdeListBean>>> getOrderCumSpecificationListV1(@Field("code") String code, @Field("page") String page, @Field("page_size") String pageSize);

    /**
     * 人工获取结果
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/getOrderCumSpecificationDetail")
    Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(@Field("code") String code, @Field("id") String id);


    /**
     *  人工获取结果
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getOrderCumSpecificationDetail")
    Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetailV1(@Field("code") String code,  @Field("id") String id);

    /**
     * 删除订单
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/orders/deleteOrder")
    Observable<BaseResponse> deleteOrder(@Field("code") String code, @Field("id") String id);

    /**
     * 删除证件照订单
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/deleteOrder")
    Observable<BaseResponse> deleteOrderV1(@Field("code") String code, @Field("id") String id);


    /**
     * 人工获取修图订单列表
     * @param code
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/Artificialauth/getArtificialList")
    Observable<BaseResponse<List<RepairOrderBean>>> getArtificialList(@Field("code") String code, @Field("page") String page, @Field("page_size") String pageSize);


    /**
     *  人工获取修图订单结果
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/Artificialauth/getArtificialDetail")
    Observable<BaseResponse<RepairOrderDetailBean>> getArtificialDetail(@Field("code") String code,  @Field("id") String id);


    /**
     * 人工上传图片
     * @param code
     * @param id
     * @param image_url
     * @return
     */
    @FormUrlEncoded
    @POST("api/Artificialauth/uploadImage")
    Observable<BaseResponse> uploadImage(@Field("code") String code, @Field("id") String id, @Field("image_url") String image_url);


    /**
     * 人工删除修图订单
     * @param code
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("api/Artificialauth/deleteArtificial")
    Observable<BaseResponse> deleteArtificial(@Field("code") String code, @Field("id") String id);

    /**
     * 获取检测图片是否有权限
     * @param code
     * @param fn_type 处理类型
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/checkUseQualifications")
    Observable<BaseResponse<CheckStandardBean>> checkStandard(@Field("code") String code, @Field("fn_type") String fn_type);


    /**
     * 创建处理图片任务
     * @param url 请求地址
     * @param code
     * @param fn_type 处理类型
     * @param img_url 图片地址
     * @return
     */
    @FormUrlEncoded
    @POST()
    Observable<BaseResponse<BaiDuAndNwdnBean>> createProcessPicturesTask(@Url String url, @Field("code")String code, @Field("fn_type")String fn_type, @Field("img_url") String img_url);


    /**
     * 获取任务结果
     * @param code
     * @param task_id 任务id
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/handleimgResult")
    Observable<BaseResponse<NwdnGetTaskNewBean>> getProcessPicturesResult(@Field("code")String code, @Field("task_id")String task_id,  @Field("fn_type")String fn_type);

    // 创建任务、获取任务接口

    /**
     * 创建ai图像任务
     * @param code_id 尺寸id
     * @param remote_image_url 图片地址
     * @param from
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoProcess")
    Observable<BaseResponse<IdPhotoV2Bean>> inchPhotoProcess(@Field("code_id") String code_id, @Field("remote_image_url")String remote_image_url,  @Field("code")String from);

    /**
     * 获取ai结果
     * @param code
     * @param pic_id
     * @param last_task_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoResult")
    Observable<BaseResponse<IdPhotoV2Bean>> inchPhotoResult(@Field("pic_id") String pic_id, @Field("is_photoprint")String last_task_id,  @Field("code")String code);


    /**
     * 获取最终结果
     * @param last_pic_id 图片id
     * @param color_key
     * @param clothes_key
     * @param from
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/getPhotoResult")
    Observable<BaseResponse<PhotoResultBean>> getPhotoResult(@Field("pic_id") String last_pic_id, @Field("clothes_key")String color_key,  @Field("is_photoprint")String clothes_key, @Field("code")String from);

    /**
     * 批量获取全部衣服
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getPhotoSpecificationClothes")
    Observable<BaseResponse<List<ReloadingTypeDataBean>>> getPhotoSpecificationClothes(@Field("code") String code);


    /**
     * 批量获取全部背景颜色
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getBgColorMap")
    Observable<BaseResponse<List<PhotoColorBean>>> getBgColorMap(@Field("code") String code);




    /**
     * 通用照片处理尺寸
     * @param remote_image_url 图片地址
     * @param dpi 分辨率
     * @param file_size_min 最小大小
     * @param file_size_max 最大大小
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoProcessAttr")
    Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessAttr(@Field("remote_image_url")String remote_image_url, @Field("dpi")int dpi, @Field("file_size_min")int file_size_min, @Field("file_size_max")int file_size_max, @Field("code")String code);

    /**
     * 通用照片处理文件大小
     * @param remote_image_url 图片地址
     * @param file_size_min 最小大小
     * @param file_size_max 最大大小
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoProcessAttrFileSize")
    Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessAttrFileSize(@Field("remote_image_url")String remote_image_url, @Field("file_size_min")int file_size_min, @Field("file_size_max")int file_size_max, @Field("code")String code);

    /**
     * 通用照片处理颜色
     * @param remote_image_url 图片地址
     * @param color_id 颜色id
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoProcessBgColor")
    Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessBgColor(@Field("code")String code, @Field("remote_image_url")String remote_image_url, @Field("color_id") int color_id);


    /**
     * 通用照片处理衣服
     * @param pic_id 图片id
     * @param color_id 颜色id
     * @param clothes 衣服key
     * @return
     */
    @FormUrlEncoded
    @POST("api/handleimg/inchPhotoProcessClothes")
    Observable<BaseResponse<PhotoResultBean>> inchPhotoProcessClothes(@Field("code")String code, @Field("pic_id")int pic_id, @Field("color_id")int color_id, @Field("clothes") String clothes);


    /**
     * 回调获取VIP订单详情
     * @param code
     * @param order_sn
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.vip.callback/getOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(@Field("code")String code, @Field("order_sn")String order_sn);

    /**
     * 回调支付证件照
     * @param code
     * @param order_sn
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photo.callback/getOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(@Field("code")String code, @Field("order_sn")String order_sn);

    /**
     * 回调支付证件照
     * @param code
     * @param order_sn
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photo.pay/getOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(@Field("code")String code, @Field("order_sn")String order_sn, @Field("photo_order_id")String photo_order_id, @Field("select_bg_color")String select_bg_color);





    /**
     * 获取配置须知列表
     * @param code
     * @return
     */

    @FormUrlEncoded
    @POST("api/config/getConfigDemandList")
    Observable<BaseResponse> getConfig(@Field("code") String code, @Field("config_key")String config_key);


    /**
     * 商品轮播效果页
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/goodsDetailMarketing")
    Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing(@Field("code")String code);

    /**
     * 获取随机评论
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/getCommentRandom")
    Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean(@Field("code")String code);



    /**
     * 获取帮助列表
     * @param code
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/common/getHelpListPage")
    Observable<BaseResponse<List<HelpListPageBean>>> getHelpListPage(@Field("code")String code, @Field("page")String page, @Field("page_size")String pageSize);


    /**
     * 获取排版数据
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/getLayoutData")
    Observable<BaseResponse<LayoutDataBean>> getLayoutData(@Field("code")String code);



    /**
     * 获取广告时段配置
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("api/ad/getAdBusinessRule")
    Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList(@Field("code")String code, @Field("region")String region);

    /**
     * 创建订单VIP
     * @param code
     * @param goods_id 商品id
     * @param pay_channel 支付渠道
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.vip.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel);

    /**
     * 创建订单证件照
     * @param code
     * @param goods_id 商品id
     * @param pay_channel 支付渠道
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photo.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel);

    /**
     * 创建订单证件照
     * @param code
     * @param goods_id
     * @param pay_channel
     * @param photo_specification_id
     * @param photo_url
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photo.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel, @Field("photo_specification_id")String photo_specification_id, @Field("photo_url")String photo_url);


    /**
     * 创建订单证件照
     * @param code
     * @param goods_id
     * @param pay_channel
     * @param photo_specification_id
     * @param photo_url
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photo.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel, @Field("photo_specification_id")String photo_specification_id, @Field("photo_url")String photo_url, @Field("photo_order_id")String photo_order_id, @Field("photo_order_type")String photo_order_type, @Field("select_bg_color")String select_bg_color, @Field("pic_id_clothes")String pic_id_clothes, @Field("select_bg_color_clothes")String select_bg_color_clothes);


    /**
     * 创建订单打印订单
     * @param code
     * @param goods_id 商品id
     * @param pay_channel 支付渠道
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.photoprint.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfPrint(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel, @Field("is_express_urgent")String is_express_urgent, @Field("contact_address")String contact_address, @Field("contact_phone")String contact_phone, @Field("contact_name")String contact_name, @Field("photo_order_id")String photo_order_id, @Field("from")String img_source_type, @Field("order_type")String order_type);


    /**
     * 创建订单修图
     * @param code
     * @param goods_id
     * @param pay_channel
     * @param is_all_bg
     * @param select_bg_color
     * @param photo_specification_id
     * @param photo_specification_artificial_id
     * @param user_remark
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay.artificial.pay/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfRepair(@Field("code")String code, @Field("goods_id")String goods_id, @Field("pay_channel")String pay_channel, @Field("is_all_bg")String is_all_bg, @Field("select_bg_color")String select_bg_color, @Field("photo_specification_id")String photo_specification_id, @Field("photo_specification_artificial_id")String photo_specification_artificial_id, @Field("user_remark")String user_remark);






    /**
     * 订单生效
     * @param code
     * @param order_type 订单类型
     * @return
     */
    @FormUrlEncoded
    @POST("api/photo/orderEffective")
    Observable<BaseResponse> orderEffective(@Field("code")String code, @Field("photo_order_id")String photo_order_id, @Field("select_bg_color")String select_bg_color, @Field("order_type")String order_type, @Field("bg_type")String bg_type);


    /**
     * 文字留言相关
     * @param body
     * @return
     */
    @Headers({"Domain-Name:tx_token", "Content-Type: application/json", "Accept: application/json"})
    @POST("web/user_manage/h5_channel/get_h5_channel_info_by_appid")
    Observable<TxServiceBean> getTxToken(@Body RequestBody body);





    /**
     * 获取聊天记录
     * @param limit
     * @param userid
     * @return
     */
    @Headers({"Domain-Name:tx_token", "Content-Type: application/json", "Accept: application/json"})
    @GET("anneim/logic/getH5UserHistoryMsg")
    Observable<TxTalkBean> getTxTalkList(@Query("token") String token, @Query("limit") int limit, @Query("userid") String userid);



}
