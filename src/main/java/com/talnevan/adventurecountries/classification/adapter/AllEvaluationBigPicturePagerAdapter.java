/*
 * Shows a review's pictures full-screen, one page per URL in src_s. The ViewPager calls
 * instantiateItem for each page it lays out; that method builds an ImageView, starts a GlideUtils
 * load and adds the view to the container. The ImageView itself is returned as the page key, so
 * isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnevan.adventurecountries.glide.GlideUtils;

import java.util.ArrayList;

/**
 * 评价大图：每张图片一页（position 是打开时的那一页，由 ViewPager.setCurrentItem 定位）
 */
public class AllEvaluationBigPicturePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> src_s;

    public AllEvaluationBigPicturePagerAdapter(Context context, ArrayList<String> src_s, int position) {
        this.mContext = context;
        this.src_s = src_s;
    }

    @Override
    public int getCount() {
        // The page count follows the list, so an empty list gives a pager with no pages and a null
        // list fails here.
        return src_s.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtils.into(mContext, src_s.get(position), imageView);
        // The view must be added to the container before it is returned, or the pager keeps a key
        // whose page never appears.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
