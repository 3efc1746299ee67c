package com.talnevan.adventurecountries.login.bean;

//邀请码绑定接口的返回
public class InviteBean {
}
