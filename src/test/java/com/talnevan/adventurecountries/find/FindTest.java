/*
 * Robolectric tests of the find tab's post feed, driven through MainActivity against the backend
 * store inherited from AppTest. openFind logs in, builds the activity, opens the tab and waits for
 * the first ten posts. The helpers row, text and pictures then lay the RecyclerView out at a fixed
 * 1080x1920 so view holders exist, and read their views by id. The tests cover paging and
 * pull-to-refresh, the screen a click starts, the full-size picture pager, and one-key sharing
 * with its permission dialog, clipboard copy, share counter and image failures. Any edit to
 * backend.store or SPrefUtils is made before openFind, so the first load already sees it.
 */
package com.talnevan.adventurecountries.find;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.find.activity.FindBigPicture;
import com.talnevan.adventurecountries.find.activity.FinditemActivity;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.utils.SPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindTest extends AppTest {

    /**
     * Set by openFind. Every helper except layout reads these fields, so each test must call
     * openFind before using row, text or posts.
     */
    private MainActivity main;
    private RecyclerView feed;
    /**
     * Unchecked cast of the feed's adapter. Its getData list is what the paging and refresh waits
     * count.
     */
    private BaseQuickAdapter<FindBeanDate.DataBean, ?> posts;

    /** Opens the find tab as the seeded shop owner and waits for the first page of posts. */
    private void openFind() {
        loginAsSeededUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_find).performClick();
        // The find fragment's views exist only after the tab click has been handled, so the lookup
        // waits instead of reading at once.
        waitFor(() -> main.findViewById(R.id.rv_find) != null);
        feed = main.findViewById(R.id.rv_find);
        posts = (BaseQuickAdapter<FindBeanDate.DataBean, ?>) feed.getAdapter();
        // Ten is one page. Every later row position from 0 to 9 assumes this first page is
        // complete.
        waitFor(() -> posts.getData().size() == 10);
        // Without an explicit measure and layout the RecyclerView has no size under Robolectric
        // and binds no rows.
        layout(feed);
    }

    /**
     * Uses EXACTLY specs at 1080x1920, so the same rows are bound on every run.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private View row(int position) {
        // Scrolls and then lays out again so the holder for the position is bound.
        // findViewHolderForAdapterPosition returns null for a row outside the laid-out window, and
        // the itemView read would then throw.
        feed.scrollToPosition(position);
        layout(feed);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts a post's pictures from the item count of the nested grid's adapter, not from its
     * visible children.
     */
    private static int pictures(View row) {
        return ((RecyclerView) row.findViewById(R.id.find_rvitem)).getAdapter().getItemCount();
    }

    @Test
    public void feedShowsPostsWithPicturesAndGoodsAndPages() throws Exception {
        openFind();
        View goodsPost = row(0);
        assertEquals("￥499.00", text(goodsPost, R.id.find_tv_price));
        assertEquals("36人已转发", text(goodsPost, R.id.find_tv_HowForwarding));
        assertEquals(View.VISIBLE, goodsPost.findViewById(R.id.find_tv_AkeyHairBands).getVisibility());
        // Row 0 is the goods post with two pictures. Rows 6 and 8 show nine and four pictures, and
        // row 7 hides its grid.
        assertEquals(2, pictures(goodsPost));
        assertEquals(9, pictures(row(6)));
        assertEquals(View.GONE, row(7).findViewById(R.id.find_rvitem).getVisibility());
        assertEquals(4, pictures(row(8)));
        // The one-key share button shows only on goods posts; row 1 hides it.
        assertEquals(View.GONE, row(1).findViewById(R.id.find_tv_AkeyHairBands).getVisibility());

        // Scrolling to the last item makes the adapter load more, which appends the second page
        // and brings the list to the 12 posts in the store.
        feed.scrollToPosition(posts.getItemCount() - 1);
        layout(feed);
        waitFor(() -> posts.getData().size() == 12);
        // Row 0 is post 12 and item 11 is post 1, so the feed runs by id from 12 down to 1. The
        // other tests use this: row 7 is post 5, row 3 is post 9, row 4 is post 8.
        assertEquals("1", posts.getData().get(11).getId());
        // a post with three pictures shows its content's HTML as text
        assertEquals("好物推荐2 今日上新，快来看看", text(row(10), R.id.find_tvContent));

        SwipeRefreshLayout refresh = main.findViewById(R.id.swiplayout_find);
        // SwipeRefreshLayout keeps its listener in a private field, so the test reads it by
        // reflection and calls onRefresh directly instead of faking a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh replaces the data with the first page, so the count falls from 12 back to 10,
        // and the spinner must also be turned off.
        waitFor(() -> posts.getData().size() == 10 && !refresh.isRefreshing());
    }

    @Test
    public void aGoodsPostOpensTheGoodsAndAnotherItsPage() {
        openFind();
        // Row 0 carries a goods id, so its click starts the goods detail with a goodsid extra and
        // no web page.
        row(0).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("107", goods.getStringExtra("goodsid"));

        row(1).performClick();
        Intent web = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop-backend.example/h5/find/story10.html", web.getStringExtra("url"));

        // The share button of a link post opens FinditemActivity. Its web view loads the same link
        // that a row click passes to BaseWebActivity.
        row(1).findViewById(R.id.find_tvshare).performClick();
        FinditemActivity page = openNext(FinditemActivity.class);
        assertEquals("http://shop-backend.example/h5/find/story10.html", shadowOf(
                (android.webkit.WebView) page.findViewById(R.id.finditem_webview)).getLastLoadedUrl());
    }

    @Test
    public void aPostWithoutLinkOpensNothingAndOneWithoutPicturesShowsItsOwnText() {
        // Post 5 is row 7 and post 9 is row 3. Both edits are made before openFind loads the feed.
        backend.store.find("finds", "id", "5").add("href", JsonNull.INSTANCE);
        backend.store.find("finds", "id", "9").add("img", new JsonArray());
        openFind();
        row(7).performClick();
        // A post whose href is JSON null starts nothing, so nextStarted returns null.
        assertNull(nextStarted());

        row(8);
        View noPictures = row(3);
        // With an empty picture array, the row shows its own text and hides its grid.
        assertEquals("好物推荐9 今日上新，快来看看", text(noPictures, R.id.find_tvContent));
        assertEquals(View.GONE, noPictures.findViewById(R.id.find_rvitem).getVisibility());
    }

    @Test
    public void aPostsPicturesOpenFullSizeAndPage() {
        openFind();
        // Row 2 is post 10, which has eight pictures. Its grid is laid out on its own so the
        // holder at index 3 exists before the click.
        RecyclerView grid = row(2).findViewById(R.id.find_rvitem);
        layout(grid);
        // Clicking picture 3 opens the pager on page 3, with one page per picture of the post.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        FindBigPicture big = openNext(FindBigPicture.class);
        ViewPager pager = big.findViewById(R.id.viewpager);
        ViewGroup dots = big.findViewById(R.id.ll_details_top_dot);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        // The current page's dot uses find_dotoff. After moving to page 4, that drawable moves to
        // dot 4 and dot 3 goes back to find_doton.
        assertEquals(R.drawable.find_dotoff, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());

        pager.setCurrentItem(4);
        assertEquals(R.drawable.find_dotoff, shadowOf(dots.getChildAt(4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.find_doton, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void oneKeyShareCopiesSavesSharesAndCounts() {
        Application app = RuntimeEnvironment.getApplication();
        // Both share tests install a package with this name in the shadow package manager before
        // they reach the share intent.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The shop avatar URL is kept under shop_images. It must point at an image the host
        // serves: the failure test shows that an unfetchable avatar ends the share.
        SPrefUtils.put(app, "shop_images", "http://img.shop-backend.example/shop/1.png");
        openFind();

        row(0).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        // The permission callback belongs to FindFragment, so the test finds that fragment among
        // the activity's fragments and calls the callback directly, with both storage permissions
        // denied.
        Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        find.onRequestPermissionsResult(FindFragment.A_KEY_HAIR_BANDSCODE, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial shows an explaining dialog. The test dismisses it before granting the
        // permissions and retrying.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("一键发圈需要访问存储卡权限", shadowOf(refused).getMessage().toString());
        refused.dismiss();

        // Once the permissions are granted, the same click runs the whole flow: the content is
        // copied with a toast, the store's share count rises, and a share intent follows.
        shadowOf(app).grantPermissions(storage);
        row(0).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        assertEquals("文字已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(posts.getData().get(0).getContent(),
                ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText());
        // Post 12's share count is 36 before the click, as its row shows, so 37 means the server
        // recorded this one share.
        waitFor(() -> backend.store.find("finds", "id", "12").get("share").getAsInt() == 37);
        Intent share = nextStarted();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<?> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Post 12 has two pictures, so the intent carries two image streams.
        assertEquals(2, images.size());
    }

    @Test
    public void oneKeyShareLeavesOutPicturesThatFailAndEndsWhenNoPosterCanBeMade() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SPrefUtils.put(app, "shop_images", "http://img.shop-backend.example/shop/1.png");
        // post 12's second picture is gone from the image host, post 8's pictures can't be
        // fetched, and post 6 has none
        backend.store.find("finds", "id", "12").getAsJsonArray("img").get(1).getAsJsonObject()
                .addProperty("src", "http://img.shop-backend.example/find/gone");
        // failWithNetworkError takes a path below the image host, so the host prefix is removed
        // from each picture's src.
        for (JsonElement picture : backend.store.find("finds", "id", "8").getAsJsonArray("img")) {
            failWithNetworkError(picture.getAsJsonObject().get("src").getAsString().replace("http://img.shop-backend.example/", ""));
        }
        backend.store.find("finds", "id", "6").add("img", new JsonArray());
        openFind();

        row(0).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        waitFor(() -> backend.store.find("finds", "id", "12").get("share").getAsInt() == 37);
        // Only the picture of post 12 that still loads reaches the share intent, so there is one
        // stream instead of two.
        ArrayList<?> images = nextStarted().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());

        // Row 4 is post 8. None of its pictures can be fetched, so the share ends with a failure
        // toast and leaves no dialog showing.
        row(4).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        waitForToast("获取图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 6 is post 6, which now has no pictures. This click also leaves no dialog showing.
        row(6).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the shop's avatar is gone from the image host
        SPrefUtils.put(app, "shop_images", "http://img.shop-backend.example/shop/gone");
        // With the avatar unfetchable, even post 12 fails: a toast, no open dialog, and no share
        // intent.
        row(0).findViewById(R.id.find_tv_AkeyHairBands).performClick();
        waitForToast("获取图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }
}
