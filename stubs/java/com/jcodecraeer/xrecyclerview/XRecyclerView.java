// Replacement for the unavailable XRecyclerView library (com.jcodecraeer.xrecyclerview): a RecyclerView that
// calls onRefresh on a downward pull at the top and onLoadMore when a scroll settles at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, topAtDown, scrolledDown;
    private float downY;

    public XRecyclerView(Context context) { super(context); }

    public XRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setLoadingListener(LoadingListener l) { listener = l; }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingMoreEnabled(boolean enabled) { loadingMoreEnabled = enabled; }

    /** Spinner styles: no spinner is drawn here, so the style has no effect. */
    public void setRefreshProgressStyle(int style) { }

    public void setLoadingMoreProgressStyle(int style) { }

    /** Ends the refresh started by a pull, so the next pull can start another. */
    public void refreshComplete() { refreshing = false; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                topAtDown = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - downY, threshold = 60 * getResources().getDisplayMetrics().density;
                if (pullRefreshEnabled && !refreshing && listener != null && topAtDown && !canScrollVertically(-1) && pull > threshold) {
                    refreshing = true;
                    listener.onRefresh();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) scrolledDown = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        if (loadingMoreEnabled && scrolledDown && !refreshing && listener != null && !canScrollVertically(1)) listener.onLoadMore();
        scrolledDown = false;
    }
}
