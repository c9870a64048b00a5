/*
 * Serializable holder of three public String fields, without any methods.
 */
package com.lc.mingjiangstaff.model;

import java.io.Serializable;

public class OrderPersonItem implements Serializable {
    public String headurl;
    public String cate;
    public String name;
}
