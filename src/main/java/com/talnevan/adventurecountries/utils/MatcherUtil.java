/*
 * Static regex checks on user input: a mobile-number test, an e-mail test, and a helper that takes
 * the leading run of digits from a string.
 */
package com.talnevan.adventurecountries.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class MatcherUtil {

    //手机号：1 开头的 11 位数字
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static boolean isMail(String mail) {
        return mail != null && mail.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    //取 "goodsid=" 之后开头的商品 id，如 "12&b=3" 得到 "12"
    public static String getGoodsId(String text) {
        Matcher matcher = Pattern.compile("^\\d+").matcher(text);
        // Only digits at the very start count, so "a12" gives "".
        return matcher.find() ? matcher.group() : "";
    }
}
