/*
 * A PagerAdapter with one inflated page per ImgBean, each loading the full-size src through
 * GlideUtils. The page object is the inflated root view itself, so isViewFromObject compares
 * identity and destroyItem removes that same view.
 */
package com.talnevan.adventurecountries.find.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.glide.GlideUtils;

import java.util.List;

/**
 * 发现大图浏览：每页一张原图
 */
public class FindViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<FindBeanDate.DataBean.ImgBean> img;
    private int position;

    public FindViewPagerAdapter(Context context, List<FindBeanDate.DataBean.ImgBean> img, int position) {
        this.mContext = context;
        this.img = img;
        this.position = position;
    }

    @Override
    public int getCount() {
        // img must not be null; a post without pictures has a null list.
        return img.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, then added by hand, since instantiateItem has to add
        // the page itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_big_picture_item, container, false);
        ImageView imageView = view.findViewById(R.id.find_big_picture_iv);
        // Loads src, the full image, not the src_s thumbnail.
        GlideUtils.into(mContext, img.get(position).getSrc(), imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem.
        container.removeView((View) object);
    }
}
