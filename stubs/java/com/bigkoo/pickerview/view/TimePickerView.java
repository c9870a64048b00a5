// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): year/month/day wheels
// kept inside the range given to the builder; "确定" reports the picked day (at 00:00).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {
    private final NumberPicker year, month, day;
    private final Calendar start, end;

    public TimePickerView(PickerOptions o) {
        super(o);
        start = o.startDate != null ? day(o.startDate) : new GregorianCalendar(1900, 0, 1);
        Calendar e = o.endDate != null ? day(o.endDate) : new GregorianCalendar(2100, 11, 31);
        end = e.before(start) ? (Calendar) start.clone() : e;
        year = addWheel("year");
        month = addWheel("month");
        day = addWheel("day");
        NumberPicker[] wheels = {year, month, day};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setOnValueChangedListener(this);
            // Flags past the third are ignored, so no hour, minute or second wheel is shown.
            if (o.type != null && o.type.length > i && !o.type[i]) wheels[i].setVisibility(View.GONE);
        }
        Calendar now = clamp(day(Calendar.getInstance()));
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(now.get(Calendar.YEAR));
        bounds();
        month.setValue(now.get(Calendar.MONTH) + 1);
        bounds();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(Calendar c) {
        return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar c) {
        return c.before(start) ? (Calendar) start.clone() : c.after(end) ? (Calendar) end.clone() : c;
    }

    private static void range(NumberPicker p, int lo, int hi) {
        p.setMinValue(Math.min(lo, p.getMinValue()));
        p.setMaxValue(hi);
        p.setMinValue(lo);
    }

    /** Limits the month and day wheels to the range and to the length of the chosen month. */
    private void bounds() {
        int y = year.getValue();
        boolean sy = y == start.get(Calendar.YEAR), ey = y == end.get(Calendar.YEAR);
        range(month, sy ? start.get(Calendar.MONTH) + 1 : 1, ey ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        int last = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        range(day, sy && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1,
                ey && m == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH) : last);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        bounds();
    }

    @Override
    protected void onSubmit(View v) {
        // The reported time is always midnight of the picked day, unlike the library, which keeps
        // hours, minutes and seconds.
        Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(clamp(c).getTime(), v);
    }
}
