/*
 * Holds a reply with an int code, an error string and a data object whose only content is a list
 * of message strings, plus a separate nested TalkBean with three string fields. The classes only
 * store values and check nothing.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent;

import java.util.List;

/**
 * 请求实体
 */
public class TxTalkBean {


    /**
     * Code : 0
     * Data : {"msgs":[""]}
     * Error : ""
     */

    private int Code;
    /**
     * Data, like every other object field here, is null until set; the capitalized field names
     * match the keys in the comment above.
     */
    private DataBean Data;
    private String Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public static class DataBean {
        /**
         * msgs : [""]
         */

        private List<String> msgs;

        public List<String> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<String> msgs) {
            this.msgs = msgs;
        }
    }


    /**
     * Static nested class with no link to the outer fields, so it can be built on its own; its
     * three values are free-form Strings.
     */
    public static class TalkBean {


        /**
         * From : 43760 43759
         * MsgId : 43760 43758
         * MsgType : 43759 43757
         */

        private String From;

        private String MsgId;
        private String MsgType;



        public String getFrom() {
            return From;
        }

        public void setFrom(String From) {
            this.From = From;
        }

        public String getMsgId() {
            return MsgId;
        }

        public void setMsgId(String MsgId) {
            this.MsgId = MsgId;
        }

        public String getMsgType() {
            return MsgType;
        }

        public void setMsgType(String MsgType) {
            this.MsgType = MsgType;
        }
    }
}
