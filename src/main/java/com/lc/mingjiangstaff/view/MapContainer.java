/*
 * Frame around the map that, for the length of a gesture, stops the outer scroll view and refresh
 * layout from taking touches. It does this by asking them not to intercept. The screen must hand
 * both in through the setters before the first touch; either may stay null. The container never
 * intercepts events itself, so the map receives every event.
 */
package com.lc.mingjiangstaff.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the map: while a finger is on it, the surrounding scroll view and refresh layout do not
 * take the touch, so dragging moves the map instead of the page.
 */
public class MapContainer extends FrameLayout {
    private NestedScrollView scrollView;
    private SmartRefreshLayout refreshLayout;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setSmartRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, so multi-finger downs and moves still match.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Each ViewGroup clears this flag on its own ACTION_DOWN before passing the event
            // down. The request is therefore made again on every DOWN and MOVE. It also travels up
            // through each of their parents.
            disallow(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // At the end of a gesture the outer views may intercept again, so the page scrolls and
            // refreshes normally.
            disallow(false);
        }
        return false;
    }

    private void disallow(boolean disallow) {
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(disallow);
        }
        if (refreshLayout != null) {
            refreshLayout.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
