/*
 * Shows the user's reward totals, taken from a MyBean passed in by start, and links to the reward
 * detail, withdrawal and Alipay settings screens. handleIntent reads the bean from the intent
 * extras. initView then finds the views, attaches the click listeners and fills in the amounts.
 * initData reads myBean without a null check, so handleIntent has to run before initView, and the
 * intent must carry a "myBean" extra.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.my.bean.MyBean;

/**我的--->我的奖励
 */

public class MyAwardActivity extends BaseActivity {

    private TextView award_price_tv;
    private TextView already_withdraw_tv;
    private TextView wait_get_tv;
    private TextView award_detail_tv;
    private TextView award_withdraw_tv;
    /**
     * This is set only from the "myBean" intent extra. If the activity is started without that
     * extra, the field is null and initData will throw.
     */
    private MyBean myBean;
    private TextView share_wx_tv;
    private TextView share_wxfriend_tv;
    private TextView award_ali_tv;

    /**
     * The bean is passed as a Serializable extra under "myBean", which is the same key
     * handleIntent reads back.
     */
    public static void start(Context context, MyBean myBean) {
        Intent starter = new Intent(context, MyAwardActivity.class);
        starter.putExtra("myBean", myBean);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_award;
    }

    @Override
    public void handleIntent() {
        myBean = (MyBean) getIntent().getSerializableExtra("myBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_award);
        award_price_tv = (TextView) findViewById(R.id.award_price_tv);
        already_withdraw_tv = (TextView) findViewById(R.id.already_withdraw_tv);
        wait_get_tv = (TextView) findViewById(R.id.wait_get_tv);
        award_detail_tv = (TextView) findViewById(R.id.award_detail_tv);
        award_withdraw_tv = (TextView) findViewById(R.id.award_withdraw_tv);
        award_ali_tv = (TextView) findViewById(R.id.award_ali_tv);
        // Listeners are attached before the amounts are filled in. Neither step depends on the
        // other.
        setListener();
        initData();
    }

    private void initData() {
        // Each amount is shown with a 元 suffix: price_zc goes in the total field, price_tx in the
        // withdrawn field and price_dj in the pending field. For example, a price_tx of 30 is
        // shown as "30元".
        award_price_tv.setText(myBean.getPrice_zc()+"元");
        already_withdraw_tv.setText(myBean.getPrice_tx()+"元");
        wait_get_tv.setText(myBean.getPrice_dj()+"元");

    }

    private void setListener() {
        award_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link starts a new screen and passes it no data. The myBean amounts are not
                // forwarded.
                AwardDetailActivity.start(context);
            }
        });
        award_withdraw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithDrawActivity.start(context);
            }
        });
        award_ali_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAwardAliActivity.start(context);
            }
        });
    }
}
