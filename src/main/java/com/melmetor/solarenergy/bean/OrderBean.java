package com.melmetor.solarenergy.bean;

/**
 * One controller reply: the request string that was sent and the register value it returned.
 */
public class OrderBean {
    private String order;
    private int orderValue;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }
}
