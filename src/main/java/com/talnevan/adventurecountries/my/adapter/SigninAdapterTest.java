package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.SigninListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * Renders one day of the sign-in list. The status decides the styling; today's signed-in day
 * also updates an image owned by the screen.
 */
public class SigninAdapterTest extends BaseQuickAdapter<SigninListBean.DataBean,BaseViewHolder> {
    private Context mContext;
    private ImageView iv_signin;

    public SigninAdapterTest(Context context, int layoutResId, @Nullable List<SigninListBean.DataBean> data, ImageView iv_signin) {
        super(layoutResId, data);
        mContext = context;
        this.iv_signin = iv_signin;
    }

    @Override
    protected void convert(BaseViewHolder helper, SigninListBean.DataBean item) {
        // Reward is prefixed with "+" and the day is shown as plain text.
        helper.setText(R.id.tv_signinitem, "+"+item.getLnt_sign());
        helper.setText(R.id.tv_signindayitem, ""+item.getDay());
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3. On the 5th the text is "03.5".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        TextView textView=new TextView(mContext);
        textView.setText("0"+month+"."+day_of_month);
        TextView tv_signinitem=helper.getView(R.id.tv_signinitem);

        //如果这一天签到了
        if(item.getStatus()==1){
            //显示是红色
            helper.getView(R.id.tv_signinitem).setBackgroundResource(R.drawable.bt_select_shapered);
            // Signed-in days get a red background with white text. Today's day, once signed in,
            // also sets the shared iv_signin image to the signed-in picture.
            tv_signinitem.setTextColor(mContext.getResources().getColor(R.color.mainWhite));
            if (String.format("%02d.%02d", month, day_of_month).equals(item.getDay())) {
                iv_signin.setImageResource(R.mipmap.alreadysignedin);
            }
        }else{
            //如果这一天没有签到
            //显示是梅红色
            helper.getView(R.id.tv_signinitem).setBackgroundResource(R.drawable.bt_shape);
            // Other days get the pink outline with red text.
            tv_signinitem.setTextColor(mContext.getResources().getColor(R.color.mainRed));
        }
    }
}
