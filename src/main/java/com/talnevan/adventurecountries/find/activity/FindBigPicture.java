/*
 * Shows a post's pictures in a swipeable pager, with a row of dot indicators underneath. The
 * pictures arrive as a serializable list under "img", and the pager opens at the page given by
 * "position". initView reads the extras and sets up the pager adapter, then builds one dot per
 * picture in initData and listens for page changes to move the marked dot. initData and the page
 * listener share the dot list and mSize, so both must be filled before any page is selected.
 */
package com.talnevan.adventurecountries.find.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.find.adapter.FindViewPagerAdapter;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图原始比例显示
 */
public class FindBigPicture extends BaseActivity {

    private ViewPagerFix viewpager;
    private FindViewPagerAdapter findViewPagerAdapter;
    private List<ImageView> mDotView;
    private int mSize;
    private int position;
    private LinearLayout mLinearLayout;
    private FrameLayout fraan_find;

    @Override
    public void handleIntent() {

    }

    @Override
    public int getContentView() {
        return R.layout.find_ivbig;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black),0);
    }

    @Override
    public void initView() {
        //圆点
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_details_top_dot);

        List<FindBeanDate.DataBean.ImgBean> img = (List<FindBeanDate.DataBean.ImgBean>) getIntent().getSerializableExtra("img");
        // Falls back to page 1 when no position extra is sent; the feed adapter puts the tapped
        // picture's index here.
        position = getIntent().getIntExtra("position", 1);
        viewpager = (ViewPagerFix) findViewById(R.id.viewpager);
        findViewPagerAdapter = new FindViewPagerAdapter(this, img, position);
        viewpager.setAdapter(findViewPagerAdapter);
        viewpager.setCurrentItem(position);
        // mSize has to be set before initData runs, because initData creates one dot per picture;
        // with zero pictures no dots are made and the listener's loop never runs.
        mSize = img.size();
        initData();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot whose index equals the page number modulo the picture count gets
                // find_dotoff, and every other dot gets find_doton; with 3 pictures, page 4 marks
                // dot 1.
                for (int i = 0; i < mSize; i++) {
                    if (position % mSize == i) {
                        mDotView.get(i).setBackgroundResource(R.drawable.find_dotoff);
                    } else {
                        mDotView.get(i).setBackgroundResource(R.drawable.find_doton);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }
    private void initData() {
        mDotView = new ArrayList<>();
        // Each dot is wrap-content with 10-pixel margins on both sides, and the starting dot is
        // marked the same way the page listener marks it; for example, 3 pictures with position 1
        // give doton, dotoff, doton.
        for (int i = 0; i < mSize; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            if (i == position) { // 判断 当前第几个显示状态
                imageView.setBackgroundResource(R.drawable.find_dotoff);
            } else {
                imageView.setBackgroundResource(R.drawable.find_doton);
            }
            mLinearLayout.addView(imageView, params);
            mDotView.add(imageView);
        }
    }

}
