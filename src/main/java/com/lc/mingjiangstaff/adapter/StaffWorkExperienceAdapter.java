/*
 * Turns a list of WorkExperienceItem into rows of the item_work_experience layout for an
 * AdapterView. It uses the usual BaseAdapter recycling pattern. getView inflates a row only when
 * no recycled view is offered, caches the row's four TextViews in a ViewHolder stored as the
 * view's tag, and then rebinds every text from the item at that position. The list is read live on
 * each call, so after changing it the caller must call notifyDataSetChanged for the view to
 * refresh.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.WorkExperienceItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class StaffWorkExperienceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference rather than copied; a null list makes getCount throw, so callers pass an
     * empty list instead.
     */
    private List<WorkExperienceItem> list;

    public StaffWorkExperienceAdapter(Context context, List<WorkExperienceItem> list) {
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
        // Ids are just positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With null as the root, the row's own layout_ attributes are not turned into
            // LayoutParams.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_experience, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.item_work_experience_company = (TextView) convertView.findViewById(R.id.item_work_experience_company);
            holder.item_work_experience_time = (TextView) convertView.findViewById(R.id.item_work_experience_time);
            holder.item_work_experience_position = (TextView) convertView.findViewById(R.id.item_work_experience_position);
            holder.item_work_experience_money = (TextView) convertView.findViewById(R.id.item_work_experience_money);

            // The holder rides on the view's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still shows the previous item's
        // text.
        holder.item_work_experience_company.setText(list.get(position).name);
        holder.item_work_experience_position.setText(list.get(position).work);
        holder.item_work_experience_time.setText(list.get(position).time);
        // The monthly unit is appended to the raw money string, so "5000" is shown as "5000元/月".
        holder.item_work_experience_money.setText(list.get(position).money + "元/月");

        return convertView;
    }

    private class ViewHolder {
        private TextView item_work_experience_company;
        private TextView item_work_experience_time;
        private TextView item_work_experience_position;
        private TextView item_work_experience_money;
    }
}
