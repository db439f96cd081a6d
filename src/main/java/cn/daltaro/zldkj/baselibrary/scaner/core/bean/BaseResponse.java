/*
 * Generic reply envelope holding a payload of type T, an integer status, a message and a server
 * timestamp, with named status codes that callers can compare against getStatus(). Every field is
 * read and written through plain accessors that do no checks.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean;

public class  BaseResponse<T> {

    /**
     * 请求成功
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = -1;
    public static final int SERVER_STATUS_UNKNOWN = -10021;//未知错误
    public static final int SERVER_STATUS_TOKEN_DUE = -10022;//未登录（token过期）
    public static final int SERVER_NO_VIP=-99;//不是VIP
    public static final int SERVER_TASK_NO_FINISH=-98;//上一个任务未完成
    /**
     * 返回数据实体
     */
    private T data;
    /**
     * 返回码
     */
    private int status;


    /**
     * 返回信息
     */
    private String msg;
    /**
     * 后台时间
     */
    private long server_time;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }



    public long getServer_time() {
        return server_time;
    }

    /**
     * Returns 0 when the status was never set, and 0 matches none of the codes declared above, so
     * an unset status reads as neither success nor any named failure.
     */
    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
