/*
 * Lists address search results: each SearchAddress row shows its name and address, and tapping the
 * row passes that result back to the address picker. The handoff goes through the static
 * ChooseAddressActivity.chooseAddA reference rather than a callback given to the adapter, so the
 * result is delivered only while that reference is set.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.activity.ChooseAddressActivity;
import com.lc.mingjiangstaff.model.SearchAddress;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/*
 * 类 描 述： 搜索地址adapter
 */
public class SearchAddressAdapter extends AppRecyclerAdapter {
    public SearchAddressAdapter(Context context) {
        super(context);

        addItemHolder(SearchAddress.class, SearchAddressHolder.class);
    }

    public static class SearchAddressHolder extends ViewHolder<SearchAddress> {
        @BoundView(R.id.item_search_tv_title)
        private TextView item_search_tv_title;
        @BoundView(R.id.item_search_tv_address)
        private TextView item_search_tv_address;
        @BoundView(R.id.item_search_ll)
        private LinearLayout item_search_ll;
        @BoundView(R.id.item_search_address_line)
        private TextView item_search_address_line;

        public SearchAddressHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final SearchAddress item) {
            item_search_tv_title.setText(item.name);
            item_search_tv_address.setText(item.address);

            // The listener is set on every bind and captures this item, so a reused row reports
            // the entry it currently shows; when chooseAddA is null the tap is ignored.
            item_search_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ChooseAddressActivity.chooseAddA!=null){
                        ChooseAddressActivity.chooseAddA.choosefinish(item);
                    }
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_search_address;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
