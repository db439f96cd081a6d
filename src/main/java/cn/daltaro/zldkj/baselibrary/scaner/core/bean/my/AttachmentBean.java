/*
 * Holds a set of feature switches read from one config object, each a SwitchBean with a status,
 * conditions for when it applies and the texts and link it shows. A caller fetches a switch with
 * its getter and passes the effect fields to ConfigManager.isEffective before acting on it. A
 * switch missing from the config is null, so each getter's result needs a null check.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

/**
 * The attachment_param config: one switch per feature, each with the channels, time window and
 * versions it takes effect for, and the texts it shows.
 */
public class AttachmentBean {

    /**
     * Field names keep the config's underscore keys, since they are matched to those keys by name.
     */
    private SwitchBean personality_ad_recommend;
    private SwitchBean appeal;
    private SwitchBean refund;
    private SwitchBean pay_protocol;
    private SwitchBean buy_page_keepuser;
    private SwitchBean privilege_tag;
    private SwitchBean account_password_login;

    /**
     * Returns the stored SwitchBean itself; changes made through it stay in this config object.
     */
    public SwitchBean getPersonality_ad_recommend() {
        return personality_ad_recommend;
    }

    public void setPersonality_ad_recommend(SwitchBean personality_ad_recommend) {
        this.personality_ad_recommend = personality_ad_recommend;
    }

    public SwitchBean getAppeal() {
        return appeal;
    }

    public void setAppeal(SwitchBean appeal) {
        this.appeal = appeal;
    }

    public SwitchBean getRefund() {
        return refund;
    }

    public void setRefund(SwitchBean refund) {
        this.refund = refund;
    }

    public SwitchBean getPay_protocol() {
        return pay_protocol;
    }

    public void setPay_protocol(SwitchBean pay_protocol) {
        this.pay_protocol = pay_protocol;
    }

    public SwitchBean getBuy_page_keepuser() {
        return buy_page_keepuser;
    }

    public void setBuy_page_keepuser(SwitchBean buy_page_keepuser) {
        this.buy_page_keepuser = buy_page_keepuser;
    }

    public SwitchBean getPrivilege_tag() {
        return privilege_tag;
    }

    public void setPrivilege_tag(SwitchBean privilege_tag) {
        this.privilege_tag = privilege_tag;
    }

    public SwitchBean getAccount_password_login() {
        return account_password_login;
    }

    public void setAccount_password_login(SwitchBean account_password_login) {
        this.account_password_login = account_password_login;
    }

    /**
     * effect_channel, effect_time and effect_version are the strings ConfigManager.isEffective
     * reads (effect_time is a start and an end hour joined by "_", e.g. 8_22).
     */
    public static class SwitchBean {
        /**
         * Strings kept exactly as the config sends them; nothing here parses or checks them.
         */
        private String effect_channel;
        /**
         * Kept as one string, so a caller must split it at "_" into the two hour parts before
         * comparing.
         */
        private String effect_time;
        private String effect_version;
        /**
         * url, hit_title and hit_des are plain strings passed through without checks and are null
         * when absent.
         */
        private String url;
        private String hit_title;
        private String hit_des;
        /**
         * An int, so a switch sent without status reads as 0.
         */
        private int status;

        public String getEffect_channel() {
            return effect_channel;
        }

        public void setEffect_channel(String effect_channel) {
            this.effect_channel = effect_channel;
        }

        public String getEffect_time() {
            return effect_time;
        }

        public void setEffect_time(String effect_time) {
            this.effect_time = effect_time;
        }

        public String getEffect_version() {
            return effect_version;
        }

        public void setEffect_version(String effect_version) {
            this.effect_version = effect_version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHit_title() {
            return hit_title;
        }

        public void setHit_title(String hit_title) {
            this.hit_title = hit_title;
        }

        public String getHit_des() {
            return hit_des;
        }

        public void setHit_des(String hit_des) {
            this.hit_des = hit_des;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
