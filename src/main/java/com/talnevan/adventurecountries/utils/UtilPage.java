/*
 * Tracks a 1-based page number for paged loading; each getter resets or steps the page and returns
 * the new value.
 */
package com.talnevan.adventurecountries.utils;

public class UtilPage {

    //首页
    private int currentPage=1;

    public int getFirstPage(){
        currentPage=1;
        return currentPage;
    }

    public int getPrewPage(){
        // There is no lower bound, so calling this on page 1 yields 0.
        currentPage--;
        return currentPage;
    }

    public int getNextPage(){
        currentPage++;
        return currentPage;
    }

    public boolean isFirstPage(){
        return  currentPage==1;
    }

    public int getCurrentPage(){
        return currentPage;
    }
}
