// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): called with the picked date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
