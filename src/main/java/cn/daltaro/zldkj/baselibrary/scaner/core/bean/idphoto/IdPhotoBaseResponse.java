package cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto;

/**
 * Envelope for the ID-photo (V5) service. Status 0 with data means success; every other reply
 * is a failure, whatever its status.
 */
public class IdPhotoBaseResponse<T> {

    /**
     * An absent status parses as 0, the success value. Data must also be non-null before a reply
     * counts as a success.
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
