/*
 * Shows a read-only detail screen for one refund request. start() puts an AfterSaleBean into the
 * intent under the "afterSaleBean" key, and handleIntent() reads it back under the same key.
 * initView() binds the layout's views and then fills them from that bean, so the bean must already
 * have been read when initView() runs.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.my.bean.AfterSaleBean;

public class BackPriceActivity extends BaseActivity {
    private TextView order_type_tv;
    private TextView order_type_detail_tv;
    private TextView back_price_tv;
    private TextView back_reason_tv;
    private TextView back_price_ll_tv;
    private TextView apply_time_tv;
    private TextView back_no_tv;
    private ImageView goods_iv;
    private TextView goods_name_tv;
    private TextView goods_spec_tv;
    private TextView good_price_tv;
    private TextView good_num_tv;
    private AfterSaleBean afterSaleBean;

    /**
     * Opens this screen with the given bean. It is read back with getSerializableExtra, so the key
     * must match the one used in handleIntent().
     */
    public static void start(Context context,AfterSaleBean afterSaleBean){
        Intent intent=new Intent(context,BackPriceActivity.class);
        intent.putExtra("afterSaleBean",afterSaleBean);
        context.startActivity(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.activity_back_price;
    }

    @Override
    public void handleIntent() {
        // The cast relies on start() having put an AfterSaleBean under this exact key.
        afterSaleBean = (AfterSaleBean) getIntent().getSerializableExtra("afterSaleBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.back_detail);
        order_type_tv = (TextView) findViewById(R.id.order_type_tv);
        order_type_detail_tv = (TextView) findViewById(R.id.order_type_detail_tv);
        back_price_tv = (TextView) findViewById(R.id.back_price_tv);
        back_reason_tv = (TextView) findViewById(R.id.back_reason_tv);
        back_price_ll_tv = (TextView) findViewById(R.id.back_price_ll_tv);
        apply_time_tv = (TextView) findViewById(R.id.apply_time_tv);
        back_no_tv = (TextView) findViewById(R.id.back_no_tv);
        goods_name_tv = (TextView) findViewById(R.id.goods_name_tv);
        goods_spec_tv = (TextView) findViewById(R.id.goods_spec_tv);
        good_price_tv = (TextView) findViewById(R.id.good_price_tv);
        good_num_tv = (TextView) findViewById(R.id.good_num_tv);
        goods_iv = (ImageView) findViewById(R.id.goods_iv);
        // Filling runs only after every lookup above, because initData() writes into all of these
        // view fields.
        initData();
    }

    private void initData() {
        // Status codes 1 to 4 each pick a fixed label. Any other code keeps the empty string, so
        // the status view shows blank; for example, code 5 gives an empty header.
        String order_status="";
        if(afterSaleBean.getOrder_status()==1){
            order_status="申请成功";
        }
        else if(afterSaleBean.getOrder_status()==2){
            order_status="商家同意";

        }
        else if(afterSaleBean.getOrder_status()==3){
            order_status="商家拒绝";

        }
        else if(afterSaleBean.getOrder_status()==4){
            order_status="退款成功";

        }

        order_type_tv.setText(order_status);
        order_type_detail_tv.setText(afterSaleBean.getUp_time());
        // The refund amount appears twice: once bare after the currency sign, and once with a
        // label in the summary row. Both read getPrice_num().
        back_price_tv.setText("￥"+afterSaleBean.getPrice_num());
        back_reason_tv.setText("退款原因："+afterSaleBean.getTitle());
        back_price_ll_tv.setText("退款金额：￥"+afterSaleBean.getPrice_num());
        apply_time_tv.setText("申请时间："+afterSaleBean.getInput_time());
        back_no_tv.setText("退款编号："+afterSaleBean.getOrders_no());
        // Glide loads the goods image from the bean's source asynchronously and sets it on
        // goods_iv once it arrives.
        Glide.with(context).load(afterSaleBean.getGoods_src_s()).into(goods_iv);
        goods_name_tv.setText(afterSaleBean.getGoods_name());
        goods_spec_tv.setText("已选："+afterSaleBean.getGoods_attr_val());
        good_price_tv.setText("￥"+afterSaleBean.getPrice_x());
        // Quantity gets an x prefix; for example, a num of 2 displays as x2.
        good_num_tv.setText("x"+afterSaleBean.getNum());
    }
}
