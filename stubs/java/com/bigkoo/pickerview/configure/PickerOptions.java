// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): the settings a builder
// collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener cancelListener;
    public String titleText = "", submitText = "确定", cancelText = "取消";
    public int titleSize = 18, contentTextSize = 18;
    public int textColorCenter = 0xFF2A2A2A, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5, bgColor = 0xFFFFFFFF, dividerColor = 0xFFD5D5D5;
    /**
     * Only the first three flags (year, month, day) are read here; the library also shows hour,
     * minute and second wheels.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
