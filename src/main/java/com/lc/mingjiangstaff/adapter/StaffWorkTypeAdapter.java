/*
 * Shows WorkTypeItem entries in item_work_type rows, filling the title, level and certificate
 * texts. It uses the same inflate-once, ViewHolder-in-tag recycling as the work experience
 * adapter. The fourth text acts as a button: each bind installs a click listener that hands the
 * item's picurl to show on the static StaffInfoActivity.staffInfoA, but only when that field is
 * set.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;
import com.lc.mingjiangstaff.model.WorkTypeItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StaffWorkTypeAdapter extends BaseAdapter {
    private Context context;
    private List<WorkTypeItem> list;

    public StaffWorkTypeAdapter(Context context, List<WorkTypeItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_type, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.item_work_type_title = (TextView) convertView.findViewById(R.id.item_work_type_title);
            holder.item_work_type_level = (TextView) convertView.findViewById(R.id.item_work_type_level);
            holder.item_work_type_certificate = (TextView) convertView.findViewById(R.id.item_work_type_certificate);
            holder.item_work_type_look = (TextView) convertView.findViewById(R.id.item_work_type_look);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_work_type_title.setText(list.get(position).name);
        holder.item_work_type_level.setText(list.get(position).level);
        holder.item_work_type_certificate.setText(list.get(position).certificate);
        // A fresh listener replaces the one a recycled row carried, so a click always refers to
        // the position bound last.
        holder.item_work_type_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field can be null, and then the click does nothing. list.get runs at
                // click time, so it reads whatever item sits at that position at that moment.
                if (StaffInfoActivity.staffInfoA != null)
                    StaffInfoActivity.staffInfoA.show(list.get(position).picurl);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView item_work_type_title;
        private TextView item_work_type_level;
        private TextView item_work_type_certificate;
        private TextView item_work_type_look;
    }
}
