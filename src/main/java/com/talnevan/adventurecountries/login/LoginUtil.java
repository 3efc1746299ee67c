/*
 * Reports login state from preferences: the user counts as logged in when the saved userid is
 * non-empty, with empty used when absent.
 */
package com.talnevan.adventurecountries.login;

import android.content.Context;

import com.talnevan.adventurecountries.utils.SPrefUtils;

public class LoginUtil {
    //判断用户是否登录
    public static boolean isLogin(Context context) {
        String userid = (String) SPrefUtils.get(context, "userid", "");
        if (userid.equals("")) {
            return false;
        } else {
            return true;
        }
    }
}
