/*
 * Serializable data holder of five public String fields, with no methods or validation.
 */
package com.lc.mingjiangstaff.model;

import java.io.Serializable;

public class EducationBackgroundItem implements Serializable{

    public String id;
    public String time;
    public String name;
    public String starttime;
    public String endtime;
}
