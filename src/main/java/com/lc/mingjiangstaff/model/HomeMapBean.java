/*
 * Plain data holder for one order's map point: coordinates, address and order number, each with a
 * getter and setter.
 */
package com.lc.mingjiangstaff.model;

/** An order's point on the home map. */
public class HomeMapBean {
    /**
     * Unset coordinates stay 0.0, and unset strings stay null.
     */
    private double lat;
    private double lng;
    private String address;
    private String order_number;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
