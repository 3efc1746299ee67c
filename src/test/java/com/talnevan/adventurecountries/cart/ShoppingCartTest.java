/*
 * Tests the cart tab inside the main screen and offers helpers that the other cart tests import
 * statically. openCartTab logs in, switches to the cart tab and waits for the seeded total, so
 * every test starts from the same cart: shop 2 with 801 (3 × 39.90, selected) and 802, then shop 1
 * with 803. Number, selection and delete taps go to the stub backend, and the test waits for the
 * total label or the "carts" store to show the change. row reads a list row by its child index
 * after a fresh layout, so its numbers stay valid only while the whole list fits on the screen.
 */
package com.talnevan.adventurecountries.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.shoppingcart.ShoppingCartFragment;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShoppingCartTest extends AppTest {

    /** Lays a screen out at phone size, so its list rows exist. */
    static void layout(View root) {
        // Also used by CheckoutTest, whose confirm-order lists are read the same way.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at flat position i of a cart (shops and their lines). */
    static View row(View root, int listId, int i) {
        layout(root);
        // getChildAt counts views on screen, so i matches the flat position only while the list is
        // scrolled to the top and every row fits in 1920 px.
        return ((ExpandableListView) root.findViewById(listId)).getChildAt(i);
    }

    int num(String cartid) {
        // Throws if no store entry has this cartid, because find then returns null.
        return backend.store.find("carts", "cartid", cartid).get("num").getAsInt();
    }

    /** The seeded user's cart tab: shop 2 with 801 (3 × 39.90, selected) and 802, shop 1 with 803. */
    static View openCartTab() {
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        View root = main.getWindow().getDecorView();
        // The tab's views are inflated only after the fragment attaches, so the total view is
        // checked for null before it is read.
        waitFor(() -> root.findViewById(R.id.tv_all_money) != null && text(root, R.id.tv_all_money).equals("¥119.70"));
        // Confirms the tab tap really put the cart fragment in the main container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ShoppingCartFragment);
        return root;
    }

    @Test
    public void cartTabShowsLinesAndFollowsNumberSelectionAndDelete() {
        View root = openCartTab();
        assertEquals("冒险国度自营", text(row(root, R.id.expandableListView, 0), R.id.tv_position));
        assertEquals("已选：原味", text(row(root, R.id.expandableListView, 1), R.id.tv_good_attribute));
        assertEquals("3", text(row(root, R.id.expandableListView, 1), R.id.et_count));
        RecyclerView love = root.findViewById(R.id.details_shoppingcart_love);
        // Waits for the recommendation list to load, so its rows don't shift the cart rows during
        // the next steps.
        waitFor(() -> love.getAdapter().getItemCount() > 0);

        // One more 801 gives 4 × 39.90 = 159.60, and the store's num follows.
        row(root, R.id.expandableListView, 1).findViewById(R.id.tv_add).performClick();
        waitFor(() -> text(root, R.id.tv_all_money).equals("¥159.60"));
        assertEquals(4, num("801"));

        // Selecting 802 (row 2) adds 25.00, giving 184.60; selecting shop 1 (row 3) adds its 803
        // at 129.00, giving 313.60, and with every line selected select-all turns on.
        row(root, R.id.expandableListView, 2).findViewById(R.id.cb_item).performClick();
        waitFor(() -> text(root, R.id.tv_all_money).equals("¥184.60"));
        row(root, R.id.expandableListView, 3).findViewById(R.id.cb_group_item).performClick();
        waitFor(() -> text(root, R.id.tv_all_money).equals("¥313.60"));
        assertTrue(((SmoothCheckBox) root.findViewById(R.id.cb_select_all)).isChecked());

        // Turning select-all off deselects every line, so the total drops to 0.00.
        root.findViewById(R.id.cb_select_all).performClick();
        waitFor(() -> text(root, R.id.tv_all_money).equals("¥0.00"));
        assertFalse(((SmoothCheckBox) root.findViewById(R.id.cb_select_all)).isChecked());

        // Deleting 802 removes it from the store; the shop-1 header then moves up to row 2.
        row(root, R.id.expandableListView, 2).findViewById(R.id.shop_cart_delete).performClick();
        waitFor(() -> backend.store.find("carts", "cartid", "802") == null);
        waitFor(() -> {
            // while the list refreshes, row 2 may still be a line, which has no shop name
            View shop = row(root, R.id.expandableListView, 2);
            TextView name = shop == null ? null : (TextView) shop.findViewById(R.id.tv_position);
            return name != null && "阿冒的小店".equals(name.getText().toString());
        });
    }

    @Test
    public void anEmptyCartTabShowsTheEmptyCart() {
        // the server answers an empty cart with no data list
        for (Iterator<JsonElement> it = backend.store.list("carts").iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        View root = main.getWindow().getDecorView();
        // An empty cart still shows a total of 0.00, shows the empty view, and hides the bottom
        // bar.
        waitFor(() -> root.findViewById(R.id.tv_all_money) != null && text(root, R.id.tv_all_money).equals("¥0.00"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottom_total_ll).getVisibility());
    }
}
