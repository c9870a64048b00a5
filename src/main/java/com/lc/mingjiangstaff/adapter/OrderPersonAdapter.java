/*
 * Lists the people on an order, one row per OrderPersonItem with avatar, name and cate text, using
 * the holder pattern: views are inflated, scaled and looked up once per row view and cached in its
 * tag, then rebound on each call. An empty cate switches the row to a placeholder look.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.OrderPersonItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/*
 * 类 描 述：订单人员adapter
 */
public class OrderPersonAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the row count and contents follow this list, so it needs an adapter
     * refresh after it changes.
     */
    private List<OrderPersonItem> list;


    public OrderPersonAdapter(Context context, List<OrderPersonItem> list) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_person, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();

            holder.order_person_img = (SimpleDraweeView) view.findViewById(R.id.order_person_img);
            holder.order_person_name = (TextView) view.findViewById(R.id.order_person_name);
            holder.order_person_type = (TextView) view.findViewById(R.id.order_person_type);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.order_person_name.setText(list.get(i).name);
        // Set before the check below, so when cate is empty this text is set and then hidden.
        holder.order_person_type.setText(list.get(i).cate);

        // Empty cate: placeholder avatar, name in gray_999, cate line hidden; otherwise the avatar
        // loads from headurl, the name turns gray_333 and the cate line shows. Each branch sets
        // all three views so a reused row never mixes the two looks, and cate must be non-null
        // since equals is called on it.
        if (list.get(i).cate.equals("")) {
            holder.order_person_name.setTextColor(context.getResources().getColor(R.color.gray_999));
            holder.order_person_img.setImageResource(R.mipmap.zhanw_touxiang);
            holder.order_person_type.setVisibility(View.GONE);

        } else {
            holder.order_person_img.setImageURI(list.get(i).headurl);
            holder.order_person_name.setTextColor(context.getResources().getColor(R.color.gray_333));
            holder.order_person_type.setVisibility(View.VISIBLE);

        }

        return view;
    }

    private class ViewHolder {
        private SimpleDraweeView order_person_img;
        private TextView order_person_name;
        private TextView order_person_type;
    }
}
