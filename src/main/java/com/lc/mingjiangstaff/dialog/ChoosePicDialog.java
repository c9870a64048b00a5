/*
 * Bottom-anchored, full-width picker with two options and a cancel button. Subclasses supply
 * TopButton and BottomButton, which onClick calls for the top and bottom rows. The constructor
 * shows the dialog, then binds the views and click listeners. Every handled click ends by
 * dismissing the dialog.
 */
package com.lc.mingjiangstaff.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;

public abstract class ChoosePicDialog extends BaseDialog1 implements View.OnClickListener {

    private LinearLayout dialog_top_layout;
    private LinearLayout dialog_bottom_layout;
    private TextView dialog_top_tv;
    private TextView dialog_bottom_tv;
    private TextView btn_cancel;

    public ChoosePicDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_choose_pic);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Showing the dialog before the lookups works because setContentView has already inflated
        // the layout.
        show();
        dialog_top_layout = (LinearLayout) findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout = (LinearLayout) findViewById(R.id.dialog_bottom_layout);
        dialog_top_tv = (TextView) findViewById(R.id.dialog_top_tv);
        dialog_bottom_tv = (TextView) findViewById(R.id.dialog_bottom_tv);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        dialog_top_layout.setOnClickListener(this);
        dialog_bottom_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_top_layout:
                TopButton();
                break;
            case R.id.dialog_bottom_layout:
                BottomButton();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
        // dismiss runs after the subclass handler, so TopButton and BottomButton do not need to
        // close the dialog themselves.
        dismiss();
    }

    /**
     * Called on the UI thread when the top row is tapped, before the dialog closes.
     */
    protected abstract void TopButton();

    protected abstract void BottomButton();

    /**
     * Sets the label of the top option; the null check skips the update if the layout lacked
     * dialog_top_tv.
     */
    public void setTopText(String topText){
        if (dialog_top_tv != null) {
            dialog_top_tv.setText(topText);
        }
    }
    public void setBottomText(String bottomText){
        if (dialog_bottom_tv != null) {
            dialog_bottom_tv.setText(bottomText);
        }
    }
}
