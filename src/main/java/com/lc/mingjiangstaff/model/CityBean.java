/*
 * Plain holder of three public String fields, with no logic.
 */
package com.lc.mingjiangstaff.model;

public class CityBean {

    public String id;
    public String name;
    public String code;

}
