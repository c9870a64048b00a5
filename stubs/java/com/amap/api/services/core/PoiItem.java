// Stand-in for AMap's search server (com.amap.api.services): one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet;
    private final LatLonPoint point;
    private String provinceName = "", cityName = "", adName = "";

    /**
     * Takes no id, unlike the SDK's constructor, which takes the place's id first.
     */
    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public void setProvinceName(String s) { provinceName = s; }
    public void setCityName(String s) { cityName = s; }
    public void setAdName(String s) { adName = s; }

    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getProvinceName() { return provinceName; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }
}
