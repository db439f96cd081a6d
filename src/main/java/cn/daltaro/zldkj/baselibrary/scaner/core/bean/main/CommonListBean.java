/*
 * Holds one configuration record: a key and value scoped by platform and package name, plus an id,
 * an int deletion flag, and creation and update times. Every field has a getter and setter that
 * store and return values unchanged, and the class is Serializable. toString lists all eight
 * fields on one line.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

import java.io.Serializable;

public class CommonListBean implements Serializable {

    /**
     * id : 21ca0a7d54a64f588ad58d54565b31da
     * platform : AND
     * config_key : banner.5
     * config_value : 测试文字5
     * is_del : 1
     * update_time : 1603345582
     * create_time : 1603345582
     */

    private String id;
    private String platform;
    /**
     * package_name does not appear in the sample above, yet it is still printed by toString and
     * stays null unless set.
     */
    private String package_name;
    private String config_key;
    private String config_value;
    /**
     * is_del is an int rather than a boolean; the sample holds 1, and an unset value reads 0.
     */
    private int is_del;
    /**
     * Both times are longs, so they do not overflow at 2147483647 the way an int would.
     */
    private long update_time;
    private long create_time;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public int getIs_del() {
        return is_del;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setConfig_key(String config_key) {
        this.config_key = config_key;
    }

    public void setConfig_value(String config_value) {
        this.config_value = config_value;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and numbers are left bare, as in
        // config_key='banner.5', is_del=1, so the output shows which values are strings.
        return "CommonListBean{" +
                "id='" + id + '\'' +
                ", platform='" + platform + '\'' +
                ", package_name='" + package_name + '\'' +
                ", config_key='" + config_key + '\'' +
                ", config_value='" + config_value + '\'' +
                ", is_del=" + is_del +
                ", update_time=" + update_time +
                ", create_time=" + create_time +
                '}';
    }
}
