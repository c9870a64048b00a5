/*
 * Base dialog that uses the BaseDialog1 style and rescales its views each time a layout is set.
 */
package com.lc.mingjiangstaff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.lc.mingjiangstaff.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {


    public BaseDialog1(@NonNull Context context) {
        super(context, R.style.BaseDialog1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs after super.setContentView, so the inflated views already exist under the
        // decor view when scaling walks them.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) this.getWindow().getDecorView());
    }
}
