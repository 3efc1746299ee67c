/*
 * Lets the user pick one of their saved delivery addresses and hands it back to the screen that
 * opened this one. start() launches the screen for a result with CHOOSE_ADDRESS_CODE and the
 * currently chosen address id. handleIntent() stores that id, and initView() builds a vertical
 * divided list whose adapter gets the shared address list and that id. onResume() fetches the list
 * from the server each time the screen becomes visible. A tap on a row or on its check box puts
 * the tapped bean into the result under "addressBean" with RESULT_OK and closes the screen.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.activity.ReceiveAddressActivity;
import com.talnevan.adventurecountries.my.adapter.ChooseAddressAdapter;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 订单确认页面,选择收货地址界面
 */
public class ChooseReceiveAddressActivity extends BaseActivity {

    /**
     * Request code used by start(); the caller's onActivityResult should compare against it to
     * recognise the result from this screen.
     */
    public static final int CHOOSE_ADDRESS_CODE = 105;

    private RecyclerView address_rv;
    /**
     * 收货地址列表适配器
     */
    private ChooseAddressAdapter chooseAddressAdapter;
    /**
     * 所有地址数据
     */
    private List<ReceiverAddressBean> addressBeanList = new ArrayList<>();
    /**
     * 当前选中的地址id
     */
    private String addressId = "";
    /**
     * 启动本Activity
     */
    public static void start(Activity activity, String addressId) {
        Intent intent = new Intent(activity, ChooseReceiveAddressActivity.class);
        // The key "addressId" must match the one read back in handleIntent().
        intent.putExtra("addressId", addressId);
        activity.startActivityForResult(intent, CHOOSE_ADDRESS_CODE);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_choose_receive_address;
    }

    @Override
    public void handleIntent() {
        // A missing extra becomes "", so addressId is never null when it is handed to the adapter
        // in initView().
        addressId = getIntent().getStringExtra("addressId") == null
                ? "" : getIntent().getStringExtra("addressId");
    }

    @Override
    public void initView() {

        setBack();
        setTitle(R.string.choose_receive_address);
        // No result is awaited from the address manager; any edits made there show up because
        // onResume() reloads the list on return.
        setRightTextView(R.string.manage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 【管理】按钮,跳转到【收货地址】管理界面
                ReceiveAddressActivity.start(context);
            }
        });
        // 收货地址列表初始化
        address_rv = findViewById(R.id.address_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        address_rv.setLayoutManager(linearLayoutManager);
        // VERTICAL is already the default orientation of LinearLayoutManager, so this line only
        // restates it.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        // The custom drawable replaces the default divider that DividerItemDecoration would
        // otherwise draw between rows.
        Drawable drawable = context.getResources().getDrawable(R.drawable.item_sale_divider);
        dividerItemDecoration.setDrawable(drawable);
        address_rv.addItemDecoration(dividerItemDecoration);
        // 地址适配器初始化
        chooseAddressAdapter = new ChooseAddressAdapter(R.layout.item_choose_receive_address,
                addressBeanList, addressId);
        address_rv.setAdapter(chooseAddressAdapter);
        // This must run after the adapter is created, because setListener() registers listeners
        // directly on chooseAddressAdapter.
        setListener();
    }

    private void setListener() {

        // 设置选中状态监听
        chooseAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The item is cast to Serializable, so ReceiverAddressBean must implement it or
                // this throws ClassCastException; the caller reads it back under "addressBean".
                intent.putExtra("addressBean", (Serializable) adapter.getItem(position));
                // The result is set before finish() so that it is delivered to the caller when
                // this screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        chooseAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view registered for clicks in the adapter must be a SmoothCheckBox, or
                // this cast throws.
                SmoothCheckBox smoothCheckBox = (SmoothCheckBox) view;
                // The box is ticked only as visual feedback just before closing; the result is the
                // same as a tap on the row.
                smoothCheckBox.setChecked(true);
                Intent intent = new Intent();
                intent.putExtra("addressBean", (Serializable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and again after returning from the manage screen, so the list
        // always reflects the server.
        initData();
    }

    /**
     * 获取收货地址列表
     */
    private void initData() {

        // 请求参数
        Map<String, Object> map = new HashMap<>();
        // Both values come from shared preferences and default to "" when the user has none
        // stored.
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        // 显示对话框
        DialogMaker.showProgressDialog(context);
        Call<BaseListBean<ReceiverAddressBean>> call =
                RetrofitUtils.getInstance().postAddressList(map);
        call.enqueue(new CustomCallBack<BaseListBean<ReceiverAddressBean>>() {

            @Override
            public void onResponseSuccess(BaseListBean<ReceiverAddressBean> bean) {

                // Replaces the adapter's rows with the server list; the adapter's own data is the
                // one updated and then redrawn.
                chooseAddressAdapter.replaceData(bean.getData());
                chooseAddressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseListBean<ReceiverAddressBean>> call, Throwable t) {
                // Closes the dialog and tells the user the list could not be loaded.
                super.onFailure(call, t);
            }

            // A failure reported by the server is ignored here, so the previously shown list stays
            // on screen.
            @Override
            public void onResponseFail(BaseListBean<ReceiverAddressBean> bean) {

            }
        });
    }
}
