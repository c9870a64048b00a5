/*
 * Lists education entries, one row per EducationBackgroundItem showing its name and time. Rows use
 * the holder pattern: a row view is inflated with no parent, scaled to the screen and its two text
 * views cached in the tag once, and every call then rewrites both texts for position i.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.EducationBackgroundItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/*
 * 类 描 述：教育背景adapter
 */
public class StaffEducationBackgroundAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; the count and rows follow this list, so after it changes the adapter
     * needs a refresh.
     */
    private List<EducationBackgroundItem> list;


    public StaffEducationBackgroundAdapter(Context context, List<EducationBackgroundItem> list) {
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
        // Position doubles as the id, so ids move when entries are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_education_background, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();

            holder.item_education_background_school = (TextView) view.findViewById(R.id.item_education_background_school);
            holder.item_education_background_time = (TextView) view.findViewById(R.id.item_education_background_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both texts are rewritten on every call, reused views included, so no stale entry
        // remains.
        holder.item_education_background_school.setText(list.get(i).name);
        holder.item_education_background_time.setText(list.get(i).time);

        return view;
    }

    private class ViewHolder {
        private TextView item_education_background_school;
        private TextView item_education_background_time;
    }
}
