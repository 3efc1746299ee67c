package com.talnevan.adventurecountries.my.bean;

/** Data of the daily sign-in; no member is read. */
public class DailyCheckBean {
}
