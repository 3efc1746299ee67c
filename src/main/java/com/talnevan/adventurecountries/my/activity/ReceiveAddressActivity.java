/*
 * Lists the user's saved receiving addresses and reloads them after a new one is added. initView
 * sets up the divided list and a title-bar button that opens the add screen, then initData fetches
 * the list into mList, which the adapter shares. When the add screen returns RESULT_OK under its
 * request code, onActivityResult empties mList and fetches again.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.ReceiveAddressAdapter;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveAddressActivity extends BaseActivity {

    private RecyclerView receive_address_rv;
    private List<ReceiverAddressBean> mList=new ArrayList<>();
    private ReceiveAddressAdapter receiveAddressAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReceiveAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_receive_address;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.receive_address);
        setRightTextView(R.string.add_receive_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new address shows up only if the add screen reports back through
                // onActivityResult with ADD_ADDRESS_REQUESTCODE and RESULT_OK.
                AddReceiverAddressActivity.start(ReceiveAddressActivity.this);
            }
        });
        receive_address_rv = (RecyclerView) findViewById(R.id.receive_address_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        receive_address_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        receiveAddressAdapter = new ReceiveAddressAdapter(this, mList);
        receive_address_rv.setAdapter(receiveAddressAdapter);
        //设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        receive_address_rv.addItemDecoration(itemDecoration);

        initData();
    }

    private void initData() {
        // When offline, it only shows a toast and leaves the list as it is, which after a reload
        // means empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {

            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postAddressList(map).enqueue(new CustomCallBack<BaseListBean<ReceiverAddressBean>>() {

                @Override
                public void onResponseSuccess(BaseListBean<ReceiverAddressBean> bean) {
                    // Results are appended to the list the adapter holds, and the adapter is then
                    // told its data changed; callers that want a fresh list must clear mList
                    // first.
                    mList.addAll(bean.getData());
                    receiveAddressAdapter.notifyDataSetChanged();

                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==AddReceiverAddressActivity.ADD_ADDRESS_REQUESTCODE && resultCode==RESULT_OK){
            // Clearing before refetching makes the reload replace the old entries instead of
            // appending duplicates after them.
            mList.clear();
            initData();
        }
    }
}
