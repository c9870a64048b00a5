/*
 * Top-anchored, full-width dialog with a title, optional content text and left and right buttons;
 * subclasses implement onLeft and onRight. Construction shows the dialog and then binds the views.
 * The setters change the texts afterwards. Any click on a bound button runs its handler and then
 * dismisses the dialog.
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

public abstract class EmptyDialog extends BaseDialog1 implements View.OnClickListener {

    private TextView dialog_title;
    private TextView dialog_empty_content;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;

    public EmptyDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_empty);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Gravity.TOP places the window at the screen's top edge, unlike the centred and
        // bottom-anchored dialogs in this package.
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        show();
        initView();
    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_title=findViewById(R.id.dialog_empty_title);
        // Only the two buttons get listeners; the title and content are for display only.
        dialog_empty_content=findViewById(R.id.dialog_empty_content);
    }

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
        // Dismissal follows the handler, so onLeft and onRight run while the dialog is still
        // showing.
        dismiss();
    }

    protected abstract void onLeft();

    protected abstract void onRight();
    
    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument picks this version, which writes
     * to the layout's own title view rather than the window title.
     */
    public void setTitle(String title){
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setContent(String content){
        if (dialog_empty_content != null) {
            dialog_empty_content.setText(content);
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

    /**
     * GONE is used rather than INVISIBLE, so hidden content takes no space and the wrap-content
     * dialog shrinks around the title and buttons.
     */
    public void setContentVisibility(boolean visible){
        if(dialog_empty_content !=null){
            if(visible){
                dialog_empty_content.setVisibility(View.VISIBLE);
            }else{
                dialog_empty_content.setVisibility(View.GONE);
            }
        }
    }

}
