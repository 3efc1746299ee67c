/*
 * Shows a comment's images full screen in a ViewPager, starting at a chosen image, with a row of
 * dots marking the current one. initView reads the "src_s" URL list and the "positionBigPicture"
 * index, sets up the pager, records the image count in mSize and then builds the dots. The page
 * listener repaints the dots on each page change.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.classification.adapter.AllEvaluationBigPicturePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价模块---图片评论大图展示界面
 */
public class AllEvaluationBigPictureActivity extends BaseActivity {
    private LinearLayout mLinearLayout;
    private AllEvaluationBigPicturePagerAdapter bigPicturePagerAdapter;
    private List<ImageView> mDotView;
    private ViewPager viewpager;
    /**
     * Number of images and of dots; it must be set before initData, which loops over it.
     */
    private int mSize;
    int startPosition;


    @Override
    public int getContentView() {
        return R.layout.find_ivbig;
    }

    @Override
    public void handleIntent() {


    }

    @Override
    public void initView() {
        //创建点列表
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_details_top_dot);
        ArrayList<String> src_s = getIntent().getStringArrayListExtra("src_s");
        // Defaults to 1 when the extra is missing. This index is passed to the adapter, shown
        // first and used to pick the initial dot.
        startPosition = getIntent().getIntExtra("positionBigPicture", 1);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        bigPicturePagerAdapter =   new AllEvaluationBigPicturePagerAdapter(this, src_s, startPosition);
        viewpager.setAdapter(bigPicturePagerAdapter);
        viewpager.setCurrentItem(startPosition);
        mSize = src_s.size();
        initData();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mSize; i++) {
                    // The selected dot gets find_dotoff and every other dot gets find_doton. The
                    // modulo maps page positions onto dots: with 4 images, position 5 selects dot
                    // 1, and for positions below mSize it is the position itself.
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

    //4.创建指示点导航
    private void initData() {
        // Dot i in mDotView belongs to image i, which onPageSelected relies on when it indexes by
        // position.
        mDotView = new ArrayList<ImageView>();
        for (int i = 0; i < mSize; i++) {//点集合的个数
            //1.创建点对象
            ImageView imageView = new ImageView(this);
            //2.设置点的参数布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins are in pixels, giving 20 px between neighbouring dots.
            params.leftMargin = 10;
            params.rightMargin = 10;
            //2.点要设置背景，点背景有两种，一中是选中的时候的点，另一种是没有选中的时候的点
            if (i == startPosition) {
                imageView.setBackgroundResource(R.drawable.find_dotoff);
            } else {
                imageView.setBackgroundResource(R.drawable.find_doton);
            }
            //3.将参数和视图对象添加给容器
            mLinearLayout.addView(imageView, params);
            //将指示点添加进集合容器
            mDotView.add(imageView);
        }
    }
}
