/*
 * Renders order cards in a recycler list and turns the card's two buttons into order actions. load
 * styles the card by ishome, splits the start and end times into date and clock parts, shows the
 * people count and amount with units, toggles the item_order_jiaji image by jiaji, and picks which
 * buttons show and their labels from status. The click handlers then read a button's current label
 * to decide the action: OrderManager.orderButton gets code "1", "2" or "3", upload goes to the
 * held OrderFragment, and tapping the card opens OrderInfoActivity for the order number.
 */
package com.lc.mingjiangstaff.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.activity.OrderInfoActivity;
import com.lc.mingjiangstaff.fragment.OrderFragment;
import com.lc.mingjiangstaff.model.OrderItem;
import com.lc.mingjiangstaff.util.OrderManager;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.noober.background.drawable.DrawableCreator;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

import java.util.Date;

/*
 * 类 描 述：订单fragment下的订单adapter
 */

public class OrderAdapter extends AppRecyclerAdapter {
    public OrderAdapter(Context context) {
        super(context);
        addItemHolder(OrderItem.class, OrderAdapter.OrderHolder.class);
    }

    public static class OrderHolder extends ViewHolder<OrderItem> {
        @BoundView(R.id.item_order_rl)
        private RelativeLayout item_order_rl;
        @BoundView(R.id.item_order_jiaji)
        private ImageView item_order_jiaji;
        @BoundView(R.id.item_order_time)
        private TextView item_order_time;
        @BoundView(R.id.item_order_number)
        private TextView item_order_number;
        @BoundView(R.id.item_order_starttime)
        private TextView item_order_starttime;
        @BoundView(R.id.item_order_address)
        private TextView item_order_address;
        @BoundView(R.id.item_order_money)
        private TextView item_order_money;
        @BoundView(R.id.item_order_num)
        private TextView item_order_num;
        @BoundView(R.id.item_order_gray)
        private TextView item_order_gray;
        @BoundView(R.id.item_order_blue)
        private TextView item_order_blue;
        @BoundView(R.id.item_order_type)
        TextView item_order_type;
        @BoundView(R.id.item_order_starttime2)
        TextView item_order_starttime2;
        @BoundView(R.id.item_order_endtime)
        private TextView item_order_endtime;
        @BoundView(R.id.item_order_endtime2)
        private TextView item_order_endtime2;

        public OrderHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final OrderItem orderItem) {
            // Two rounded pill backgrounds for the gray button, radius 20 dp converted to pixels;
            // ishome decides below which one is used.
            Drawable bg = new DrawableCreator.Builder()
                    .setCornersRadius(BaseApplication.dip2px(context, 20.0F))
                    .setSolidColor(Color.parseColor("#a0a0a0"))
                    .build();
            Drawable bg2 = new DrawableCreator.Builder()
                    .setCornersRadius(BaseApplication.dip2px(context, 20.0F))
                    .setSolidColor(Color.parseColor("#efefef"))
                    .build();

            // ishome "1" gives the tinted card, the darker pill and white text; any other value
            // gives the white card, the lighter pill and gray text. Both branches set all three,
            // so a reused card drops the previous order's look; ishome must be non-null since
            // equals is called on it.
            if (orderItem.ishome.equals("1")) {
                item_order_rl.setBackgroundResource(R.drawable.bg_circle_ebebeb_f9f9f9_10);
                item_order_gray.setBackground(bg);
                item_order_gray.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                item_order_rl.setBackgroundResource(R.drawable.bg_circle_white_10);
                item_order_gray.setBackground(bg2);
                item_order_gray.setTextColor(context.getResources().getColor(R.color.gray_606060));
            }

            item_order_num.setText(orderItem.order_number);
            item_order_time.setText(orderItem.create_time);
            item_order_address.setText(orderItem.addressname);
            item_order_type.setText(orderItem.gongzhong);
            // start_time and end_time are expected as "yyyy-MM-dd HH:mm"; each is split into a
            // date line and a clock line, both formats ending in a space, so a clock part of 08:30
            // shows as "08:30 ".
            try {
                Date date1 = TimeDateUtils.string2Date(orderItem.start_time, "yyyy-MM-dd HH:mm");
                Date date2 = TimeDateUtils.string2Date(orderItem.end_time, "yyyy-MM-dd HH:mm");
                String datestr1 = TimeDateUtils.date2String(date1, "yyyy-MM-dd ");
                String datestr2 = TimeDateUtils.date2String(date2, "yyyy-MM-dd ");
                String timestr1 = TimeDateUtils.date2String(date1, "HH:mm ");
                String timestr2 = TimeDateUtils.date2String(date2, "HH:mm ");
                item_order_starttime.setText(datestr1);
                item_order_endtime.setText(datestr2);
                item_order_starttime2.setText(timestr1);
                item_order_endtime2.setText(timestr2);

            } catch (Exception e) {
                // If either conversion throws, the raw strings go on the date lines and the clock
                // lines are blanked so they don't keep a previous order's times.
                item_order_starttime.setText(orderItem.start_time);
                item_order_endtime.setText(orderItem.end_time);
                item_order_starttime2.setText("");
                item_order_endtime2.setText("");
            }

            // Count and amount are shown as received, with 人 and 元 appended.
            item_order_number.setText(orderItem.people + "人");
            item_order_money.setText(orderItem.money + "元");

            // jiaji "1" shows the image; any other value hides it, and a null jiaji throws.
            if (orderItem.jiaji.equals("1")) {
                item_order_jiaji.setVisibility(View.VISIBLE);
            } else {
                item_order_jiaji.setVisibility(View.GONE);
            }

            // "1" shows both buttons with labels from the jujuejiedan and querenjiedan resources,
            // "2" shows only gray as 取消接单, "3" shows only blue as 上传图片, and "4" hides both.
            if (orderItem.status.equals("1")) {
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_gray.setText(context.getResources().getString(R.string.jujuejiedan));
                item_order_blue.setVisibility(View.VISIBLE);
                item_order_blue.setText(context.getResources().getString(R.string.querenjiedan));

            } else if (orderItem.status.equals("2")) {
                item_order_gray.setVisibility(View.VISIBLE);
                item_order_gray.setText("取消接单");
                item_order_blue.setVisibility(View.GONE);

            } else if (orderItem.status.equals("3")) {
                item_order_gray.setVisibility(View.GONE);
                item_order_blue.setVisibility(View.VISIBLE);
                item_order_blue.setText("上传图片");

            } else if (orderItem.status.equals("4")) {
                item_order_gray.setVisibility(View.GONE);
                item_order_blue.setVisibility(View.GONE);
            }

            // The action is chosen by comparing the gray button's current text: 拒绝接单 sends code
            // "1", so the jujuejiedan resource must read exactly that; 取消接单 sends "3"; any other
            // text does nothing. Listeners are set on every bind and capture this orderItem, so a
            // reused card acts on the order it shows.
            item_order_gray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item_order_gray.getText().equals("拒绝接单")) {
                        OrderManager.orderButton(context, "1", orderItem.order_number);

                    } else if (item_order_gray.getText().equals("取消接单")) {
                        OrderManager.orderButton(context, "3", orderItem.order_number);
                    }
                }
            });
            // Same text matching on blue: 确认接单, expected from querenjiedan, sends "2"; 上传图片
            // forwards the order number to OrderFragment.orderF.onupload and is skipped when no
            // fragment instance is held.
            item_order_blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item_order_blue.getText().equals("确认接单")) {
                        OrderManager.orderButton(context, "2", orderItem.order_number);

                    } else if (item_order_blue.getText().equals("上传图片")) {
                        if (OrderFragment.orderF != null) {
                            OrderFragment.orderF.onupload(orderItem.order_number);
                        }
                    }
                }
            });
            item_order_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the order number under the "order_number" extra.
                    context.startActivity(new Intent(context, OrderInfoActivity.class).putExtra("order_number", orderItem.order_number));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
