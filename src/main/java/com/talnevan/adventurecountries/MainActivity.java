/*
 * Hosts the five bottom tabs. The radio group's checked id is mapped to an index through TAB_IDS,
 * and showTab swaps fragments in main_container. Tab 0 is the exception: its content is the
 * home_vp pager, which initHome fills with a featured page plus one page per category from the
 * category request. Tab fragments are created on first use and kept in fragments, so later
 * switches only hide and show them. Launch intents and onNewIntent both go through selectTab. The
 * public methods at the end change the home top area and the advert overlays.
 */
package com.talnevan.adventurecountries;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.ClassiFicationFragment;
import com.talnevan.adventurecountries.classification.RightsUpgradeFragment;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.activity.CateActivity;
import com.talnevan.adventurecountries.homepage.activity.MessageCenterActivity;
import com.talnevan.adventurecountries.homepage.fragment.HomePageFragment;
import com.talnevan.adventurecountries.homepage.fragment.HomePageOtherFragment;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.find.FindFragment;
import com.talnevan.adventurecountries.shoppingcart.ShoppingCartFragment;
import com.talnevan.adventurecountries.my.fragment.MyFragment;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.AdverBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.talnevan.adventurecountries.utils.update.AppUpdateUtil;

/**
 * 主页面：底部五个标签（首页、小店、发现、购物车、我的），标签页用 show/hide 切换
 */
public class MainActivity extends BaseActivity {
    /**
     * Key for the tab index that selectTab looks up in TAB_IDS.
     */
    private static final String EXTRA_TAB = "tab";
    /**
     * Key for the push flag; selectTab opens the message center when it equals 1.
     */
    private static final String EXTRA_PUSH = "pushType";
    /**
     * Array order defines the tab indexes 0 to 4, with 0 as home; an EXTRA_TAB value must be a
     * valid index into this array.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_shop, R.id.main_tab_find,
            R.id.main_tab_cart, R.id.main_tab_me};

    /**
     * One slot per tab, null until the tab is first shown; slot 0 stays null because createTab
     * returns null for the home tab.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
     */
    private int currentTab = -1;
    private RadioGroup main_tab_rg;
    private View home_cate_tl;
    private View out_adver_rl;
    private ImageView suspend_adver_iv;
    //首页：精选页 + 每个一级分类一页
    private ViewPager home_vp;
    /**
     * Kept in step with homeTitles: entry i of homeTitles is the tab title for homeFragments entry
     * i, so both lists must always grow together.
     */
    private final List<Fragment> homeFragments = new ArrayList<>();
    private final List<String> homeTitles = new ArrayList<>();

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    //从通知进入
    public static void startPush(Context context, int pushType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PUSH, pushType);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * Nothing is read here; the intent extras are handled by selectTab at the end of initView and
     * again in onNewIntent.
     */
    @Override
    public void handleIntent() {
    }

    @Override
    public void initView() {
        main_tab_rg = findViewById(R.id.main_tab_rg);
        home_cate_tl = findViewById(R.id.home_cate_tl);
        out_adver_rl = findViewById(R.id.out_adver_rl);
        suspend_adver_iv = findViewById(R.id.suspend_adver_iv);
        home_vp = findViewById(R.id.home_vp);
        initHome();
        //首页顶栏：分类（分类页里有搜索）
        findViewById(R.id.home_cate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateActivity.start(context);
            }
        });
        //首页顶栏：消息中心
        findViewById(R.id.home_message_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterActivity.start(context);
            }
        });
        findViewById(R.id.out_adver_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                out_adver_rl.setVisibility(View.GONE);
            }
        });
        // Registered before selectTab runs, because RadioGroup.check fires this listener and that
        // is what actually shows the first tab.
        main_tab_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // The tab extra defaults to 0, so a plain launch opens home. A push launch carries no tab
        // extra, so it lands on home and then opens the message center on top.
        selectTab(getIntent());
        // Runs after the tabs are set up, once the UI is in place.
        AppUpdateUtil.checkUpdate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras instead of
        // the launch ones.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        main_tab_rg.check(TAB_IDS[intent.getIntExtra(EXTRA_TAB, 0)]);
        //从通知进入时打开消息中心
        if (intent.getIntExtra(EXTRA_PUSH, 0) == 1) {
            MessageCenterActivity.start(context);
        }
    }

    private void showTab(int tab) {
        // Selecting the tab that is already current does nothing, so a repeated check cannot add a
        // second copy of a fragment.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The guard covers the first call (currentTab is -1) and the home tab, which has no
        // fragment to hide.
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        // On the first visit the fragment is created and added; on later visits it is only shown,
        // so each tab fragment keeps its own state.
        if (fragments[tab] == null) {
            fragments[tab] = createTab(tab);
            // Tab 0 gets no fragment; its content is home_vp, which the visibility lines below
            // reveal.
            if (fragments[tab] != null) {
                transaction.add(R.id.main_container, fragments[tab]);
            }
        } else {
            transaction.show(fragments[tab]);
        }
        // Allows the commit even after the activity's state has been saved; a change made then may
        // be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        //首页标签显示分类标签栏和首页各页，其他标签显示 main_container
        home_vp.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        home_cate_tl.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.home_top_bar).setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_container).setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
    }

    //各标签的页面，随各自模块加入
    private Fragment createTab(int tab) {
        // The identity preference is read only when tab 1 is first created, and it defaults to 1.
        // A later change of identity does not replace a tab fragment that already exists.
        switch (tab) {
            case 1:
                //小店：店主看店铺数据，普通会员看权益升级
                return (int) SPrefUtils.get(context, "identity", 1) == 1 ? new RightsUpgradeFragment() : new ClassiFicationFragment();
            case 2:
                return new FindFragment();
            case 3:
                return new ShoppingCartFragment();
            case 4:
                return new MyFragment();
            default:
                return null;
        }
    }

    //首页：精选页在前，其后每个一级分类一页
    private void initHome() {
        // The featured page is always at index 0; category pages are appended after it.
        homeFragments.add(new HomePageFragment());
        homeTitles.add(getString(R.string.home_featured));
        // FragmentPagerAdapter calls getItem only for positions it has not created yet. Because
        // pages are only ever appended, existing positions keep their fragments.
        home_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return homeFragments.get(position);
            }

            @Override
            public int getCount() {
                return homeFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return homeTitles.get(position);
            }
        });
        ((TabLayout) home_cate_tl).setupWithViewPager(home_vp);
        // Sent with no parameters. Each returned category becomes one page, in the order of the
        // response.
        RetrofitUtils.getInstance().getCateData(new HashMap<String, Object>()).enqueue(new CustomCallBack<BaseListBean<ClassiFicationBean>>() {
            @Override
            public void onResponseSuccess(BaseListBean<ClassiFicationBean> bean) {
                for (ClassiFicationBean classiFicationBean : bean.getData()) {
                    HomePageOtherFragment homePageOtherFragment = new HomePageOtherFragment();
                    Bundle bundle = new Bundle();
                    // The category object travels in the fragment's arguments under the key
                    // firstCate, so it survives when the fragment is recreated.
                    bundle.putSerializable("firstCate", classiFicationBean);
                    homePageOtherFragment.setArguments(bundle);
                    homeFragments.add(homePageOtherFragment);
                    homeTitles.add(classiFicationBean.getName());
                }
                // Makes both the pager and the linked TabLayout pick up the newly appended pages.
                home_vp.getAdapter().notifyDataSetChanged();
            }
        });
    }

    //首页吸顶时收起分类标签栏，取消吸顶时恢复
    public void moveCateTab(boolean up) {
        // true hides the category tab bar; false shows it again.
        home_cate_tl.setVisibility(up ? View.GONE : View.VISIBLE);
    }

    //弹出广告，每天一次
    public void showOutAdver(final AdverBean adverBean) {
        // Each call reloads the image and replaces the click handler, so the most recent advert is
        // the one that opens.
        ImageView out_adver_iv = findViewById(R.id.out_adver_iv);
        GlideUtils.into(context, adverBean.getImg(), out_adver_iv);
        out_adver_rl.setVisibility(View.VISIBLE);
        out_adver_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is hidden before the link opens, so it is gone when the user comes
                // back.
                out_adver_rl.setVisibility(View.GONE);
                BaseWebActivity.start(context, "", adverBean.getHref());
            }
        });
    }

    //悬浮广告
    public void showSuspendAdver(final AdverBean adverBean) {
        GlideUtils.into(context, adverBean.getImg(), suspend_adver_iv);
        suspend_adver_iv.setVisibility(View.VISIBLE);
        suspend_adver_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the popup advert, a click leaves the floating image visible.
                BaseWebActivity.start(context, "", adverBean.getHref());
            }
        });
    }
}
