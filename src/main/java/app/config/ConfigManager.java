/*
 * Keeps app settings in one private SharedPreferences file. The String constants are its keys, and
 * putSpValue and getSpValue write and read them, choosing the typed call from the runtime type of
 * the value. saveCommonConfigs walks a list of server key/value beans and maps each known server
 * key to a local key. It hands JSON values to saveAttachmentConfig and saveBusinessFunctionConfig.
 * saveAttachmentConfig turns each promotion section into an on/off flag by checking the current
 * channel, hour of day and app version with isEffective or isEffectiveByVersion, and falls back to
 * resetPromotionSwitches when the JSON is empty or unreadable. Every read and write goes through
 * the Application from AppInit, so it must exist before any of these methods run.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.init2.AppInit;
import app.util4.AppEnvUtils;
import app.util4.ChannelUtils;
import app.util4.ListUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.AttachmentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.BusinessConfigBean;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ConfigManager {

    //--------------------------------------------以下是SP手机本地存储的数据---------------------------------

    //公共的配置文件
    public static final String spCommonName="sp_common_name";
    public static void init(){

    }
    //--------------------------------------普通开关-------------------------
    public static final String sendVipContent="send_vip_content";
    //通过接口携带通道和版本 判断是否进入app为审核环境
    public static final String checkMode="check_mode";
    //通过接口携带通道 判断是否显示好评按钮
    public static final String praiseClose="praise_close";
    public static final String shareUrl="share_url";
    public static final String shareTitle="share_title";
    /**
     * Filled from the server key share_content, while shareUrl and shareTitle come from share_url
     * and share_title.
     */
    public static final String shareDes="share_des";
    /**
     * Stored as an int parsed from the server value.
     */
    public static final String phoneNumLoginConfig="phone_num_login_config";
    /**
     * Filled from the server key voicetext_content.
     */
    public static final String switchServiceHit="switch_service_hit";
    /**
     * Filled from the server key praise_content; sendVipContent gets praise_title.
     */
    public static final String sendVipHit="send_vip_hit";
    public static final String praiseTitleLoveliness="praise_title_loveliness";
    //T_token 配置
    public static final String txYzfToken="tx_yzf_token";
    public static final String txYzfUrl="tx_yzf_url";
    /**
     * Stored as an int parsed from the server key is_close_tab.
     */
    public static final String isCloseTab="is_close_tab ";
    /**
     * Stored as an int parsed from the server value.
     */
    public static final String buyVipStatus="buy_vip_status";
    public static final String vipGuideConfig="vip_guide_config";
    public static final String refundEnterConfig="refund_enter_config";
    public static final String customerService="customer_service";
    public static final String payment="payment";
    public static final String updateStatus="update_status";
    /**
     * In this class only resetPromotionSwitches writes this key, always setting it to false.
     */
    public static final String distributionAd="distribution_ad";

    //是否是新安装应用
    public static final String isFirstInstallApp="is_first_install_app";
    //人工修图开关
    public static final String isCloseManualRepair="is_close_manual_repair";
    /**
     * Boolean from isEffective over the pay_protocol section of attachment_param; set to false
     * when that JSON is empty or unreadable.
     */
    public static final String payProtocolOn="pay_protocol_on";
    public static final String isCrazyAd="is_crazy_ad";
    /**
     * The JSON value for this key is not stored as is; saveBusinessFunctionConfig splits it into
     * the five config_status_* keys below.
     */
    public static final String businessFunctionConfig = "business_function_config";
    public static final String configStatusMake = "config_status_make";
    public static final String configStatusChange = "config_status_change";
    public static final String configStatusSave = "config_status_save";
    public static final String configStatusPrint = "config_status_print";
    public static final String configStatusRepair = "config_status_repair";
    public static final String androidId="android_id";
    //ICP备案展示数据
    public static final String icpShowText="icp_show_text";          // 备案显示文字
    public static final String icpUrl="icp_url";                    //  备案跳转地址

    //T_id
    public static final String txYzfLastId1="tx_yzf_last_id_1";
    public static final String totalNumHitPraise="TOTAL_NUM_HIT_PRAISE";
    public static final String surplusNumHitPraise="surplus_num_hit_praise";
    //单批次ocr识别最大张数
    public static final String onceOcrMax="once_ocr_max";
    /**
     * Raw string copied from the server entry with the same key.
     */
    public static final String aiFn="ai_fn";
    //是否同意隐私政策
    public static final String isAgreePrivacy="is_agree_privacy";
    public static final String clickFeedbackTime="click_feedback_time";
    public static final String todayDate="today_date";
    public static final String clickServiceTime="click_service_time";
    public static final String clickServiceSuccessTime="click_service_sucess_time";
    public static final String clickFeedbackSuccessTime="click_feedback_sucess_time";
    /**
     * Raw string copied from the server entry with the same key.
     */
    public static final String goodsTypeRanknum="goods_type_ranknum";
    //存储权限是否打开
    public static final String permissionReadwriteGranted="permission_readwrite_granted";
    //拍照权限是否打开
    public static final String permissionCameraGranted="permission_camera_granted";
    //之前是否拒绝过读写权限
    public static final String isRefuseWritePermission="is_refuse_write_permission";
    //之前是否拒绝过拍照权限
    public static final String isRefuseCameraPermission="is_refuse_camera_permission";
    //支付渠道配置开关
    public static final String showPayChannel="show_pay_channel";
    //用户是否关闭过教程
    public static final String isHitTutorial="is_hit_tutorial";
    public static final String recordLaunch = "record_launch";
    public static final String sortType = "sort_type";



    //----------------------------------------功能开关-------------------------
    public static final String appealOn="appeal_on";//上诉开关
    /**
     * The URL and title keys of appeal and refund are copied from their sections even when the
     * matching on flag comes out false.
     */
    public static final String appealUrl="appeal_url";
    public static final String appealTitle="appeal_title";
    public static final String refoundOn="refound_on";//退款开关
    public static final String refoundUrl="refound_url";
    public static final String refoundTitle="refound_title";

    /**
     * resetPromotionSwitches sets buyPageHitOn and buyHitOn to false; nothing in this class sets
     * them true.
     */
    public static final String buyPageHitOn="buy_page_hit_on";
    public static final String buyPageHitTitle="buy_page_hit_title";
    public static final String buyPageHitDes="buy_page_hit_des";

    public static final String buyHitOn="buy_hit_on";
    public static final String buyHitTitle="buy_hit_title";
    public static final String buyHitDes="buy_hit_des";

    //---------------------支付页用户挽留弹窗-----------------------
    public static final String buyPageKeepUserHitOn="buy_page_keep_user_hit_on";
    /**
     * Title and text come from the buy_page_keepuser section; resetPromotionSwitches does not
     * clear its on flag.
     */
    public static final String buyPageKeepUserHitTitle="buy_page_keep_user_hit_title";
    public static final String buyPageKeepUserHitDes="buy_page_keep_user_hit_des";

    //协议弹窗文字
    public static final String payProtocolTitle="pay_protocol_title";
    //协议弹窗链接
    public static final String payProtocolUrl="pay_protocol_url";

    public static final String privilegeTagOn="privilege_tag_on";
    public static final String privilegeTagTitle="privilege_tag_title";

    public static final String seachHistory = "seach_history";
    public static final String specification="specification";
    public static final String auditEditType="audit_edit_type";
    /**
     * Holds the whole JSON string; saveCommonConfigs also pulls icp_record.show_txt and skip_url
     * from it into icpShowText and icpUrl.
     */
    public static final String additionParam="addition_param";

    public static final String fnJson="fn_json";

    //----------------------------------------------以下是参数配置------------------------------------------------------
    /**
     * 百度主体baiduToken
     */
    public static final String baiduToken = "baidu_token";
    /**
     * 百度翻译appid 和 secret
     */
    public static final String baiduTransAppid = "baidu_trans_appid";
    /**
     * Copied unchanged from the server entry with the same key, as is baiduTransAppid.
     */
    public static final String baiduTransSecret = "baidu_trans_secret";

    public static final String baiduPidToken="baidu_pid_token";
    public static final String personalAdOn="personal_ad_on";
    public static final String adJumpPageNum="AD_jump_page_num";
    public static final String startAppNums="start_app_nums";
    public static final String idPhotoKey="id_photo_key";
    public static final String inchPhotoOrderSaveText="inch_photo_order_save_text";
    /**
     * 个人广告标题，个人广告状态
     */
    public static final String personalAdTitle="personal_ad_title";
    /**
     * Int; 1 unless the personality_ad_recommend section passes isEffectiveByVersion, in which
     * case it is that section's own status.
     */
    public static final String personalAdStatus="personal_ad_status";
    /**
     * The JSON value for this key is parsed by saveAttachmentConfig into the appeal, refund,
     * protocol, tag, keep-user, login and ad keys rather than stored.
     */
    public static final String attachmentParam= "attachment_param";
    /**
     * Boolean from isEffectiveByVersion, so its version rule is a comparison such as >=1.2.0
     * rather than a substring match.
     */
    public static final String accountPasswordLoginOn= "account_password_login_on";


    /**
     * 解析业务功能配置，保存各功能的状态
     * @param value 从接口获取
     */
    public static void saveBusinessFunctionConfig(String value) {
        try {
            // Bad JSON, null input or a missing make/change/save/prints/artificial section all
            // land in the catch; statuses written before the failure stay saved.
            BusinessConfigBean bean = new Gson().fromJson(value,BusinessConfigBean.class);
            putSpValue(configStatusMake,bean.getMake().getStatus());
            putSpValue(configStatusChange,bean.getChange().getStatus());
            putSpValue(configStatusSave,bean.getSave().getStatus());
            putSpValue(configStatusPrint,bean.getPrints().getStatus());
            putSpValue(configStatusRepair,bean.getArtificial().getStatus());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 渠道、时间段、版本号(包含当前版本)都满足时返回true
     */
    public static boolean isEffective(String channel, String time,String version) {
        try {
            // time must be "start_end" in whole hours; any other count of parts returns false, and
            // a non-number throws into the catch, which also gives false.
            String timeArray[] = time.split("_");
            String channelNow = ChannelUtils.getChannel(AppInit.getApplication());
            if(timeArray.length==2) {

                int start = Integer.valueOf(timeArray[0]);
                int end = Integer.valueOf(timeArray[1]);
                // Hour of day, 0 to 23, in the device's default time zone.
                int hour = new Date().getHours();

                String versionNow = AppUtils.getAppVersionName();
                // Normal window with start inclusive and end exclusive, e.g. "9_18" is on from
                // 9:00 to 17:59, and "8_8" is never on.
                if (start <= end) {
                    // channel and version are matched with contains, so one value can list
                    // several, e.g. "1.0.1,1.0.2" matches current version 1.0.2; any substring
                    // also matches.
                    if (channel.contains(channelNow) && hour >= start && hour < end && version.contains(versionNow))
                        return true;
                } else {
                    // start greater than end wraps past midnight, e.g. "22_6" is on for hours 22,
                    // 23 and 0 to 5.
                    if (channel.contains(channelNow) && ((hour >= start && hour <= 23) || (hour >= 0 && hour < end)) && version.contains(versionNow))
                        return true;
                }


                return false;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //保存config
    public static void saveCommonConfigs(List<CommonListBean> commonListBeans) {
        // A null or empty list returns before the default values at the end are written.
        if (commonListBeans == null) return;
        if (ListUtils.isListEmpty(commonListBeans)) return;
        // Each flag stays true until its key appears, so the matching default is written only when
        // the list lacks that key.
        boolean isPayNull=true;
        boolean isManullRepairNull=true;
        for (int i = 0; i < commonListBeans.size(); i++) {
            CommonListBean commonListBean = commonListBeans.get(i);
            if (commonListBean.getConfig_key().equals(ConfigManager.checkMode)) {
                // Stores int 1 only when this build's "channel:version" is listed, otherwise 0.
                ConfigManager.putSpValue(ConfigManager.checkMode, isVersionInList(commonListBean.getConfig_value()));
            }else if (commonListBean.getConfig_key().equals(ConfigManager.showPayChannel)) {
                ConfigManager.putSpValue(ConfigManager.showPayChannel, commonListBean.getConfig_value());
                isPayNull=false;
            }else if (commonListBean.getConfig_key().equals(ConfigManager.praiseClose)) {
                ConfigManager.putSpValue(ConfigManager.praiseClose, isChannelInList(commonListBean.getConfig_value()));
            }else if (commonListBean.getConfig_key().equals("praise_title")) {
                ConfigManager.putSpValue(ConfigManager.sendVipContent, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("praise_content")) {
                ConfigManager.putSpValue(ConfigManager.sendVipHit, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("share_content")) {
                ConfigManager.putSpValue(ConfigManager.shareDes, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("share_url")) {
                ConfigManager.putSpValue(ConfigManager.shareUrl, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("share_title")) {
                ConfigManager.putSpValue(ConfigManager.shareTitle, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("voicetext_content")) {
                ConfigManager.putSpValue(ConfigManager.switchServiceHit, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.praiseTitleLoveliness)) {
                ConfigManager.putSpValue(ConfigManager.praiseTitleLoveliness, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.isCrazyAd)) {
                ConfigManager.putSpValue(ConfigManager.isCrazyAd, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("batchtext_one_max")) {
                // 30 is kept when the value is missing or not a number.
                int num=30;
                try {
                    num= Integer.parseInt(commonListBean.getConfig_value());
                }catch (Exception e){}
                ConfigManager.putSpValue(ConfigManager.onceOcrMax,num);//单批次ocr识别最大张数
            }else if (commonListBean.getConfig_key().equals("is_close_tab")) {
                // Integer.valueOf has no guard here, as for phoneNumLoginConfig and buyVipStatus
                // below; a non-numeric value throws out of the method, skipping later entries and
                // the defaults.
                ConfigManager.putSpValue(ConfigManager.isCloseTab, Integer.valueOf(commonListBean.getConfig_value()));
            }else if (commonListBean.getConfig_key().equals(ConfigManager.txYzfUrl)) {
                ConfigManager.putSpValue(ConfigManager.txYzfUrl, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.baiduTransAppid)) {
                ConfigManager.putSpValue(ConfigManager.baiduTransAppid, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.baiduTransSecret)) {
                ConfigManager.putSpValue(ConfigManager.baiduTransSecret, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.goodsTypeRanknum)) {
                ConfigManager.putSpValue(ConfigManager.goodsTypeRanknum, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals("is_close_manual_repair_photo")) {
                ConfigManager.putSpValue(ConfigManager.isCloseManualRepair, commonListBean.getConfig_value());
                isManullRepairNull=false;
            }else if (commonListBean.getConfig_key().equals(ConfigManager.attachmentParam)) {
                try {
                    // Errors while reading the attachment sections are caught so the loop goes on,
                    // and keys written before the error stay saved.
                    ConfigManager.saveAttachmentConfig(commonListBean.getConfig_value());
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }else if (commonListBean.getConfig_key().equals(ConfigManager.phoneNumLoginConfig)) {
                ConfigManager.putSpValue(ConfigManager.phoneNumLoginConfig, Integer.valueOf(commonListBean.getConfig_value()));
            }else if (commonListBean.getConfig_key().equals(ConfigManager.inchPhotoOrderSaveText)) {
                ConfigManager.putSpValue(ConfigManager.inchPhotoOrderSaveText, commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.buyVipStatus)) {
                ConfigManager.putSpValue(ConfigManager.buyVipStatus, Integer.valueOf(commonListBean.getConfig_value()));
            }else if (commonListBean.getConfig_key().equals(ConfigManager.businessFunctionConfig)) {
                // Has no try here because saveBusinessFunctionConfig catches its own errors.
                ConfigManager.saveBusinessFunctionConfig(commonListBean.getConfig_value());
            }else if (commonListBean.getConfig_key().equals(ConfigManager.vipGuideConfig)) {
                try {
                    ConfigManager.putSpValue(ConfigManager.vipGuideConfig, commonListBean.getConfig_value());
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }else if (commonListBean.getConfig_key().equals(ConfigManager.refundEnterConfig)) {
                try {
                    ConfigManager.putSpValue(ConfigManager.refundEnterConfig, commonListBean.getConfig_value());
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }else if (commonListBean.getConfig_key().equals(ConfigManager.additionParam)) {
                try {
                    ConfigManager.putSpValue(ConfigManager.additionParam, commonListBean.getConfig_value());
                    // The raw JSON is saved first, so it is kept even when icp_record is missing
                    // and getJSONObject throws.
                    JSONObject mJsonObject = new JSONObject(commonListBean.getConfig_value());
                    JSONObject jb=mJsonObject.getJSONObject("icp_record");
                    // optString gives an empty string for an absent field.
                    ConfigManager.putSpValue(ConfigManager.icpShowText, jb.optString("show_txt"));
                    ConfigManager.putSpValue(ConfigManager.icpUrl, jb.optString("skip_url"));
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }else if(commonListBean.getConfig_key().equals(ConfigManager.aiFn)){
                ConfigManager.putSpValue(ConfigManager.aiFn, commonListBean.getConfig_value());
            }

        }
        //列表中没有对应key时写入默认值
        if(isManullRepairNull) ConfigManager.putSpValue(ConfigManager.isCloseManualRepair, "1");//人工修图
        // Defaults go after the loop so they never overwrite a value from the list: manual repair
        // becomes "1" and pay channels "1,2" when their keys are absent.
        if(isPayNull) ConfigManager.putSpValue(ConfigManager.showPayChannel, "1,2");//支付渠道
    }

    /**
     * @param channel 渠道号
     * @param time  时间 1_24
     * @param version 版本号 >=
     */
    public static boolean isEffectiveByVersion(String channel, String time,String version) {
        try {
            String timeArray[] = time.split("_");
            String channelNow = ChannelUtils.getChannel(AppInit.getApplication());
            // A time without "_" throws ArrayIndexOutOfBoundsException here, which the catch turns
            // into false.
            int start = Integer.valueOf(timeArray[0]);
            int end = Integer.valueOf(timeArray[1]);
            int hour = new Date().getHours();

            String versionNow = AppUtils.getAppVersionName();

            // Operators and dots are stripped and the digits parsed as one int, e.g. ">=1.2.0"
            // gives 120 and a current version of 1.3.0 gives 130, so the rule passes.
            int versionNumOld = Integer.valueOf(version.replace(">", "").replace("<", "").replace("=", "").replace(".", ""));

            int versionNumNow= Integer.valueOf(versionNow.replace(".", ""));


            boolean is_version=false;

            // The two-character operators are tested before the single > and <, since ">=1.2.0"
            // also starts with ">".
            if (version.startsWith(">=")) {

                is_version = versionNumNow >= versionNumOld;
            } else if (version.startsWith("<=")) {
                is_version = versionNumNow <= versionNumOld;
            } else if (version.startsWith("=")) {
                is_version = versionNumNow == versionNumOld;
            } else if (version.startsWith(">")) {
                is_version = versionNumNow > versionNumOld;
            } else if (version.startsWith("<")) {
                is_version = versionNumNow < versionNumOld;
            } else {
                // A version with no operator is compared for equality.
                is_version = versionNumNow == versionNumOld;  //默认1.0 ==1.0
            }

            // Uses the same hour window rule as isEffective; only the version test differs.
            if (start <= end) {
                if (channel.contains(channelNow) && hour >= start && hour < end && is_version)
                    return true;
            } else {
                if (channel.contains(channelNow) && ((hour >= start && hour <= 23) || (hour >= 0 && hour < end)) && is_version)
                    return true;
            }
            return false;
        } catch (Exception e) {
            // Any parse failure, such as a version with letters, gives false.
            return false;
        }
    }

    /**
     * The default's runtime type picks the getter, so a null default or any other type returns
     * null without reading. A key stored as another type makes SharedPreferences throw
     * ClassCastException, e.g. reading checkMode, which is stored as an int, with a Boolean
     * default.
     */
    public static <T> T getSpValue(String key, T defaultValue) {
        SharedPreferences sharedPreferences = AppInit.getApplication().getSharedPreferences(spCommonName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return (T) (Object) sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Object) sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Object) sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Object) sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            return (T) (Object) sharedPreferences.getString(key, (String) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * The value's runtime type picks the setter; null or another type writes nothing, though apply
     * still runs. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public static void putSpValue(String key, Object value) {
        SharedPreferences.Editor editor = AppInit.getApplication().getSharedPreferences(spCommonName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Turns attachment_param JSON into flags, titles and URLs; empty input or a parse failure
     * resets the promotion switches instead.
     */
    public static void saveAttachmentConfig(String commonListBeanConfig_value) {

        if(!TextUtils.isEmpty(commonListBeanConfig_value)){
            AttachmentBean attachmentBean=null;
            try {
                // On a parse failure the catch resets the switches, and the else below resets them
                // again because the bean stays null.
                attachmentBean = GsonUtils.fromJson(commonListBeanConfig_value, AttachmentBean.class);
            }catch (Exception e){
                e.printStackTrace();
                //重置所有上诉退款弹啥的
                resetPromotionSwitches();
            }
            if(attachmentBean!=null){
                // Each section getter is used without a null check, so a missing section throws to
                // the caller; saveCommonConfigs catches that, leaving earlier keys written.
                ConfigManager.putSpValue(ConfigManager.appealOn,isEffective(attachmentBean.getAppeal().getEffect_channel(),attachmentBean.getAppeal().getEffect_time(),attachmentBean.getAppeal().getEffect_version()));
                ConfigManager.putSpValue(ConfigManager.appealUrl, attachmentBean.getAppeal().getUrl());
                ConfigManager.putSpValue(ConfigManager.appealTitle, attachmentBean.getAppeal().getHit_title());

                ConfigManager.putSpValue(ConfigManager.refoundOn,isEffective(attachmentBean.getRefund().getEffect_channel(),attachmentBean.getRefund().getEffect_time(),attachmentBean.getRefund().getEffect_version()));
                ConfigManager.putSpValue(ConfigManager.refoundUrl, attachmentBean.getRefund().getUrl());
                ConfigManager.putSpValue(ConfigManager.refoundTitle, attachmentBean.getRefund().getHit_title());

                ConfigManager.putSpValue(ConfigManager.payProtocolOn,isEffective(attachmentBean.getPay_protocol().getEffect_channel(),attachmentBean.getPay_protocol().getEffect_time(),attachmentBean.getPay_protocol().getEffect_version()));
                ConfigManager.putSpValue(ConfigManager.payProtocolTitle, attachmentBean.getPay_protocol().getHit_title());
                ConfigManager.putSpValue(ConfigManager.payProtocolUrl, attachmentBean.getPay_protocol().getUrl());


                ConfigManager.putSpValue(ConfigManager.privilegeTagOn,isEffective(attachmentBean.getPrivilege_tag().getEffect_channel(),attachmentBean.getPrivilege_tag().getEffect_time(),attachmentBean.getPrivilege_tag().getEffect_version()));
                ConfigManager.putSpValue(ConfigManager.privilegeTagTitle, attachmentBean.getPrivilege_tag().getHit_title());

                ConfigManager.putSpValue(ConfigManager.buyPageKeepUserHitOn,isEffective(attachmentBean.getBuy_page_keepuser().getEffect_channel(),attachmentBean.getBuy_page_keepuser().getEffect_time(),attachmentBean.getBuy_page_keepuser().getEffect_version()));
                ConfigManager.putSpValue(ConfigManager.buyPageKeepUserHitTitle, attachmentBean.getBuy_page_keepuser().getHit_title());
                ConfigManager.putSpValue(ConfigManager.buyPageKeepUserHitDes, attachmentBean.getBuy_page_keepuser().getHit_des());


                // Account login and the personal ad use isEffectiveByVersion, so their
                // effect_version is a comparison such as >=1.2.0.
                ConfigManager.putSpValue(ConfigManager.accountPasswordLoginOn,isEffectiveByVersion(attachmentBean.getAccount_password_login().getEffect_channel(),attachmentBean.getAccount_password_login().getEffect_time(),attachmentBean.getAccount_password_login().getEffect_version()));
                // An empty hit title falls back to the default text "推荐".
                ConfigManager.putSpValue(ConfigManager.personalAdTitle, TextUtils.isEmpty(attachmentBean.getPersonality_ad_recommend().getHit_title())?"推荐":attachmentBean.getPersonality_ad_recommend().getHit_title());

                // Stores 1 unless the section's channel, hour and version rules all pass, in which
                // case the server status is used.
                int status=1;
                if(isEffectiveByVersion(attachmentBean.getPersonality_ad_recommend().getEffect_channel(),attachmentBean.getPersonality_ad_recommend().getEffect_time(),attachmentBean.getPersonality_ad_recommend().getEffect_version())){
                    status=attachmentBean.getPersonality_ad_recommend().getStatus();
                }

                ConfigManager.putSpValue(ConfigManager.personalAdStatus, status);
            }else{
                resetPromotionSwitches();
            }
        }else{
            resetPromotionSwitches();
        }
    }

    /**
     * Sets seven on flags to false. buyPageKeepUserHitOn and accountPasswordLoginOn keep their
     * last value, as do the titles and URLs.
     */
    public static void resetPromotionSwitches() {
        ConfigManager.putSpValue(ConfigManager.appealOn,false);
        ConfigManager.putSpValue(ConfigManager.refoundOn, false);
        ConfigManager.putSpValue(ConfigManager.buyPageHitOn, false);
        ConfigManager.putSpValue(ConfigManager.buyHitOn, false);
        ConfigManager.putSpValue(ConfigManager.payProtocolOn, false);
        ConfigManager.putSpValue(ConfigManager.privilegeTagOn,false);
        ConfigManager.putSpValue(ConfigManager.distributionAd, false);
    }

    //"渠道:版本" 在分号分隔的列表中时返回1
    public static int isVersionInList(String version_list) {
        // A null or empty list gives 0, which saveCommonConfigs stores as an int.
        if(TextUtils.isEmpty(version_list)) return 0;
        // Entries must equal "channel:version" exactly, e.g. "a:1.0.2" in "a:1.0.1;a:1.0.2" gives
        // 1; spaces around ';' stop the match.
        String channel=ChannelUtils.getChannel(AppInit.getApplication())+":"+AppEnvUtils.getVersionName();
        String[] entries =version_list.split(";");
        for (int i=0;i< entries .length;i++) {
            if(entries[i].equals(channel)) return 1;
        }
        return 0;
    }

    //当前渠道在分号分隔的列表中时返回1
    public static int isChannelInList(String channel_list) {
        // Same exact-match rule as isVersionInList, using the channel alone, e.g. "b" in "a;b"
        // gives 1.
        if(TextUtils.isEmpty(channel_list)) return 0;
        String channel=ChannelUtils.getChannel(AppInit.getApplication());
        String[] entries =channel_list.split(";");
        for (int i=0;i< entries .length;i++) {
            if(entries[i].equals(channel)) return 1;
        }
        return 0;
    }

}
