/*
 * Holds a contact-card result: an errno and a log_id kept as strings, a count, and one
 * WordsResultBean whose nine fields are each a list of strings. The getters hand back the very
 * objects the setters stored, so lists are shared with whoever supplied them and no copy is taken.
 * Unlike the holders that declare log_id as long, log_id here is a String, so code that moves
 * values between them must convert.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import java.util.List;

public class BusinessCardBean {

    private String errno;
    private String log_id;
    /**
     * A single object, not a list; null until set.
     */
    private WordsResultBean words_result;
    /**
     * Kept apart from words_result and never recomputed, so it can differ from what the lists
     * actually hold.
     */
    private int words_result_num;

    public String getErrno() {
        return errno;
    }

    public String getLog_id() {
        return log_id;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Every field is a list, so one label may carry several strings, such as two MOBILE entries;
     * any field is null when it was never set, which callers must tell apart from an empty list.
     */
    public static class WordsResultBean {
        private List<String> ADDR;
        private List<String> COMPANY;
        private List<String> FAX;
        private List<String> MOBILE;
        private List<String> NAME;
        private List<String> PC;
        private List<String> TEL;
        private List<String> TITLE;
        private List<String> URL;

        public List<String> getADDR() {
            return ADDR;
        }

        public List<String> getCOMPANY() {
            return COMPANY;
        }

        public List<String> getFAX() {
            return FAX;
        }

        public List<String> getMOBILE() {
            return MOBILE;
        }

        public List<String> getNAME() {
            return NAME;
        }

        public List<String> getPC() {
            return PC;
        }

        public List<String> getTEL() {
            return TEL;
        }

        public List<String> getTITLE() {
            return TITLE;
        }

        public List<String> getURL() {
            return URL;
        }

        public void setADDR(List<String> ADDR) {
            this.ADDR = ADDR;
        }

        public void setCOMPANY(List<String> COMPANY) {
            this.COMPANY = COMPANY;
        }

        public void setFAX(List<String> FAX) {
            this.FAX = FAX;
        }

        public void setMOBILE(List<String> MOBILE) {
            this.MOBILE = MOBILE;
        }

        public void setNAME(List<String> NAME) {
            this.NAME = NAME;
        }

        public void setPC(List<String> PC) {
            this.PC = PC;
        }

        public void setTEL(List<String> TEL) {
            this.TEL = TEL;
        }

        public void setTITLE(List<String> TITLE) {
            this.TITLE = TITLE;
        }

        public void setURL(List<String> URL) {
            this.URL = URL;
        }
    }
}
