/*
 * Holds the token, user id and identity code of a login response; it exposes only getters, so
 * nothing in this class sets them.
 */
package com.talnevan.adventurecountries.login.bean;

public class LoginBean {
    private String token;
    private String userid;
    private int identity;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public int getIdentity() {
        return identity;
    }
}
