/*
 * An exception that carries only a message, plus public static tables of numeric server error
 * codes and image-status strings. The two static helpers turn a code or a status into a Chinese
 * text for the user. They need no instance, so a caller can build the text with erroCode2Message
 * or status2Message and pass it to the constructor.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.http.exception;

public class BaiduServerException extends Exception {
    /**
     * These code fields are not final, and the helpers compare against whatever values they hold
     * when called.
     */
    public static int ERRO_CODE_UNKNOWN_ERROR = 1;//服务器内部错误，请稍后重试
    public static int ERRO_CODE_SERVICE_TEMPORARILY = 2;//服务暂不可用，请稍后重试
    /**
     * Codes 4, 17, 18 and 19 have no text of their own. erroCode2Message gives them the same
     * generic retry text.
     */
    public static int ERRO_CODE_REQUEST_LIMIT = 4;
    public static int ERRO_CODE_DAILY_REQUEST_LIMIT = 17;
    public static int ERRO_CODE_QPS_REQUEST_LIMIT = 18;
    public static int ERRO_CODE_TOTAL_REQUEST_LIMIT = 19;
    public static int ERRO_CODE_INTERNAL_ERROR = 282000;//图片中文字内容过多，请裁剪后识别
    public static int ERRO_CODE_EMPTY_IMAGE = 216200;//图片为空，请检查后重新尝试
    public static int ERRO_CODE_IMAGE_FORMAT_ERROR = 216201;//上传的图片格式错误
    public static int ERRO_CODE_IMAGE_SIZE_ERROR = 216202;// 请上传4M内的图片
    public static int ERRO_CODE_RECOGNIZE_ERROR = 216630;// 识别错误，请稍后重试
    public static int ERRO_CODE_BANK_CARD_ERROR = 216631;//请上传完整的银行卡正面
    public static int ERRO_CODE_IDCARD_ERROR = 216633;//请上传了完整的身份证图片
    public static int ERRO_CODE_DETECT_ERROR = 216634;// 检测错误，请再次请求
    public static int ERRO_CODE_TARGET_DETECT_ERROR = 282102;//  请确保图片中包含对应卡证据
    public static int ERRO_CODE_TARGET_RECOGNIZE_ERROR = 282103;// 请确保图片中包含对应卡证据
    public static int ERRO_CODE_IMAGE_RECOGNIZE_ERROR = 282810;// 图像识别失败
    /**
     * Codes 100, 110 and 111 also fall into the shared generic retry text in erroCode2Message.
     */
    public static int ERRO_CODE_INVALID_PARAMETER = 100;
    public static int ERRO_CODE_TOKEN_INVALID = 110;
    public static int ERRO_CODE_TOKEN_EXPIRED = 111;
    public static int ERRO_CODE_CUSTOM_RECOGNIZE_ERROR = 999999;


    /**
     * status2Message has no branch for IMAGE_STATUS_NORMAL, so "normal" reaches its fallback and
     * yields "未知错误-normal".
     */
    public static String IMAGE_STATUS_NORMAL = "normal";
    public static String IMAGE_STATUS_REVERSED_SIDE = "reversed_side";
    public static String IMAGE_STATUS_NON_IDCARD = "non_idcard";
    public static String IMAGE_STATUS_BLURRED = "blurred";
    public static String IMAGE_STATUS_OTHER_TYPE_CARD = "other_type_card";
    public static String IMAGE_STATUS_OVER_EXPOSURE = "over_exposure";
    public static String IMAGE_STATUS_OVER_DARK = "over_dark";
    public static String IMAGE_STATUS_UNKNOWN = "unknown";

    public BaiduServerException(String message) {
        super(message);
    }

    /**
     * Codes are tested in order and the first match returns. A code matching no field falls
     * through to the last line with the number appended: 123 gives "识别异常，错误码：123".
     */
    public static String erroCode2Message(int code) {
        if (code == ERRO_CODE_UNKNOWN_ERROR) {
            return "服务器内部错误，请稍后重试";
        } else if (code == ERRO_CODE_SERVICE_TEMPORARILY) {
            return "服务暂不可用，请稍后重试";
        } else if (code == ERRO_CODE_EMPTY_IMAGE) {
            return "图片为空，请检查后重新尝试";
        } else if (code == ERRO_CODE_IMAGE_FORMAT_ERROR) {
            return "上传的图片格式错误";
        } else if (code == ERRO_CODE_IMAGE_SIZE_ERROR) {
            return "请上传4M内的图片";
        } else if (code == ERRO_CODE_RECOGNIZE_ERROR) {
            return "识别错误，请稍后重试";
        } else if (code == ERRO_CODE_BANK_CARD_ERROR) {
            return "请上传完整的银行卡正面";
        } else if (code == ERRO_CODE_IDCARD_ERROR) {
            return "请上传了完整的身份证图片";
        } else if (code == ERRO_CODE_DETECT_ERROR) {
            return "检测错误，请再次请求";
        } else if (code == ERRO_CODE_INTERNAL_ERROR) {
            return "图片中文字内容过多，请裁剪后识别";
        } else if (code == ERRO_CODE_TARGET_DETECT_ERROR) {
            return " 请确保图片中包含对应卡证据";
        } else if (code == ERRO_CODE_TARGET_RECOGNIZE_ERROR) {
            return "请确保图片中包含对应卡证据";
        } else if (code == ERRO_CODE_IMAGE_RECOGNIZE_ERROR) {
            return "图像识别失败";
        } else if (code == ERRO_CODE_REQUEST_LIMIT || code == ERRO_CODE_DAILY_REQUEST_LIMIT || code == ERRO_CODE_QPS_REQUEST_LIMIT
                || code == ERRO_CODE_TOTAL_REQUEST_LIMIT || code == ERRO_CODE_INVALID_PARAMETER
                || code == ERRO_CODE_TOKEN_INVALID || code == ERRO_CODE_TOKEN_EXPIRED) {
            return "识别失败，请稍后重试";
        } else if(code == ERRO_CODE_CUSTOM_RECOGNIZE_ERROR){
            return "识别失败";
        }
        return "识别异常，错误码：" + code;
    }

    /**
     * The match is exact and case-sensitive, so "Blurred" gives "未知错误-Blurred". A null status
     * throws NullPointerException, because equals is called on it.
     */
    public static String status2Message(String status) {
        if (status.equals(IMAGE_STATUS_REVERSED_SIDE)) {
            return "身份证正反面颠倒";
        } else if (status.equals(IMAGE_STATUS_NON_IDCARD)) {
            return "上传的图片中不包含身份证";
        } else if (status.equals(IMAGE_STATUS_BLURRED)) {
            return "身份证模糊";
        } else if (status.equals(IMAGE_STATUS_OTHER_TYPE_CARD)) {
            return "其他类型证照";
        } else if (status.equals(IMAGE_STATUS_OVER_EXPOSURE)) {
            return "身份证关键字段反光或过曝";
        } else if (status.equals(IMAGE_STATUS_OVER_DARK)) {
            return "身份证欠曝（亮度过低）";
        } else if (status.equals(IMAGE_STATUS_UNKNOWN)) {
            return "未知状态";
        }
        return "未知错误-" + status;
    }
}
