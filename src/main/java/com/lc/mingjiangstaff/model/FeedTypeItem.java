/*
 * Non-serializable holder of an id and a name String, without logic.
 */
package com.lc.mingjiangstaff.model;

public class FeedTypeItem {
    public String id;
    public String name;
}
