/*
 * Shows evaluation entries in a recycler list: the constructor registers EvaluateHolder for
 * EvaluateItem data, and each holder fills a row from layout item_evaluate with the author's
 * avatar, name, time, text and a star rating. Views are injected through the BoundView
 * annotations, so each annotated field must match an id in that layout.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.model.EvaluateItem;
import com.lc.mingjiangstaff.view.RatingBar;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/*
 * 类 描 述：我的评价
 */

public class EvaluateAdapter extends AppRecyclerAdapter {
    public EvaluateAdapter(Context context) {
        super(context);
        addItemHolder(EvaluateItem.class, EvaluateAdapter.EvaluateHolder.class);
    }

    /**
     * Binds one EvaluateItem to the row's avatar, name, time, content and rating views.
     */
    public static class EvaluateHolder extends ViewHolder<EvaluateItem> {
        @BoundView(R.id.item_evaluate_img)
        private SimpleDraweeView item_evaluate_img;
        @BoundView(R.id.item_evaluate_name)
        private TextView item_evaluate_name;
        @BoundView(R.id.item_evaluate_time)
        private TextView item_evaluate_time;
        @BoundView(R.id.item_evaluate_ll)
        private LinearLayout item_evaluate_ll;
        @BoundView(R.id.item_evaluate_star)
        private RatingBar item_evaluate_star;
        @BoundView(R.id.item_evaluate_content)
        private TextView item_evaluate_content;

        public EvaluateHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Sets every displayed field on each call, so a reused row shows only the current item's
         * data.
         */
        @Override
        public void load(int position, final EvaluateItem item) {
            item_evaluate_name.setText(item.username);
            item_evaluate_img.setImageURI(item.headurl);
            item_evaluate_time.setText(item.create_time);
            item_evaluate_content.setText(item.content);

            item_evaluate_star.setClickable(false);
            // ava is parsed as a float for the star value; text that is not a number makes
            // parseFloat throw NumberFormatException, and a null ava throws NullPointerException.
            item_evaluate_star.setStar(Float.parseFloat(item.ava));

        }

        @Override
        public int resourceId() {
            return R.layout.item_evaluate;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
