// Replacement for the unavailable Android-PickerView library (com.bigkoo.pickerview): called with the picked row.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
