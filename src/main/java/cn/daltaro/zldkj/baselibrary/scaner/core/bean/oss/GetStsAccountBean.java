/*
 * Holds the values of a temporary storage account as plain fields: keys, token, bucket, endpoint,
 * directory, base URL and expiry, plus remaining cloud size, remaining voice-text time and a
 * status code. Every setter stores what it is given and every getter returns it, with no checks,
 * parsing or derived values. Until a setter runs, strings stay null and numbers stay 0.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss;

public class GetStsAccountBean {
    private String accesskey;
    private String accesskeysecret;
    private String bucketname;
    /**
     * Declared long, while voicetext_time_surplus is an int, so a remaining size above 2147483647
     * still fits; any caller copying it into an int can lose the high bits.
     */
    private long cloud_size_surplus;
    private String endpoint;
    /**
     * Kept as an unparsed String; nothing here turns it into a time or compares it with the clock,
     * so checking expiry is left to the caller.
     */
    private String expiration;
    private String file_dir;
    private String res_base_url;
    private String securitytoken;
    /**
     * A plain int that nothing here interprets; 0 is also the value of an instance whose status
     * was never set.
     */
    private int status;
    private int voicetext_time_surplus;

    public long getCloud_size_surplus() {
        return this.cloud_size_surplus;
    }

    public void setCloud_size_surplus(long cloud_size_surplus) {
        this.cloud_size_surplus = cloud_size_surplus;
    }

    public int getVoicetext_time_surplus() {
        return this.voicetext_time_surplus;
    }

    public void setVoicetext_time_surplus(int voicetext_time_surplus) {
        this.voicetext_time_surplus = voicetext_time_surplus;
    }

    public String getAccesskey() {
        return this.accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getAccesskeysecret() {
        return this.accesskeysecret;
    }

    public void setAccesskeysecret(String accesskeysecret) {
        this.accesskeysecret = accesskeysecret;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getSecuritytoken() {
        return this.securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getFile_dir() {
        return this.file_dir;
    }

    public void setFile_dir(String file_dir) {
        this.file_dir = file_dir;
    }

    public String getBucketname() {
        return this.bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public String getRes_base_url() {
        return this.res_base_url;
    }

    public void setRes_base_url(String res_base_url) {
        this.res_base_url = res_base_url;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
