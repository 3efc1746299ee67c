/*
 * Backs a two-level shopping-cart list in which each group is a shop taken from the
 * DetailsCartBean data and each child is one cart entry inside that shop. getGroupView and
 * getChildView bind the rows and tag each clickable view with a GroupChildBean holding the group
 * and child positions, so the shared listener can look the item up again when the view is clicked.
 * Quantity changes, item and shop selection, and deletion are sent to the server with the stored
 * userid and token. On success the adapter calls OnDataRefreshListener.onRefresh and then
 * notifyDataSetChanged, so the host is expected to reload goodBean. Counts typed into a row are
 * copied back into its entry by an EditTextWatcher.
 */
package com.talnevan.adventurecountries.shoppingcart.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.bean.DetailsCartBean;
import com.talnevan.adventurecountries.shoppingcart.bean.GroupChildBean;
import com.talnevan.adventurecountries.shoppingcart.shujujiekou.UpdateView;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.SwipeDragLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * Assigned at most once, through setChangedListener.
     */
    private UpdateView updateViewListener;
    /**
     * Called after each successful server request so the host can reload the cart data before the
     * list redraws.
     */
    private OnDataRefreshListener onDataRefreshListener;
    /**
     * Every count, row and request id is read from this object on each call rather than copied, so
     * changes made to it show up after notifyDataSetChanged.
     */
    private DetailsCartBean goodBean;

    // View tag key under which the count field's text watcher is stored
    protected static final int KEY_DATA = -978637;
    /**
     * Request parameters shared by the delete and selection requests; it is cleared before each
     * fill so keys from an earlier request are not sent.
     */
    Map<String, Object> map = new HashMap<>();

    public ExpandableListAdapter(Context context, DetailsCartBean goodBean, OnDataRefreshListener onDataRefreshListener) {
        mContext = context;
        this.goodBean = goodBean;
        this.onDataRefreshListener = onDataRefreshListener;
    }

    @Override
    public int getGroupCount() {
        // One group per shop, so goodBean.getData() must not be null when the list asks for its
        // size.
        return goodBean.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goodBean.getData().get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodBean.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodBean.getData().get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list does not rely on
        // them to track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one shop.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shopingcart_item_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A child position of -1 marks a shop row, so the shared listener reads only the group
        // position from this tag.
        GroupChildBean tag = new GroupChildBean(groupPosition, -1);
        holder.cbGroupItem.setTag(tag);
        holder.cbGroupItem.setOnClickListener(listener);

        holder.tvPosition.setText(goodBean.getData().get(groupPosition).getShop_name());

        // Both branches must set the box, because a recycled view can still show the checked state
        // of the shop it displayed before.
        if (goodBean.getData().get(groupPosition).isSelected() == true) {
            if (holder.cbGroupItem.isChecked() == false) {
                holder.cbGroupItem.setChecked(true);
            }
        } else {
            holder.cbGroupItem.setChecked(false);

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition,
                             final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ChildViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shopingcart_item_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The same position tag goes on every clickable view of the row so that any handler can
        // find the entry it belongs to.
        GroupChildBean tag = new GroupChildBean(groupPosition, childPosition);
        holder.cbItem.setTag(tag);
        holder.tvReduce.setTag(tag);
        holder.tvAdd.setTag(tag);
        holder.wrap_ll.setTag(tag);
        holder.cbItem.setOnClickListener(listener);
        // A view keeps only its last click listener, so the handler set on tvReduce further down
        // replaces this shared one.
        holder.tvReduce.setOnClickListener(listener);
        holder.wrap_ll.setOnClickListener(listener);

        // Captured as final so the add and reduce handlers below act on this entry; each bind
        // installs new handlers, so a recycled view never keeps the previous entry's handlers.
        final DetailsCartBean.DataBeanX.DataBean dataBean = goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition);

        Glide.with(mContext).load(dataBean.getSrc_s())
                .into(holder.imgIcon);
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goodCount = dataBean.getNum();   //产品数量
                int cartid = dataBean.getCartid();   //购物车id
                // Only the request carries the new count, and dataBean is left unchanged: with num
                // 3 the request sends num 4, and the row shows 4 only after the host refreshes the
                // data.
                goodCount = addCount(goodCount);
                Map<String, Object> modifiesNumMap = new HashMap<>();
                modifiesNumMap.put("userid", SPrefUtils.get(mContext, "userid", ""));
                modifiesNumMap.put("token", SPrefUtils.get(mContext, "token", ""));
                modifiesNumMap.put("cartid", cartid);
                modifiesNumMap.put("num", goodCount);
                DialogMaker.showProgressDialog(mContext);
                RetrofitUtils.getInstance().ModifiesNumCart(modifiesNumMap)
                        .enqueue(new CustomCallBack<BaseBean>() {
                            @Override
                            public void onResponseSuccess(BaseBean d) {
                                onDataRefreshListener.onRefresh();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<BaseBean> call, Throwable t) {
                                super.onFailure(call, t);
                            }
                        });
            }
        });


        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goodCount = dataBean.getNum();   //产品数量
                int cartid = dataBean.getCartid();   //购物车id
                // The reduce button sends nothing once the count is 1, so this path never requests
                // a count below 1. With num 2 the request sends num 1.
                if (goodCount > 1) {
                    goodCount = reduceCount(goodCount);
                    Map<String, Object> modifiesNumMap = new HashMap<>();
                    modifiesNumMap.put("userid", SPrefUtils.get(mContext, "userid", ""));
                    modifiesNumMap.put("token", SPrefUtils.get(mContext, "token", ""));
                    modifiesNumMap.put("cartid", cartid);
                    modifiesNumMap.put("num", goodCount);
                    DialogMaker.showProgressDialog(mContext);
                    RetrofitUtils.getInstance().ModifiesNumCart(modifiesNumMap)
                            .enqueue(new CustomCallBack<BaseBean>() {
                                @Override
                                public void onResponseSuccess(BaseBean d) {
                                    onDataRefreshListener.onRefresh();
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Call<BaseBean> call, Throwable t) {
                                    super.onFailure(call, t);
                                }
                            });
                }

            }
        });

        // A state of 1 means the entry is selected, and any other value shows the box unchecked.
        if (dataBean.getState() == 1) {
            holder.cbItem.setChecked(true);
        } else {
            holder.cbItem.setChecked(false);
        }

        holder.tvPrice.setText("¥" + dataBean.getPrice_x());
        // Draws the original price struck through next to the current price.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price_old.setText("¥" + goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition)
                .getPrice_y());
        holder.tvGoodName.setText(goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition)
                .getName());
        holder.tv_good_attribute.setText("已选：" + dataBean.getAttr_val());

        // Detaches the watcher left by the previous bind before calling setText. Without this,
        // setting this row's count would fire the old watcher and write the count into the entry
        // that the recycled view showed before.
        EditTextWatcher textWatcher = (EditTextWatcher) holder.etCount.getTag(KEY_DATA);
        if (textWatcher != null) {
            holder.etCount.removeTextChangedListener(textWatcher);
        }


        // Set while no watcher is attached, so nothing is written back.
        holder.etCount.setText(String.valueOf(goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition)
                .getNum()));
        EditTextWatcher watcher = new EditTextWatcher(goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition));
        // The watcher is stored under KEY_DATA on the view itself so that the next bind of this
        // view can find it and remove it.
        holder.etCount.setTag(KEY_DATA, watcher);
        holder.etCount.addTextChangedListener(watcher);
        // Setting the same text again with the watcher attached makes afterTextChanged parse it
        // and store the same number, so the entry's count stays unchanged.
        holder.etCount.setText("" + goodBean.getData()
                .get(groupPosition)
                .getData()
                .get(childPosition)
                .getNum());
        holder.shop_cart_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read from goodBean at click time using the positions captured at bind
                // time.
                int cartId = goodBean.getData()
                        .get(groupPosition)
                        .getData()
                        .get(childPosition)
                        .getCartid();
                map.clear();
                map.put("userid", SPrefUtils.get(mContext, "userid", ""));
                map.put("token", SPrefUtils.get(mContext, "token", ""));
                // The id is sent as text with a trailing comma: cart id 15 is sent as "15,".
                map.put("cartid", cartId + ",");
                DialogMaker.showProgressDialog(mContext);
                RetrofitUtils.getInstance().deleteCart(map)
                        .enqueue(new CustomCallBack<BaseListBean>() {
                            @Override
                            public void onResponseSuccess(BaseListBean d) {
                                // Closes the swiped-open row so that the recycled view does not
                                // stay open for the next entry.
                                holder.swipedraglayout.close();
                                onDataRefreshListener.onRefresh();
                                notifyDataSetChanged();

                            }

                            @Override
                            public void onResponseFail(BaseListBean failBean) {
                                super.onResponseFail(failBean);
                            }
                        });

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; clicks are handled by the listeners on the
        // views inside each row.
        return false;
    }


    /**
     * Caches the shop row's views in the row's tag so that recycling skips findViewById.
     */
    static class GroupViewHolder {
        SmoothCheckBox cbGroupItem;
        TextView tvPosition;

        GroupViewHolder(View view) {
            cbGroupItem = (SmoothCheckBox) view.findViewById(R.id.cb_group_item);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
        }
    }

    static class ChildViewHolder {
        SmoothCheckBox cbItem;
        ImageView imgIcon;
        TextView tvPrice;
        TextView tv_price_old;
        TextView tvGoodName;
        TextView tvReduce;
        TextView tvAdd;
        TextView etCount;
        TextView tv_good_attribute;
        LinearLayout shop_cart_delete;
        LinearLayout wrap_ll;
        SwipeDragLayout swipedraglayout;

        /**
         * The lint check on view casts is suppressed for these lookups.
         */
        @SuppressLint("WrongViewCast")
        ChildViewHolder(View view) {
            cbItem = (SmoothCheckBox) view.findViewById(R.id.cb_item);
            tvPrice = view.findViewById(R.id.tv_price);
            tvGoodName = view.findViewById(R.id.tv_good_name);
            etCount = view.findViewById(R.id.et_count);
            tvReduce = view.findViewById(R.id.tv_reduce);
            tvAdd = view.findViewById(R.id.tv_add);
            tv_good_attribute = view.findViewById(R.id.tv_good_attribute);
            tv_price_old = view.findViewById(R.id.tv_price_old);
            shop_cart_delete = view.findViewById(R.id.shop_cart_delete);
            wrap_ll = view.findViewById(R.id.wrap_ll);
            imgIcon = view.findViewById(R.id.img_icon);
            swipedraglayout = view.findViewById(R.id.swipedraglayout);
        }
    }


    int allCount = 0;
    Double allMoney;

    /**
     * Shared click handler for the shop checkbox, the item checkbox and the item body. It reads
     * the GroupChildBean tag set during binding and branches on the id of the clicked view.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GroupChildBean tag = (GroupChildBean) v.getTag();
            int groupPosition = 0;
            int childPosition = 0;
            // For a shop row the child position stays 0, and the shop checkbox case does not use
            // it.
            if (tag.getChildId() != -1) {
                groupPosition = tag.getGroupId();
                childPosition = tag.getChildId();
            } else {
                groupPosition = tag.getGroupId();
            }

            switch (v.getId()) {

                // Sends the shop id as a string. The checkbox then shows the shop's isSelected
                // value from the refreshed data.
                case R.id.cb_group_item:
                    DetailsCartBean.DataBeanX dataBeanX = (DetailsCartBean.DataBeanX) getGroup(groupPosition);
                    int shopid = dataBeanX.getShop_id();
                    map.clear();
                    map.put("userid", SPrefUtils.get(mContext, "userid", ""));
                    map.put("token", SPrefUtils.get(mContext, "token", ""));
                    map.put("shop_id", ""+shopid);
                    DialogMaker.showProgressDialog(mContext);
                    RetrofitUtils.getInstance().checkCart(map)
                            .enqueue(new CustomCallBack<BaseBean>() {
                                @Override
                                public void onResponseSuccess(BaseBean d) {
                                    onDataRefreshListener.onRefresh();
                                    notifyDataSetChanged();
                                }
                            });

                    break;
                // Tapping the item body opens the goods detail screen, passing the goods id as a
                // string.
                case R.id.wrap_ll:
                    DetailsCartBean.DataBeanX.DataBean detailsCartBean = (DetailsCartBean.DataBeanX.DataBean) getChild(groupPosition, childPosition);
                    GoodsDetailActivity.start(mContext, "" + detailsCartBean.getGoodsid());
                    break;
                case R.id.cb_item:
                    // Unlike the shop case, the cart id here is put into the map as an int, not as
                    // a string.
                    DetailsCartBean.DataBeanX.DataBean dataBean = (DetailsCartBean.DataBeanX.DataBean) getChild(groupPosition, childPosition);
                    int cartId = dataBean.getCartid();
                    map.clear();
                    map.put("userid", SPrefUtils.get(mContext, "userid", ""));
                    map.put("token", SPrefUtils.get(mContext, "token", ""));
                    map.put("cartid", cartId);
                    DialogMaker.showProgressDialog(mContext);
                    RetrofitUtils.getInstance().checkCart(map)
                            .enqueue(new CustomCallBack<BaseBean>() {
                                @Override
                                public void onResponseSuccess(BaseBean d) {
                                    onDataRefreshListener.onRefresh();
                                    notifyDataSetChanged();
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Only the first listener is kept, and later calls are ignored.
     */
    public void setChangedListener(UpdateView listener) {
        if (updateViewListener == null) {
            updateViewListener = listener;
        }
    }

    /**
     * Returns count plus one, so 3 gives 4; the caller's variable changes only when the result is
     * assigned back to it.
     */
    private synchronized int addCount(int count) {
        return ++count;
    }

    /**
     * Decrements only above 1, so 2 gives 1, while 1 stays 1 and 0 stays 0.
     */
    private synchronized int reduceCount(int count) {
        return count > 1 ? --count : count;
    }

    /**
     * Copies the count typed into a row's field into the cart entry bound to that row.
     */
    class EditTextWatcher implements TextWatcher {

        private DetailsCartBean.DataBeanX.DataBean goodDetail;

        public EditTextWatcher(DetailsCartBean.DataBeanX.DataBean item) {
            this.goodDetail = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or blank text is ignored, so clearing the field leaves the stored count as it
            // was. Text that is not a whole number in int range makes Integer.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                String textNum = s.toString().trim();
                Integer integer = Integer.valueOf(textNum);
                // This only updates the local entry and sends no request to the server.
                goodDetail.setNum(integer);
            }
        }
    }

    /**
     * Implemented by the host to reload the cart after each successful server request.
     */
    public interface OnDataRefreshListener {
        void onRefresh();
    }
}
