/*
 * Callback that hands a view an all-selected flag, a count and a price.
 */
package com.talnevan.adventurecountries.shoppingcart.shujujiekou;

public interface UpdateView {
    void update(boolean isAllSelected,int count,Double price);

}
