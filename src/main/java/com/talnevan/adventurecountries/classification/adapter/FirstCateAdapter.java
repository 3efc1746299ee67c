/*
 * Binds the first-level category list. Each row shows the category name and marks the row as
 * selected from the item's select flag.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FirstCateAdapter extends BaseQuickAdapter<ClassiFicationBean, BaseViewHolder> {
    public FirstCateAdapter(int layoutResId, @Nullable List<ClassiFicationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassiFicationBean item) {
        helper.setText(R.id.first_cate_tv,item.getName());
        // The flag is set to true or false on every bind, because a recycled row would otherwise
        // keep the selected look of an earlier item.
        if(item.isSelect()){
            helper.getView(R.id.first_cate_tv).setSelected(true);
        }else{
            helper.getView(R.id.first_cate_tv).setSelected(false);
        }


    }
}
