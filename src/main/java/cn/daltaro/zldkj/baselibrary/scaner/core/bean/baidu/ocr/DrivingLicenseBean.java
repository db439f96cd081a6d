/*
 * Maps a driving licence recognition reply onto Java fields through Gson's SerializedName, one
 * Chinese JSON key per English-named WordsBean field. A caller reads getWords_result(), then a
 * field's getter, then getWords(), checking each step for null. Only the annotation strings tie
 * fields to keys, so a Java field can be renamed freely.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import com.google.gson.annotations.SerializedName;

/**
 * Driving licence result. words_result is keyed by the Chinese field names.
 */
public class DrivingLicenseBean {

    /**
     * No annotation, so it is filled only from a JSON key spelled exactly words_result.
     */
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * Any field may be null when the licence lacks it.
     */
    public static class WordsResultBean {
        /**
         * The key must match the reply exactly; any other spelling leaves the field null instead
         * of failing the parse.
         */
        @SerializedName("证号")
        private WordsBean cardNum;
        @SerializedName("姓名")
        private WordsBean name;
        @SerializedName("性别")
        private WordsBean gender;
        @SerializedName("国籍")
        private WordsBean country;
        @SerializedName("住址")
        private WordsBean addr;
        @SerializedName("出生日期")
        private WordsBean birth;
        /**
         * Despite its getter-like name, this is an ordinary field, so its accessors are
         * getGetCardTime and setGetCardTime.
         */
        @SerializedName("初次领证日期")
        private WordsBean getCardTime;
        @SerializedName("准驾车型")
        private WordsBean carType;
        @SerializedName("有效起始日期")
        private WordsBean startTime;

        /**
         * Returns the stored object itself; changes made through it are seen by every later
         * caller.
         */
        public WordsBean getCardNum() {
            return cardNum;
        }

        public void setCardNum(WordsBean cardNum) {
            this.cardNum = cardNum;
        }

        public WordsBean getName() {
            return name;
        }

        public void setName(WordsBean name) {
            this.name = name;
        }

        public WordsBean getGender() {
            return gender;
        }

        public void setGender(WordsBean gender) {
            this.gender = gender;
        }

        public WordsBean getCountry() {
            return country;
        }

        public void setCountry(WordsBean country) {
            this.country = country;
        }

        public WordsBean getAddr() {
            return addr;
        }

        public void setAddr(WordsBean addr) {
            this.addr = addr;
        }

        public WordsBean getBirth() {
            return birth;
        }

        public void setBirth(WordsBean birth) {
            this.birth = birth;
        }

        public WordsBean getGetCardTime() {
            return getCardTime;
        }

        public void setGetCardTime(WordsBean getCardTime) {
            this.getCardTime = getCardTime;
        }

        public WordsBean getCarType() {
            return carType;
        }

        public void setCarType(WordsBean carType) {
            this.carType = carType;
        }

        public WordsBean getStartTime() {
            return startTime;
        }

        public void setStartTime(WordsBean startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One recognised field; words is its text.
     */
    public static class WordsBean {
        /**
         * The only value a field carries; null when the reply gives the field without words.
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
