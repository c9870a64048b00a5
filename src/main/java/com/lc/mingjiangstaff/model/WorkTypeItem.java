/*
 * Serializable holder of six public String fields; level and state are text, not numbers.
 */
package com.lc.mingjiangstaff.model;

import java.io.Serializable;

public class WorkTypeItem implements Serializable {

    public String id;
    public String name;
    public String level;
    public String certificate;
    public String state;
    public String picurl;
}
