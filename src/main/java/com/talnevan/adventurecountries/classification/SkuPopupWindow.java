/*
 * Shows the options of a goods item in an activity that slides in from the bottom, covers three
 * quarters of the screen height and slides out on finish. onCreate finds the views, and then
 * initData parses the "jsonString" extra twice: once with Gson into SkuTotalBean, and once as raw
 * JSON to read the option groups under data.sku_attr. The parsed groups, the SKU list, the bean
 * and the price, stock, quantity, button and head views all go to SkuRecycViewAdpter, which is
 * built in a task posted to the handler. The "type" extra sets the button text.
 */
package com.talnevan.adventurecountries.classification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.adapter.SkuRecycViewAdpter;
import com.talnevan.adventurecountries.classification.bean.SkuFlowtBean;
import com.talnevan.adventurecountries.classification.bean.SkuTotalBean;
import com.talnevan.adventurecountries.classification.bean.XiangQingBean;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.utils.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以弹窗形式显示的SKU选择界面
 */
public class SkuPopupWindow extends Activity {
    TextView skujiage, skukucun;
    TextView tv_add, tv_reduce;//分别是增加和减少的控件
    TextView et_count;//数量
    private Button sku_bt_join;//加入购物车
    private Context context;//上下文
    private ImageView skufanhui;
    private RecyclerView skurecycview;
    private SkuRecycViewAdpter skuRecycViewAdpter;
    /**
     * Holds the key of the group being parsed, and after the loop it keeps the last key.
     */
    private String next;
    private TextView sku_tv_xuanze;
    private List<XiangQingBean.DataBean.SkuBean> skuBeans = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so posted tasks run there after onCreate
     * returns.
     */
    private Handler handler = new Handler();
    private SkuTotalBean skuTotalBean;

    private RoundImageView sku_head_riv;
    /**
     * 从哪里跳转过来的  加入购物车 或者 立即购买，通过数值来区分
     */
    private int type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面
        setContentView(R.layout.skulayout);

        //动画设置
        overridePendingTransition(R.anim.push_bottom_in, 0);
        context = this;
        getWindow().setGravity(Gravity.BOTTOM);
        //设置弹窗的高度
        int heightPixels = ScreenUtil.screenHeight;
        // Divides before multiplying, so a 1920-pixel screen gives 480 * 3 = 1440, and 1921 also
        // gives 1440.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (heightPixels / 4) * 3);
        // initView must run before initData, which changes sku_bt_join and passes the views to the
        // adapter.
        initView();
        //初始化view中的相应数据
        initData();
        skufanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every call to finish, including the one from the back icon, plays the slide-out
        // animation.
        super.finish();
        //后面的数值是退出动画
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //显示数据
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra("jsonString");
        // Defaults to 0 when the extra is absent. Only 1 changes the button label, which becomes
        // the buy-now text.
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            sku_bt_join.setText(context.getString(R.string.buy_now));
        }


        Gson gson = new Gson();
        // A null or empty string gives a null bean, which skips all the parsing below.
        skuTotalBean = gson.fromJson(jsonString, new TypeToken<SkuTotalBean>() {
        }.getType());

        if (skuTotalBean != null) {

            skuBeans = skuTotalBean.getData().getSku();

            //解析sku_attr中数据
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject datajson = jsonObject.getJSONObject("data");

                // getJSONObject throws if data or sku_attr is missing or is not an object. The
                // catch then prints the trace and no adapter is set, so the option list stays
                // empty.
                JSONObject sku_attrjson = datajson.getJSONObject("sku_attr");
                Iterator<String> keyssku = sku_attrjson.keys();

                // keyList keeps the group keys in the order the JSON iterator yields them, and
                // mapflow maps each key to its options.
                final List<String> keyList = new ArrayList<>();
                final Map<String, List<SkuFlowtBean>> mapflow = new HashMap<>();


                while (keyssku.hasNext()) {
                    next = keyssku.next();
                    JSONObject jsonObjectSX = sku_attrjson.getJSONObject(next);
                    keyList.add(next);
                    Iterator<String> keys1 = jsonObjectSX.keys();
                    List<SkuFlowtBean> skuFlowtBeanList = new ArrayList<SkuFlowtBean>();
                    while (keys1.hasNext()) {
                        String next1 = keys1.next();
                        Object value = jsonObjectSX.get(next1);
                        SkuFlowtBean skuFlowtBean = new SkuFlowtBean();
                        skuFlowtBean.setCode(next1);
                        // Any JSON value becomes text, so the number 2 is stored as "2". tagcode
                        // ties each option back to its group key.
                        skuFlowtBean.setCodetext(value + "");
                        skuFlowtBean.setTagcode(next);
                        skuFlowtBeanList.add(skuFlowtBean);
                    }
                    mapflow.put(next, skuFlowtBeanList);
                }
                // Posted so the adapter is built after onCreate finishes, using the final locals
                // and the fields filled above.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SkuPopupWindow.this, LinearLayoutManager.VERTICAL, false);
                        skurecycview.setLayoutManager(linearLayoutManager);
                        skurecycview.setFocusable(false);
                        skurecycview.setFocusableInTouchMode(false);
                        // The adapter gets every view it may update, together with the parsed
                        // groups, the SKU list, the full bean and type.
                        skuRecycViewAdpter = new SkuRecycViewAdpter(SkuPopupWindow.this, mapflow, keyList, sku_tv_xuanze, skuBeans, skukucun, skujiage, tv_add, et_count, tv_reduce, sku_bt_join, skuTotalBean, sku_head_riv, type);
                        skurecycview.setAdapter(skuRecycViewAdpter);
                        List<XiangQingBean.DataBean.ImagesBean> images = skuTotalBean.getData().getImages();
                        // Only the first image is shown as the head picture; goods without images
                        // leave the head empty.
                        if (!images.isEmpty() && images.get(0).getHttp_img() != null) {
                            GlideUtils.into(SkuPopupWindow.this, images.get(0).getHttp_img(), sku_head_riv);
                        }

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {

        skujiage = findViewById(R.id.skujiage);
        skukucun = findViewById(R.id.skukucun01);
        tv_add = findViewById(R.id.tv_add);
        tv_reduce = findViewById(R.id.tv_reduce);
        et_count = findViewById(R.id.et_count);
        sku_bt_join = findViewById(R.id.sku_bt_join);
        sku_tv_xuanze = findViewById(R.id.sku_tv_xuanze);
        skurecycview = findViewById(R.id.skurecycview);
        skufanhui = findViewById(R.id.skufanhui);
        sku_head_riv = findViewById(R.id.sku_head_riv);


    }
}
