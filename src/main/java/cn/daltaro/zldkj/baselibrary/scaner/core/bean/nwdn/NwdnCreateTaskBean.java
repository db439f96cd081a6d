/*
 * Holds the values of one created task as plain mutable state: twelve private fields, each with a
 * matching getter and setter that does no validation, defaulting or copying. Field and accessor
 * names keep their snake_case spelling, so renaming either one changes the property name that
 * reflection-based tools see.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.nwdn;

public class NwdnCreateTaskBean {
    /**
     * balance, phase and sequence are primitive ints, so an instance that was never set reads 0,
     * and a real zero cannot be told apart from an unset value.
     */
    private int balance;
    /**
     * Kept as a String here, unlike the long create_time of the repair order beans, so no parsing
     * or range check happens on it.
     */
    private String create_time;
    private String id;
    private String input_url;
    private String pay_type;
    private String payed;
    private int phase;
    private String quality;
    private int sequence;
    /**
     * taskid, input_url, phase and sequence reappear in NwdnGetTaskBean with the same types.
     */
    private String taskid;
    private String type;
    private String user_id;

    public int getBalance() {
        return balance;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getInput_url() {
        return input_url;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPayed() {
        return payed;
    }

    public int getPhase() {
        return phase;
    }

    public String getQuality() {
        return quality;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInput_url(String input_url) {
        this.input_url = input_url;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
