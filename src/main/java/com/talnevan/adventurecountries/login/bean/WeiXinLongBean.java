/*
 * Holds an access token and openid from a response; it exposes getters only.
 */
package com.talnevan.adventurecountries.login.bean;

public class WeiXinLongBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
