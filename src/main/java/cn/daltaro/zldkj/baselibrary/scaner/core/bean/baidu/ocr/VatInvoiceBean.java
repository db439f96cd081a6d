/*
 * Holds an invoice result: a String log_id, a count, and one WordsResultBean with twenty-three
 * single string fields and eight lists of commodity entries. Each commodity list has its own
 * element class, but all eight classes share one shape, a row string and a word string, so entries
 * that share a row string sit in separate lists and nothing here joins them. Everything is plain
 * storage: no value is parsed, checked or derived, and getters return the same objects the setters
 * received.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.ocr;

import java.util.List;

public class VatInvoiceBean {

    /**
     * A String here, while several other holders use long for log_id; converting between them
     * means parsing, which throws NumberFormatException on non-numeric text.
     */
    private String log_id;
    /**
     * A single object holding every field of the invoice; null until setWords_result is called, so
     * callers must check it first.
     */
    private WordsResultBean words_result;
    /**
     * Not tied to words_result; the class never counts fields or list entries to fill it, so it
     * reads 0 until set.
     */
    private int words_result_num;

    public String getLog_id() {
        return log_id;
    }

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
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
     * Fields keep their capitalised names, and each getter and setter is named after one, e.g.
     * getSellerName and setSellerName for SellerName; a rename has to touch all three to keep them
     * matching.
     */
    public static class WordsResultBean {

        /**
         * Amounts, totals and taxes are strings, so a value such as "12.50" stays text and has to
         * be parsed before any sum or comparison.
         */
        private String AmountInFiguers;
        private String AmountInWords;
        private String CheckCode;
        /**
         * Checker, NoteDrawer and Payee are three separate name strings, each kept exactly as
         * given.
         */
        private String Checker;
        private String InvoiceCode;
        /**
         * The date is kept as raw text with no format check.
         */
        private String InvoiceDate;
        private String InvoiceNum;
        /**
         * InvoiceType and InvoiceTypeOrg are two independent strings; neither is derived from the
         * other.
         */
        private String InvoiceType;
        private String InvoiceTypeOrg;
        private String NoteDrawer;
        private String Payee;
        private String Password;
        /**
         * Purchaser and seller details come as matching groups of name, address, bank and register
         * number, each group four separate strings.
         */
        private String PurchaserAddress;
        private String PurchaserBank;
        private String PurchaserName;
        private String PurchaserRegisterNum;
        private String Remarks;
        private String SellerAddress;
        private String SellerBank;
        private String SellerName;
        private String SellerRegisterNum;
        private String TotalAmount;
        private String TotalTax;
        /**
         * Eight lists, one per entry class below; each may be null, empty or of a different length
         * from the others, and nothing here checks that they line up.
         */
        private List<CommodityAmountBean> CommodityAmount;
        private List<CommodityNameBean> CommodityName;
        private List<CommodityNumBean> CommodityNum;
        private List<CommodityPriceBean> CommodityPrice;
        private List<CommodityTaxBean> CommodityTax;
        private List<CommodityTaxRateBean> CommodityTaxRate;
        private List<CommodityTypeBean> CommodityType;
        private List<CommodityUnitBean> CommodityUnit;

        public String getPayee() {
            return Payee;
        }

        public String getAmountInFiguers() {
            return AmountInFiguers;
        }

        public String getAmountInWords() {
            return AmountInWords;
        }

        public String getCheckCode() {
            return CheckCode;
        }

        public String getChecker() {
            return Checker;
        }

        public String getInvoiceCode() {
            return InvoiceCode;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public String getInvoiceNum() {
            return InvoiceNum;
        }

        public String getInvoiceType() {
            return InvoiceType;
        }

        public String getInvoiceTypeOrg() {
            return InvoiceTypeOrg;
        }

        public String getNoteDrawer() {
            return NoteDrawer;
        }

        public String getPassword() {
            return Password;
        }

        public String getPurchaserAddress() {
            return PurchaserAddress;
        }

        public String getPurchaserBank() {
            return PurchaserBank;
        }

        public String getPurchaserName() {
            return PurchaserName;
        }

        public String getPurchaserRegisterNum() {
            return PurchaserRegisterNum;
        }

        public String getRemarks() {
            return Remarks;
        }

        public String getSellerAddress() {
            return SellerAddress;
        }

        public String getSellerBank() {
            return SellerBank;
        }

        public String getSellerName() {
            return SellerName;
        }

        public String getSellerRegisterNum() {
            return SellerRegisterNum;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getTotalTax() {
            return TotalTax;
        }

        /**
         * Returns the list as stored, not a copy, so adding or removing entries through it changes
         * this bean's contents.
         */
        public List<CommodityAmountBean> getCommodityAmount() {
            return CommodityAmount;
        }

        public List<CommodityNameBean> getCommodityName() {
            return CommodityName;
        }

        public List<CommodityNumBean> getCommodityNum() {
            return CommodityNum;
        }

        public List<CommodityPriceBean> getCommodityPrice() {
            return CommodityPrice;
        }

        public List<CommodityTaxBean> getCommodityTax() {
            return CommodityTax;
        }

        public List<CommodityTaxRateBean> getCommodityTaxRate() {
            return CommodityTaxRate;
        }

        public List<CommodityTypeBean> getCommodityType() {
            return CommodityType;
        }

        public List<CommodityUnitBean> getCommodityUnit() {
            return CommodityUnit;
        }

        /**
         * Setters assign without checks; passing null clears a value, and the previous value is
         * dropped.
         */
        public void setAmountInFiguers(String AmountInFiguers) {
            this.AmountInFiguers = AmountInFiguers;
        }

        public void setAmountInWords(String AmountInWords) {
            this.AmountInWords = AmountInWords;
        }

        public void setCheckCode(String CheckCode) {
            this.CheckCode = CheckCode;
        }

        public void setChecker(String Checker) {
            this.Checker = Checker;
        }

        public void setInvoiceCode(String InvoiceCode) {
            this.InvoiceCode = InvoiceCode;
        }

        public void setInvoiceDate(String InvoiceDate) {
            this.InvoiceDate = InvoiceDate;
        }

        public void setInvoiceNum(String InvoiceNum) {
            this.InvoiceNum = InvoiceNum;
        }

        public void setInvoiceType(String InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public void setInvoiceTypeOrg(String InvoiceTypeOrg) {
            this.InvoiceTypeOrg = InvoiceTypeOrg;
        }

        public void setNoteDrawer(String NoteDrawer) {
            this.NoteDrawer = NoteDrawer;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public void setPurchaserAddress(String PurchaserAddress) {
            this.PurchaserAddress = PurchaserAddress;
        }

        public void setPurchaserBank(String PurchaserBank) {
            this.PurchaserBank = PurchaserBank;
        }

        public void setPurchaserName(String PurchaserName) {
            this.PurchaserName = PurchaserName;
        }

        public void setPurchaserRegisterNum(String PurchaserRegisterNum) {
            this.PurchaserRegisterNum = PurchaserRegisterNum;
        }

        public void setRemarks(String Remarks) {
            this.Remarks = Remarks;
        }

        public void setSellerAddress(String SellerAddress) {
            this.SellerAddress = SellerAddress;
        }

        public void setSellerBank(String SellerBank) {
            this.SellerBank = SellerBank;
        }

        public void setSellerName(String SellerName) {
            this.SellerName = SellerName;
        }

        public void setSellerRegisterNum(String SellerRegisterNum) {
            this.SellerRegisterNum = SellerRegisterNum;
        }

        public void setTotalAmount(String TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public void setTotalTax(String TotalTax) {
            this.TotalTax = TotalTax;
        }

        /**
         * Stores the caller's list itself; later changes the caller makes to that list show up
         * through getCommodityAmount.
         */
        public void setCommodityAmount(List<CommodityAmountBean> CommodityAmount) {
            this.CommodityAmount = CommodityAmount;
        }

        public void setCommodityName(List<CommodityNameBean> CommodityName) {
            this.CommodityName = CommodityName;
        }

        public void setCommodityNum(List<CommodityNumBean> CommodityNum) {
            this.CommodityNum = CommodityNum;
        }

        public void setCommodityPrice(List<CommodityPriceBean> CommodityPrice) {
            this.CommodityPrice = CommodityPrice;
        }

        public void setCommodityTax(List<CommodityTaxBean> CommodityTax) {
            this.CommodityTax = CommodityTax;
        }

        public void setCommodityTaxRate(List<CommodityTaxRateBean> CommodityTaxRate) {
            this.CommodityTaxRate = CommodityTaxRate;
        }

        public void setCommodityType(List<CommodityTypeBean> CommodityType) {
            this.CommodityType = CommodityType;
        }

        public void setCommodityUnit(List<CommodityUnitBean> CommodityUnit) {
            this.CommodityUnit = CommodityUnit;
        }

        /**
         * Entry for the CommodityAmount list; like its seven siblings it pairs a row string with a
         * word string, and the row is kept as text rather than a number.
         */
        public static class CommodityAmountBean {

            /**
             * The row is a String, so sorting entries by it compares text, where "10" comes before
             * "9"; parse it to get numeric order.
             */
            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Same shape as CommodityAmountBean but a separate type, so entries from one commodity
         * list cannot go into another list without copying row and word across.
         */
        public static class CommodityNameBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityNum; its word is text, so a quantity must be parsed before use.
         */
        public static class CommodityNumBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityPrice; the price in word is text and is not checked against any
         * amount.
         */
        public static class CommodityPriceBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityTax; nothing here checks that these values add up to TotalTax.
         */
        public static class CommodityTaxBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityTaxRate; the rate stays as stored text, so any percent sign or
         * decimal form is left for callers to handle.
         */
        public static class CommodityTaxRateBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityType; holds one row string and one word string with no checks.
         */
        public static class CommodityTypeBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Entry for CommodityUnit, the last of the eight entry classes; its row and word stay null
         * until set.
         */
        public static class CommodityUnitBean {

            private String row;
            private String word;

            public String getRow() {
                return row;
            }

            public String getWord() {
                return word;
            }

            public void setRow(String row) {
                this.row = row;
            }

            /**
             * Like every setter in these entry classes, this one overwrites without checks, so
             * null is accepted.
             */
            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}
