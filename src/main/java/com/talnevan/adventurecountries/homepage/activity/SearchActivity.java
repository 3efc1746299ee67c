/*
 * Search screen with two tag clouds: hot terms fetched from the server and past terms stored
 * through SPrefUtils. A search can come from the keyboard's search action, a tap on a hot tag or a
 * tap on a history tag. Each of these leads to searchGo, which reads the term back from the text
 * box, stores it, adds it to the history cloud and opens FenLeiActivity with the term. The clear
 * icon wipes both the stored and the shown history. The two tag adapters read hotList and
 * historyList by position, so any change to those lists is followed by notifyDataChanged.
 */
package com.talnevan.adventurecountries.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.FenLeiActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.flowlayout.FlowLayout;
import com.talnevan.adventurecountries.common.ui.flowlayout.TagAdapter;
import com.talnevan.adventurecountries.common.ui.flowlayout.TagFlowLayout;
import com.talnevan.adventurecountries.homepage.bean.HotSearchBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {

    private EditText search_et;
    private TagFlowLayout hot_search_tfl,history_search_tfl;
    private ImageView clear_iv;
    /**
     * Filled only by the hot-search response; each tag is labelled with an item's name.
     */
    private List<HotSearchBean> hotList = new ArrayList<>();
    /**
     * In-memory copy of the stored history that backs the history cloud; duplicates are kept out
     * by searchGo.
     */
    private List<String> historyList = new ArrayList<>();
    private TagAdapter tagAdapterHot,tagAdapterHistory;


    public static void start(Context context){
        Intent intent = new Intent(context,SearchActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        search_et = findViewById(R.id.search_et);
        hot_search_tfl = findViewById(R.id.hot_search_tfl);
        history_search_tfl = findViewById(R.id.history_search_tfl);
        clear_iv = findViewById(R.id.clear_iv);
        tagAdapterHot = new TagAdapter(hotList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // Inflated with a null parent, so the layout_ attributes on the root of
                // item_search are not applied.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search,
                        null);
                tv.setText(hotList.get(position).getName());
                return tv;
            }
        };
        hot_search_tfl.setAdapter(tagAdapterHot);
        tagAdapterHistory = new TagAdapter(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search,
                        null);
                tv.setText(historyList.get(position));
                return tv;
            }
        };
        history_search_tfl.setAdapter(tagAdapterHistory);
        setListener();
        postHotSearch();
    }
    private void setListener(){
        hot_search_tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // searchGo reads the term from search_et, so the tag text has to be put into the
                // box first.
                search_et.setText(hotList.get(position).getName());
                SPrefUtils.putSearch(context,hotList.get(position).getName());
                searchGo();
                return false;
            }
        });
        history_search_tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // No separate store call is made here, because searchGo stores the term itself.
                search_et.setText(historyList.get(position));
                searchGo();
                return false;
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It is consumed even when the box is empty or
                // holds only spaces, and in that case nothing happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed and written back, so that "  tea " becomes "tea" in the box and
                    // searchGo reads the same text.
                    String content = search_et.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        search_et.setText(content);
                        SPrefUtils.putSearch(context,content);
                        searchGo();
                    }
                    return true;
                }
                return false;
            }
        });
        clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored terms first, then the shown list, then redraws the cloud so no
                // old tags remain.
                SPrefUtils.clearSearch(context);
                historyList.clear();
                tagAdapterHistory.notifyDataChanged();
            }
        });
    }
    private void searchGo(){
        // The term is taken from the box rather than passed in, so every caller sets search_et
        // before calling this method.
        String searchText = search_et.getText().toString().trim();
        SPrefUtils.putSearch(context,searchText);
        // A term that is already listed is not added again; for example, with history [a, b],
        // searching b leaves it unchanged, and a new term c is appended at the end.
        if(!historyList.contains(searchText)){
            historyList.add(searchText);
        }
        tagAdapterHistory.notifyDataChanged();
        Intent intent = new Intent(context,FenLeiActivity.class);
        // The same term is sent under two keys, as the search keyword and as the name shown on the
        // results page.
        intent.putExtra("keywords",searchText);
        intent.putExtra("FenleiName",searchText);
        context.startActivity(intent);
    }
    //热门搜索词
    private void postHotSearch(){
        // When offline, neither the stored history nor the hot terms are loaded, so both clouds
        // stay empty even if terms are stored locally.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            List<String> list = SPrefUtils.getSearch(context);
            // A null or empty stored list adds nothing, and the cloud is redrawn either way.
            if(list != null&&list.size()!=0){
                historyList.addAll(list);
            }
            tagAdapterHistory.notifyDataChanged();
            RetrofitUtils.getInstance().postHotSearch().enqueue(new CustomCallBack<BaseListBean<HotSearchBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<HotSearchBean> listModelBaseListBean) {
                    // Hot terms are appended to whatever hotList already holds before the cloud is
                    // refreshed.
                    hotList.addAll(listModelBaseListBean.getData());
                    tagAdapterHot.notifyDataChanged();
                }
            });
        }
    }
}
