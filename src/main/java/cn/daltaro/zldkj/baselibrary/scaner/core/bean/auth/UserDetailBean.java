/*
 * Mutable holder for one user's profile and account state: identity strings, counters and sizes,
 * lock and ad flags kept as ints, and several long timestamps. Each field has one getter and one
 * setter that copy the value unchanged, with no validation and no derived values.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth;

public class UserDetailBean {

    /**
     * id is a String, while up_id below is an int; they are separate fields with different types.
     */
    private String id;
    private String area;
    private String avator;
    private String channel;
    /**
     * cloud_size_count and cloud_size_use are long, so sizes above Integer.MAX_VALUE (2147483647)
     * fit, while cloud_count is an int. Nothing here relates cloud_size_use to cloud_size_count.
     */
    private int cloud_count;
    private long cloud_size_count;
    private long cloud_size_use;
    /**
     * The time fields (create_time, last_time, up_create_time, update_time, vip_end_time) are long
     * and default to 0 when unset; this class does not fix their unit.
     */
    private long create_time;
    private String equipment_id;
    /**
     * export_count and share_count are plain ints that nothing here increments or bounds.
     */
    private int export_count;
    /**
     * is_close_ad and is_lock are ints rather than booleans, so any integer can be stored; unset,
     * they read 0.
     */
    private int is_close_ad;
    private int is_lock;
    private String last_ip;
    private long last_time;
    /**
     * mobile, nickname and the other String fields are stored exactly as given, with no trimming
     * and no format check.
     */
    private String mobile;
    private String nickname;
    private String package_name;
    private String platform;
    /**
     * public_json is kept as a plain String; nothing here parses its contents or checks them.
     */
    private String public_json;
    private String registration_id;
    private String sex;
    private int share_count;
    private long up_create_time;
    private int up_id;
    private long update_time;
    private String user_id_authcode;
    private String version;
    /**
     * An unset vip_end_time reads 0, which compares as earlier than any positive time value.
     */
    private long vip_end_time;
    /**
     * voicetext_time_count and voicetext_time_use are separate ints; no method here compares them
     * or derives a difference.
     */
    private int voicetext_time_count;
    private int voicetext_time_use;

    /**
     * Getters return the stored reference or value as it is; a String field that was never set
     * returns null.
     */
    public String getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getAvator() {
        return avator;
    }

    public String getChannel() {
        return channel;
    }

    public int getCloud_count() {
        return cloud_count;
    }

    public long getCloud_size_count() {
        return cloud_size_count;
    }

    public long getCloud_size_use() {
        return cloud_size_use;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public int getExport_count() {
        return export_count;
    }

    public int getIs_close_ad() {
        return is_close_ad;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPublic_json() {
        return public_json;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public String getSex() {
        return sex;
    }

    public int getShare_count() {
        return share_count;
    }

    public long getUp_create_time() {
        return up_create_time;
    }

    public int getUp_id() {
        return up_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUser_id_authcode() {
        return user_id_authcode;
    }

    public String getVersion() {
        return version;
    }

    public long getVip_end_time() {
        return vip_end_time;
    }

    public int getVoicetext_time_count() {
        return voicetext_time_count;
    }

    public int getVoicetext_time_use() {
        return voicetext_time_use;
    }

    /**
     * Setters assign without checks, so null, empty or negative values are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCloud_count(int cloud_count) {
        this.cloud_count = cloud_count;
    }

    public void setCloud_size_count(long cloud_size_count) {
        this.cloud_size_count = cloud_size_count;
    }

    public void setCloud_size_use(long cloud_size_use) {
        this.cloud_size_use = cloud_size_use;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public void setExport_count(int export_count) {
        this.export_count = export_count;
    }

    public void setIs_close_ad(int is_close_ad) {
        this.is_close_ad = is_close_ad;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPublic_json(String public_json) {
        this.public_json = public_json;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setUp_create_time(long up_create_time) {
        this.up_create_time = up_create_time;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUser_id_authcode(String user_id_authcode) {
        this.user_id_authcode = user_id_authcode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public void setVoicetext_time_count(int voicetext_time_count) {
        this.voicetext_time_count = voicetext_time_count;
    }

    public void setVoicetext_time_use(int voicetext_time_use) {
        this.voicetext_time_use = voicetext_time_use;
    }
}
