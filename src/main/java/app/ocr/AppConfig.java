package app.ocr;

import cn.zalmevex.ocr.scanner.R;

/**
 * Option lists shown in the settings, OCR and translate pickers, and the codes sent with them.
 * Arrays read with the same stored index are parallel and must keep the same length and order.
 */
public class AppConfig {

    /** Baidu OCR language_type values, parallel to languageNamesCn. */
    public static String[] languageCodes = {"CHN_ENG", "ENG", "JAP", "KOR", "FRE", "SPA", "POR", "GER", "ITA", "RUS"};
    /**
     * Ten entries in the same order as languageCodes. Adding a language means adding it to both
     * arrays at the same index.
     */
    public static String[] languageNamesCn = {"中英文混合", "英文", "日语", "韩语", "法语", "西班牙语", "葡萄牙语", "德语", "意大利语", "俄语"};

    /** Baidu translate target codes (the "to" field), parallel to ocrLanguageNames. */
    public static String[] ocrLanguageCodes = {"zh", "en", "jp", "kor", "fra", "spa", "pt", "de", "it", "ru"};
    /**
     * Ten entries parallel to ocrLanguageCodes, with no automatic entry. Index 0 here is Chinese,
     * but in translateLanguageNames it is automatic detection, so indexes of the two lists differ
     * by one.
     */
    public static String[] ocrLanguageNames = {"中文", "英语", "日语", "韩语", "法语", "西班牙语", "葡萄牙语", "德语", "意大利语", "俄语"};

    /** Baidu translate source codes (the "from" field); the three name arrays below are parallel to it. */
    public static String[] translateLanguageCodes = {"auto", "zh", "en", "jp", "kor", "fra", "spa", "pt", "de", "it", "ru"};
    public static String[] translateLanguageNames = {"自动检测", "中文", "英语", "日语", "韩语", "法语", "西班牙语", "葡萄牙语", "德语", "意大利语", "俄语"};
    /**
     * This and originalLanguageNames are the same array object as translateLanguageNames, not
     * copies. Writing into any one of them changes all three.
     */
    public static String[] transFromLanguageNames = translateLanguageNames;
    public static String[] originalLanguageNames = translateLanguageNames;

    /** Filter indexes as BitmapUtil.applyFilterToFile and the filter presenters apply them (0 = none). */
    public static String[] imageFilterNames = {"原图", "锐化", "黑白", "省墨", "灰度", "素描", "反色"};

    /** Document sort types as DBDocumentUtils.queryDocumentByFolderId reads them. */
    public static String[] sortOrders = {"按创建时间降序", "按创建时间升序", "按名称排序"};

    /** The order ImageDetailActivity.onOcrOptionClick handles. */
    public static String[] recognitionTypesAll = {"整页识别", "身份证识别", "银行卡识别", "营业执照识别", "增值税发票识别",
            "出租车票识别", "名片识别", "手写中文识别", "手写英文识别"};

    /** ID photo background swatches for the server colours blue, white, red, tint, grey, gradient, dark_blue, gray. */
    public static int[] filterColorIds = {R.drawable.shape_color_blue, R.drawable.shape_color_white, R.drawable.shape_color_red,
            R.drawable.shape_color_tint, R.drawable.shape_color_grey, R.drawable.shape_color_gradient,
            R.drawable.shape_color_dark_blue, R.drawable.shape_color_gray};

    /** Style of the QMUI option dialogs. */
    public static int dialogStyleRes = com.qmuiteam.qmui.R.style.QMUI_Dialog;

    /** Same host and path form as LinkUtils.getRegisterUrl / getPrivacyUrl. */
    public static String vipServiceProtocolUrl = "http://app.example/index/help/vipServiceProtocol";
}
