/*
 * Lets the user edit the shop name and send it to the server. start opens the screen for a result
 * under SHOPNAME_back, and initView fills the field from the "shop_username" preference. The save
 * button runs saveShopName, which checks the input and then posts it. On success the new name is
 * written back to that preference and returned under the "shopname" extra before the screen
 * closes, so the caller can update its label without reading preferences.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyShopNameActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText shopname_et;
    private FrameLayout save_shopname_fl;
    /**
     * Trimmed text from the latest save attempt; onResponseSuccess reads this field to store and
     * return the name that was sent.
     */
    private String shopname;
    /**
     * Request code for startActivityForResult; ShopManagementActivity matches this same constant
     * in onActivityResult to route the returned name.
     */
    public static final int SHOPNAME_back = 1001;

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, ModifyShopNameActivity.class);
        activity.startActivityForResult(intent, SHOPNAME_back);
    }

    @Override
    public int getContentView() {
        return R.layout.modifyshopname;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle("店铺名称");
        shopname_et=findViewById(R.id.shopname_et);
        // Prefills the stored name. saveShopName compares the edited text against this same
        // preference.
        shopname_et.setText(SPrefUtils.get(context,"shop_username"));
        save_shopname_fl=findViewById(R.id.save_shopname_fl);
        save_shopname_fl.setOnClickListener(this);
    }
    private void saveShopName() {
        shopname=shopname_et.getText().toString().trim();
        // Checks run in order: unchanged, then empty, then network, and only the first failing one
        // shows a message. Example: stored "Tea" and typed " Tea " trims to "Tea", so the
        // unchanged message shows and no request is sent. If the stored value is itself empty
        // text, an empty field hits the unchanged branch before the empty-name one.
        if(shopname.equals(SPrefUtils.get(context,"shop_username"))){
             ToastUtil.instance().show(context,"你还没有改变昵称呢");
        }else if(TextUtils.isEmpty(shopname)){
             ToastUtil.instance().show(context,"请填写店铺昵称");
        }else if(!NetworkUtil.isNetAvailable(context)){
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        }else{
            // Request parameters: user id, token and username come from preferences with "" as the
            // default, along with the new shop name and an empty s_sex.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", SPrefUtils.get(context,"userid",""));
            map.put("token", SPrefUtils.get(context,"token",""));
            map.put("username", SPrefUtils.get(context,"username",""));
            map.put("shopname", shopname);
            map.put("s_sex", "");
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postUpdateNickname(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                    // The server message is shown whenever a body exists, before the base callback
                    // handles the response.
                    if (response.body() != null) {
                        ToastUtil.instance().show(context,response.body().getMsg());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onResponseSuccess(BaseListBean baseBean) {
                     Intent intent=new Intent();
                    intent.putExtra("shopname",shopname);
                    // The preference changes only on success, so after a failed request both the
                    // prefill and the unchanged check still use the old name.
                    SPrefUtils.put(context,"shop_username",shopname);
                     setResult(RESULT_OK,intent);
                     finish();
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        // Only the save button is handled; other view ids fall through with no effect.
        switch (v.getId()){
            case R.id.save_shopname_fl://保存
            saveShopName();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
