/*
 * Shows an order confirmation as an expandable list, with one group row per shop and one child row
 * per item in that shop. Every count, getter and view lookup reads straight from the list given to
 * the constructor, kept by reference, so changes to that list show only after the list view
 * redraws. Each group's last child row also shows a subtotal, the sum of the items' price_num
 * values, and a freight line built from the group's price_yf. Rows are recycled through holder
 * objects stored in each view's tag.
 */
package com.talnevan.adventurecountries.shoppingcart.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.shoppingcart.bean.MakesureOrderBean;
import com.talnevan.adventurecountries.shoppingcart.shujujiekou.UpdateView;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

public class MakeExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so a null argument there
     * makes getGroupCount throw on first use.
     */
    List<MakesureOrderBean.DataBeanX> dataBeanXList =new ArrayList<>();
    private Context mContext;
    /**
     * Set at most once, through setChangedListener.
     */
    private UpdateView updateViewListener;
    private static final String TAG = "MakeExpandableListAdapter";

    public MakeExpandableListAdapter (Context context, List<MakesureOrderBean.DataBeanX> dataBeanXList) {
        mContext = context;
        this.dataBeanXList = dataBeanXList;
    }


    @Override
    public int getGroupCount() {
        return dataBeanXList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's item list must be non-null. An empty list gives a group with no child rows,
        // and so no subtotal or freight line for that shop.
        return dataBeanXList.get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBeanXList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBeanXList.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children in different groups share the same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MakeExpandableListAdapter.GroupViewHolder holder=null;
        // A fresh view gets its holder stored as its tag. A recycled view gets its holder back
        // from the tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopingcart_confirmationorder_group, parent, false);
            holder = new MakeExpandableListAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MakeExpandableListAdapter.GroupViewHolder) convertView.getTag();
        }
        holder.tv_QR_group.setText(dataBeanXList.get(groupPosition).getShop_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MakeExpandableListAdapter.ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopingcart_confirmationorder_child, parent, false);
            holder = new MakeExpandableListAdapter.ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MakeExpandableListAdapter.ChildViewHolder) convertView.getTag();
        }
        // Every field set below is rewritten on each call, because a recycled view still holds the
        // previous row's text and image.
        MakesureOrderBean.DataBeanX.DataBean dataBean= dataBeanXList.get(groupPosition).getData().get(childPosition);
        Glide.with(mContext).load(dataBean.getSrc_s()).into(holder.goods_iv);
        holder.good_price_tv.setText("¥"+dataBean.getPrice_x());
        holder.goods_name_tv.setText(dataBean.getName());
        holder.goods_spec_tv.setText("已选："+dataBean.getAttr_val());
        holder.good_num_tv.setText("x"+dataBean.getNum());
        // The totals area belongs only to the last item of a shop. For a shop with 3 items,
        // childPosition 2 shows it and positions 0 and 1 hide it.
        if (childPosition==getChildrenCount(groupPosition)-1){
            // The subtotal is rebuilt from every item in the group on each bind, adding each
            // price_num through BigDecimalUtils.add. For example, 19.9 plus 5.1 gives 25.0, which
            // is then rounded to 2 places for display.
            double resultPrice=0;
            for (MakesureOrderBean.DataBeanX.DataBean dataBeanPrice:dataBeanXList.get(groupPosition).getData()){
                resultPrice= BigDecimalUtils.add(resultPrice,dataBeanPrice.getPrice_num());
            }
            holder.total_ll.setVisibility(View.VISIBLE);
            holder.total_price_tv.setText("￥"+BigDecimalUtils.round(resultPrice,2));
            // The freight text is chosen by exact comparison with 0.0. A value of 8.0 prints as
            // "运费8.0元", since Java appends the double's default string form.
            double freight_charge=dataBeanXList.get(groupPosition).getPrice_yf();
            String resultFreightCharge="免运费";
            if (freight_charge!=0.0){
                resultFreightCharge="运费"+freight_charge+"元";
            }
            holder.freight_charge_tv.setText(resultFreightCharge);
        }else {
            // Hiding the totals is required here, or a recycled view that last showed a shop's
            // final row would still show its totals.
            holder.total_ll.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so child clicks are not delivered as selections.
        return false;

    }
    /**
     * Holds the shop-name view, looked up once per inflated group row.
     */
    static class GroupViewHolder {
        TextView tv_QR_group;
        GroupViewHolder(View view) {
            tv_QR_group =(TextView) view.findViewById(R.id.tv_QR_group) ;
        }
    }
    /**
     * Caches every view a child row fills, including the totals container that only a group's last
     * row shows.
     */
    static class ChildViewHolder  {
        private LinearLayout total_ll;
        TextView freight_charge_tv,total_price_tv,good_price_tv,goods_spec_tv,good_num_tv,goods_name_tv;
        ImageView goods_iv ;
        ChildViewHolder(View view) {
            goods_name_tv=(TextView) view.findViewById(R.id.goods_name_tv);
            good_num_tv=(TextView) view.findViewById(R.id.good_num_tv);
            goods_spec_tv=(TextView) view.findViewById(R.id.goods_spec_tv);
            good_price_tv=(TextView) view.findViewById(R.id.good_price_tv);
            total_price_tv=(TextView) view.findViewById(R.id.total_price_tv);
            freight_charge_tv=(TextView) view.findViewById(R.id.freight_charge_tv) ;
            total_ll=(LinearLayout) view.findViewById(R.id.total_ll) ;
            goods_iv=(ImageView) view.findViewById(R.id.goods_iv) ;
        }
    }

    /**
     * Only the first listener passed in is kept, and later calls leave it unchanged.
     */
    public void setChangedListener(UpdateView listener) {
        if (updateViewListener == null) {
            updateViewListener = listener;
        }
    }

}
