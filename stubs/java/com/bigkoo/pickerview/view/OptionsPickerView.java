// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): one wheel of rows
// (each row's toString()); "确定" reports the picked index, 0 when the list is empty.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one wheel here; the library can link up to three wheels of options.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<T>();

    public OptionsPickerView(PickerOptions o) {
        super(o);
        wheel = addWheel("options");
        setPicker(null);
    }

    public void setPicker(List<T> list) {
        items = list == null ? new ArrayList<T>() : list;
        String[] rows = new String[Math.max(1, items.size())];
        rows[0] = "";
        for (int i = 0; i < items.size(); i++) rows[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(rows.length - 1);
        wheel.setDisplayedValues(rows);
        wheel.setValue(0);
    }

    @Override
    protected void onSubmit(View v) {
        // The second and third indexes are always 0 in this stub.
        if (options.optionsSelectListener != null)
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
    }
}
