/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Image carousel: one page per image in a ViewPager, turning by itself every delay while auto-play
 * is on, and looping round (with more than one image the pager holds a copy of the last image
 * before the first and of the first after the last, and jumps back onto the real page when it
 * settles on a copy).
 *
 * Style 2 (number indicator) shows "current/total" at the bottom right; other styles show no
 * indicator.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "Banner";
    private static final int NUM_INDICATOR = 2;

    private final ViewPager viewPager;
    private final TextView numIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The default style 1 shows no indicator in this stub, unlike the library, where style 1 draws
     * a row of dots that marks the current image.
     */
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private List<?> imageUrls = Collections.emptyList();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener onBannerListener;

    /** Number of images taken at the last start(). */
    private int count;
    private boolean started;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || count <= 1 || !isAttachedToWindow()) {
                return;
            }
            int current = viewPager.getCurrentItem();
            if (current >= count + 1) {
                viewPager.setCurrentItem(1, false);
                current = 1;
            } else if (current == 0) {
                viewPager.setCurrentItem(count, false);
                current = count;
            }
            viewPager.setCurrentItem(current + 1, true);
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        numIndicator.setGravity(Gravity.CENTER);
        numIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(dp(10));
        numIndicator.setBackground(background);
        numIndicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        indicatorParams.setMargins(dp(10), dp(10), dp(10), dp(10));
        addView(numIndicator, indicatorParams);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    // ---------------------------------------------------------------- configuration

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator(toRealPosition(viewPager.getCurrentItem()));
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            Log.e(TAG, "cannot create page transformer " + transformer, e);
        }
        return this;
    }

    /** Keeps the list by reference; it is read when start() is called. */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls == null ? Collections.emptyList() : imageUrls;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        if (started) {
            scheduleTurn();
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    /** Builds one page per image of the current list and starts turning. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        handler.removeCallbacks(turnTask);
        count = imageUrls.size();
        List<View> pages = new ArrayList<>();
        int pageCount = count > 1 ? count + 2 : count;
        for (int page = 0; page < pageCount; page++) {
            final int realPosition = toRealPosition(page);
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (view == null) {
                view = new ImageView(getContext());
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(realPosition), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(realPosition);
                    }
                }
            });
            pages.add(view);
        }
        viewPager.setAdapter(new BannerPagerAdapter(pages));
        viewPager.setCurrentItem(count > 1 ? 1 : 0, false);
        updateIndicator(0);
        started = true;
        scheduleTurn();
        return this;
    }

    // ---------------------------------------------------------------- paging

    private int toRealPosition(int page) {
        if (count <= 1) {
            return 0;
        }
        int real = (page - 1) % count;
        return real < 0 ? real + count : real;
    }

    private void updateIndicator(int realPosition) {
        if (bannerStyle == NUM_INDICATOR && count > 1) {
            numIndicator.setText((realPosition + 1) + "/" + count);
            numIndicator.setVisibility(VISIBLE);
        } else {
            numIndicator.setVisibility(GONE);
        }
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnTask);
        if (started && autoPlay && count > 1) {
            handler.postDelayed(turnTask, delayTime);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(toRealPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (count <= 1) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /** Auto-play pauses while a finger is down. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            scheduleTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private final List<View> pages;

        BannerPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
