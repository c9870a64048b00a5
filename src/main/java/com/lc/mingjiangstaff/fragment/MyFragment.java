/*
 * Shows the signed-in staff member's profile and lets them replace their avatar. Each resume
 * fetches the profile through GetUserInfo with the stored user id and fills in the avatar, name
 * and phone line. Tapping the avatar opens a picker dialog. The chosen photo returns through
 * resultPhotoPath and is uploaded with GetUplode. The returned path becomes a full URL that is
 * saved with GetUpdateHeadurl, and that request's success shows the new avatar, while the other
 * rows open the staff info, purse, evaluation and settings screens.
 */
package com.lc.mingjiangstaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.activity.EvaluateActivity;
import com.lc.mingjiangstaff.activity.MyPurseActivity;
import com.lc.mingjiangstaff.activity.SetActivity;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;
import com.lc.mingjiangstaff.conn.GetUpdateHeadurl;
import com.lc.mingjiangstaff.conn.GetUplode;
import com.lc.mingjiangstaff.conn.GetUserInfo;
import com.lc.mingjiangstaff.dialog.ChoosePicDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.fragment.AppV4PictureFragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;

public class MyFragment extends AppV4PictureFragment implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.my_touxiang, isClick = true)
    private SimpleDraweeView my_touxiang;
    @BoundView(R.id.my_name)
    private TextView my_name;
    @BoundView(R.id.my_mobile)
    private TextView my_mobile;
    @BoundView(value = R.id.my_staffinfo_ll, isClick = true)
    private LinearLayout my_staffinfo_ll;
    @BoundView(value = R.id.my_purse_ll, isClick = true)
    private LinearLayout my_purse_ll;
    @BoundView(value = R.id.my_evaluate_ll, isClick = true)
    private LinearLayout my_evaluate_ll;
    @BoundView(value = R.id.my_set_ll, isClick = true)
    private LinearLayout my_set_ll;
    /**
     * Last picked photo file, handed to getUplode before each upload.
     */
    private File pic;
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            my_touxiang.setImageURI(info.headurl);
            my_name.setText(info.truename);
            // The mobile number goes through BaseApplication.MobileXing before it is appended to
            // the localized label.
            my_mobile.setText(getResources().getString(R.string.shoujihao_m) + BaseApplication.MobileXing(info.mobile));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Full URL of the last uploaded avatar, kept so getUpdateHeadurl's success callback shows the
     * same address that was saved on the server.
     */
    private String img = "";
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The server returns a relative path, which is prefixed with the host here and again
            // for the update request, along with the current user id. getUpdateHeadurl is declared
            // below, but it is only read when this callback runs after construction, so the
            // forward reference works.
            img = "http://staff-server.example/" + info.img;
            getUpdateHeadurl.id = BaseApplication.BasePreferences.readUID();
            getUpdateHeadurl.url = "http://staff-server.example/" + info.img;
            getUpdateHeadurl.execute();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server message is shown in onEnd; there is no separate onFail handler for the
            // upload.
            UtilToast.show(toast);
        }
    });
    private GetUpdateHeadurl getUpdateHeadurl = new GetUpdateHeadurl(new AsyCallBack<GetUpdateHeadurl.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdateHeadurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The avatar switches only after the server accepts the new URL.
            my_touxiang.setImageURI(img);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests phone-state, storage and camera permissions under request code 100 before the
        // views are set up; the results arrive in onRequestPermissionsResult.
        PermissionGen.with(getActivity())
                .addRequestCode(100)
                .permissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        initView();
    }

    private void initView() {
        left_layout.setVisibility(View.GONE);
        title_bar_text.setText(getResources().getString(R.string.gerenzhongxin));
    }

    private void getData() {
        // The single GetUserInfo instance is reused, with its id overwritten from
        // BaseApplication.BasePreferences before each execute.
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_touxiang:
                ChoosePicDialog choosePicDialog = new ChoosePicDialog(getActivity()) {
                    @Override
                    protected void TopButton() {
                        // The top button opens the album and the bottom one the camera. Null ties
                        // no ImageView to the result, and resultPhotoPath ignores its imageView
                        // argument anyway.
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
            case R.id.my_staffinfo_ll:
                // Staff info opens with the extra "type" = "info", while the other three rows go
                // through startVerifyActivity.
                startActivity(new Intent(getActivity(), StaffInfoActivity.class).putExtra("type", "info"));
                break;
            case R.id.my_purse_ll:
                startVerifyActivity(MyPurseActivity.class);
                break;
            case R.id.my_evaluate_ll:
                startVerifyActivity(EvaluateActivity.class);
                break;
            case R.id.my_set_ll:
                startVerifyActivity(SetActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the name, phone and avatar current after the user comes
        // back from another screen.
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to PermissionGen so it can dispatch the outcome of the
        // request made in onActivityCreated.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is switched on for avatars; OrderFragment passes false for order photos.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // Uploads the picked or captured photo at once; the remaining steps run in getUplode's and
        // getUpdateHeadurl's callbacks.
        pic = new File(photoPath);
        getUplode.file = pic;
        getUplode.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera photos are written under an "mjs" folder in external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "mjs";
    }
}
