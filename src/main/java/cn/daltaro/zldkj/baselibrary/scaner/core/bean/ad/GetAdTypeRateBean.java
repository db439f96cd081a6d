/*
 * Holds split rates for three ad formats, insert, splash and video, each as a nested bean with
 * three integer rates. The nested beans start with preset rates that match the sample in the class
 * comment, so a nested bean created without values still carries a split. The outer bean holds
 * only references and creates none of them, so each one reads null until its setter runs.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad;

public class GetAdTypeRateBean {
    /**
     * insert : {"chuanshanjia_rate":50,"youlianghui_rate":50,"tuia_rate":0}
     * splash : {"chuanshanjia_rate":0,"youlianghui_rate":0,"tuia_rate":0}
     * video : {"chuanshanjia_rate":70,"youlianghui_rate":30,"tuia_rate":0}
     */

    private InsertBean insert;
    /**
     * getSplash() on a fresh outer bean returns null, not a SplashBean with its default zeros.
     */
    private SplashBean splash;
    private VideoBean video;

    public InsertBean getInsert() {
        return insert;
    }

    public SplashBean getSplash() {
        return splash;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setInsert(InsertBean insert) {
        this.insert = insert;
    }

    public void setSplash(SplashBean splash) {
        this.splash = splash;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * The defaults give an even split, since 50 plus 50 plus 0 makes 100. The setters do not keep
     * the three rates summing to 100 or non-negative.
     */
    public static class InsertBean {
        /**
         * chuanshanjia_rate : 50
         * youlianghui_rate : 50
         * tuia_rate : 0
         */

        private int chuanshanjia_rate=50;
        private int youlianghui_rate=50;
        private int tuia_rate=0;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }

    /**
     * All three rates default to 0, so their sum here is 0 rather than 100 until values are set.
     */
    public static class SplashBean {
        /**
         * chuanshanjia_rate : 0
         * youlianghui_rate : 0
         * tuia_rate : 0
         */

        private int chuanshanjia_rate=0;
        private int youlianghui_rate=0;
        private int tuia_rate=0;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }

    /**
     * The defaults of 70, 30 and 0 add up to 100, so an unset VideoBean gives a 70 to 30 split
     * between the first two rates.
     */
    public static class VideoBean {
        /**
         * chuanshanjia_rate : 70
         * youlianghui_rate : 30
         * tuia_rate : 0
         */

        private int chuanshanjia_rate=70;
        private int youlianghui_rate=30;
        private int tuia_rate=0;

        public int getChuanshanjia_rate() {
            return chuanshanjia_rate;
        }

        public int getTuia_rate() {
            return tuia_rate;
        }

        public int getYoulianghui_rate() {
            return youlianghui_rate;
        }

        public void setChuanshanjia_rate(int chuanshanjia_rate) {
            this.chuanshanjia_rate = chuanshanjia_rate;
        }

        public void setTuia_rate(int tuia_rate) {
            this.tuia_rate = tuia_rate;
        }

        public void setYoulianghui_rate(int youlianghui_rate) {
            this.youlianghui_rate = youlianghui_rate;
        }
    }
}
