/*
 * Static accessors over two key-value stores. ConfigManager holds the device id, feature switches,
 * counters and titles, while UserPrefs holds the token, VIP flags, quotas and folder choices. Most
 * methods read one key with a default and compare it with a code, so the default decides the
 * answer until that key is written. A few methods also write: getAndroidId caches the device id,
 * the increment and reduce methods update counters, the quota checks store 0 when the count is
 * empty, and the record methods stamp times that the canSend checks test later.
 */
package app.prefs;

import android.provider.Settings;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.config.UserPrefs;
import app.init2.AppInit;

import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.Utils;

public class AppPrefs {

    /**
     * Any stored value other than "2" counts as on, so the default "2" keeps this false until a
     * different value is written.
     */
    public static boolean isCrazyAd() {
        String isCloseAd = ConfigManager.getSpValue("is_crazy_ad","2");
        return !isCloseAd.equals("2");
    }

    public static String getUserId() {
        String user_id = UserPrefs.getPreference("user_id_show", "");

        return user_id;
    }

    /**
     * A stored id that is neither empty nor the placeholder "000000" is returned at once.
     * Otherwise the id is read from system settings, but only once is_agree_privacy is true; the
     * result is then stored, with "000000" stored when settings give nothing. Without agreement
     * the stored value comes back unchanged: "000000" when the key is missing, or an empty string
     * if one was stored. Since the placeholder is also what gets cached on failure, later calls
     * keep retrying the settings read.
     */
    public static String getAndroidId() {
        String android_id = ConfigManager.getSpValue("android_id", "000000");

        if (!TextUtils.isEmpty(android_id) && !android_id.equals("000000")) {
            return android_id;
        }

        boolean isAgreeCollectPrivacy = ConfigManager.getSpValue("is_agree_privacy", false);

        // 同意隐私政策后才读取设备号，读取后缓存在本地偏好
        if(isAgreeCollectPrivacy) {
            String settingsId = readAndroidIdFromSettings();
            android_id = TextUtils.isEmpty(settingsId) ? "000000" : settingsId;

            ConfigManager.putSpValue("android_id", android_id);
        }

        return android_id;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the application's content resolver. It returns an
     * empty string, never null, both when the setting is absent and when it equals one fixed value
     * that is treated as no id.
     */
    public static String readAndroidIdFromSettings() {
        String android_id = Settings.Secure.getString(Utils.getApp()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(android_id)) {
            android_id = "";
        }

        if (android_id == null) {
            android_id = "";
        }

        return android_id;
    }

    /**
     * True only when three things hold: a click time is recorded (non-zero), that click lies
     * within the last 72 hours (1000L*60*60*72 = 259,200,000 ms), and the last success was more
     * than 10 seconds ago. Example: a click 1 hour ago with a success 5 s ago gives false, while a
     * success 11 s ago gives true. A success time that was never written stays 0, so the last test
     * passes.
     */
    public static boolean canSendClickService() {
        long clickServiceTime = ConfigManager.getSpValue("click_service_time", 0L);
        long clickServiceSucessTime = ConfigManager.getSpValue("click_service_sucess_time", 0L);

        if(clickServiceTime == 0L) {
            return false;
        }

        if(System.currentTimeMillis() - clickServiceTime > 1000L*60*60*72) {
            return false;
        }

        if(System.currentTimeMillis()-clickServiceSucessTime > 1000L*10) {
            return true;
        }

        return false;
    }

    /**
     * Stamps the click time only when a token exists, so without login the window checked by
     * canSendClickService is never opened or renewed; recordClickFeedback follows the same rule.
     */
    public static void recordClickService() {
        if(hasToken()) {
            ConfigManager.putSpValue("click_service_time", System.currentTimeMillis());
        }
    }

    public static boolean canSendClickFeedback() {
        long clickFeedbackTime = ConfigManager.getSpValue("click_feedback_time", 0L);
        long clickFeedbackSucessTime = ConfigManager.getSpValue("click_feedback_sucess_time", 0L);

        if(clickFeedbackTime == 0L) {
            return false;
        }

        if(System.currentTimeMillis() - clickFeedbackTime > 1000L*60*60*72) {
            return false;
        }

        if(System.currentTimeMillis()-clickFeedbackSucessTime > 1000L*10) {
            return true;
        }

        return false;
    }

    public static void recordClickFeedback() {
        if(hasToken()) {
            ConfigManager.putSpValue("click_feedback_time", System.currentTimeMillis());
        }
    }

    /**
     * The default 1 means check mode is on until another value is stored; any value other than 1
     * turns it off.
     */
    public static boolean isCheckMode() {
        int is_check_mode = ConfigManager.getSpValue("check_mode", 1);

        return is_check_mode == 1 ? true : false;
    }

    /**
     * A positive count returns true. A zero, negative or missing count writes 0 back and returns
     * false, so this check can modify the store; hasShareQuota and hasExportQuota follow the same
     * rule.
     */
    public static boolean hasDownloadQuota() {
        if((Integer)UserPrefs.getPreference("surplus_down_num", 0) > 0) {
            return true;
        }else {
            UserPrefs.putValue("surplus_down_num", 0);
            return false;
        }
    }

    public static boolean hasShareQuota() {
        if((Integer)UserPrefs.getPreference("surplus_share_num", 0) > 0) {
            return true;
        }else {
            UserPrefs.putValue("surplus_share_num", 0);
            return false;
        }
    }

    public static boolean hasExportQuota() {
        if((Integer)UserPrefs.getPreference("surplus_exprot_num", 0) > 0) {
            return true;
        }else {
            UserPrefs.putValue("surplus_exprot_num", 0);
            return false;
        }
    }

    public static String getToken() {
        return UserPrefs.getPreference("token", "");
    }

    public static boolean isTryFiveStarted() {
        return (Integer)UserPrefs.getPreference("try_five_start", 0) == 2 ? true : false;
    }

    public static boolean isSvip() {
        int is_svip = UserPrefs.getPreference("is_svip", 0);

        return is_svip == 1 ? true : false;
    }

    /**
     * Here 2 means on and the default 1 means off, the reverse of 1-means-on flags such as
     * isCheckMode; isRepairStatusOn uses the same rule.
     */
    public static boolean isPrintStatusOn() {
        int isPrintOn = ConfigManager.getSpValue("config_status_print",1);

        return isPrintOn==2;
    }

    public static boolean isRepairStatusOn() {
        int isRepairOn = ConfigManager.getSpValue("config_status_repair",1);

        return isRepairOn==2;
    }

    public static boolean isManualRepairClosed() {
        String isCloseRepair = ConfigManager.getSpValue("is_close_manual_repair","1");

        return isCloseRepair.equals("2");
    }

    /**
     * The comparison is strictly greater: with 500 stored and preMemory 500 the result is false. A
     * missing value reads as 0, so any non-negative preMemory then fails.
     */
    public static boolean hasSurplusMemory(long preMemory) {
        long surMemory = getSurplusMemory();

        return surMemory > preMemory ? true : false;
    }

    public static boolean isVip() {
        int isVip = UserPrefs.getPreference("is_vip", 0);

        return isVip == 1 ? true : false;
    }

    public static int  getSortType() {
        return ConfigManager.getSpValue("sort_type", 0);
    }

    public static boolean isAppealOn() {
        boolean is_appeal = ConfigManager.getSpValue("appeal_on",false);

        return is_appeal;
    }

    public static String getShareUrl() {
        String remoteConfig = ConfigManager.getSpValue("share_url",
                "http://app.example/index/share/shareApp");

        return remoteConfig;
    }

    public static boolean isRefundOn() {
        boolean is_refund = ConfigManager.getSpValue("refound_on", false);

        return is_refund;
    }

    /**
     * Clears by writing an empty string rather than removing the key, so readers get "" instead of
     * their own default.
     */
    public static void clearPayOrderSn() {
        UserPrefs.putValue("pay_order_sn", "");
    }

    public static boolean isFirstInstallApp() {
        int is_first_install_app = ConfigManager.getSpValue("is_first_install_app", 1);
        return is_first_install_app == 1 ? true : false;
    }

    /**
     * Reads UserPrefs, unlike isCrazyAd, which reads ConfigManager; 2 means ads are closed, and
     * the default 1 reads as not closed.
     */
    public static boolean isCloseAd() {
        int is_close_ad = UserPrefs.getPreference("is_close_ad", 1);
        return is_close_ad == 2 ? true : false;
    }

    public static boolean isCloseTab() {
        int is_close_tab = ConfigManager.getSpValue("is_close_tab ", 1);
        return is_close_tab == 1 ? true : false;
    }

    public static Boolean[] getShowPayChannels() {
        String paychannels = ConfigManager.getSpValue("show_pay_channel", "1,2");

        return parseShowPayChannels(paychannels);
    }

    /**
     * Maps channel codes to seven flags in fixed positions: 0 for "1", 1 for "6", 2 for "2", 3 for
     * "7", 4 for "9", 5 for "10" and 6 for "11". A code sets its flag if it appears at least once,
     * and unknown codes are ignored. Empty input, or input with no known code, gives true at 0 and
     * 2 only, the same as the default "1,2". Tokens must match exactly, so " 2" is not recognized.
     */
    public static Boolean[] parseShowPayChannels(String payChannelsString) {
        Boolean[] result = new Boolean[7];
        if (TextUtils.isEmpty(payChannelsString)) {
            result[0] = true;
            result[1] = false;
            result[2] = true;
            result[3] = false;
            result[4] = false;
            result[5] = false;
            result[6] = false;

            return result;
        }

        String[] chs = payChannelsString.split(",");
        boolean onAli = false;
        boolean onAliTask = false;
        boolean onWx = false;
        boolean onWxTask = false;
        boolean onUnion = false;
        boolean onQQ = false;
        boolean onQQTask = false;

        for (int i = 0; i < chs.length; i++) {
            if (chs[i].equals("1")) {
                onAli = true;
            }

            if (chs[i].equals("2")) {
                onWx = true;
            }

            if (chs[i].equals("6")) {
                onAliTask = true;
            }

            if (chs[i].equals("7")) {
                onWxTask = true;
            }

            if (chs[i].equals("9")) {
                onUnion = true;
            }

            if (chs[i].equals("10")) {
                onQQ = true;
            }

            if (chs[i].equals("11")) {
                onQQTask = true;
            }
        }

        if (!onAli && !onWx && !onAliTask && !onWxTask && !onUnion && !onQQ && !onQQTask) {
            result[0] = true;
            result[1] = false;
            result[2] = true;
            result[3] = false;
            result[4] = false;
            result[5] = false;
            result[6] = false;

        } else {
            // Codes 1, 6, 9 and 11 are resolved together. If "1" appears with 6, 9 or 11, or 6
            // appears with 9, only position 0 stays set and positions 1, 4 and 6 are cleared.
            // Example: "6,9" gives true at 0 even though "1" is absent, while "6,11" matches no
            // pair, so positions 1 and 6 both stay true.
            boolean realOnAli = onAli;
            boolean realOnAliTask = onAliTask;
            // adjust
            if ((onAli && onAliTask) || (onAli && onUnion) || (onAli && onQQTask)
                    || (onAliTask && onUnion)) {
                realOnAli = true;
                realOnAliTask = false;
                onUnion = false;
                onQQTask = false;
            }

            // Codes 2, 7 and 10 work the same way: "2" with 7 or 10, or 7 with 10, leaves only
            // position 2 set. This group is independent of the first, so "1,2,7" gives true at 0
            // and 2 only.
            boolean realOnWx = onWx;
            boolean realOnWxTask = onWxTask;
            if ((onWx && onWxTask) || (onWx && onQQ) || (onWxTask && onQQ)) {
                realOnWx = true;
                realOnWxTask = false;
                onQQ = false;
            }

            result[0] = realOnAli;
            result[1] = realOnAliTask;
            result[2] = realOnWx;
            result[3] = realOnWxTask;
            result[4] = onUnion;
            result[5] = onQQ;
            result[6] = onQQTask;
        }

        return result;
    }

    public static int getStartAppNums() {
        int nums = ConfigManager.getSpValue("start_app_nums", 0);

        return nums;
    }

    /**
     * Reads, adds one and writes back; a missing count starts at 0, so the first call stores 1.
     * incrementAdJumpPageNum does the same for AD_jump_page_num.
     */
    public static void incrementStartAppNums() {
        int startNum = ConfigManager.getSpValue("start_app_nums", 0);
        startNum += 1;

        ConfigManager.putSpValue("start_app_nums", startNum);
    }

    public static int getAdJumpPageNum() {
        int pageNum = ConfigManager.getSpValue("AD_jump_page_num", 0);

        return pageNum;
    }

    public static void incrementAdJumpPageNum() {
        int nums = ConfigManager.getSpValue("AD_jump_page_num", 0);
        nums += 1;

        ConfigManager.putSpValue("AD_jump_page_num", nums);
    }

    public static boolean isPraiseClosed() {
        int isPraiseClose = ConfigManager.getSpValue("praise_close", 0);

        return isPraiseClose == 0 ? false : true;
    }

    public static int getTodayFreeCanNum() {
        int todayFreeCanNum = UserPrefs.getPreference("today_free_can_num", 0);
        return todayFreeCanNum;
    }

    public static int getTodayFreeTotalNum() {
        int todayFreeTotalNum = UserPrefs.getPreference("today_free_total_num", 0);

        return todayFreeTotalNum;
    }

    /**
     * Subtracts and floors at 0, so 3 left minus 5 stores 0. A negative argument raises the count.
     */
    public static void reduceTodayFreeCanNum(int reduceCan) {
        int todayFreeCanNum = UserPrefs.getPreference("today_free_can_num", 0);
        todayFreeCanNum -= reduceCan;

        if(todayFreeCanNum < 0) {
            todayFreeCanNum = 0;
        }

        UserPrefs.putValue("today_free_can_num", todayFreeCanNum);
    }

    public static void setRefreshUserInfo(int refreshUserInfo) {
        UserPrefs.putValue("refresh_user_info", refreshUserInfo);
    }

    public static boolean hasToken() {
        String token = UserPrefs.getPreference("token", "");

        return !TextUtils.isEmpty(token);
    }

    public static String getNickname() {
        String nickname = UserPrefs.getPreference("nickname", "");

        return nickname;
    }

    public static String getIconUrl() {
        String iconUrl = UserPrefs.getPreference("iocn_url", "");

        return iconUrl;
    }

    public static long getSurplusMemory() {
        long surplusMemory = UserPrefs.getPreference("surplus_memory", 0L);

        return surplusMemory;
    }

    public static int getSurplusSwitchTime() {
        int time =UserPrefs.getPreference("surplus_switch_time", 0);

        return time;
    }

    public static String getRefundTitle() {
        String title = ConfigManager.getSpValue("refound_title", "退款申请");

        return title;
    }

    public static String getAppealTitle() {
        String title = ConfigManager.getSpValue("appeal_title", "软件申诉");

        return title;
    }

    public static String getBaiduToken() {
        return ConfigManager.getSpValue("baidu_token", "");
    }

    public static String getBaiduPidToken() {
        return ConfigManager.getSpValue("baidu_pid_token", "");
    }

    public static int getOnceOcrMax() {
        int onceOcrMax = ConfigManager.getSpValue("once_ocr_max", 30);

        return onceOcrMax;
    }

    public static int getPermissionCameraGranted() {
        int granted = ConfigManager.getSpValue("permission_camera_granted", 0);

        return granted;
    }

    public static int getPermissionReadwriteGranted() {
        int granted = ConfigManager.getSpValue("permission_readwrite_granted", 0);

        return granted;
    }

    public static String getUserIdOrDefault() {
        String user_id = UserPrefs.getPreference("user_id", "tmp");

        return user_id;
    }

    /**
     * The default name comes from the default_folder string resource, looked up through AppInit's
     * application. The lookup runs on every call, even when a name is stored, because the argument
     * is built before getPreference runs; getSaveFolderName behaves the same way.
     */
    public static String getCurFolderName() {
        String cur_folder_name = UserPrefs.getPreference("cur_folder_name", AppInit.getApplication()
                .getResources()
                .getString(R.string.default_folder));

        return cur_folder_name;
    }

    public static long getCurFolderId() {
        long cur_folder_id = UserPrefs.getPreference("cur_folder_id", 0L);

        return  cur_folder_id;
    }

    public static String getSaveFolderName() {
        String save_folder_name = UserPrefs.getPreference("save_folder_name", AppInit.getApplication()
                .getResources()
                .getString(R.string.default_folder));

        return save_folder_name;
    }

    public static long getSaveFolderId() {
        long save_folder_id = UserPrefs.getPreference("save_folder_id", 0L);

        return save_folder_id;
    }

    /**
     * Splits the comma list: the default "1" gives {"1"} and a stored empty string gives one empty
     * element. String.split drops trailing empty parts, so "1,2," gives {"1","2"}.
     */
    public static String[] getGoodsTypeRankNums() {
        String goods_type_ranknum = ConfigManager.getSpValue("goods_type_ranknum", "1");

        return goods_type_ranknum.split(",");
    }

    public static String getGoodsTypeRankNum() {
        String goods_type_ranknum = ConfigManager.getSpValue("goods_type_ranknum", "1");

        return goods_type_ranknum;
    }
}
