/*
 * Stand-in for com.pay.paytypelibrary.base.OrderInfo (SandPay SDK, not served here): the order
 * data for opening the WeChat mini-program that takes the payment.
 */
package com.pay.paytypelibrary.base;

public class OrderInfo {
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String tokenId;
    private String miniProgramType;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getGhOriId() {
        return ghOriId;
    }

    public void setGhOriId(String ghOriId) {
        this.ghOriId = ghOriId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        return "OrderInfo{wxAppId='" + wxAppId + "', ghOriId='" + ghOriId + "', pathUrl='" + pathUrl
                + "', tokenId='" + tokenId + "', miniProgramType='" + miniProgramType + "'}";
    }
}
