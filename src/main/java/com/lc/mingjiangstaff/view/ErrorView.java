/*
 * Shows a centered grey message over the list area: the failure text for type 0 and the empty text
 * for any other type. Clicks reach performClick because the view is clickable. A set listener is
 * then told, which lets the screen retry or reload.
 */
package com.lc.mingjiangstaff.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;

/**
 * The list's failure or empty message. showErrorView(0): load failed (tap to retry),
 * showErrorView(1): no data. A tap calls the OnClickErrorListener when one is set.
 */
public class ErrorView extends FrameLayout {
    private final TextView text;
    private OnClickErrorListener listener;

    public interface OnClickErrorListener {
        void onErrorClick();
    }

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        // The size is in raw pixels, so it is not scaled by density or the user's font setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without this the view would not handle taps, performClick would never run, and touches
        // would fall through to views below.
        setClickable(true);
    }

    public void setOnClickErrorListener(OnClickErrorListener listener) {
        this.listener = listener;
    }

    public void showErrorView(int type) {
        // Any value other than 0, not only 1, shows the empty text.
        text.setText(type == 0 ? R.string.error_view_failed : R.string.error_view_empty);
        setVisibility(VISIBLE);
    }

    public void hiddenErrorView() {
        // GONE also releases the view's layout space.
        setVisibility(GONE);
    }

    @Override
    public boolean performClick() {
        // A plain OnClickListener still runs first. Once a listener is set, the click is always
        // reported as handled.
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onErrorClick();
            return true;
        }
        return handled;
    }
}
