package com.talnevan.adventurecountries.cart;

import android.view.View;

import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.DetailsShoppingCartActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.talnevan.adventurecountries.cart.ShoppingCartTest.row;
import static com.talnevan.adventurecountries.cart.ShoppingCartTest.text;

public class DetailsShoppingCartTest extends AppTest {

    @Test
    public void cartScreenChangesNumbersSelectsAllAndChecksOut() {
        loginAsSeededUser();
        GoodsDetailActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get(), "801");
        openNext(GoodsDetailActivity.class).findViewById(R.id.goods_detail_cart_tv).performClick();
        DetailsShoppingCartActivity cart = openNext(DetailsShoppingCartActivity.class);
        View root = cart.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥119.7"));

        row(root, R.id.details_expandableListView, 1).findViewById(R.id.tv_reduce).performClick();
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥79.8"));
        root.findViewById(R.id.details_CartAllSelected).performClick();
        waitFor(() -> text(root, R.id.TotalAmount).equals("¥233.8"));

        root.findViewById(R.id.details_tijiao).performClick();
        openNext(MakeSureOrderActivity.class);
    }
}
