/*
 * Centred, full-width confirmation dialog with a title and left and right buttons; subclasses
 * implement onLeft and onRight. The constructor shows it immediately and binds the views. The
 * setters adjust the texts afterwards. A click on either button runs its handler and then closes
 * the dialog.
 */
package com.lc.mingjiangstaff.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.mingjiangstaff.R;

public abstract class SureAndCancelDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialog_title;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;

    /**
     * Construction inflates the layout, sets the window size and shows the dialog, so create it
     * only when it should appear.
     */
    public SureAndCancelDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_sure_and_cancel);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        show();
        initView();
    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_title=findViewById(R.id.dialog_title);
    }

    /**
     * Each click dismisses the dialog after its handler, so subclasses need no dismiss call of
     * their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
            default:
                break;
        }
        dismiss();
    }

    protected abstract void onLeft();

    protected abstract void onRight();
    
    /**
     * Overloads Dialog.setTitle(CharSequence): a String call lands here and sets the layout's
     * dialog_title view.
     */
    public void setTitle(String title){
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setLeftText(String leftText) {
        if (dialog_left_tv != null) {
            dialog_left_tv.setText(leftText);
        }
    }

    public void setRightText(String rightText){
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(rightText);
        }
    }

}
