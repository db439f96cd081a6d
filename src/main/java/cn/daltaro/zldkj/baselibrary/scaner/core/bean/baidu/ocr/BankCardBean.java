/*
 * Holds a single card result: a long log_id plus one nested ResultBean with the card number, bank
 * name, expiry text and a numeric type. Nothing is validated or derived; every value is stored and
 * returned exactly as set, and a fresh instance has log_id 0 and result null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

public class BankCardBean {

    private long log_id;
    /**
     * Null until setResult is called, so callers must check it before reading any card field.
     */
    private ResultBean result;

    public long getLog_id() {
        return log_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String bank_card_number;
        /**
         * An int rather than text, so an unset instance reads 0, which cannot be told apart from a
         * 0 that was set on purpose.
         */
        private int bank_card_type;
        private String bank_name;
        private String valid_date;

        public String getBank_card_number() {
            return bank_card_number;
        }

        public int getBank_card_type() {
            return bank_card_type;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setBank_card_number(String bank_card_number) {
            this.bank_card_number = bank_card_number;
        }

        public void setBank_card_type(int bank_card_type) {
            this.bank_card_type = bank_card_type;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }
    }
}
