/*
 * Holds three strings for one image task: a platform name, a Base64 image text and a task id. Two
 * accessor pairs use names that differ from their fields: setImageBase64/getImageBase64 use
 * img_base64 and setTaskid/getTaskid use task_id.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class BaiDuAndNwdnBean {
    private String handle_platform;
    private String img_base64;
    private String task_id;

    public void setHandle_platform(String handle_platform) {
        this.handle_platform = handle_platform;
    }

    public String getHandle_platform() {
        return this.handle_platform;
    }

    /**
     * Writes img_base64; code that looks the value up by field name must use img_base64, not
     * imageBase64.
     */
    public void setImageBase64(String imageBase64) {
        this.img_base64 = imageBase64;
    }

    public String getImageBase64() {
        return this.img_base64;
    }

    /**
     * Writes task_id, so the accessor name taskid and the field name task_id differ in the same
     * way.
     */
    public void setTaskid(String taskid) {
        this.task_id = taskid;
    }

    public String getTaskid() {
        return this.task_id;
    }
}
