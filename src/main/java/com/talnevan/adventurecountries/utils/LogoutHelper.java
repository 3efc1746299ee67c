/*
 * Logs the user out by overwriting the saved user and shop values through SPrefUtils, dropping the
 * cached address on ACApplication, and then opening the login screen. clearSP can also be called
 * on its own to reset the stored values without leaving the current screen.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.homepage.observe.RefreshHomeDataObservable;
import com.talnevan.adventurecountries.login.LoginActivity;

public class LogoutHelper {

    public static RefreshHomeDataObservable logoutObservable;
    public static void logout(Context context){
        clearSP(context);
        LoginActivity.start(context);
    }

    public static void clearSP(Context context){
        SPrefUtils.put(context, "userid", "");
        SPrefUtils.put(context, "token", "");
        SPrefUtils.put(context, "images", "");
        // identity is reset to the number 1 rather than blanked; every other key here is set to an
        // empty string.
        SPrefUtils.put(context, "identity", 1);
        SPrefUtils.put(context, "s_sex", "");
        SPrefUtils.put(context, "username", "");
        SPrefUtils.put(context, "mobile", "");
        SPrefUtils.put(context, "wxprice", "");
        SPrefUtils.put(context, "shop_username", "");
        SPrefUtils.put(context, "shop_userid", "");
        SPrefUtils.put(context, "shop_images", "");
        SPrefUtils.put(context, "images_shop", "");

        // The in-memory address is cleared as well, because it is not among the stored keys
        // written above.
        ACApplication.addressBean = null;
    }

}
