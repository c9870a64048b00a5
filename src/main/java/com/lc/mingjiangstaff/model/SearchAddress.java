/*
 * Serializable AppRecyclerAdapter.Item; latitude and longitude are primitive doubles, so they
 * default to 0.0 rather than null, unlike the String fields.
 */
package com.lc.mingjiangstaff.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 地址搜索结果
 */
public class SearchAddress extends AppRecyclerAdapter.Item implements Serializable {
    public String name;
    public String address;
    public String snippet;
    public String province;
    public String city;
    public String area;
    public double latitude;
    public double longitude;
}
