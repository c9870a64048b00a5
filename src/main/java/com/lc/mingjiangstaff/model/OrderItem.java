/*
 * Serializable AppRecyclerAdapter.Item made of public String fields. ishome and gongzhong start as
 * empty strings, while every other field, jiaji included, stays null until set.
 */
package com.lc.mingjiangstaff.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class OrderItem extends AppRecyclerAdapter.Item implements Serializable {

	public String id;
	public String status;
	public String order_number;
	public String money;
	public String start_time;
	public String end_time;
	public String addressname;
	public String people;
	public String create_time;
    public String ishome = "";//是否上门
    public String gongzhong = "";//工种
	public String jiaji;//加急
}
