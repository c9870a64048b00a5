// Replacement for the unavailable SmartRefreshLayout library (com.scwang.smartrefresh): a FrameLayout around
// one child; a downward pull while the child is at its top calls onRefresh until finishRefresh().
// A child that asks it not to intercept (requestDisallowInterceptTouchEvent) keeps the touch.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private boolean refreshing, enableLoadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context) { super(context); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Loading more is not offered by this replacement; the flag is only kept. */
    public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }

    public RefreshLayout setOnRefreshListener(OnRefreshListener l) { listener = l; return this; }

    public RefreshLayout finishRefresh() { refreshing = false; return this; }

    private boolean childAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && childAtTop()
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && childAtTop()
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            if (listener != null) listener.onRefresh(this);
        }
        return true;
    }
}
