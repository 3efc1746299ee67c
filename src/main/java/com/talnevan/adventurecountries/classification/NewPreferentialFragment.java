/*
 * Shows a grid of items in a two-column RecyclerView. initView builds a fixed list of six labels
 * and hands it, with the newpreferentialitem layout, to NewPreferentAdapter. Nothing is loaded
 * from the network, so the grid shows the same six entries each time initView runs.
 */
package com.talnevan.adventurecountries.classification;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.adapter.NewPreferentAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewPreferentialFragment extends TFragment {

    private RecyclerView rv_invationnewgoods;
    private List<String> stringList;
    private NewPreferentAdapter preferentAdapter;

    public NewPreferentialFragment() {
        setContainerId(R.layout.myshopnewpreferential);
    }

    @Override
    public void initView() {
        rv_invationnewgoods = findView(R.id.rv_invationnewgoods);
        stringList = new ArrayList<>();
        // i runs from 0 to 5, giving labels that end in 0 through 5.
        for (int i = 0; i < 6; i++) {
            stringList.add("商品名称:" + i);
        }
        // Two spans per row, so the six labels fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        rv_invationnewgoods.setLayoutManager(gridLayoutManager);
        preferentAdapter = new NewPreferentAdapter(context, R.layout.newpreferentialitem, stringList);
        rv_invationnewgoods.setAdapter(preferentAdapter);
    }
}
