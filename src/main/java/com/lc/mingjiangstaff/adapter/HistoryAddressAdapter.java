/*
 * Feeds a list-style view with one row per HistoryAddressItem, showing only its address. A row
 * view is inflated and scaled once, its child views are found and stored in a holder kept in the
 * view's tag, and when that view comes back for another position only the text is rebound.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.HistoryAddressItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/*
 * 类 描 述：历史地址adapter
 */
public class HistoryAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as given; getCount and getView read it on every call, so changes show once the
     * adapter is refreshed.
     */
    private List<HistoryAddressItem> list;


    public HistoryAddressAdapter(Context context , List<HistoryAddressItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent and scaled before the lookups, so the cached views are the
            // scaled ones.
            view = LayoutInflater.from(context).inflate(R.layout.item_history_address, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();

            holder.item_history_address_ll = (LinearLayout) view.findViewById(R.id.item_history_address_ll);
            holder.item_history_address_tv = (TextView) view.findViewById(R.id.item_history_address_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rebound on every call, reused views included, so the row always shows the entry at
        // position i.
        holder.item_history_address_tv.setText(list.get(i).address);

        return view;
    }

    private class ViewHolder {
        private LinearLayout item_history_address_ll;
        private TextView item_history_address_tv;
    }
}
