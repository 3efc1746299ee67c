/*
 * Shows one row per spec group in the SKU popup and turns the chosen tags into a stock, price,
 * image and buy-button state. Each bound row puts a tag list into a TagFlowLayout, preselects its
 * first tag and records it in mapData. Binding the last row, or any tag click, rebuilds the
 * selection summary and the code list, then runs queryInventory. queryInventory sorts the codes,
 * joins them into a comma key and compares it with each SKU's attr_key. A match updates stock,
 * price, image and quantity, and inventory() then sets up the button that adds to the cart or
 * opens the order screen.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.SkuPopupWindow;
import com.talnevan.adventurecountries.classification.bean.SkuFlowtBean;
import com.talnevan.adventurecountries.classification.bean.SkuTotalBean;
import com.talnevan.adventurecountries.classification.bean.XiangQingBean;
import com.talnevan.adventurecountries.common.ui.flowlayout.FlowLayout;
import com.talnevan.adventurecountries.common.ui.flowlayout.TagAdapter;
import com.talnevan.adventurecountries.common.ui.flowlayout.TagFlowLayout;
import com.talnevan.adventurecountries.common.ui.flowlayout.TagView;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class SkuRecycViewAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The popup serves as the Context for inflation, resources, toasts and starting activities,
     * and it is finished after an add-to-cart request.
     */
    private SkuPopupWindow mContext;
    private LayoutInflater inflater;
    /**
     * Maps each group name to its tags; its size is both the row count and the number of picks a
     * complete selection needs.
     */
    Map<String, List<SkuFlowtBean>> mapflow;
    /**
     * The chosen tag per group; the selection is complete only when its size equals mapflow's
     * size.
     */
    private Map<String, SkuFlowtBean> mapData = new HashMap<>();
    private TextView sku_tv_xuanze;
    private StringBuilder stringBuilderMoren;
    private TagAdapter tagAdapterHot;
    /**
     * Quantity to order; MinusCounts keeps it at 1 or more, while PlusCounts and queryInventory
     * cap it at the matched stock.
     */
    private int counts = 1;
    List<String> keyList = new ArrayList<>();
    private Button sku_bt_join;
    private TextView skukucun;
    private TextView skujiage;
    private List<XiangQingBean.DataBean.SkuBean> skuBeans;
    private SkuTotalBean skuTotalBean;
    private ImageView skutupian;
    private StringBuilder keyBuilder;
    TextView tv_add;
    TextView et_count;
    TextView tv_reduce;
    /**
     * Request parameters filled by joincartvalue and read by joincart and buyNow.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * 0 makes the button add to the cart; any other value makes it buy now.
     */
    private int type;
    /**
     * Stock of the last matched SKU, set to 0 when a complete selection matches none.
     */
    private int repertory_counts;
    /**
     * The last built lookup key; with no codes selected it is not rebuilt, so the previous key is
     * compared again.
     */
    private String substring = "";
    /**
     * Codes of the chosen tags, sorted ascending before each lookup so the key does not depend on
     * map order.
     */
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Attribute value of the matched SKU, sent with the cart request or the order.
     */
    String attr_val;

    public SkuRecycViewAdpter(SkuPopupWindow context, Map<String, List<SkuFlowtBean>> mapflow, List<String> keyList, TextView sku_tv_xuanze
            , List<XiangQingBean.DataBean.SkuBean> skuBeans, TextView skukucun, TextView skujiage, TextView tv_add
            , TextView et_count, TextView tv_reduce, Button sku_bt_join, SkuTotalBean skuTotalBean, ImageView skutupian, int type) {
        this.mContext = context;
        this.mapflow = mapflow;
        this.keyList = keyList;
        this.sku_tv_xuanze = sku_tv_xuanze;
        this.skuBeans = skuBeans;
        this.skukucun = skukucun;
        this.skujiage = skujiage;
        this.tv_add = tv_add;
        this.et_count = et_count;
        this.tv_reduce = tv_reduce;
        this.sku_bt_join = sku_bt_join;
        this.skuTotalBean = skuTotalBean;
        this.skutupian = skutupian;
        this.type = type;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.skugroup, parent, false);
        return new SkuViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // keyList fixes the row order; mapflow must hold a tag list for every key in it.
        final String key = keyList.get(position);
        ((SkuViewHolder) holder).skugroup.setText(key);//加载选择规格的组的名称
        final List<SkuFlowtBean> listHot = mapflow.get(key);
        //初始化规格(TagFlowLayout)的适配器
        tagAdapterHot = new TagAdapter(listHot) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
                view.setText(listHot.get(position).getCodetext());
                return view;
            }
        };

        //设置默认点击的标签
        Set<Integer> set = new HashSet<>();
        // Preselecting index 0 requires each group to have at least one tag; rebinding a row
        // resets that group's choice to its first tag.
        set.add(0);
        tagAdapterHot.setSelectedList(set);
        mapData.put(key, listHot.get(0));
        ((SkuViewHolder) holder).mSizeFlowTagLayout.setAdapter(tagAdapterHot);
        stringBuilderMoren = new StringBuilder();
        integerList.clear();

//        加载默认的组合名称
        if (position == (mapflow.size() - 1)) {//证明是加载到了最后一个position
            // HashMap iteration order is unspecified, so the summary text may not follow row
            // order; the codes are sorted later.
            for (String defaultKey : mapData.keySet()) {
                SkuFlowtBean skuFlowtBean = mapData.get(defaultKey);
                stringBuilderMoren.append(skuFlowtBean.getCodetext());
                stringBuilderMoren.append("  ");
                // Each tag code must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                integerList.add(Integer.valueOf(skuFlowtBean.getCode()));
            }
            sku_tv_xuanze.setText(stringBuilderMoren);
            queryInventory();
        }

        //标签的点击标签事件
        ((SkuViewHolder) holder).mSizeFlowTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The view's checked state after the click decides the outcome: checked stores
                // this tag, unchecked removes the entry and leaves the selection incomplete.
                if (((TagView) view).isChecked()) {
                    mapData.put(listHot.get(position).getTagcode(), listHot.get(position));
                } else {
                    mapData.remove(listHot.get(position).getTagcode());
                }
                stringBuilderMoren = new StringBuilder();
                integerList.clear();
                for (String defaultKey : mapData.keySet()) {
                    SkuFlowtBean skuFlowtBean = mapData.get(defaultKey);
                    stringBuilderMoren.append(skuFlowtBean.getCodetext());
                    stringBuilderMoren.append("  ");
                    integerList.add(Integer.valueOf(skuFlowtBean.getCode()));
                }
                sku_tv_xuanze.setText(stringBuilderMoren);
                queryInventory();

                return false;
            }
        });

        //购物数量
        counts = Integer.parseInt(et_count.getText().toString());
        // The plus and minus views are shared by all rows, so each bind replaces their listeners.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//加号增加规格的数量
                PlusCounts();
            }
        });

        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MinusCounts();//减号减少规格的数量
            }
        });
    }


    /**
     * Example: chosen codes 12 and 5 sort to [5, 12], giving the key "5,12", which is compared
     * with every SKU's attr_key.
     */
    private void queryInventory(){
        ascSort();
        keyBuilder = new StringBuilder();
        for (int i = 0; i < integerList.size(); i++) {
            String code = String.valueOf(integerList.get(i));
            code = code + "";
            keyBuilder.append(code).append(",");
        }

        boolean matched = false;
        for (int i = 0; i < skuBeans.size(); i++) {
            // The trailing comma is cut only when codes exist, because substring(0, -1) on an
            // empty builder would throw.
            if (integerList.size() > 0) {
                substring = keyBuilder.substring(0, keyBuilder.length() - 1);
            }
            // Every SKU is checked, so if several share the key, the last one's values remain.
            if (substring.equals(skuBeans.get(i).getAttr_key())) {
                matched = true;
                repertory_counts = skuBeans.get(i).getStock();
                String price_x = skuBeans.get(i).getPrice_x();
                attr_val = skuBeans.get(i).getAttr_val();
                skukucun.setText(repertory_counts + "件");
                skujiage.setText("￥" + price_x);
                // A quantity above this SKU's stock comes down to it.
                if (repertory_counts > 0 && counts > repertory_counts) {
                    counts = repertory_counts;
                    et_count.setText("" + counts);
                }

                //设置商品规格图片
                if(skuBeans.get(i).getImage().equals("")){
                }

                // For the first SKU, an empty image falls back to the product's first image (i is
                // 0), if it has one. Later SKUs with no image leave the current picture in place.
                if (i == 0) {
                    if (skuBeans.get(i).getImage().equals("")) {
                        List<XiangQingBean.DataBean.ImagesBean> images = skuTotalBean.getData().getImages();
                        if (!images.isEmpty()) {
                            GlideUtils.into(mContext, images.get(i).getHttp_img(), skutupian);
                        }
                    } else {
                        GlideUtils.into(mContext, skuBeans.get(i).getImage(), skutupian);
                    }
                } else if (!(skuBeans.get(i).getImage().equals(""))) {
                    GlideUtils.into(mContext, skuBeans.get(i).getImage(), skutupian);
                }
                // The button and stock are refreshed when some SKU matched. An incomplete
                // selection that matches none keeps the previous state.
                inventory();
            }

        }
        // A full selection that matches no SKU has no stock, so the button is disabled.
        if (!matched && mapData.size() == mapflow.size()) {
            repertory_counts = 0;
            skukucun.setText(repertory_counts + "件");
            inventory();
        }
    }

    private void setHeadImage() {
    }


    /**
     * Nonzero stock gives a red button labelled for the type, with a click handler passed through
     * LoginClick; zero stock greys the button and shows an out-of-stock label.
     */
    private void inventory() {

        if (repertory_counts != 0) {
            sku_bt_join.setClickable(true);
            sku_bt_join.setBackgroundColor(mContext.getResources().getColor(R.color.mainRed));
            sku_bt_join.setTextColor(mContext.getResources().getColor(R.color.mainWhite));
            if (type == 0) {
                sku_bt_join.setText("加入购物车");
            } else {
                sku_bt_join.setText("立即购买");
            }
            sku_bt_join.setOnClickListener(new LoginClick(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An incomplete selection only shows a toast naming each group with no pick;
                    // nothing is sent.
                    if (mapData.size() != mapflow.size()) {
                        String notice = "请选择：";
                        for (String tagVo : mapflow.keySet()) {
                            if (!mapData.containsKey(tagVo))
                                notice += tagVo + "  ";
                        }
                        ToastUtil.instance().show(mContext, notice.trim());
                    } else {
                        // Parameters are gathered first because both the cart request and the
                        // order intent read them from map.
                        joincartvalue();
                        if (type == 0) {
                            joincart();
                            // The popup closes right after the request is queued, which is why the
                            // result toasts use the application context.
                            mContext.finish();
                        } else {
                            buyNow();
                        }
                    }
                }
            }));
        } else {
            sku_bt_join.setBackgroundColor(mContext.getResources().getColor(R.color.mainGrayC6));
            sku_bt_join.setClickable(false);
            sku_bt_join.setText("此商品库存不足");
        }
    }

    /**
     * Snapshots user id, token, product id, quantity and matched attribute value into map; it must
     * run before joincart or buyNow.
     */
    private void joincartvalue() {
        Object userid = SPrefUtils.get(mContext, "userid", "");
        String token = SPrefUtils.get(mContext, "token");
        int id = skuTotalBean.getData().getId();

        map.put("userid", "" + userid);
        map.put("token", token);
        map.put("goodsid", "" + id);
        map.put("num", "" + counts);
        map.put("attr_val", attr_val);
    }

    /**
     * Sorts in place by bubble sort: each pass moves the largest of the first j items to index j -
     * 1, so [3, 1, 2] becomes [1, 2, 3].
     */
    public void ascSort() {//升序排序
        for (int j = integerList.size(); j > 0; j--) {
            for (int i = 0; i < j - 1; i++) {
                if (integerList.get(i) > integerList.get(i + 1)) {
                    int temp = integerList.get(i);
                    integerList.set(i, integerList.get(i + 1));
                    integerList.set(i + 1, temp);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return mapflow.size();
    }

    class SkuViewHolder extends RecyclerView.ViewHolder {
        private TextView skugroup;
        private TagFlowLayout mSizeFlowTagLayout;

        public SkuViewHolder(View itemView) {
            super(itemView);
            skugroup = (TextView) itemView.findViewById(R.id.skugroup);
            mSizeFlowTagLayout = (TagFlowLayout) itemView.findViewById(R.id.size_flow_layout);
        }
    }


    /**
     * Queues the cart POST with map; success toasts the server's message, and failure toasts a
     * fixed text after the base callback's handling.
     */
    private void joincart() {
        RetrofitUtils.getInstance()
                .postSpinXQSkuJoinCart(map)
                .enqueue(new CustomCallBack<BaseListBean>() {
                    @Override
                    public void onResponseSuccess(BaseListBean bean) {
                        String joinCartMsg = bean.getMsg();
                        ToastUtil.instance().show(ACApplication.context, "" + joinCartMsg);
                    }

                    @Override
                    public void onFailure(Call<BaseListBean> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtil.instance().show(ACApplication.context, "添加购物车失败");
                    }
                });
    }

    /**
     * Opens the order screen with orderType 1 and the product id, quantity and attribute value as
     * strings taken from map.
     */
    private void buyNow() {
        Intent intent = new Intent(mContext, MakeSureOrderActivity.class);
        intent.putExtra("orderType", 1);
        intent.putExtra("goodsid", map.get("goodsid"));
        intent.putExtra("num", map.get("num"));
        intent.putExtra("attr_val", map.get("attr_val"));
        mContext.startActivity(intent);
    }

    /**
     * The quantity never drops below 1.
     */
    private void MinusCounts() {
        if (counts != 1) {
            counts--;
            et_count.setText("" + counts);

        }
    }

    /**
     * The quantity rises only while it is below the matched stock, so stock 0 blocks any increase.
     */
    private void PlusCounts() {
        if (counts < repertory_counts) {
            counts++;
            et_count.setText("" + counts);
        }
    }

}
