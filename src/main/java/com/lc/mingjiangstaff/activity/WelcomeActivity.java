/*
 * Splash screen that waits three seconds and then opens the login screen if no user id is stored,
 * or the main screen otherwise. On first launch it shows a TipsDialog first: confirming clears the
 * first-launch flag and routes on, while cancelling just closes the app screen.
 */
package com.lc.mingjiangstaff.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.dialog.TipsDialog;
import com.zcx.helper.bound.BoundView;

/**
 * 欢迎页
 */

public class WelcomeActivity extends BaseActivity {

    @BoundView(R.id.welcome_layout)
    RelativeLayout welcome_layout;
    private TipsDialog tipsDialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Routes the user onward after a 3000 ms delay. The Handler is bound to the main thread's
        // looper, so tiaozhuan runs on the UI thread. Leaving the screen first drops the message.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                tiaozhuan();
            }

            ;
        };
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message keeps tiaozhuan from starting another screen after this one
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void tiaozhuan() {
        // This flag is cleared only by onSubmit, so cancelling leaves it set and the dialog
        // appears again on the next launch.
        if (BaseApplication.BasePreferences.isIsOne()) {
            tipsDialog = new TipsDialog(context) {
                @Override
                public void onSubmit() {
                    BaseApplication.BasePreferences.saveIsOne(false);
                    if (BaseApplication.BasePreferences.readUID().equals("")) {
                        startVerifyActivity(LoginActivity.class);
                    } else {
                        startVerifyActivity(MainActivity.class);
                    }
                    finish();
                }

                @Override
                public void oncancel() {
                    finish();
                }
            };
            tipsDialog.show();
            // The back key is consumed, so the dialog can only be left through its submit or
            // cancel actions.
            tipsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        tipsDialog.setCancelable(false);
                        return true; //拦截
                    }
                    return false;
                }
            });
        } else {
            // An empty stored uid means nobody is signed in.
            if (BaseApplication.BasePreferences.readUID().equals("")) {
                startVerifyActivity(LoginActivity.class);
            } else {
                startVerifyActivity(MainActivity.class);
            }
            finish();
        }

    }
}
