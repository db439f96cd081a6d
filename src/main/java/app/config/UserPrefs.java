/*
 * Keeps the signed-in user's profile, membership flags, folder choices and shipping fields in one
 * private SharedPreferences file, with typed helpers that pick the accessor from the value's
 * runtime type. logout overwrites the profile and membership keys, points the folder keys back at
 * the temporary user's default folder, and switches userId to tmpKey before posting LogoutEvent.
 * saveUser copies a fetched UserDetailBean into the same keys and derives the vip flags from its
 * end time. logout writes flags as int and end times as long, so reads must pass defaults of those
 * types.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.init2.AppInit;
import app.ocr.FileConstants;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LogoutEvent;
import app.common.EventBus;

import java.util.Map;

public class UserPrefs {
    /**
     * 保存用户信息SharedPreferences的文件名
     */
    public final static String spAboutUser = "sp_about_user";

    /**
     * 未登录用户使用的临时id
     */
    public final static String tmpKey = "tmp";

    /**
     * 用户 id
     */
    public final static String userId = "user_id";

    /**
     * 用户 token
     */
    public final static String token = "token";

    /**
     * 用户昵称
     */
    public final static String nickname = "nickname";

    /**
     * 用户头像链接
     */
    public final static String iconUrl = "iocn_url";

    /**
     * 默认存储文件夹id
     */
    public final static String saveFolderId = "save_folder_id";
    /**
     * Paired with saveFolderId; logout writes both together, either from the temporary user's
     * default folder or as id 0 with a fixed name.
     */
    public final static String saveFolderName = "save_folder_name";


    /**
     * Typed long, so passed as a getPreference default it selects getLong.
     */
    public final static long defaultLong = 0L;
    /**
     * 用户登录渠道
     */
    public final static String loginType = "login_type";
    /**
     * 上次登录渠道
     */
    public final static String lastLoginType = "last_login_type";

    /**
     * vip会员结束时间
     */
    public final static String vipEndTime = "vip_end_time";
    /**
     * svip会员结束时间
     */
    public final static String svipEndTime = "svip_end_time";



    /**
     * 是否是vip 1 是 0 否
     */
    public final static String isVip = "is_vip";

    /**
     * 是否是永久vip 1 是 0 否
     */
    public final static String isAllLiftVip = "is_all_lift_vip";

    /**
     * 今日免费可用次数
     */
    public final static String todayFreeCanNum = "today_free_can_num";

    /**
     * 今日免费总次数
     */
    public final static String todayFreeTotalNum = "today_free_total_num";
    /**
     * 用户的剩余换绑的 次数
     */
    public static final String surplusSwitchTime = "surplus_switch_time";
    /**
     * 用户的剩余导出的 次数
     */
    public static final String surplusExportNum = "surplus_exprot_num";
    /**
     * 用户的剩余下载的 次数
     */
    public static final String surplusDownNum = "surplus_down_num";
    /**
     * 用户的剩余分享的 次数
     */
    public static final String surplusShareNum = "surplus_share_num";
    /**
     * 用户的剩余存储内存
     */
    public static final String surplusMemory = "surplus_memory";

    /**
     * 是否是svip 1 是 0 否
     */
    public final static String isSvip = "is_svip";
    /**
     * 是否是永久svip 1 是 0 否
     */
    public final static String isAllLiftSvip = "is_all_lift_svip";
    /**
     * vip试用
     */
    public final static String vipTry = "vip_try";

    public final static String tryFiveStart = "try_five_start";
    /**
     *  是否关闭广告
     */
    public final static String isCloseAd = "is_close_ad";
    /**
     *  用户展示id
     */
    public final static String userIdShow ="user_id_show";
    /**
     *  用户授权码
     */
    public final static String authCode = "auth_code";

    /**
     *  支付订单号
     */
    public final static String payOrderSn = "pay_order_sn";

    /**
     *  用户手机号
     */
    public final static String mobile = "mobile";

    /**
     * 当前操作的文件夹id
     */
    public final static String curFolderId = "cur_folder_id";

    /**
     * Holds the name matching curFolderId; logout points it at the same folder as saveFolderName.
     */
    public final static String curFolderName = "cur_folder_name";
    /**
     *  用户收货人姓名
     */
    public final static String receiveName = "recive_name";
    /**
     *  用户收货人手机号
     */
    public final static String receivePhone = "recive_phone";
    /**
     *  用户收货地址省
     */
    public final static String receiveProvince = "recive_province";
    /**
     *  用户收货地址市
     */
    public final static String receiveCity = "recive_city";
    /**
     *  用户收货地址县
     */
    public final static String receiveCountry = "recive_country";

    /**
     *  用户收货详细地址
     */
    public final static String receiveAddress = "recive_address";

    /**
     * The default's type picks the getter, and a null default or another type returns null without
     * reading the file.
     */
    public static <T> T getPreference(String name, T def) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(spAboutUser, Context.MODE_PRIVATE);
        if (def instanceof Boolean) {
            return (T) (Object) sp.getBoolean(name, (Boolean) def);
        } else if (def instanceof Integer) {
            return (T) (Object) sp.getInt(name, (Integer) def);
        } else if (def instanceof Float) {
            return (T) (Object) sp.getFloat(name, (Float) def);
        } else if (def instanceof Long) {
            return (T) (Object) sp.getLong(name, (Long) def);
        } else if (def instanceof String) {
            return (T) (Object) sp.getString(name, (String) def);
        }
        return null;

    }

    /**
     * Null or unsupported values are skipped without error, which matters in logout where a
     * missing map entry casts to null.
     */
    public static void putValue(String name, Object object) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(spAboutUser, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(name, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(name, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(name, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(name, (Long) object);
        } else if (object instanceof String) {
            editor.putString(name, (String) object);
        }
        editor.apply();
    }

    /**
     * 用户登出
     */
    public static void logout() {
        // Profile strings are cleared to empty, membership flags set to int 0 and end times to 0L,
        // while isCloseAd becomes 1.
        UserPrefs.putValue(UserPrefs.iconUrl,"");
        UserPrefs.putValue(UserPrefs.nickname,"");
        UserPrefs.putValue(UserPrefs.vipEndTime,0L);
        UserPrefs.putValue(UserPrefs.svipEndTime,0L);
        UserPrefs.putValue(UserPrefs.isVip,0);
        UserPrefs.putValue(UserPrefs.tryFiveStart,0);
        UserPrefs.putValue(UserPrefs.isAllLiftVip,0);
        UserPrefs.putValue(UserPrefs.isSvip,0);
        UserPrefs.putValue(UserPrefs.isAllLiftSvip,0);
        UserPrefs.putValue(UserPrefs.isCloseAd,1);



        //获取临时用户默认使用的文件夹
        Map<String, Object> defFolderMap = DBFolderUtils.queryDefFolderId(UserPrefs.tmpKey);
        // A null map means no default folder was found for tmpKey, so the fallback below writes id
        // 0 and a fixed name. A map lacking defFolderId or defFolderName yields null, and that key
        // keeps its old value.
        if (defFolderMap != null) {
            UserPrefs.putValue(UserPrefs.saveFolderId, (Long) defFolderMap.get("defFolderId"));
            UserPrefs.putValue(UserPrefs.saveFolderName, (String) defFolderMap.get("defFolderName"));
            //默认当前选中和默认使用的是一个文件夹
            UserPrefs.putValue(UserPrefs.curFolderId, (Long) defFolderMap.get("defFolderId"));
            UserPrefs.putValue(UserPrefs.curFolderName, (String) defFolderMap.get("defFolderName"));
        } else {
            UserPrefs.putValue(UserPrefs.saveFolderId, 0L);
            UserPrefs.putValue(UserPrefs.saveFolderName, "默认文件夹");
            UserPrefs.putValue(UserPrefs.curFolderId, 0L);
            UserPrefs.putValue(UserPrefs.curFolderName, "默认文件夹");
        }

        // userId and token are written before LogoutEvent is posted, and apply updates memory at
        // once, so listeners already read the temporary user's values.
        UserPrefs.putValue(UserPrefs.userId, UserPrefs.tmpKey);
        UserPrefs.putValue(UserPrefs.token, "");
        EventBus.getDefault().post(new LogoutEvent());
    };

    public static void saveUser(UserDetailBean dataBean) {
        // Only the profile, vip and ad keys are set here; token, userId and the svip keys keep
        // their stored values.
        UserPrefs.putValue(UserPrefs.iconUrl, dataBean.getAvator());
        UserPrefs.putValue(UserPrefs.nickname, dataBean.getNickname());
        UserPrefs.putValue(UserPrefs.vipEndTime, dataBean.getVip_end_time());
        UserPrefs.putValue(UserPrefs.isCloseAd, dataBean.getIs_close_ad());
        UserPrefs.putValue(UserPrefs.userIdShow, dataBean.getUser_id_authcode());
        UserPrefs.putValue(UserPrefs.authCode, dataBean.getUser_id_authcode());
        // Vip is granted when the end time is not earlier than FileConstants.lastUpdateTime. For
        // example, an end time of 1000 against 900 gives 100 and isVip 1, while 800 gives -100 and
        // takes the else branch.
        if ((dataBean.getVip_end_time() - FileConstants.lastUpdateTime) >= 0) {
            UserPrefs.putValue(UserPrefs.isVip, 1);
            // 到期时间不早于3000年1月1日视为永久会员
            if (dataBean.getVip_end_time() >= 32503651200L) {
                UserPrefs.putValue(UserPrefs.isAllLiftVip, 1);
            } else {
                UserPrefs.putValue(UserPrefs.isAllLiftVip, 0);
            }

        } else {
            // Only isVip is reset here; isAllLiftVip keeps its previously stored value.
            UserPrefs.putValue(UserPrefs.isVip, 0);
        }
    }
}
