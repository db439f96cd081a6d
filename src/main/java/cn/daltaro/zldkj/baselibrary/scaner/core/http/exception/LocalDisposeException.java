/*
 * A local-failure exception whose message is paired with an optional numeric code, chosen from the
 * negative constants below.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.http.exception;

public class LocalDisposeException extends Exception {

    /**
     * All of these codes are negative, so none equals any positive code in BaiduServerException.
     */
    public static final int CODE_ERRO_COMMON = -9;//手机本地错误，通用错误
    public static final int CODE_ERRO_LOCAL_PIC_SAVE = -10;//本地图片保存失败
    public static final int CODE_ERRO_LOCAL_PIC_DISPOSE = -11;//本地图片处理失败
    public static final int CODE_ERRO_LOCAL_DB_DISPOSE = -12;
    public static final int CODE_ERRO_LOCAL_PIC_EMPTY = -13;//图片为空
    public static final int CODE_ERRO_DOWNLOAD_PIC = -14;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private int code;

    /**
     * This constructor leaves code at 0, which matches none of the constants above.
     */
    public LocalDisposeException(String message) {
        super(message);
    }

    public LocalDisposeException(String message, int code) {
        super(message);
        this.code = code;
    }
}
