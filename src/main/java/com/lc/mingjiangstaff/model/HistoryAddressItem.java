/*
 * AppEntity subclass, also Serializable; lat and lng are kept as Strings.
 */
package com.lc.mingjiangstaff.model;

import com.zcx.helper.entity.AppEntity;

import java.io.Serializable;

public class HistoryAddressItem extends AppEntity implements Serializable {
    public String address, lat, lng;
    public String id;
}
