/*
 * Lists receiver addresses with name, phone, full address text and a default badge. A check box
 * marks the address whose id equals the id given at construction. Taps on the check box go to the
 * adapter's child-click listener, and the adapter itself never changes the chosen id.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseAddressAdapter extends BaseQuickAdapter<ReceiverAddressBean, BaseViewHolder> {

    //选中的id
    private String addressId;

    /**
     * addressId must not be null, because convert calls equals on it for every row.
     */
    public ChooseAddressAdapter(int layoutResId, @Nullable List<ReceiverAddressBean> data, String addressId) {
        super(layoutResId, data);
        this.addressId = addressId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiverAddressBean item) {
        helper.setText(R.id.address_name_tv, item.getName());
        helper.setText(R.id.address_mobile_tv, item.getMobile());
        TextView def = helper.getView(R.id.address_def_tv);
        // Only state 1 shows the default badge. Both branches set visibility so that a reused row
        // does not keep the previous row's badge.
        if (item.getState() == 1) {
            def.setVisibility(View.VISIBLE);
        } else {
            def.setVisibility(View.GONE);
        }
        SmoothCheckBox smoothCheckBox = helper.getView(R.id.address_select);
        if (addressId.equals(item.getId())) {
            smoothCheckBox.setChecked(true);
        } else {
            smoothCheckBox.setChecked(false);
        }
        // Title and area are joined with no separator.
        helper.setText(R.id.address_tv, item.getTitle() + item.getAddarea());
        helper.addOnClickListener(R.id.address_select);
    }
}
