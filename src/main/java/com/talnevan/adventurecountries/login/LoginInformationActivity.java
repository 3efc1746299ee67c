/*
 * Shows a static information page built from the activity_login_information layout and opened from
 * the login page's title text; handleIntent reads no extras.
 */
package com.talnevan.adventurecountries.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;

public class LoginInformationActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginInformationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login_information;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        // The view with id finish is the only control wired up, and tapping it closes the page.
        ImageView finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
