package com.talnevan.adventurecountries.shoppingcart.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Outcome of a payment. Built from the Alipay payV2 result map (keys resultStatus, result, memo;
 * any of them may be missing), plus what the result screen shows. Serializable because it is
 * passed as the "payResult" extra.
 */
public class PayResult implements Serializable {

    /**
     * "9000" means the payment succeeded.
     */
    private String resultStatus;
    private String result;
    private String memo;
    private boolean success;
    private String upInfo;
    private String bottomInfo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUpInfo() {
        return upInfo;
    }

    public void setUpInfo(String upInfo) {
        this.upInfo = upInfo;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }
}
