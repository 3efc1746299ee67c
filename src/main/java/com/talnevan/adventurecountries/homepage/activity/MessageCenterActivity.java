/*
 * Screen that lists message categories and opens one of them on tap. The BaseActivity hooks set up
 * the page: initView builds a vertical RecyclerView with dividers and a MessageAdapter bound to
 * mList, attaches the click listener, then requests the list from the server. When a request
 * succeeds, its items are appended through the adapter. Tapping a row passes that row's function
 * and name to MessageDetailActivity, which uses them as the request key and the page title.
 */
package com.talnevan.adventurecountries.homepage.activity;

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
import com.talnevan.adventurecountries.homepage.adapter.MessageAdapter;
import com.talnevan.adventurecountries.homepage.bean.MessageBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */

public class MessageCenterActivity extends BaseActivity {

    private RecyclerView message_rv;
    private MessageAdapter messageAdapter;
    /**
     * Handed to the adapter at construction; rows arrive later through messageAdapter.addData
     * rather than by writing to this list here.
     */
    private List<MessageBean> mList = new ArrayList<>();

    /**
     * Carries no extras, which is why handleIntent has nothing to read.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MessageCenterActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.message_center);
        message_rv =  findViewById(R.id.message_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        message_rv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter must exist before setListener and postMessage run, because both use
        // messageAdapter.
        messageAdapter = new MessageAdapter(context,R.layout.item_message,mList);
        message_rv.setAdapter(messageAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.item_sale_divider));
        message_rv.addItemDecoration(divider);
        setListener();
        // Called once per initView, so the list is loaded a single time for each page.
        postMessage();
    }
    private void setListener(){
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row by its adapter position in the data the adapter holds.
                MessageBean messageBean = messageAdapter.getItem(position);
                // The function value becomes the detail page's pushid and the name becomes its
                // title.
                MessageDetailActivity.start(context,messageBean.getFunction(),messageBean.getName());
            }
        });
    }
    //获取消息中心列表
    private void postMessage(){
        // Without a network only a toast is shown; the list stays empty and nothing retries the
        // request.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            // Credentials are added only when a user id is stored; with an empty stored id the
            // request is sent with an empty map.
            if(!SPrefUtils.get(context,"userid","").equals("")){
                map.put("userid",SPrefUtils.get(context,"userid",""));
                map.put("token",SPrefUtils.get(context,"token",""));
            }
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postMessage(map).enqueue(new CustomCallBack<BaseListBean<MessageBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<MessageBean> listModelBaseListBean) {
                    // addData appends instead of replacing, so the rows from each successful
                    // response are added after those already shown.
                    messageAdapter.addData(listModelBaseListBean.getData());
                }
            });
        }
    }
}
