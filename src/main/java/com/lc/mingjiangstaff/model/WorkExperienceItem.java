/*
 * Serializable holder of seven public String fields, money included as text; no methods or checks.
 */
package com.lc.mingjiangstaff.model;

import java.io.Serializable;

public class WorkExperienceItem implements Serializable {

    public String id;
    public String name;
    public String time;
    public String work;
    public String starttime;
    public String endtime;
    public String money;
}
