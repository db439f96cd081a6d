package cn.daltaro.zldkj.baselibrary.scaner.core.http.exception;

/**
 * Error reported by the app server: the message is the reply's msg and the code its status
 * (see BaseResponse). The one-argument constructor leaves the code at 0.
 */
public class ServerException extends RuntimeException {

    /**
     * Set only by the two-argument constructor; it is never changed afterwards.
     */
    private int code;

    public ServerException(String message) {
        super(message);
    }

    /**
     * The message goes to RuntimeException, so getMessage returns the reply's msg.
     */
    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
