// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): builds a date picker
// (see TimePickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions o;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o = new PickerOptions(context);
        o.timeSelectListener = listener;
    }

    public TimePickerBuilder setTitleBgColor(int color) { o.titleBgColor = color; return this; }
    public TimePickerBuilder setTitleText(String text) { o.titleText = text; return this; }
    public TimePickerBuilder setType(boolean[] type) { o.type = type; return this; }
    public TimePickerBuilder setTitleSize(int size) { o.titleSize = size; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    public TimePickerBuilder setBgColor(int color) { o.bgColor = color; return this; }
    public TimePickerBuilder setContentTextSize(int size) { o.contentTextSize = size; return this; }
    public TimePickerBuilder setCancelText(String text) { o.cancelText = text; return this; }
    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener l) { o.cancelListener = l; return this; }

    /** Earliest and latest day the wheels offer; null means no bound on that side. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        o.startDate = start;
        o.endDate = end;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
