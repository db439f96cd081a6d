/*
 * Static counters and quotas for recognition and picture features, kept in AccountQuota, plus one
 * try count in TempPrefs. Counts under type_ocr_ and type_pic_ keys are read with a default of 0
 * and reported as 0 when negative. Quotas under type_month_ocr_ keys default to 1 and are returned
 * as stored. The two unlogin counters default to 3 and 2. Each decrement reads through those
 * getters, subtracts, and writes the result back floored at 0. hasPhotoTries and
 * decrementPhotoTryNum share the TempPrefs key id_photo_try_num.
 */
package app.prefs;

import app.config.AccountQuota;
import app.config.TempPrefs;

public class OcrUsage {

    /**
     * Month quotas such as this one return the stored value unchanged, 1 when unset, without the
     * negative-to-zero rule that the count getters apply.
     */
    public static int getMonthTaxiOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_TAXI", 1);
    }

    public static int getMonthNormalOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_normal", 1);
    }

    public static int getMonthWriteOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_write", 1);
    }

    /**
     * A negative stored count is reported as 0 but not written back, so the store keeps the
     * negative value until a decrement overwrites it.
     */
    public static int getBankOcrCount() {
        int usedCount =AccountQuota.getPreference("type_ocr_bank", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getBusinessCardOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_business_card", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    /**
     * No method in this class lowers the type_pic_scan count; getPicAddColorCount and
     * getPicRepairCount are likewise read-only here.
     */
    public static int getPicScanCount() {
        int usedCount = AccountQuota.getPreference("type_pic_scan", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getMonthBankOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_bank", 1);
    }

    public static int getMonthPassportOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_passport", 1);
    }

    /**
     * Defaults to 3 when unset; getUnloginOtherOcrNum defaults to 2.
     */
    public static int getUnloginNormalOcrNum() {
        return AccountQuota.getPreference("unlogin_normal_ocr_num", 3);
    }

    public static int getBusinessOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_business", 0);

        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getUnloginOtherOcrNum() {
        return AccountQuota.getPreference("unlogin_other_ocr_num", 2);
    }

    public static int getMonthBusinessOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_business", 1);
    }

    public static int getMonthTakephotoTransQuota() {
        return AccountQuota.getPreference("type_month_ocr_takephoto_trans", 1);
    }

    public static int getMonthBusinessCardOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_business_card", 1);
    }

    public static int getPassportOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_passport", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    /**
     * Subtracts ocrCount and floors at 0, so 3 left minus 5 stores 0; a negative ocrCount raises
     * the count.
     */
    public static void reduceUnloginNormalOcr(int ocrCount) {
        int service_num = getUnloginNormalOcrNum();
        service_num -= ocrCount;
        if (service_num < 0) {
            service_num = 0;
        }

        AccountQuota.putPreference("unlogin_normal_ocr_num", service_num);
    }

    public static int getTakephotoTransOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_takephoto_trans", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getMonthDrivingOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_driving", 1);
    }

    /**
     * Strictly positive test, so 0 remaining gives false.
     */
    public static boolean hasUnloginNormalOcr() {
        return getUnloginNormalOcrNum() > 0;
    }

    public static boolean hasUnloginOtherOcr() {
        return getUnloginOtherOcrNum() > 0;
    }

    // 按 OCR 类型（101~111）扣减对应的剩余次数
    public static void decrementOcrCountForType(int ocrType) {
        // Only a matching branch reads or writes anything, so codes outside 101 to 111 leave every
        // key untouched.
        int nextCount = 0;

        // Each branch reads its count through the clamped getter and writes the count minus one,
        // floored at 0. Type 104 with 2 left stores 1; with 0 left it stores 0. The mapping is:
        // 101 normal, 102 takephoto_trans, 103 idcard, 104 bank, 105 passport, 106 driving, 107
        // business, 108 tax, 109 TAXI, 110 business_card, 111 write.
        if(ocrType == 101) {
            nextCount = getNormalOcrCount() - 1;
            AccountQuota.putPreference("type_ocr_normal", nextCount < 0 ? 0 : nextCount);

        } else if(ocrType == 102){
            nextCount = getTakephotoTransOcrCount()-1;

            AccountQuota.putPreference("type_ocr_takephoto_trans", nextCount<0?0:nextCount);
        }else if(ocrType == 103){
            nextCount = getIdcardOcrCount()-1;

            AccountQuota.putPreference("type_ocr_idcard", nextCount<0?0:nextCount);
        } else if(ocrType == 104) {
            nextCount = getBankOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_bank", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 105) {
            nextCount = getPassportOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_passport", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 106) {
            nextCount = getDrivingOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_driving", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 107) {
            nextCount = getBusinessOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_business", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 108) {
            nextCount = getTaxOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_tax", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 109) {
            nextCount = getTaxiOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_TAXI", nextCount < 0 ? 0 : nextCount);
        }else if(ocrType == 110){
            nextCount = getBusinessCardOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_business_card", nextCount < 0 ? 0 : nextCount);
        } else if(ocrType == 111) {
            nextCount = getWriteOcrCount() - 1;

            AccountQuota.putPreference("type_ocr_write", nextCount < 0 ? 0 : nextCount);
        }

    }

    public static int getTaxOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_tax", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getTaxiOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_TAXI", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getWriteOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_write", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    /**
     * Lowers type_ocr_normal by ocrCount in one write, floored at 0; type 101 in
     * decrementOcrCountForType is the one-unit case.
     */
    public static void consumeNormalOcr(int ocrCount) {
        int service_num = getNormalOcrCount();
        service_num -= ocrCount;

        if (service_num < 0) {
            service_num = 0;
        }

        AccountQuota.putPreference("type_ocr_normal", service_num);
    }

    /**
     * Always false outside check mode. In check mode it is true while id_photo_try_num, default 1,
     * is above 0, so an untouched store allows one try.
     */
    public static boolean hasPhotoTries() {
        boolean result = false;

        int num = TempPrefs.getPreference("id_photo_try_num", 1);
        if (AppPrefs.isCheckMode()) {
            int usedCount = TempPrefs.getPreference("id_photo_try_num", 1);

            result = usedCount > 0;
        }

        return result;
    }

    public static int getNormalOcrCount() {
        int usedCount = AccountQuota.getPreference("type_ocr_normal", 0);
        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    public static int getDrivingOcrCount() {
        int drivingOcrCount = AccountQuota.getPreference("type_ocr_driving", 0);
        if (drivingOcrCount < 0) {
            drivingOcrCount = 0;
        }

        return drivingOcrCount;
    }

    public static int getPicAddColorCount() {
        int picAddColorCount = AccountQuota.getPreference("type_pic_add_color", 0);
        if (picAddColorCount < 0) {
            picAddColorCount = 0;
        }

        return picAddColorCount;
    }

    public static int getMonthTaxOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_tax", 1);
    }

    public static int getIdcardOcrCount() {
        int intValue = AccountQuota.getPreference("type_ocr_idcard", 0);
        if (intValue < 0) {
            intValue = 0;
        }

        return intValue;
    }

    public static int getPicRepairCount() {
        int usedCount = AccountQuota.getPreference("type_pic_repair", 0);

        if (usedCount < 0) {
            usedCount = 0;
        }

        return usedCount;
    }

    /**
     * Removes one at a time: from the default 2 it goes to 1, then 0, and further calls keep 0.
     */
    public static void consumeUnloginOtherOcr() {
        int service_num = getUnloginOtherOcrNum();
        service_num--;

        if (service_num < 0) {
            service_num = 0;
        }

        AccountQuota.putPreference("unlogin_other_ocr_num", service_num);
    }

    public static int getMonthIdcardOcrQuota() {
        return AccountQuota.getPreference("type_month_ocr_idcard", 1);
    }

    /**
     * From the default 1, the first call stores 0, after which hasPhotoTries returns false even in
     * check mode.
     */
    public static void decrementPhotoTryNum() {
        int num = TempPrefs.getPreference("id_photo_try_num", 1);

        num -= 1;
        if (num < 0) {
            num = 0;
        }
        TempPrefs.putPreference("id_photo_try_num", num);
    }

    /**
     * Same stored result as reduceUnloginNormalOcr(1).
     */
    public static void decrementUnloginNormalOcr() {
        int count = getUnloginNormalOcrNum();
        count -= 1;
        if (count < 0) {
            count = 0;
        }

        AccountQuota.putPreference("unlogin_normal_ocr_num", count);
    }
}
