/*
 * Plain holder for the payment parameters that the server returns. Every field is read and written
 * only through getters and setters, with no checks, and fields that the response leaves out stay
 * null. The two payment modes fill different fields, so a caller reads only the ones its mode
 * sets.
 */
package com.talnevan.adventurecountries.shoppingcart.bean;

/**
 * Payment parameters from orders/pay/index. With pay_mode 1 (Alipay) only orderstring is set;
 * with pay_mode 2 (WeChat) the other fields fill the PayReq.
 */
public class AlipayBean {

    /**
     * Signed Alipay order info, passed to PayTask.payV2.
     */
    private String orderstring;
    /**
     * For the second mode, the fields from appid through sign are handed over as they arrive, with
     * no conversion.
     */
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * The timestamp is kept as a string, so it is passed on exactly as received rather than being
     * parsed as a number.
     */
    private String timestamp;
    /**
     * The field name itself is package_wx, so a reflective JSON parser fills it only from a key
     * with that exact name.
     */
    private String package_wx;
    private String sign;

    public String getOrderstring() {
        return orderstring;
    }

    public void setOrderstring(String orderstring) {
        this.orderstring = orderstring;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage_wx() {
        return package_wx;
    }

    public void setPackage_wx(String package_wx) {
        this.package_wx = package_wx;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
