/*
 * Plain dialog using the MyDialog style with the dialog_mprogress layout; unlike the other dialogs
 * here, it is not shown on construction.
 */
package com.lc.mingjiangstaff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lc.mingjiangstaff.R;

public class MProgressDialog extends Dialog {
    public MProgressDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_mprogress);
    }
}
