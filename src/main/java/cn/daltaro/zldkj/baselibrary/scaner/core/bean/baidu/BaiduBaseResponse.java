package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu;

/**
 * Envelope for the Baidu-style replies (OCR, image processing, translation, token). Unlike
 * BaseResponse, status 0 means success; a non-zero status is a Baidu error code that
 * BaiduServerException.erroCode2Message turns into text. data holds the typed payload.
 */
public class BaiduBaseResponse<T> {

    /**
     * An int defaults to 0, so a reply without status reads as success.
     */
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
