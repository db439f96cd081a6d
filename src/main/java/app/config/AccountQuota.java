/*
 * Keeps the remaining use counts for each business type in one private SharedPreferences file,
 * turning server usage records into remainders for today and for the current month. Each bulk save
 * method walks a list of GetUserAccountNum records. It maps each numeric type code (101 to 116) to
 * a pair of keys and stores max minus use for today and for the month through putPreference. It
 * then sums today's remainder and today's maximum over a set of the records and hands those two
 * totals to UserPrefs. saveQuotaForType does the same mapping for one AddUserAppNum1Bean, and
 * getPreference reads any stored value back, picking its typed accessor from the default's class.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.init2.AppInit;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AddUserAppNum1Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder: it has no instance state, and every stored value lives in the
 * SharedPreferences file named by PREFS_NAME, so these keys are shared by all callers in the
 * process.
 */
public class AccountQuota {

    // 各业务剩余次数的 SharedPreferences 键

    public static final String OCR_NORMAL_KEY = "type_ocr_normal";
    /**
     * Keys for today's remainder. Lookups are case-sensitive and must match these strings exactly,
     * so renaming a value orphans what is already stored under the old string.
     */
    public static final String OCR_TAKEPHOTO_TRANS_KEY = "type_ocr_takephoto_trans";
    public static final String OCR_IDCARD_KEY = "type_ocr_idcard"; //身份证
    public static final String OCR_BANK_KEY = "type_ocr_bank";  //银行卡
    public static final String OCR_PASSPORT_KEY = "type_ocr_passport";  //护照
    public static final String OCR_DRIVING_KEY = "type_ocr_driving";  //驾驶证
    public static final String OCR_BUSINESS_KEY = "type_ocr_business";  //营业执照
    public static final String OCR_TAX_KEY = "type_ocr_tax";  //税务登记证
    /**
     * The suffix is upper case, unlike most keys, and readers must use this constant rather than
     * retyping the string.
     */
    public static final String OCR_TAXI_KEY = "type_ocr_TAXI";  //出行
    public static final String OCR_BUSINESS_CARD_KEY = "type_ocr_business_card";  //名片
    public static final String OCR_WRITE_KEY = "type_ocr_write";  //手写

    /**
     * Keys for the picture features. The save methods here write only the scan, repair, add-color,
     * dehaze and contrast-enhance keys, under type codes 112 to 116.
     */
    public static final String PIC_SCAN_KEY = "type_pic_scan";  //图片扫描
    public static final String PIC_REPAIR_KEY = "type_pic_repair";  //图片修复
    public static final String PIC_ADD_COLOR_KEY = "type_pic_add_color"; //彩色上色
    public static final String PIC_ADD_DEHAZE_KEY = "type_pic_add_dehaze"; //去雾
    public static final String PIC_ADD_CONTRASENHANCE_KEY = "type_pic_add_contrasenhance"; //对比度
    public static final String PIC_ENHANCE_COLOR_KEY = "type_pic_enhance_color";
    public static final String PIC_BIGGER_KEY = "type_pic_bigger";
    public static final String PIC_CARTOON_KEY = "type_pic_cartoon";
    public static final String PIC_PORTRAIT_KEY = "type_pic_portrait";
    public static final String PIC_IDPHOTO_KEY = "type_pic_idphoto";
    public static final String PIC_SCENERY_KEY = "type_pic_scenery";
    public static final String PIC_BEAUTY_KEY = "type_pic_beauty";
    /**
     * The stored string starts with a doubled prefix and differs from MONTH_PIC_LS_RECOVER_KEY
     * beyond the month marker, so the two cannot be derived from each other by inserting a word.
     */
    public static final String PIC_LS_RECOVER_KEY = "type_type_pic_ls_recover";
    public static final String PIC_SCRATCH_KEY = "type_type_pic_scratch";
    public static final String PIC_NIGHT_DENOISE_KEY = "type_pic_night_denoise";
    public static final String PIC_HD_FACE_KEY = "type_pic_hd_face";
    public static final String PIC_STYLE_TRANS_KEY = "type_pic_style_trans";

    /**
     * Both this key and UNLOGIN_OTHER_OCR_NUM_KEY are declared alongside the quota keys, but no
     * method below writes them.
     */
    public static final String UNLOGIN_NORMAL_OCR_NUM_KEY = "unlogin_normal_ocr_num"; //非登录OCR通用次数

    public static final String UNLOGIN_OTHER_OCR_NUM_KEY = "unlogin_other_ocr_num"; //非登录OCR其他次数

    /**
     * Month keys hold currentmonth_max minus currentmonth_use and are always written in the same
     * branch as their daily partner, so both values come from one record.
     */
    public static final String MONTH_OCR_NORMAL_KEY = "type_month_ocr_normal";
    public static final String MONTH_OCR_TAKEPHOTO_TRANS_KEY = "type_month_ocr_takephoto_trans";
    public static final String MONTH_PIC_SCAN_KEY = "type_month_pic_scan";  //图片扫描
    public static final String MONTH_PIC_REPAIR_KEY = "type_month_pic_repair";  //图片修复
    public static final String MONTH_PIC_ADD_COLOR_KEY = "type_month_pic_add_color"; //彩色上色
    public static final String MONTH_PIC_ADD_DEHAZE_KEY = "type_month_pic_add_dehaze"; //去雾
    public static final String MONTH_PIC_ADD_CONTRASENHANCE_KEY = "type_month_pic_add_contrasenhance"; //对比度
    public static final String MONTH_PIC_ENHANCE_COLOR_KEY = "type_month_pic_enhance_color";
    public static final String MONTH_PIC_LS_RECOVER_KEY = "type_month_pic_ls_recover";
    public static final String MONTH_PIC_SCRATCH_KEY = "type_month_pic_scratch";
    public static final String MONTH_PIC_NIGHT_DENOISE_KEY = "type_month_pic_night_denoise";
    public static final String MONTH_PIC_HD_FACE_KEY = "type_month_pic_hd_face";
    public static final String MONTH_PIC_STYLE_TRANS_KEY = "type_month_pic_style_trans";
    public static final String MONTH_PIC_CARTOON_KEY = "type_month_pic_cartoon";
    public static final String MONTH_PIC_PORTRAIT_KEY = "type_month_pic_portrait";
    public static final String MONTH_PIC_IDPHOTO_KEY = "type_month_pic_idphoto";
    public static final String MONTH_PIC_SCENERY_KEY = "type_month_pic_scenery";
    public static final String MONTH_PIC_BEAUTY_KEY = "type_month_pic_beauty";
    /**
     * This constant holds the same string as MONTH_PIC_BEAUTY_KEY, so reading or writing either
     * one touches a single stored entry.
     */
    public static final String MONTH_PIC_BEAUTY_ALT_KEY = "type_month_pic_beauty";

    /**
     * Month keys for the document OCR types 103 to 111, paired one-to-one with the daily keys of
     * the same suffix.
     */
    public static final String MONTH_OCR_IDCARD_KEY = "type_month_ocr_idcard"; //身份证使用次数
    public static final String MONTH_OCR_BANK_KEY = "type_month_ocr_bank";  //银行卡次数
    public static final String MONTH_OCR_PASSPORT_KEY = "type_month_ocr_passport";  //护照次数
    public static final String MONTH_OCR_DRIVING_KEY = "type_month_ocr_driving";  //驾驶证次数
    public static final String MONTH_OCR_BUSINESS_KEY = "type_month_ocr_business";  //营业执照次数
    public static final String MONTH_OCR_TAX_KEY = "type_month_ocr_tax";  //税务登记证次数
    public static final String MONTH_OCR_TAXI_KEY = "type_month_ocr_TAXI";  //出行次数
    public static final String MONTH_OCR_BUSINESS_CARD_KEY = "type_month_ocr_business_card";  //名片次数
    public static final String MONTH_OCR_WRITE_KEY = "type_month_ocr_write";  //手写次数

    /**
     * Name of the private preferences file that putPreference and getPreference both open.
     * Changing it makes every previously saved remainder invisible to getPreference.
     */
    public static final String PREFS_NAME = "SP_ACCOUNT_NUM_NAME";

    // 保存OCR通用、拍照翻译、图片扫描、图片修复、彩色上色的剩余次数，并只用这些类型汇总今日次数
    public static void saveSelectedQuota(List<GetUserAccountNum> mAccountNumList) {
        // Running sum of today_max over the kept records. It is written to "today_free_total_num"
        // after the second loop.
        int totalNUm = 0;
        // Collects only the records whose type matched a branch, so the totals below ignore types
        // 103 to 111, 115, 116 and any unknown code.
        List<GetUserAccountNum> accountNumList = new ArrayList<>();
        // Each matched record causes two separate putPreference calls, and therefore two apply
        // calls, so a list of five matched types produces ten writes.
        for (int i = 0; i < mAccountNumList.size(); i++) {
            // Type 101 maps to the general OCR keys. If the list holds two records of type 101,
            // the later one overwrites the stored remainder, but both are added to accountNumList
            // and counted twice in the totals.
            if (mAccountNumList.get(i).getType() == 101) {
                // The remainder is stored as computed, without clamping. A record with today_max 3
                // and today_use 5 stores -2 under OCR_NORMAL_KEY.
                AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 102) {
                // Type 102 maps to the photo-translate keys.
                AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 112) {
                // Type 112 maps to picture scan. The branch chain tests each code in turn, and a
                // record matching none is skipped without any write.
                AccountQuota.putPreference(AccountQuota.PIC_SCAN_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_SCAN_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 113) {
                AccountQuota.putPreference(AccountQuota.PIC_REPAIR_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_REPAIR_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 114) {
                // Type 114 is the last code this method handles, so dehaze (115) and contrast
                // enhance (116) keep whatever value was stored before.
                AccountQuota.putPreference(AccountQuota.PIC_ADD_COLOR_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_COLOR_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            }
        }
        // Second pass over only the kept records. For example, 101 with max 5 and use 2 plus 112
        // with max 3 and use 4 gives todayNum 3 + (-1) = 2 and totalNUm 8.
        int todayNum = 0;
        for (int i = 0; i < accountNumList.size(); i++) {
            // Adding max and then subtracting use keeps overuse in one type able to lower the sum,
            // which is why the result is clamped afterwards.
            todayNum = todayNum + accountNumList.get(i).getToday_max() - accountNumList.get(i).getToday_use();
            totalNUm = totalNUm + accountNumList.get(i).getToday_max();
        }

        // Only the summed totals are floored at zero. An overspent set of records such as max 2
        // and use 5 gives todayNum -3, which is stored as 0, while the per-type keys keep their
        // negative values.
        todayNum = todayNum >= 0 ? todayNum : 0;
        totalNUm = totalNUm >= 0 ? totalNUm : 0;
        // These two totals go through UserPrefs rather than putPreference, so they are not read
        // back by getPreference with PREFS_NAME.
        UserPrefs.putValue("today_free_can_num", todayNum);
        UserPrefs.putValue("today_free_total_num", totalNUm);
    }

    // 保存全部类型的剩余次数，并用整个列表汇总今日次数
    public static void saveAllQuota(List<GetUserAccountNum> mAccountNumList) {
        // Unlike the other bulk savers, this one keeps no filtered list, so the totals below cover
        // every record passed in.
        int totalNUm = 0;
        // Handles all sixteen codes from 101 to 116. An empty list writes no per-type keys but
        // still stores zero for both totals.
        for (int i = 0; i < mAccountNumList.size(); i++) {
            // Same mapping as saveQuotaForType, applied record by record. A duplicated type means
            // the last record's remainder is the stored one.
            if (mAccountNumList.get(i).getType() == 101) {
                AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 102) {
                AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 103) {
                AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_IDCARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 104) {
                AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BANK_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 105) {
                // Type 105, passport, is handled here but not by the OCR-only savers below.
                AccountQuota.putPreference(AccountQuota.OCR_PASSPORT_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_PASSPORT_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 106) {
                AccountQuota.putPreference(AccountQuota.OCR_DRIVING_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_DRIVING_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 107) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 108) {
                AccountQuota.putPreference(AccountQuota.OCR_TAX_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAX_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 109) {
                AccountQuota.putPreference(AccountQuota.OCR_TAXI_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAXI_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 110) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 111) {
                AccountQuota.putPreference(AccountQuota.OCR_WRITE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_WRITE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 112) {
                AccountQuota.putPreference(AccountQuota.PIC_SCAN_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_SCAN_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 113) {
                AccountQuota.putPreference(AccountQuota.PIC_REPAIR_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_REPAIR_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 114) {
                AccountQuota.putPreference(AccountQuota.PIC_ADD_COLOR_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_COLOR_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 115) {
                // Types 115 and 116 are written only here and in saveQuotaForType.
                AccountQuota.putPreference(AccountQuota.PIC_ADD_DEHAZE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_DEHAZE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            } else if (mAccountNumList.get(i).getType() == 116) {
                AccountQuota.putPreference(AccountQuota.PIC_ADD_CONTRASENHANCE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_CONTRASENHANCE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
            }
        }
        int todayNum = 0;
        // Sums over the whole input, including records whose type matched no branch. An unknown
        // code 120 with max 4 and use 1 still adds 3 to todayNum and 4 to totalNUm.
        for (int i = 0; i < mAccountNumList.size(); i++) {
            todayNum = todayNum + mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use();
            // Int addition, so very large maxima would wrap around. The clamp below turns a
            // wrapped negative total into 0.
            totalNUm = totalNUm + mAccountNumList.get(i).getToday_max();
        }
        // Same zero floor as the other savers, so "today_free_can_num" is never stored below zero.
        todayNum = todayNum >= 0 ? todayNum : 0;
        totalNUm = totalNUm >= 0 ? totalNUm : 0;
        // Overwrites totals written by any earlier save call. The last saver run decides what
        // UserPrefs holds.
        UserPrefs.putValue("today_free_can_num", todayNum);
        UserPrefs.putValue("today_free_total_num", totalNUm);
    }

    // 保存OCR类型（护照除外）的剩余次数，并只用这些类型汇总今日次数
    public static void saveOcrQuota(List<GetUserAccountNum> mAccountNumList) {
        // Sum of today_max over the OCR records kept in accountNumList.
        int totalNUm = 0;
        // Filtered list that drives the totals. Picture types and any unlisted code are stored
        // nowhere and counted nowhere.
        List<GetUserAccountNum> accountNumList = new ArrayList<>();
        // One pass both writes the per-type keys and builds the filtered list. The totals loop
        // depends on this list being complete before it runs.
        for (int i = 0; i < mAccountNumList.size(); i++) {
            // Type 101 keeps the general OCR keys current, with the same unclamped max-minus-use
            // rule as the other savers.
            if (mAccountNumList.get(i).getType() == 101) {
                AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 102) {
                AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 103) {
                AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_IDCARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 104) {
                AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BANK_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 106) {
                AccountQuota.putPreference(AccountQuota.OCR_DRIVING_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_DRIVING_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 107) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 108) {
                AccountQuota.putPreference(AccountQuota.OCR_TAX_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAX_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 109) {
                AccountQuota.putPreference(AccountQuota.OCR_TAXI_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAXI_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 110) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 111) {
                // Type 111 is the last code kept. Codes 112 and above are left out of both storage
                // and totals in this method.
                AccountQuota.putPreference(AccountQuota.OCR_WRITE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_WRITE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            }
        }
        // With records 103 (max 2, use 0) and 104 (max 1, use 1), the totals become todayNum 2 and
        // totalNUm 3.
        int todayNum = 0;
        for (int i = 0; i < accountNumList.size(); i++) {
            todayNum = todayNum + accountNumList.get(i).getToday_max() - accountNumList.get(i).getToday_use();
            totalNUm = totalNUm + accountNumList.get(i).getToday_max();
        }

        // Clamped to zero before storage, like the other savers.
        todayNum = todayNum >= 0 ? todayNum : 0;
        totalNUm = totalNUm >= 0 ? totalNUm : 0;
        // Overwrites the totals left by any earlier call with the OCR-only figures.
        UserPrefs.putValue("today_free_can_num", todayNum);
        UserPrefs.putValue("today_free_total_num", totalNUm);
    }

    // 与 saveOcrQuota 相同
    public static void saveOcrQuotaV2(List<GetUserAccountNum> mAccountNumList) {
        // Accumulates today_max of kept OCR records, with the same code set and order as
        // saveOcrQuota.
        int totalNUm = 0;
        // Filtered list limiting the totals to codes 101 to 104 and 106 to 111.
        List<GetUserAccountNum> accountNumList = new ArrayList<>();
        for (int i = 0; i < mAccountNumList.size(); i++) {
            // Each matched record writes its today and month remainders before being added to the
            // filtered list.
            if (mAccountNumList.get(i).getType() == 101) {
                AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 102) {
                AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 103) {
                AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_IDCARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 104) {
                AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BANK_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 106) {
                AccountQuota.putPreference(AccountQuota.OCR_DRIVING_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_DRIVING_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 107) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 108) {
                AccountQuota.putPreference(AccountQuota.OCR_TAX_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAX_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 109) {
                AccountQuota.putPreference(AccountQuota.OCR_TAXI_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAXI_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 110) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 111) {
                AccountQuota.putPreference(AccountQuota.OCR_WRITE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_WRITE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            }
        }
        // Totals are computed only after the first loop has finished collecting records.
        int todayNum = 0;
        for (int i = 0; i < accountNumList.size(); i++) {
            todayNum = todayNum + accountNumList.get(i).getToday_max() - accountNumList.get(i).getToday_use();
            totalNUm = totalNUm + accountNumList.get(i).getToday_max();
        }

        // Negative sums, which come from use above max, are stored as 0.
        todayNum = todayNum >= 0 ? todayNum : 0;
        totalNUm = totalNUm >= 0 ? totalNUm : 0;
        // Writes the same two UserPrefs keys as every other bulk saver, so whichever runs last
        // wins.
        UserPrefs.putValue("today_free_can_num", todayNum);
        UserPrefs.putValue("today_free_total_num", totalNUm);
    }

    // 与 saveOcrQuota 相同
    public static void saveOcrQuotaV3(List<GetUserAccountNum> mAccountNumList) {
        // Sum of today_max for the kept records, reset on each call.
        int totalNUm = 0;
        // The filter matches saveOcrQuota, so these calls produce the same stored values for the
        // same input.
        List<GetUserAccountNum> accountNumList = new ArrayList<>();
        for (int i = 0; i < mAccountNumList.size(); i++) {
            // Per-record writes happen before totals and are not rolled back if a later record's
            // getter throws.
            if (mAccountNumList.get(i).getType() == 101) {
                AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 102) {
                AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 103) {
                AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_IDCARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 104) {
                AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BANK_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 106) {
                AccountQuota.putPreference(AccountQuota.OCR_DRIVING_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_DRIVING_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 107) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 108) {
                AccountQuota.putPreference(AccountQuota.OCR_TAX_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAX_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 109) {
                AccountQuota.putPreference(AccountQuota.OCR_TAXI_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAXI_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 110) {
                AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_CARD_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            } else if (mAccountNumList.get(i).getType() == 111) {
                AccountQuota.putPreference(AccountQuota.OCR_WRITE_KEY, mAccountNumList.get(i).getToday_max() - mAccountNumList.get(i).getToday_use());
                AccountQuota.putPreference(AccountQuota.MONTH_OCR_WRITE_KEY, mAccountNumList.get(i).getCurrentmonth_max() - mAccountNumList.get(i).getCurrentmonth_use());
                accountNumList.add(mAccountNumList.get(i));
            }
        }
        // Second loop over the filtered list only. An empty or fully unmatched input leaves both
        // sums at 0.
        int todayNum = 0;
        for (int i = 0; i < accountNumList.size(); i++) {
            todayNum = todayNum + accountNumList.get(i).getToday_max() - accountNumList.get(i).getToday_use();
            totalNUm = totalNUm + accountNumList.get(i).getToday_max();
        }

        // Floors the sums at zero. For example, max 1 and use 4 gives -3, which is stored as 0.
        todayNum = todayNum >= 0 ? todayNum : 0;
        totalNUm = totalNUm >= 0 ? totalNUm : 0;
        // Both totals are replaced on every call, including with zeros for an empty list.
        UserPrefs.putValue("today_free_can_num", todayNum);
        UserPrefs.putValue("today_free_total_num", totalNUm);
    }

    // 按类型编号（101-116）保存单个业务的今日及本月剩余次数
    public static void saveQuotaForType(int type, AddUserAppNum1Bean bean) {
        // Updates one type after a single-item response. Codes outside 101 to 116 match no branch
        // and change nothing, and this method never touches the UserPrefs totals.
        if (type == 101) {
            // Same unclamped rule as the bulk savers. A bean with today_max 10 and today_use 4
            // stores 6.
            AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_NORMAL_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 102) {
            AccountQuota.putPreference(AccountQuota.OCR_TAKEPHOTO_TRANS_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAKEPHOTO_TRANS_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 103) {
            AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_IDCARD_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 104) {
            AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_BANK_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 105) {
            // Passport is reachable here even though the OCR-only bulk savers skip it.
            AccountQuota.putPreference(AccountQuota.OCR_PASSPORT_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_PASSPORT_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 106) {
            AccountQuota.putPreference(AccountQuota.OCR_DRIVING_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_DRIVING_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 107) {
            AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 108) {
            AccountQuota.putPreference(AccountQuota.OCR_TAX_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAX_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 109) {
            AccountQuota.putPreference(AccountQuota.OCR_TAXI_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_TAXI_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 110) {
            AccountQuota.putPreference(AccountQuota.OCR_BUSINESS_CARD_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_BUSINESS_CARD_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 111) {
            AccountQuota.putPreference(AccountQuota.OCR_WRITE_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_OCR_WRITE_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 112) {
            // From 112 on, the keys are the picture ones, mirroring the mapping in saveAllQuota.
            AccountQuota.putPreference(AccountQuota.PIC_SCAN_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_PIC_SCAN_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 113) {
            AccountQuota.putPreference(AccountQuota.PIC_REPAIR_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_PIC_REPAIR_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 114) {
            AccountQuota.putPreference(AccountQuota.PIC_ADD_COLOR_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_COLOR_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 115) {
            AccountQuota.putPreference(AccountQuota.PIC_ADD_DEHAZE_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_DEHAZE_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        } else if (type == 116) {
            // Code 116 is the last one handled. Adding a new code needs a branch here and in each
            // bulk saver that should know it.
            AccountQuota.putPreference(AccountQuota.PIC_ADD_CONTRASENHANCE_KEY, bean.getToday_max() - bean.getToday_use());
            AccountQuota.putPreference(AccountQuota.MONTH_PIC_ADD_CONTRASENHANCE_KEY, bean.getCurrentmonth_max() - bean.getCurrentmonth_use());
        }
    }

    /**
     * Stores one value under key in the PREFS_NAME file. The editor method is chosen from the
     * runtime class of object: the save methods pass int remainders, which autobox to Integer and
     * go to putInt.
     */
    public static void putPreference(String key, Object object) {
        // Opens the file through the application object from AppInit on every call, so that object
        // must be available before any save runs.
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The checks run in order, and a null or unsupported class such as Double matches none, so
        // apply commits an editor with no changes and the old value stays.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // getPreference right after this call sees the new value.
        editor.apply();
    }

    /**
     * Reads key from the PREFS_NAME file, using the default's runtime class to pick the accessor,
     * and returns the default when the key is absent. The caller must supply a default of the same
     * kind the key was written with.
     */
    public static <T> T getPreference(String key, T defaultObject) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The branch depends on the default's class, not on what is stored. Reading an int key
        // with a Long default makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Boolean) {
            // The double cast through Object is unchecked. If T is declared as a different type
            // from the default's class, the failure appears only where the caller uses the result.
            return (T) (Object) sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // Quota remainders are written as ints, so callers read them with an Integer default,
            // for example getPreference(OCR_NORMAL_KEY, 0).
            return (T) (Object) sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return (T) (Object) sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return (T) (Object) sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof String) {
            return (T) (Object) sp.getString(key, (String) defaultObject);
        }
        // Reached with a null default or an unsupported class such as Double. A caller unboxing
        // the result into a primitive then gets a NullPointerException.
        return null;
    }
}
