/*
 * Serializable AppRecyclerAdapter.Item with String fields only; money is text, so any arithmetic
 * needs parsing first.
 */
package com.lc.mingjiangstaff.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

/**
 * 明细列表
 */
public class RecordItem extends AppRecyclerAdapter.Item implements Serializable {
    public String id;
    public String title;
    public String time;
    // 金额
    public String money;
    public String content;
}
