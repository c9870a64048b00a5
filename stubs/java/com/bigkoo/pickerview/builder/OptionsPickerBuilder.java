// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): builds a one-column
// option picker (see OptionsPickerView).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions o;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        o = new PickerOptions(context);
        o.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { o.titleText = text; return this; }
    public OptionsPickerBuilder setTitleSize(int size) { o.titleSize = size; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { o.submitColor = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { o.cancelColor = color; return this; }
    public OptionsPickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    public OptionsPickerBuilder setBgColor(int color) { o.bgColor = color; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { o.contentTextSize = size; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(o);
    }
}
