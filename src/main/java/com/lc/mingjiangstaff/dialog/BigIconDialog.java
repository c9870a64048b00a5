/*
 * Full-width, centred dialog showing one image, which can be cancelled by touching outside. The
 * constructor shows it at once, and a tap on the dialog_rl area closes it.
 */
package com.lc.mingjiangstaff.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.R;

public class BigIconDialog extends BaseDialog1 implements View.OnClickListener {

    private SimpleDraweeView dialog_img;
    private RelativeLayout dialog_rl;

    public BigIconDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_big_icon);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // show() comes before initView, so constructing the dialog displays it. The views are
        // looked up after setContentView, so findViewById finds them.
        show();
        initView();
    }

    private void initView() {
        dialog_img = findViewById(R.id.dialog_img);
        dialog_rl = findViewById(R.id.dialog_rl);
        dialog_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_rl:
                dismiss();
                break;
        }
        dismiss();
    }

    /**
     * Loads the image from a URI string into the drawee view. The null check skips the update if
     * the layout lacked dialog_img.
     */
    public void setImg(String img){
        if (dialog_img != null) {
            dialog_img.setImageURI(img);
        }
    }
}
