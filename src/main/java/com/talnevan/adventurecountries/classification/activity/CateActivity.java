/*
 * Shows a two-pane category browser: a vertical list of first-level categories on the left and a
 * three-column grid of the selected category's children on the right. initView wires both
 * RecyclerViews to the field lists, installs the click listeners, then calls postCateData to fetch
 * the tree once. The result marks the first category selected and fills the grid with its
 * children. Tapping a first-level row moves the selection and swaps the grid contents. Tapping a
 * grid cell opens FenLeiActivity for that child category.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.adapter.FirstCateAdapter;
import com.talnevan.adventurecountries.classification.adapter.SecondCateGridAdapter;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.utils.ScrollSpeedLinearLayoutManger;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.homepage.activity.SearchActivity;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateActivity extends BaseActivity {


    /**
     * First-level categories, each carrying its own list of children; handed to the left adapter
     * at construction and later replaced by the server's list.
     */
    private List<ClassiFicationBean> classiFicationBeans = new ArrayList<>();
    /**
     * Starts empty and only backs the grid adapter at construction; the grid's contents come from
     * replaceData calls.
     */
    private List<ClassiFicationBean.DataBean> secondCateBeans = new ArrayList<>();
    private FirstCateAdapter firstCateAdapter;
    private SecondCateGridAdapter secondCateGridAdapter;
    private ImageView left_back;
    private ImageView home_search;
    private RecyclerView first_cate_rv;
    private RecyclerView second_cate_rv;


    /**
     * Takes no extras, so handleIntent has nothing to read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_cate;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        left_back = (ImageView) findViewById(R.id.left_back);
        home_search = (ImageView) findViewById(R.id.home_search);

        first_cate_rv = (RecyclerView) findViewById(R.id.first_cate_rv);
        // The custom linear manager drives the left list, so smoothScrollToPosition in the row
        // click listener goes through it.
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this);
        first_cate_rv.setLayoutManager(layoutManager);
        // Both focus calls keep the left list from taking focus.
        first_cate_rv.setFocusableInTouchMode(false);
        first_cate_rv.setFocusable(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        firstCateAdapter = new FirstCateAdapter(R.layout.item_first_cate, classiFicationBeans);
        first_cate_rv.setAdapter(firstCateAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_first_cate_divider));
        first_cate_rv.addItemDecoration(itemDecoration);


        second_cate_rv = (RecyclerView) findViewById(R.id.second_cate_rv);
        // Second-level categories are laid out three per row.
        second_cate_rv.setLayoutManager(new GridLayoutManager(context,3));
        secondCateGridAdapter = new SecondCateGridAdapter(first_cate_rv.getWidth(),context,R.layout.item_second_cate,secondCateBeans);
        second_cate_rv.setAdapter(secondCateGridAdapter);
        // Listeners are set before the request is sent, so the adapters already react to taps when
        // the data arrives.
        setListener();
        postCateData();
    }


    private void setListener(){
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(context);
            }
        });

        // Keeps exactly one first-level row selected: every flag is cleared, the tapped row is
        // set, and the whole list is redrawn so the old highlight disappears.
        firstCateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<ClassiFicationBean> classiFicationBeans = firstCateAdapter.getData();;
                for(int i = 0;i< classiFicationBeans.size();i++){
                    firstCateAdapter.getData().get(i).setSelect(false);;
                }


                    firstCateAdapter.getData().get(position).setSelect(true);;
                    firstCateAdapter.notifyDataSetChanged();
                    first_cate_rv.smoothScrollToPosition(position);


                // The grid shows the tapped category's children, e.g. tapping row 2 shows the data
                // list of the third category.
                secondCateGridAdapter.replaceData(firstCateAdapter.getData().get(position).getData());

            }
        });


        // Opens FenLeiActivity with the tapped child's CatId and name as the "CatId" and
        // "FenleiName" extras.
        secondCateGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent();
                intent.setClass(context, FenLeiActivity.class);
                intent.putExtra("CatId", secondCateGridAdapter.getData().get(position).getCatId());
                intent.putExtra("FenleiName", secondCateGridAdapter.getData().get(position).getName());
                context.startActivity(intent);

            }
        });
    }

    /**
     * Sends an empty parameter map; without a network connection it only shows a toast and makes
     * no request.
     */
    private void postCateData() {
        if(!NetworkUtil.isNetAvailable(context)){
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }else {
            final Map<String, Object> map = new HashMap<>();
            // The progress dialog is shown before the call is queued.
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().getCateData(map).enqueue(new CustomCallBack<BaseListBean<ClassiFicationBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<ClassiFicationBean> bean) {
                    classiFicationBeans = bean.getData();
                    // The first category starts out selected so that the left list and the grid
                    // agree on first display.
                    if(classiFicationBeans.size()>0){
                        classiFicationBeans.get(0).setSelect(true);
                    }
                    firstCateAdapter.replaceData(classiFicationBeans);
                    // On an empty result nothing is marked and the grid keeps its previous
                    // (initially empty) contents.
                    if(classiFicationBeans.size()>0){
                        secondCateGridAdapter.replaceData(firstCateAdapter.getData().get(0).getData());
                    }
                }
            });
        }
    }

}
