/*
 * Maps a passport recognition reply onto Java fields: words_result_num counts what was recognised,
 * and words_result holds one WordsBean per field, each bound to its Chinese JSON key by Gson's
 * SerializedName. A caller checks the count first, then reads getWords_result(), a field getter
 * and getWords() in turn, checking each for null. Only the annotation strings decide which key
 * fills which field.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import com.google.gson.annotations.SerializedName;

/**
 * Passport result; words_result_num 0 means nothing was recognised. words_result is keyed by the
 * Chinese field names.
 */
public class PassportBean {

    /**
     * An int, so a reply without this key leaves it at Java's default 0, which reads the same as
     * nothing recognised.
     */
    private int words_result_num;
    /**
     * No annotation, so only a key spelled exactly words_result fills it.
     */
    private WordsResultBean words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * Any field may be null when the passport lacks it.
     */
    public static class WordsResultBean {
        /**
         * Keys are matched exactly; an unmatched key is ignored and its field stays null, so a
         * count above 0 does not guarantee that every field is set.
         */
        @SerializedName("国家码")
        private WordsBean countryCode;
        @SerializedName("护照号码")
        private WordsBean passportNum;
        @SerializedName("姓名")
        private WordsBean name;
        /**
         * Kept apart from name, so the two can be filled or missing independently.
         */
        @SerializedName("姓名拼音")
        private WordsBean namePinyin;
        @SerializedName("性别")
        private WordsBean gender;
        @SerializedName("生日")
        private WordsBean birth;
        @SerializedName("出生地点")
        private WordsBean birthAddr;
        @SerializedName("护照签发地点")
        private WordsBean placeOfIssue;
        @SerializedName("签发机关")
        private WordsBean issuingAuthority;
        @SerializedName("签发日期")
        private WordsBean dateOfIssue;
        @SerializedName("有效期至")
        private WordsBean validity;

        /**
         * Getters return the stored WordsBean itself, so edits through it change this result.
         */
        public WordsBean getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(WordsBean countryCode) {
            this.countryCode = countryCode;
        }

        public WordsBean getPassportNum() {
            return passportNum;
        }

        public void setPassportNum(WordsBean passportNum) {
            this.passportNum = passportNum;
        }

        public WordsBean getName() {
            return name;
        }

        public void setName(WordsBean name) {
            this.name = name;
        }

        public WordsBean getNamePinyin() {
            return namePinyin;
        }

        public void setNamePinyin(WordsBean namePinyin) {
            this.namePinyin = namePinyin;
        }

        public WordsBean getGender() {
            return gender;
        }

        public void setGender(WordsBean gender) {
            this.gender = gender;
        }

        public WordsBean getBirth() {
            return birth;
        }

        public void setBirth(WordsBean birth) {
            this.birth = birth;
        }

        public WordsBean getBirthAddr() {
            return birthAddr;
        }

        public void setBirthAddr(WordsBean birthAddr) {
            this.birthAddr = birthAddr;
        }

        public WordsBean getPlaceOfIssue() {
            return placeOfIssue;
        }

        public void setPlaceOfIssue(WordsBean placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }

        public WordsBean getIssuingAuthority() {
            return issuingAuthority;
        }

        public void setIssuingAuthority(WordsBean issuingAuthority) {
            this.issuingAuthority = issuingAuthority;
        }

        public WordsBean getDateOfIssue() {
            return dateOfIssue;
        }

        public void setDateOfIssue(WordsBean dateOfIssue) {
            this.dateOfIssue = dateOfIssue;
        }

        public WordsBean getValidity() {
            return validity;
        }

        public void setValidity(WordsBean validity) {
            this.validity = validity;
        }
    }

    /**
     * One recognised field; words is its text.
     */
    public static class WordsBean {
        /**
         * The recognised text; null when the reply's field object has no words key.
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
