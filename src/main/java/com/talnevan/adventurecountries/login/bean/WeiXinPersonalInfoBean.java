/*
 * Holds a user's profile from a response: nickname, sex, city, province, country and head image
 * URL, all as text. With getters only, its fields stay null unless set from outside the class.
 */
package com.talnevan.adventurecountries.login.bean;

public class WeiXinPersonalInfoBean {
    private String nickname;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
