/*
 * Adapter over MyshopBean items that keeps a context and a width value; its convert binds nothing,
 * so each row shows its layout exactly as inflated.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.classification.bean.MyshopBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassiFicationAdapterTest extends BaseQuickAdapter<MyshopBean,BaseViewHolder>{
	private Context mContext;
	private  int mWith;
	public ClassiFicationAdapterTest(Context context, int layoutResId, @Nullable List<MyshopBean> data,int with) {
		super(layoutResId, data);
		mContext = context;
		mWith=with;
	}

	@Override
	protected void convert(BaseViewHolder helper, final MyshopBean item) {

	}
}
