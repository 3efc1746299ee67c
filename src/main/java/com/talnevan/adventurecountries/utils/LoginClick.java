/*
 * Wraps a click listener so that its action runs only when LoginUtil.isLogin reports a login;
 * otherwise the click calls LoginActivity.start instead and the wrapped listener is not called.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.view.View;

import com.talnevan.adventurecountries.login.LoginActivity;
import com.talnevan.adventurecountries.login.LoginUtil;

public class LoginClick implements View.OnClickListener{

    Context context;
    View.OnClickListener clickListener;

    public LoginClick(Context context, View.OnClickListener clickListener){
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if(!LoginUtil.isLogin(context)){
            LoginActivity.start(context);
        }else {
            // A null wrapped listener is allowed, and a logged-in click then does nothing.
            if(clickListener != null){
                clickListener.onClick(v);
            }
        }
    }
}
