/*
 * Terms dialog whose subclass supplies the two actions. The constructor sets the layout and size
 * and wires both buttons to onClick, which calls onSubmit for the agree button and oncancel
 * otherwise, then dismisses. The callbacks therefore run while the dialog is still showing.
 */
package com.lc.mingjiangstaff.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lc.mingjiangstaff.R;

/**
 * The terms notice shown on first launch: cancel or agree, each closes the dialog after its
 * callback. The caller shows it.
 */
public abstract class TipsDialog extends BaseDialog1 implements View.OnClickListener {

    public TipsDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        // Only a touch outside is blocked from closing it; the back key is left as the dialog
        // default.
        setCanceledOnTouchOutside(false);
        // Stretches the window to the full screen width with content height, centered vertically.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        findViewById(R.id.dialog_tips_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_tips_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_tips_sure) {
            onSubmit();
        } else {
            // Every other click falls here; cancel is the only other view wired.
            oncancel();
        }
        dismiss();
    }

    public abstract void onSubmit();

    public abstract void oncancel();
}
