/*
 * A registration screen that collects a province and city, company details, a name, a mobile
 * number, an SMS code, a password entered twice and an invite code, and submits them through
 * GetReg. The province and city are picked in one shared single-column OptionsPickerView. GetPCA
 * fills the shared list, showCity shows it, and picker_type tells the picker listener which code
 * and label a selection goes to. Requesting a code sends GetSendMsg with type "reg" and starts the
 * countdown on success. A successful registration opens StaffInfoActivity with the returned id.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lc.mingjiangstaff.BaseActivity1;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetPCA;
import com.lc.mingjiangstaff.conn.GetReg;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.model.CityBean;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity1 implements View.OnClickListener {

    /**
     * Every field bound with isClick = true has its id handled in onClick below. The other bound
     * views are only read when the user submits.
     */
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.register_sure)
    private TextView register_sure;
    @BoundView(R.id.register_mobile_et)
    private EditText register_mobile_et;
    @BoundView(R.id.register_pwd_et)
    private EditText register_pwd_et;
    @BoundView(R.id.register_rpwd_et)
    private EditText register_rpwd_et;
    @BoundView(R.id.register_code_et)
    private EditText register_code_et;
    @BoundView(R.id.register_yaoqing_et)
    private EditText register_yaoqing_et;
    @BoundView(R.id.register_company_et)
    EditText register_company_et;
    @BoundView(R.id.register_take_company_et)
    EditText register_take_company_et;
    @BoundView(R.id.register_company_numb_et)
    EditText register_company_numb_et;
    @BoundView(R.id.register_name_et)
    EditText register_name_et;
    @BoundView(isClick = true, value = R.id.register_getcode)
    private AppGetVerification register_getcode;
    @BoundView(isClick = true, value = R.id.register_tv_prov)
    TextView register_tv_prov;
    @BoundView(isClick = true, value = R.id.register_tv_city)
    TextView register_tv_city;
    @BoundView(isClick = true, value = R.id.register_xieyi)
    private TextView register_xieyi;
    @BoundView(isClick = true, value = R.id.register_yinsi)
    private TextView register_yinsi;
    @BoundView(isClick = true, value = R.id.register_agree_ll)
    private LinearLayout register_agree_ll;
    @BoundView(R.id.register_agree_img)
    private ImageView register_agree_img;
    /**
     * isAgree is toggled by register_agree_ll, with the icon swapped to match. Registration is
     * refused while it is false.
     */
    private boolean isAgree = false;

    /**
     * mobile is overwritten by both the get-code click and the submit click, so it always holds
     * the last trimmed value read from the field.
     */
    private String mobile = "";
    private String pwd = "";
    private String rpwd = "";
    private String code = "";
    /**
     * code1 holds the verification code typed at submit time and is sent as getReg.code.
     */
    private String code1 = "";
    private String invite_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {

        // The picker is built once and reused for both levels. options1 indexes whichever list
        // GetPCA loaded last, so with picker_type 1 and options1 = 2, cCode becomes
        // list.get(2).code and the city label shows list.get(2).name.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3,
                                        View v) {
                //返回的分别是三个级别的选中位置
                if (picker_type == 0) {
                    // Only one column is ever set in showCity, so options2 and options3 are not
                    // read.
                    pCode = list.get(options1).code;
                    register_tv_prov.setText(list.get(options1).name);
                } else if (picker_type == 1) {
                    cCode = list.get(options1).code;
                    register_tv_city.setText(list.get(options1).name);
                }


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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_xieyi:
                startActivity(new Intent(context, WebActivity.class).putExtra("title", "用户协议").putExtra("url", "http://staff-portal.example/employee/user_info/user_web"));
                break;
            case R.id.register_yinsi:
                startActivity(new Intent(context, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "http://staff-portal.example/employee/user_info/user_yinsi"));
                break;
            case R.id.left_layout:
                finish();
                break;
            // Choosing a province clears both codes and labels before loading, so an old city can
            // never stay paired with a new province. The request goes out with prov and city both
            // empty.
            case R.id.register_tv_prov:
                picker_type = 0;
                pCode = cCode = "";
                register_tv_prov.setText("");
                register_tv_city.setText("");
                getPCA.prov = pCode;
                getPCA.city = cCode;
                getPCA.execute();
                break;
            // A city can only be chosen once pCode is set. Only the city is cleared, and the
            // request carries the chosen province code.
            case R.id.register_tv_city:
                if (TextUtils.isEmpty(pCode)) {
                    UtilToast.show("请选择省份");
                    return;
                }
                picker_type = 1;
                cCode = "";
                register_tv_city.setText("");
                getPCA.prov = pCode;
                getPCA.city = cCode;
                getPCA.execute();
                break;
            case R.id.register_agree_ll:
                if (isAgree) {
                    isAgree = false;
                    register_agree_img.setImageResource(R.mipmap.login_default);
                } else {
                    isAgree = true;
                    register_agree_img.setImageResource(R.mipmap.login_select);
                }
                break;
            // The checks run in a fixed order and only the first failure is shown. For example,
            // with a province chosen but no city, the toast asks for a city even if every other
            // field is blank. Nothing is sent until every check passes.
            case R.id.register_sure:
                String company = register_company_et.getText().toString().trim();
                String take_company = register_take_company_et.getText().toString().trim();
                String company_numb = register_company_numb_et.getText().toString().trim();
                String name = register_name_et.getText().toString().trim();
                mobile = register_mobile_et.getText().toString().trim();
                pwd = register_pwd_et.getText().toString().trim();
                rpwd = register_rpwd_et.getText().toString().trim();
                code1 = register_code_et.getText().toString().trim();
                invite_code = register_yaoqing_et.getText().toString().trim();
                if (TextUtils.isEmpty(pCode)) {
                    UtilToast.show("请选择省份");
                } else if (TextUtils.isEmpty(cCode)) {
                    UtilToast.show("请选择城市");
                } else if (TextUtils.isEmpty(company)) {
                    UtilToast.show("请输入公司类型");
                } else if (TextUtils.isEmpty(take_company)) {
                    UtilToast.show("请输入公司客户类型及产品");
                } else if (TextUtils.isEmpty(company_numb)) {
                    UtilToast.show("请输入公司人数");
                } else if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请输入姓名");
                } else if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(
                            R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(
                            R.string.qingshurugeshizhengque));
                } else if (code1.equals("")) {
                    UtilToast.show(getResources()
                            .getString(R.string.qingshuruyanzhengma));
                } else if (pwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindemima));
                } else if (!BaseApplication.isPwd(pwd)) {
                    UtilToast.show(getResources()
                            .getString(R.string.qingshuruliudaoershi));
                }else if (rpwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingquerennindemima));
                }else if (!rpwd.equals(pwd)) {
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                } else if (invite_code.equals("")) {
                    UtilToast.show("请输入邀请码");
                } else if (!isAgree) {
                    UtilToast.show("请同意《用户协议》和《隐私政策》");
                } else {
                    // The inputs are copied onto the single reused GetReg instance just before
                    // execute. A later submit overwrites them.
                    getReg.mobile = mobile;
                    getReg.code = code1;
                    getReg.password = pwd;
                    getReg.repassword = rpwd;
                    getReg.invite_code = invite_code;
                    getReg.prov = pCode;
                    getReg.city = cCode;
                    getReg.company_type = company;
                    getReg.product = take_company;
                    getReg.number = company_numb;
                    getReg.name = name;
                    getReg.execute();
                }
                break;
            // Sending a code needs only a valid mobile number. The type "reg" marks the request as
            // a registration code.
            case R.id.register_getcode:
                mobile = register_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(
                            R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(
                            R.string.qingshurugeshizhengque));
                } else {
                    getSendMsg.mobile = mobile;
                    getSendMsg.type = "reg";
                    getSendMsg.execute();
                }
                break;

            default:
                break;
        }
    }

    private OptionsPickerView optionsPickerView;

    /**
     * The countdown on the code button starts only in onSuccess. onEnd shows the toast text
     * returned with the response.
     */
    private GetSendMsg getSendMsg = new GetSendMsg(
            new AsyCallBack<GetSendMsg.Info>() {
                @Override
                public void onSuccess(String toast, int what, GetSendMsg.Info info) throws Exception {
                    super.onSuccess(toast, what, info);
                    register_getcode.startCountDown();
                }

                @Override
                public void onEnd(String toast, int what) throws Exception {
                    super.onEnd(toast, what);
                    UtilToast.show(toast);
                }
            });

    private GetReg getReg = new GetReg(new AsyCallBack<GetReg.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetReg.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // StaffInfoActivity receives type "login" and the id returned by registration. This
            // activity is not finished here, so it stays on the back stack.
            startActivity(new Intent(context, StaffInfoActivity.class).putExtra("type", "login").putExtra("id", info.id));

        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // The toast text returned with the response is shown here.
            UtilToast.show(toast);
        }
    });


    /**
     * The list is shared by the GetPCA callback and the picker listener. Its indexes match the
     * picker rows because showCity builds the names in the same order.
     */
    private List<CityBean> list = new ArrayList<>();
    /**
     * pCode and cCode are the codes of the chosen province and city. An empty string means not
     * chosen yet, and both validation and the city click test for that.
     */
    private String pCode = "";
    private String cCode = "";
    private String aCode = "";
    /**
     * picker_type is 0 when the picker fills the province and 1 when it fills the city. It is set
     * in onClick before each GetPCA request.
     */
    private int picker_type = 0;
    /**
     * One GetPCA instance is reused. onClick sets its prov and city just before each execute. On
     * success the shared list is replaced, not appended to, and the picker opens.
     */
    private GetPCA getPCA = new GetPCA(new AsyCallBack<List<CityBean>>() {

        @Override
        public void onSuccess(String toast, int what, Object cityinfo, List<CityBean> list) throws Exception {
            super.onSuccess(toast, what, cityinfo, list);
            RegisterActivity.this.list.clear();
            RegisterActivity.this.list.addAll(list);
            showCity();
        }

    });

    /**
     * The picker rows are rebuilt from list on every load, so a row's position equals its index in
     * list.
     */
    private void showCity() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).name);
        }
        optionsPickerView.setPicker(names);
        optionsPickerView.show();
    }

}
