package com.talnevan.adventurecountries.utils;

/**
 * Page counter starting at 1.
 */
public class UtilPage {

    //首页
    private int defaultPage=1;

    public int getFirstPage(){
        defaultPage=1;
        return defaultPage;
    }

    /**
     * No lower bound: called on page 1 this returns 0.
     */
    public int getPrewPage(){
        defaultPage--;
        return defaultPage;
    }

    public int getNextPage(){
        defaultPage++;
        return defaultPage;
    }

    public boolean isFirstPage(){
        return  defaultPage==1;
    }

    public int getCurrentPage(){
        return defaultPage;
    }
}
