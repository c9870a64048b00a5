// Replacement for the unavailable com.zcx.helper library: scales sizes given in design pixels (of a
// design width) to screen pixels: view trees (sizes, margins, padding, text), text sizes, numbers.
package com.zcx.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ScaleScreenHelperFactory {
    private static ScaleScreenHelperFactory instance;
    private final float scale;
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ScaleScreenHelperFactory(float scale) {
        this.scale = scale;
    }

    public static void create(Context context, int designWidth) {
        instance = new ScaleScreenHelperFactory(context.getResources().getDisplayMetrics().widthPixels / (float) designWidth);
    }

    public static ScaleScreenHelperFactory getInstance() {
        return instance;
    }

    /** Design pixels to screen pixels. */
    public float getSize(int designPx) {
        return designPx * scale;
    }

    /** Sets the text size given in design pixels. */
    public void loadViewSize(TextView view, int designPx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(designPx));
    }

    /** Scales the group and every view below it, each view once. */
    public void loadViewGroup(ViewGroup group) {
        load(group);
    }

    private void load(View v) {
        if (scaled.add(v)) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.width = px(lp.width);
                lp.height = px(lp.height);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                    m.setMargins(px(m.leftMargin), px(m.topMargin), px(m.rightMargin), px(m.bottomMargin));
                }
                v.setLayoutParams(lp);
            }
            v.setPadding(px(v.getPaddingLeft()), px(v.getPaddingTop()), px(v.getPaddingRight()), px(v.getPaddingBottom()));
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * scale);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) load(g.getChildAt(i));
        }
    }

    private int px(int size) {
        return size > 0 ? Math.max(1, Math.round(size * scale)) : size;
    }
}
