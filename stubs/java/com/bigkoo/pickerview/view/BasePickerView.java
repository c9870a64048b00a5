// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): a bottom dialog with a
// title bar (cancel, title, "确定") over a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final Dialog dialog;
    private final LinearLayout wheels;
    private OnDismissListener onDismissListener;

    protected BasePickerView(final PickerOptions o) {
        options = o;
        Context c = o.context;
        // Shown here as a Dialog at the window bottom; by default the library adds the picker to
        // the activity's decor view instead.
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(o.bgColor);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(o.titleBgColor);
        bar.addView(button(o.cancelText, o.cancelColor, new View.OnClickListener() {
            public void onClick(View v) {
                if (o.cancelListener != null) o.cancelListener.onClick(v);
                dismiss();
            }
        }));
        TextView title = new TextView(c);
        title.setText(o.titleText);
        title.setTextSize(o.titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(o.submitText, o.submitColor, new View.OnClickListener() {
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        }));
        root.addView(bar);
        View divider = new View(c);
        divider.setBackgroundColor(o.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            public void onDismiss(android.content.DialogInterface d) {
                if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    private TextView button(String text, int color, View.OnClickListener l) {
        TextView b = new TextView(options.context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(16);
        b.setPadding(30, 24, 30, 24);
        b.setOnClickListener(l);
        return b;
    }

    /** Adds a wheel to the row; the tag ("options", "year", "month", "day") lets a caller find it. */
    protected NumberPicker addWheel(String tag) {
        // Plain NumberPicker wheels; the library draws its own wheel view. Text colour and size
        // apply only from Android 10, where NumberPicker gained those setters.
        NumberPicker p = new NumberPicker(options.context);
        p.setTag(tag);
        p.setWrapSelectorWheel(false);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            p.setTextColor(options.textColorCenter);
            p.setTextSize(options.contentTextSize * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Called by "确定" before the dialog closes. */
    protected abstract void onSubmit(View v);

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }

    public boolean isShowing() { return dialog.isShowing(); }

    public void setOnDismissListener(OnDismissListener l) { onDismissListener = l; }
}
