/*
 * Holds a receipt result: a long log_id, a count, and one WordsResultBean whose nine fields are
 * all strings, including the fares, surcharges, date and time. No field is parsed, so amounts such
 * as the total fare stay text and must be converted by callers before any arithmetic. A new
 * instance has log_id 0, count 0 and words_result null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

public class TaxiReceiptBean {

    private long log_id;
    /**
     * A single object rather than a list, holding one set of receipt fields; null until set.
     */
    private WordsResultBean words_result;
    /**
     * Stored separately from words_result and not recomputed from it.
     */
    private int words_result_num;


    public long getLog_id() {
        return log_id;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Fields keep their capitalised names, and each accessor pair is named after one, e.g.
     * getTotalFare and setTotalFare for TotalFare; a rename should change all three together.
     */
    public static class WordsResultBean {

        private String CallServiceSurcharge;
        /**
         * Date and Time are separate strings; nothing here combines or checks them.
         */
        private String Date;
        private String Fare;
        private String FuelOilSurcharge;
        private String InvoiceCode;
        private String InvoiceNum;
        private String TaxiNum;
        private String Time;
        private String TotalFare;

        public String getCallServiceSurcharge() {
            return CallServiceSurcharge;
        }

        public String getDate() {
            return Date;
        }

        public String getFare() {
            return Fare;
        }

        public String getFuelOilSurcharge() {
            return FuelOilSurcharge;
        }

        public String getInvoiceCode() {
            return InvoiceCode;
        }

        public String getInvoiceNum() {
            return InvoiceNum;
        }

        public String getTaxiNum() {
            return TaxiNum;
        }

        public String getTime() {
            return Time;
        }

        public String getTotalFare() {
            return TotalFare;
        }

        public void setCallServiceSurcharge(String CallServiceSurcharge) {
            this.CallServiceSurcharge = CallServiceSurcharge;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public void setFare(String Fare) {
            this.Fare = Fare;
        }

        public void setFuelOilSurcharge(String FuelOilSurcharge) {
            this.FuelOilSurcharge = FuelOilSurcharge;
        }

        public void setInvoiceCode(String InvoiceCode) {
            this.InvoiceCode = InvoiceCode;
        }

        public void setInvoiceNum(String InvoiceNum) {
            this.InvoiceNum = InvoiceNum;
        }

        public void setTaxiNum(String TaxiNum) {
            this.TaxiNum = TaxiNum;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public void setTotalFare(String TotalFare) {
            this.TotalFare = TotalFare;
        }
    }
}
