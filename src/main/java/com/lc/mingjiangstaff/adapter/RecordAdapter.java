/*
 * Shows record entries in a recycler list; the constructor registers RecordHolder for RecordItem
 * data, and each holder copies the item's title, content, time and money strings into layout
 * item_record. The money text is shown as received, with no formatting or unit added.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.RecordItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/*
 * 类 描 述：记录adapter
 */

public class RecordAdapter extends AppRecyclerAdapter {
    public RecordAdapter(Context context) {
        super(context);
        addItemHolder(RecordItem.class, RecordAdapter.RecordHolder.class);
    }

    public static class RecordHolder extends ViewHolder<RecordItem> {
        @BoundView(R.id.item_record_title)
        private TextView item_record_title;
        @BoundView(R.id.item_record_type)
        private TextView item_record_type;
        @BoundView(R.id.item_record_time)
        private TextView item_record_time;
        @BoundView(R.id.item_record_money)
        private TextView item_record_money;
        @BoundView(R.id.item_record_ll)
        private LinearLayout item_record_ll;

        public RecordHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Each call overwrites all four texts, so a reused row shows only the current item;
         * content goes into the view named item_record_type.
         */
        @Override
        public void load(int position, final RecordItem item) {

            item_record_title.setText(item.title);
            item_record_type.setText(item.content);
            item_record_time.setText(item.time);
            item_record_money.setText(item.money);

        }

        @Override
        public int resourceId() {
            return R.layout.item_record;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
