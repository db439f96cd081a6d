package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

/**
 * One feedback of the user with its reply. status 2 means replied; the times are in seconds.
 * expansionQ and expansionA are the list's expanded state of question and answer, not sent by
 * the server.
 */
public class UserFeedbackListBean {

    private String content;
    /**
     * Null when the key is absent.
     */
    private String reply;
    private int status;
    /**
     * Kept as long so converting to milliseconds cannot overflow. For example, 90 s becomes 90 *
     * 1000 = 90000 ms. A seconds count held in an int can overflow once multiplied.
     */
    private long create_time;
    private long update_time;
    /**
     * Both flags are false after parsing, so every item starts collapsed and reloading the list
     * collapses it again.
     */
    private boolean expansionQ;
    private boolean expansionA;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public boolean isExpansionQ() {
        return expansionQ;
    }

    public void setExpansionQ(boolean expansionQ) {
        this.expansionQ = expansionQ;
    }

    public boolean isExpansionA() {
        return expansionA;
    }

    public void setExpansionA(boolean expansionA) {
        this.expansionA = expansionA;
    }
}
