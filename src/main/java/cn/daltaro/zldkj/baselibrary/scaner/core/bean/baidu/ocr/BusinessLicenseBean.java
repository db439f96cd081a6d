/*
 * Maps a business licence recognition reply onto Java fields: Gson's SerializedName ties each
 * Chinese JSON key to an English-named field, and every field holds a WordsBean carrying the text.
 * A value is read through three steps, getWords_result(), then the field's getter, then
 * getWords(), and any step can yield null. Field names and key strings are independent, so only
 * the annotation string decides which key fills a field.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import com.google.gson.annotations.SerializedName;

/**
 * Business licence result. words_result is keyed by the Chinese field names; a field the
 * licence lacks comes back as the text "无".
 */
public class BusinessLicenseBean {

    /**
     * Has no annotation, so Gson fills it from the JSON key with exactly this field name.
     */
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    /**
     * Any field may be null when the reply lacks it.
     */
    public static class WordsResultBean {
        /**
         * Gson compares keys exactly, so this string must match the reply's key character for
         * character; a mismatch leaves the field null with no error, while renaming the Java field
         * itself changes nothing in the mapping.
         */
        @SerializedName("单位名称")
        private WordsBean companyName;
        @SerializedName("社会信用代码")
        private WordsBean companyCode;
        @SerializedName("类型")
        private WordsBean companyType;
        @SerializedName("法人")
        private WordsBean legalPerson;
        @SerializedName("地址")
        private WordsBean addr;
        @SerializedName("有效期")
        private WordsBean validity;
        @SerializedName("注册资本")
        private WordsBean registerCapital;
        @SerializedName("组成形式")
        private WordsBean organizationalForm;
        @SerializedName("成立日期")
        private WordsBean createTime;
        /**
         * Mapped the same way as the other fields, a plain WordsBean whose words carries the whole
         * text as one string.
         */
        @SerializedName("经营范围")
        private WordsBean businessRang;
        @SerializedName("证件编号")
        private WordsBean idNum;

        /**
         * Getters hand back the stored WordsBean itself, so calling setWords on the returned
         * object changes this result.
         */
        public WordsBean getCompanyName() {
            return companyName;
        }

        public void setCompanyName(WordsBean companyName) {
            this.companyName = companyName;
        }

        public WordsBean getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(WordsBean companyCode) {
            this.companyCode = companyCode;
        }

        public WordsBean getCompanyType() {
            return companyType;
        }

        public void setCompanyType(WordsBean companyType) {
            this.companyType = companyType;
        }

        public WordsBean getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(WordsBean legalPerson) {
            this.legalPerson = legalPerson;
        }

        public WordsBean getAddr() {
            return addr;
        }

        public void setAddr(WordsBean addr) {
            this.addr = addr;
        }

        public WordsBean getValidity() {
            return validity;
        }

        public void setValidity(WordsBean validity) {
            this.validity = validity;
        }

        public WordsBean getRegisterCapital() {
            return registerCapital;
        }

        public void setRegisterCapital(WordsBean registerCapital) {
            this.registerCapital = registerCapital;
        }

        public WordsBean getOrganizationalForm() {
            return organizationalForm;
        }

        public void setOrganizationalForm(WordsBean organizationalForm) {
            this.organizationalForm = organizationalForm;
        }

        public WordsBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(WordsBean createTime) {
            this.createTime = createTime;
        }

        public WordsBean getBusinessRang() {
            return businessRang;
        }

        public void setBusinessRang(WordsBean businessRang) {
            this.businessRang = businessRang;
        }

        public WordsBean getIdNum() {
            return idNum;
        }

        public void setIdNum(WordsBean idNum) {
            this.idNum = idNum;
        }
    }

    /**
     * One recognised field; words is its text.
     */
    public static class WordsBean {
        /**
         * Null when the field's object in the reply has no words key.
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
