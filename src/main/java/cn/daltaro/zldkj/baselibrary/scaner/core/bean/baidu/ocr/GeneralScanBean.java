/*
 * Holds a plain text result: a log_id, a direction int, a count, and an ordered list of
 * WordsResultBean items that each wrap one words string.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import java.util.List;

/**
 * 通用扫描识别
 */
public class GeneralScanBean {

    private long log_id;
    private int direction;
    private int words_result_num;
    /**
     * The count above is not derived from this list's size; setting one leaves the other as it
     * was.
     */
    private List<WordsResultBean> words_result;

    public int getDirection() {
        return direction;
    }

    public long getLog_id() {
        return log_id;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Builds a one-line dump by concatenation, with the list printed by its own toString; for an
     * ArrayList with log_id 5, direction 0, count 1 and one item "ab" it gives
     * GeneralScanBean{log_id=5, direction=0, words_result_num=1,
     * words_result=[WordsResultBean{words='ab'}]}, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "GeneralScanBean{" +
                "log_id=" + log_id +
                ", direction=" + direction +
                ", words_result_num=" + words_result_num +
                ", words_result=" + words_result +
                '}';
    }

    public static class WordsResultBean {

        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        @Override
        public String toString() {
            return "WordsResultBean{" +
                    "words='" + words + '\'' +
                    '}';
        }
    }
}
