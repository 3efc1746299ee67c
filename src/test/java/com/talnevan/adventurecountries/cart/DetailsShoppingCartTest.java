/*
 * Tests the cart screen opened from a goods page, which lists the seeded cart with its own
 * expandable list, total and select-all views. One test changes a line's number and the selection,
 * then settles to the confirm-order screen; the other empties the store's carts and checks the
 * empty state.
 */
package com.talnevan.adventurecountries.cart;

import android.view.View;

import com.google.gson.JsonElement;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.DetailsShoppingCartActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Iterator;

import static com.talnevan.adventurecountries.cart.ShoppingCartTest.row;
import static com.talnevan.adventurecountries.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;

public class DetailsShoppingCartTest extends AppTest {

    @Test
    public void cartScreenChangesNumbersSelectsAllAndChecksOut() {
        // Logs in first, since the cart button on the goods page opens the cart screen for the
        // seeded user.
        loginAsSeededUser();
        GoodsDetailActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get(), "801");
        openNext(GoodsDetailActivity.class).findViewById(R.id.goods_detail_cart_tv).performClick();
        DetailsShoppingCartActivity cart = openNext(DetailsShoppingCartActivity.class);
        View root = cart.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥119.7"));

        // Row 1 is the first line under the first shop; reducing it gives 2 × 39.90 = 79.8.
        row(root, R.id.details_expandableListView, 1).findViewById(R.id.tv_reduce).performClick();
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥79.8"));
        root.findViewById(R.id.details_CartAllSelected).performClick();
        // Selecting all adds 802's 25.00 and 803's 129.00: 79.8 + 154.0 = 233.8.
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥233.8"));

        root.findViewById(R.id.details_tijiao).performClick();
        openNext(MakeSureOrderActivity.class);
    }

    @Test
    public void anEmptyCartScreenShowsTheEmptyCart() {
        // the server answers an empty cart with no data list
        for (Iterator<JsonElement> it = backend.store.list("carts").iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        loginAsSeededUser();
        GoodsDetailActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get(), "801");
        openNext(GoodsDetailActivity.class).findViewById(R.id.goods_detail_cart_tv).performClick();
        View root = openNext(DetailsShoppingCartActivity.class).getWindow().getDecorView();
        // The empty answer still gives a total of 0.0, shows the empty-cart view, and hides the
        // bottom bar.
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥0.0"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottom_total_ll).getVisibility());
    }
}
