/*
 * Maps a front-side ID card recognition reply onto Java fields: image_status tells whether the
 * image was usable, and words_result carries the card fields, each tied to its Chinese key by
 * Gson's SerializedName. A caller checks image_status before trusting the fields, then reads
 * getWords_result(), a field getter and getWords() in turn, each of which can be null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import com.google.gson.annotations.SerializedName;

/**
 * ID card (front side) result. image_status is "normal" for a usable image; other values are
 * mapped to text by BaiduServerException.status2Message. words_result is keyed by the card's
 * Chinese field names.
 */
public class IdCardBean {

    /**
     * A plain string compared by callers, left null when the reply has no image_status key.
     */
    private String image_status;
    private WordsResultBean words_result;

    public String getImage_status() {
        return image_status;
    }

    public void setImage_status(String image_status) {
        this.image_status = image_status;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * Any field may be null when the card lacks it.
     */
    public static class WordsResultBean {
        /**
         * Each annotation string must equal the reply's key exactly; a mismatch leaves the field
         * null and raises no error.
         */
        @SerializedName("姓名")
        private WordsBean nameBean;
        @SerializedName("性别")
        private WordsBean genderBean;
        @SerializedName("民族")
        private WordsBean nationBean;
        @SerializedName("出生")
        private WordsBean birthBean;
        @SerializedName("住址")
        private WordsBean addrBean;
        @SerializedName("公民身份号码")
        private WordsBean idNumBean;

        /**
         * Hands back the stored WordsBean itself, not a copy.
         */
        public WordsBean getNameBean() {
            return nameBean;
        }

        public void setNameBean(WordsBean nameBean) {
            this.nameBean = nameBean;
        }

        public WordsBean getGenderBean() {
            return genderBean;
        }

        public void setGenderBean(WordsBean genderBean) {
            this.genderBean = genderBean;
        }

        public WordsBean getNationBean() {
            return nationBean;
        }

        public void setNationBean(WordsBean nationBean) {
            this.nationBean = nationBean;
        }

        public WordsBean getBirthBean() {
            return birthBean;
        }

        public void setBirthBean(WordsBean birthBean) {
            this.birthBean = birthBean;
        }

        public WordsBean getAddrBean() {
            return addrBean;
        }

        public void setAddrBean(WordsBean addrBean) {
            this.addrBean = addrBean;
        }

        public WordsBean getIdNumBean() {
            return idNumBean;
        }

        public void setIdNumBean(WordsBean idNumBean) {
            this.idNumBean = idNumBean;
        }
    }

    /**
     * One recognised field; words is its text.
     */
    public static class WordsBean {
        /**
         * Null when the field's object in the reply lacks a words key.
         */
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
