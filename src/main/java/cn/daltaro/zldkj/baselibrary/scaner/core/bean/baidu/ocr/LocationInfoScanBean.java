/*
 * Holds a text result in which each WordsResultBean pairs a words string with a LocationBean of
 * four ints (left, top, width, height) and a boolean selection flag. Only the two nested classes
 * are Serializable, so single items can go through Java serialization while the outer holder
 * cannot.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import java.io.Serializable;
import java.util.List;

public class LocationInfoScanBean {

    private long log_id;
    private List<WordsResultBean> words_result;
    private int words_result_num;

    public long getLog_id() {
        return log_id;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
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
     * Must stay Serializable together with LocationBean: serializing an item also writes its
     * location, and a non-serializable LocationBean would make that throw
     * NotSerializableException.
     */
    public static class WordsResultBean implements Serializable {

        private LocationBean location;
        private String words;
        /**
         * Starts false on every new item and changes only through setSelect; callers can flip it
         * per item without touching words or location.
         */
        private boolean isSelect;

        public LocationBean getLocation() {
            return location;
        }

        public String getWords() {
            return words;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setWords(String words) {
            this.words = words;
        }

        /**
         * Values are stored as given with no checks, so zero or negative sizes pass through
         * unchanged; all four default to 0.
         */
        public static class LocationBean implements Serializable {

            private int height;
            private int left;
            private int top;
            private int width;

            public int getHeight() {
                return height;
            }

            public int getLeft() {
                return left;
            }

            public int getTop() {
                return top;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
