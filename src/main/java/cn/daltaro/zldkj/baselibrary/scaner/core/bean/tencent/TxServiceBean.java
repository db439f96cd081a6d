package cn.daltaro.zldkj.baselibrary.scaner.core.bean.tencent;

/**
 * Token reply of the customer service. The keys are capitalised like TxTalkBean's
 * (Code, Data, Error); Data carries the Token.
 */
public class TxServiceBean {

    /**
     * Fields keep the reply's capitalised key names (Code, Data, Error), so a mapper that matches
     * by field name fills them. Renaming them to camelCase would leave them unset.
     */
    private int Code;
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
        private String Token;

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }
    }
}
