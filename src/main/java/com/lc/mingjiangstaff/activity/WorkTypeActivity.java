/*
 * Lets a staff member add a service work type. A type comes from a server-loaded list and a level
 * from three fixed levels, both chosen through one shared options picker. The user also types
 * certificate text and uploads a certificate photo. On create the screen requests permissions,
 * reads the target id from the intent and starts loading the type list, and the picker callback
 * writes the chosen type id and level into fields. Picking a photo through the album/camera dialog
 * ends in resultPhotoPath, which uploads the file and stores the returned image address. Save
 * checks that all four values are set before sending them, then refreshes the staff info screen if
 * one is open and closes.
 */
package com.lc.mingjiangstaff.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetAddCate;
import com.lc.mingjiangstaff.conn.GetCate;
import com.lc.mingjiangstaff.conn.GetUplode;
import com.lc.mingjiangstaff.dialog.ChoosePicDialog;
import com.lc.mingjiangstaff.model.WorkTypeItem;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Relies on its picture base class for startAlbum and startCamera, and overrides its
 * resultPhotoPath, getCrop and getCameraAbsolutePath hooks below.
 */
public class WorkTypeActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;
    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.work_type_tv)
    private TextView work_type_tv;
    @BoundView(isClick = true, value = R.id.work_type_ll)
    private LinearLayout work_type_ll;
    @BoundView(R.id.work_level_tv)
    private TextView work_level_tv;
    @BoundView(isClick = true, value = R.id.work_level_ll)
    private LinearLayout work_level_ll;
    @BoundView(R.id.work_type_certificate_et)
    private EditText work_type_certificate_et;
    @BoundView(isClick = true, value = R.id.work_type_add_img)
    private SimpleDraweeView work_type_add_img;

    /**
     * getCate fills this list together with typeList, and the picker relies on the two lining up
     * index for index: the position chosen in typeList reads the id from here.
     */
    private List<WorkTypeItem> workTypeItemList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<String> levelList = new ArrayList<>();
    private OptionsPickerView optionsPickerView;
    /**
     * Tells the shared picker's callback which list is showing: "1" for types, "2" for levels;
     * onClick sets it right before setPicker.
     */
    private String picker_type = "1";
    /**
     * cate_id, level, certificate and picurl stay empty until the user supplies them, and Save
     * refuses to send while any of them is empty.
     */
    private String cate_id = "";
    private String level = "";
    private String certificate = "";
    private String picurl = "";

    /**
     * Loads the work types; results are appended with addAll rather than replacing the current
     * lists, so each call adds entries.
     */
    private GetCate getCate = new GetCate(new AsyCallBack<GetCate.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCate.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            workTypeItemList.addAll(info.list);
            typeList.addAll(info.typelist);
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(toast);

        }
    });
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The response holds a relative image path; prefixing the server base address gives
            // the full URL that is shown in the image view and later sent as picurl on save.
            picurl = "http://backend.example/" + info.img;
            work_type_add_img.setImageURI(picurl);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetAddCate getAddCate = new GetAddCate(new AsyCallBack<GetAddCate.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAddCate.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // staffInfoA is a static handle to the staff info screen and may be null when that
            // screen is not open, in which case the refresh is skipped and the screen still
            // closes.
            if (StaffInfoActivity.staffInfoA != null) {
                StaffInfoActivity.staffInfoA.refresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Filled from the intent's "id" extra and sent with the save request, whereas the type list is
     * fetched with the stored login UID.
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        // Request code 100 is matched back through onRequestPermissionsResult below; the storage
        // and camera permissions cover the album, camera and external photo folder used later.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        uid = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    private void getData() {
        getCate.id = BaseApplication.BasePreferences.readUID();
        getCate.execute();
        // The level list is fixed at three entries, and the chosen string itself, not its index,
        // is what gets sent as level.
        levelList = Arrays.asList(
                "初级",
                "中级",
                "高级"
        );
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.fuwugongzhong));
        right_text.setText(getResources().getString(R.string.baocun));
        // Built once and reused for both fields, so the styling below applies to the type list and
        // the level list alike.
        optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes whichever list was last passed to setPicker. That is why
                // onClick sets picker_type together with the list. With no types loaded there is
                // nothing to pick.
                if (picker_type.equals("1") && !typeList.isEmpty()) {
                    work_type_tv.setText(typeList.get(options1));
                    cate_id = workTypeItemList.get(options1).id;
                } else if (picker_type.equals("2")) {
                    level = levelList.get(options1);
                    work_level_tv.setText(levelList.get(options1));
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
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // Checks run in the order type, level, certificate, photo, and only the first
                // missing one is reported; with a type picked but no level, the user sees the
                // level prompt and nothing is sent.
                certificate = work_type_certificate_et.getText().toString().trim();
                if (cate_id.equals("")) {
                    UtilToast.show("请选择您的服务类型");
                } else if (level.equals("")) {
                    UtilToast.show("请选择您的资质等级");
                } else if (certificate.equals("")) {
                    UtilToast.show("请填写相关证件");
                } else if (picurl.equals("")) {
                    UtilToast.show("请上传证件");
                } else {
                    // id is the intent extra read in onCreate, not the login UID.
                    getAddCate.id = uid;
                    getAddCate.cate_id = cate_id;
                    getAddCate.level = level;
                    getAddCate.certificate = certificate;
                    getAddCate.picurl = picurl;
                    getAddCate.execute();
                }
                break;
            case R.id.work_type_ll:
                // The certificate field may still hold focus, so its keyboard is hidden before the
                // picker opens.
                hideKeyboard();
                picker_type = "1";
                // picker_type is set first and setPicker is called before show, so the picker
                // lists the same entries the callback will index into.
                optionsPickerView.setPicker(typeList);
                optionsPickerView.show();
                break;
            case R.id.work_level_ll:
                hideKeyboard();
                picker_type = "2";
                optionsPickerView.setPicker(levelList);
                optionsPickerView.show();
                break;
            case R.id.work_type_add_img:
                hideKeyboard();
                // Top button opens the album, bottom the camera; passing null as the view is
                // harmless because resultPhotoPath ignores its view argument and sets the image
                // itself after upload.
                ChoosePicDialog choosePicDialog = new ChoosePicDialog(context) {
                    @Override
                    protected void TopButton() {
                        startAlbum(null);
                    }

                    @Override
                    protected void BottomButton() {
                        startCamera(null);
                    }
                };
                choosePicDialog.setTopText(getResources().getString(R.string.congxiangcexuanze));
                choosePicDialog.setBottomText(getResources().getString(R.string.paizhao));
                choosePicDialog.show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to PermissionGen so it can match them to request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is off, so the picked photo is uploaded as is.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Each picked photo is uploaded at once; a later pick replaces picurl and the preview when
        // its own upload succeeds.
        getUplode.file = new File(path);
        getUplode.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera photos go to an mjs folder under external storage, which is why storage
        // permission is requested in onCreate.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjs";
    }

    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
