package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import java.util.List;

/**
 * General text recognition (with location): one entry per recognised line, in reading order.
 */
public class RecGeneralBean {

    /**
     * Null when the key is absent. An empty array gives an empty list, so check for null before
     * iterating.
     */
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultBean {

        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
