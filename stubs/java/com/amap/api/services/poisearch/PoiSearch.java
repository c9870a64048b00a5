// Stand-in for AMap's search server (com.amap.api.services): keyword search (case-insensitive part of a
// place's title or address, same city if one is given) over the places in the class path file
// amap/poi.json; the answer (code 1000) is posted to the listener on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, category, city;
        private int pageSize = 20;

        /**
         * The category is kept but never matched in search, unlike the SDK, which filters by place
         * type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) { pageSize = size; }
    }

    private static JSONArray places;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    public void searchPOIAsyn() {
        // The search runs on the calling thread over a local file, and only the answer is posted.
        // The SDK queries its server in the background.
        final ArrayList<PoiItem> found = search(query);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(query, found), 1000);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q) {
        ArrayList<PoiItem> out = new ArrayList<PoiItem>();
        String key = q.keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return out;
        JSONArray all = places();
        for (int i = 0; i < all.length() && out.size() < q.pageSize; i++) {
            JSONObject p = all.optJSONObject(i);
            String title = p.optString("title"), address = p.optString("address"), city = p.optString("city");
            if (!q.city.isEmpty() && !city.contains(q.city) && !q.city.contains(city)) continue;
            if (!title.toLowerCase(Locale.ROOT).contains(key) && !address.toLowerCase(Locale.ROOT).contains(key)) continue;
            PoiItem item = new PoiItem(new LatLonPoint(p.optDouble("lat"), p.optDouble("lng")), title, address);
            item.setProvinceName(p.optString("province"));
            item.setCityName(city);
            item.setAdName(p.optString("district"));
            out.add(item);
        }
        return out;
    }

    private static synchronized JSONArray places() {
        if (places != null) return places;
        try (InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("amap/poi.json")) {
            if (in == null) throw new IllegalStateException("amap/poi.json is not on the class path");
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            places = new JSONArray(buf.toString("UTF-8"));
            return places;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read amap/poi.json", e);
        }
    }
}
