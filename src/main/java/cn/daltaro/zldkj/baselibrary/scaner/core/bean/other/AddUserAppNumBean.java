/*
 * Groups one account's usage figures: cloud, export and share counts, cloud size total and use,
 * voice-text time total and use, and a VIP end time. Each accessor only stores or returns its
 * field. No remaining amount is computed and no limit is enforced.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class AddUserAppNumBean {
    private int cloud_count;
    /**
     * Size totals are long while the count fields are int; the remaining size would be
     * cloud_size_count minus cloud_size_use, for example 1000 minus 250 gives 750, and this must
     * be done in long arithmetic.
     */
    private long cloud_size_count;
    private long cloud_size_use;
    private int export_count;
    private int share_count;
    /**
     * Held as a raw long; nothing here says what unit or epoch it uses or compares it with the
     * current time.
     */
    private long vip_end_time;
    private int voicetext_time_count;
    private int voicetext_time_use;

    public int getExport_count() {
        return this.export_count;
    }

    public void setExport_count(int export_count) {
        this.export_count = export_count;
    }

    public int getCloud_count() {
        return this.cloud_count;
    }

    public void setCloud_count(int cloud_count) {
        this.cloud_count = cloud_count;
    }

    public int getShare_count() {
        return this.share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public long getVip_end_time() {
        return this.vip_end_time;
    }

    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public long getCloud_size_count() {
        return this.cloud_size_count;
    }

    public void setCloud_size_count(long cloud_size_count) {
        this.cloud_size_count = cloud_size_count;
    }

    public long getCloud_size_use() {
        return this.cloud_size_use;
    }

    public void setCloud_size_use(long cloud_size_use) {
        this.cloud_size_use = cloud_size_use;
    }

    public int getVoicetext_time_count() {
        return this.voicetext_time_count;
    }

    public void setVoicetext_time_count(int voicetext_time_count) {
        this.voicetext_time_count = voicetext_time_count;
    }

    public int getVoicetext_time_use() {
        return this.voicetext_time_use;
    }

    public void setVoicetext_time_use(int voicetext_time_use) {
        this.voicetext_time_use = voicetext_time_use;
    }
}
