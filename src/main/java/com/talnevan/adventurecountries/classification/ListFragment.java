/*
 * Tab that only inflates listfragment and has nothing to bind in initView.
 */
package com.talnevan.adventurecountries.classification;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.TFragment;

public class ListFragment extends TFragment {
    public ListFragment() {
        setContainerId(R.layout.listfragment);
    }

    @Override
    public void initView() {
    }
}
