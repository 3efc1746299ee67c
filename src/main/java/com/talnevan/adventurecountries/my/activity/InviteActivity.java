/*
 * Shows the people the user has invited, as a paged list. UtilPage holds the current page. The
 * first request goes out from initView. Each load-more from the adapter moves to the next page and
 * sends the same request again. The reply replaces the list on the first page and is appended on
 * later pages. A short page ends loading, and a failure moves the page back.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.InviteAdapter;
import com.talnevan.adventurecountries.my.bean.InviteAllBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class InviteActivity extends BaseActivity {

    private RecyclerView invite_rl;
    private InviteAdapter inviteAdapter;
    /**
     * Page counter shared by the first load, load-more, and the failure rollback.
     */
    private UtilPage utilPage=new UtilPage();

    public static void start(Context context) {
        Intent starter = new Intent(context, InviteActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_invite;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_invite);
        invite_rl=findViewById(R.id.invite_rl);
        // Vertical list with a divider drawable between the rows.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        invite_rl.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inviteAdapter = new InviteAdapter(context,R.layout.item_invite);
        invite_rl.setAdapter(inviteAdapter);
        DividerItemDecoration itemDecoration=new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        Drawable drawable = context.getResources().getDrawable(R.drawable.item_receive_address_divider);
        itemDecoration.setDrawable(drawable);
        invite_rl.addItemDecoration(itemDecoration);
        setListener();
        postInviteData();
    }

    private void setListener() {
        inviteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request, so postInviteData sends the new page
                // number.
                utilPage.getNextPage();
                postInviteData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void postInviteData() {
        Map<String,Object> hashMap=new HashMap<>();
        hashMap.put("userid", SPrefUtils.get(context,"userid"));
        hashMap.put("token",SPrefUtils.get(context,"token"));
        // The page number comes from utilPage, so the same method serves both the first load and
        // load-more.
        hashMap.put("page",utilPage.getCurrentPage());
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postInvite(hashMap).enqueue(new CustomCallBack<BaseBean<InviteAllBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<InviteAllBean> bean) {
                List<InviteAllBean.InviteBean> inviteBeans = bean.getData().getData();
                // If the list in the reply is null, the adapter and the load-more state stay as
                // they are.
                if(inviteBeans!=null){
                    if(utilPage.isFirstPage()){
                        // An empty first page only shows a toast, and leaves the adapter as it
                        // was.
                        if (inviteBeans.size()==0){
                            ToastUtil.instance().show(context,"你还没有邀请人呢-_-");
                        }else{
                            inviteAdapter.replaceData(inviteBeans);
                            // A page shorter than per_page is the last one. With per_page 10, a
                            // page of 7 ends loading, and a page of 10 lets the adapter ask for
                            // more.
                            if(inviteBeans.size()<bean.getData().getPer_page()){
                                inviteAdapter.loadMoreEnd();
                            }else{
                                inviteAdapter.loadMoreComplete();
                            }
                        }
                    }else{
                        // Later pages go after the rows already shown.
                        inviteAdapter.addData(inviteBeans);
                        if(inviteBeans.size()<bean.getData().getPer_page()){
                            inviteAdapter.loadMoreEnd();
                        }else{
                            inviteAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<InviteAllBean>> call, Throwable t) {
                super.onFailure(call, t);
                // Marks the load as failed and steps the page back, so the next load-more asks for
                // the same page again.
                inviteAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }
        });
    }
}
