/*
 * Shows one points record per row: the amount with a plus sign, its title, its input time, and an
 * icon picked by the flow type.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.MyPointsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPointsAdapter extends BaseQuickAdapter<MyPointsBean.DataBean,BaseViewHolder> {
    private Context mContext;

    public MyPointsAdapter(Context context, int layoutResId, @Nullable List<MyPointsBean.DataBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPointsBean.DataBean item) {
        // The plus sign is added to every record, whatever its flow type.
        helper.setText(R.id.totle, "+"+item.getPrice());
        helper.setText(R.id.zengsongjifen, item.getTitle());
        // Concatenating with an empty string turns the time value into text before it is passed to
        // setText.
        helper.setText(R.id.time, ""+ item.getInput_time());

        // A flow type of 1 gets the gray icon, and every other value gets the gold one.
        if(item.getType_flow()==1){
            helper.getView(R.id.iv_yellowGrey).setBackgroundResource(R.mipmap.mygraymoney);
        }else{
            helper.getView(R.id.iv_yellowGrey).setBackgroundResource(R.mipmap.mygoldmoney);
        }


    }
}
