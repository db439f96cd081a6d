/*
 * Holds three groups of rates, splash, insert and video, each with the same three int rates. Each
 * group is a separate static class with its own field initializers, so a new instance starts with
 * fixed defaults until its setters change them. Nothing here checks that the three rates of a
 * group add up to any total, or uses them to make a choice.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class GetAdTypeRateBean {
    /**
     * These references start null; the initializer defaults below apply only once a nested bean is
     * created, not to a group that was never set.
     */
    private InsertBean insert;
    private SplashBean splash;
    private VideoBean video;

    public SplashBean getSplash() {
        return this.splash;
    }

    public void setSplash(SplashBean splash) {
        this.splash = splash;
    }

    public InsertBean getInsert() {
        return this.insert;
    }

    public void setInsert(InsertBean insert) {
        this.insert = insert;
    }

    public VideoBean getVideo() {
        return this.video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * All three rates start at 0, so the defaults of this group add up to 0, not to 100 as in the
     * other two groups.
     */
    public static class SplashBean {
        private int chuanshanjia_rate = 0;
        private int youlianghui_rate = 0;
        private int tuia_rate = 0;

        public int getChuanshanjia_rate() {
            return this.chuanshanjia_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public int getYoulianghui_rate() {
            return this.youlianghui_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }

        public int getTuia_rate() {
            return this.tuia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }
    }

    /**
     * Defaults are 50, 50 and 0, so a new InsertBean reports a total of 100 that is split evenly
     * between the first two rates.
     */
    public static class InsertBean {
        private int chuanshanjia_rate = 50;
        private int youlianghui_rate = 50;
        private int tuia_rate = 0;

        public int getChuanshanjia_rate() {
            return this.chuanshanjia_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public int getYoulianghui_rate() {
            return this.youlianghui_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }

        public int getTuia_rate() {
            return this.tuia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }
    }

    /**
     * Defaults are 70, 30 and 0; a new VideoBean therefore returns 70 from getChuanshanjia_rate
     * and 30 from getYoulianghui_rate, a total of 100.
     */
    public static class VideoBean {
        private int chuanshanjia_rate = 70;
        private int youlianghui_rate = 30;
        private int tuia_rate = 0;

        public int getChuanshanjia_rate() {
            return this.chuanshanjia_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public int getYoulianghui_rate() {
            return this.youlianghui_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }

        public int getTuia_rate() {
            return this.tuia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }
    }
}
