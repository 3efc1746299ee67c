/*
 * Stand-in for the JPush push client (cn.jpush.android.api), which no registry here serves and
 * whose push service can't be had here: only the member this app calls. Without a push server
 * the device never gets a registration id, so the id is empty, as JPush's own is before it
 * registers.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
