/*
 * Shows the messages of one category, named by the function and title extras that start puts into
 * the Intent. handleIntent reads these extras, and initView sets the title, prepares the list's
 * layout and dividers, and requests the details with function sent as pushid. No adapter is
 * attached until a response arrives. The first returned item's function then picks the row type:
 * values 2, 3 and 5 use SystemMessageAdapter, and any other value uses SystemNoticeAdapter, the
 * only one that gets a click handler, which opens the item's link in BaseWebActivity. Both
 * adapters are built on the same mList.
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
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.homepage.adapter.SystemMessageAdapter;
import com.talnevan.adventurecountries.homepage.adapter.SystemNoticeAdapter;
import com.talnevan.adventurecountries.homepage.bean.MessageDetailBean;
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
 * 消息详情
 */

public class MessageDetailActivity extends BaseActivity {
    /**
     * Category key received from the caller and sent to the server as pushid.
     */
    private String function;
    private String title;
    private RecyclerView message_detail_rv;
    /**
     * At most one of these two adapters is created for a response, and the other stays null.
     */
    private SystemMessageAdapter systemMessageAdapter;
    private SystemNoticeAdapter systemNoticeAdapter;
    private List<MessageDetailBean> mList = new ArrayList<>();

    /**
     * The extra keys must match the ones that handleIntent reads.
     */
    public static void start(Context context,String function,String title){
        Intent intent = new Intent(context,MessageDetailActivity.class);
        intent.putExtra("function",function);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void handleIntent() {
        // initView uses title and postMessageDetail uses function, so both must be read before
        // those run.
        function = getIntent().getStringExtra("function");
        title = getIntent().getStringExtra("title");

    }

    @Override
    public void initView() {
        setBack();
        setTitle(title);
        // The RecyclerView has no adapter at this point; one is attached only inside the response
        // callback.
        message_detail_rv =  findViewById(R.id.message_detail_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        message_detail_rv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.item_sale_divider));
        message_detail_rv.addItemDecoration(divider);
        postMessageDetail();
    }
    /**
     * Must run only after systemNoticeAdapter has been created in the response callback, because
     * it dereferences that field.
     */
    private void setListener(){
        systemNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageDetailBean messageBean = systemNoticeAdapter.getItem(position);
                // Opens the item's href in a web page and uses the item's name as the page title.
                BaseWebActivity.start(context,messageBean.getName(),
                        messageBean.getHref(),false);
            }
        });
    }
    //获取消息详情
    private void postMessageDetail(){
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            // Unlike the message center, userid and token are always sent here, as empty strings
            // when nothing is stored.
            map.put("userid",SPrefUtils.get(context,"userid",""));
            map.put("token",SPrefUtils.get(context,"token",""));
            map.put("pushid",function);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postMessageDetail(map).enqueue(new CustomCallBack<BaseListBean<MessageDetailBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<MessageDetailBean> listModelBaseListBean) {
                    // If the data is empty, no adapter is set and the page stays blank.
                    if(listModelBaseListBean.getData().size()>0){
                       MessageDetailBean messageDetailBean = listModelBaseListBean.getData().get(0);
                       // Only the first item decides the row type, and every item is then rendered
                       // by that one adapter. For example, if the first function is 3, every row
                       // uses item_notice_system, whatever the other items hold.
                       if(messageDetailBean.getFunction()==2||messageDetailBean.getFunction()==3
                               ||messageDetailBean.getFunction()==5){
                           systemMessageAdapter = new SystemMessageAdapter(context,R.layout.item_notice_system,mList);
                           message_detail_rv.setAdapter(systemMessageAdapter);
                           systemMessageAdapter.addData(listModelBaseListBean.getData());
                       }else{
                           systemNoticeAdapter = new SystemNoticeAdapter(context,R.layout.item_message_system,mList);
                           message_detail_rv.setAdapter(systemNoticeAdapter);
                           systemNoticeAdapter.addData(listModelBaseListBean.getData());
                           // The listener is attached only once the notice adapter exists, so
                           // system-message rows have no click action.
                           setListener();
                       }
                    }
                }
            });
        }
    }
}
