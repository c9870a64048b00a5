/*
 * Collects a feedback message with a category and submits it for the stored user. On create,
 * getFeedbackCate loads the categories into two parallel lists and preselects the first one:
 * typeList holds the display names and list holds items with ids. The category row opens a wheel
 * picker over typeList, and its selection sets both the shown name and type_id. The submit button
 * trims the text, checks that a category and a message are present, and sends them through
 * getFeedBack, which closes the screen on success and shows the server message in onEnd.
 */
package com.lc.mingjiangstaff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetFeedBack;
import com.lc.mingjiangstaff.conn.GetFeedbackCate;
import com.lc.mingjiangstaff.model.FeedTypeItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.feed_content)
    private EditText feed_content;

    @BoundView(R.id.feed_num)
    private TextView feed_num;

    @BoundView(R.id.feed_type_tv)
    private TextView feed_type_tv;

    @BoundView(value = R.id.feed_type_ll, isClick = true)
    private LinearLayout feed_type_ll;

    @BoundView(value = R.id.feed_sure, isClick = true)
    private TextView feed_sure;


    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    /**
     * Display names fed to the picker. It is index-aligned with list, whose entries carry the
     * matching ids.
     */
    private List<String> typeList = new ArrayList<>();
    private List<FeedTypeItem> list = new ArrayList<>();
    /**
     * This field initializer runs at construction, before onCreate calls getData, so the request
     * exists for the first load.
     */
    private GetFeedbackCate getFeedbackCate = new GetFeedbackCate(new AsyCallBack<GetFeedbackCate.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetFeedbackCate.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            list.addAll(info.list);
            typeList.addAll(info.typelist);
            // The first category is preselected, so type_id takes the first id after a successful
            // load and the user can submit without opening the picker.
            feed_type_tv.setText(typeList.get(0));
            type_id=list.get(0).id;

        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // Only a failed load shows the server message here; a successful load stays silent.
            UtilToast.show(toast);

        }
    });
    /**
     * Empty until a category is known, and submit refuses to send while it is still empty.
     */
    private String type_id="";
    private String content="";
    private GetFeedBack getFeedBack =new GetFeedBack(new AsyCallBack<GetFeedBack.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetFeedBack.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Shows the message passed to onEnd; on success the screen has also been asked to
            // finish.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        initView();
        getData();
    }

    private void getData() {
        getFeedbackCate.id="";
        getFeedbackCate.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.yijianfankui));
        feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter counts the raw text, including spaces; for example, 37 characters
                // shows "37/200". The submitted text is trimmed.
                feed_num.setText(String.valueOf(s.length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_type_ll:// 分类
                // The picker is built anew on each tap, so it uses typeList as it stands at that
                // moment.
                OptionsPickerView optionsView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is used as an index into both lists, which depends on them
                        // staying in the same order. With no categories loaded there is nothing to pick.
                        if (typeList.isEmpty()) return;
                        feed_type_tv.setText(typeList.get(options1));
                        type_id=list.get(options1).id;
                    }
                }).setTitleText("")
                        .setTitleSize(17)
                        .setTextColorCenter(Color.parseColor("#0571de"))
                        .setSubmitColor(Color.parseColor("#2c7bff"))
                        .setCancelColor(Color.parseColor("#666666"))
                        .setDividerColor(Color.parseColor("#dedede"))
                        .setBgColor(Color.parseColor("#ececec"))
                        .setContentTextSize(18)
                        .build();
                optionsView.setPicker(typeList);
                optionsView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {

                    }
                });
                optionsView.show();
                break;
            case R.id.feed_sure: // 提交
                // The text is trimmed before the check, so a message of only spaces counts as
                // empty and is not sent.
                content=feed_content.getText().toString().trim();
                // The category is checked before the text, and the first missing field shows its
                // toast and stops the submit.
                if(type_id.equals("")){
                    UtilToast.show("请选择反馈分类");
                    return;
                }
                if(content.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurufankuimiaoshu));
                    return;
                }

                getFeedBack.type_id=type_id;
                getFeedBack.desc=content;
                // The user id is read from stored preferences at submit time.
                getFeedBack.id= BaseApplication.BasePreferences.readUID();
                getFeedBack.execute();
                break;
            case R.id.left_layout:// 返回
                finish();
                break;
        }
    }
}
