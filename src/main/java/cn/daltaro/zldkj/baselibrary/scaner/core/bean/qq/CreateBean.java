/*
 * Holds the three values shown in the class comment: a numeric log id, plus the task id and status
 * strings, each with a plain getter and setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.qq;

/**
 "log_id": "1260708886524184632",
 "task_id": "abcde",
 "task_status": "Running"
 */
public class CreateBean {


    /**
     * log_id : 1260708886524184632
     * task_id : abcde
     * task_status : Running
     */

    private long log_id;
    private String task_id;
    private String task_status;

    /**
     * The log id is a long; the sample 1260708886524184632 stays below Long.MAX_VALUE, which is
     * 9223372036854775807.
     */
    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }
}
