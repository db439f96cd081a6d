/*
 * Holds one image string and a long log_id through plain getters and setters; a new instance has
 * image null and log_id 0.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu;

public class BaiDuPicBean {
    private String image;
    private long log_id;

    public BaiDuPicBean() {
    }

    public String getImage() {
        return image;
    }

    public long getLog_id() {
        return log_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

}
