/*
 * Holds the result of creating an order: its number, total, payment mode and status. The fields
 * are plain values with no checks, so missing ints read as 0 and a missing String as null.
 */
package com.talnevan.adventurecountries.shoppingcart.bean;

public class NewOrderBean {

    private String orders_no;
    /**
     * The total is kept as a String, as received.
     */
    private String price_num;
    private int pay_mode;
    private int order_status;
    /**
     * Unlike price_num, this amount is a double, so it is 0.0 when absent.
     */
    private double price_tzf;

    public String getOrders_no() {
        return orders_no;
    }

    public void setOrders_no(String orders_no) {
        this.orders_no = orders_no;
    }

    public String getPrice_num() {
        return price_num;
    }

    public void setPrice_num(String price_num) {
        this.price_num = price_num;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public double getPrice_tzf() {
        return price_tzf;
    }

    public void setPrice_tzf(double price_tzf) {
        this.price_tzf = price_tzf;
    }
}
