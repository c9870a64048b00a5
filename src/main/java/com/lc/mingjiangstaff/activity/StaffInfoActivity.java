/*
 * Shows and edits an employee profile: name, ID number, front and back ID photos, work types, work
 * experience, education and an introduction. On create it takes the user id from the intent in the
 * "login" flow, or from stored preferences otherwise, and loads the profile through getEmployee.
 * That callback chooses between the editable form and the read-only view, and refills the three
 * adapter-backed lists. Photos picked from the album or camera go up through getUplode, and
 * upLoadType decides which ID side the result fills. Submitting validates the fields and sends
 * getInfo; in the login flow a successful save chains to a token request, the real-identity face
 * check and upDateFacePost before the screen closes.
 */
package com.lc.mingjiangstaff.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.StaffEducationBackgroundAdapter;
import com.lc.mingjiangstaff.adapter.StaffWorkExperienceAdapter;
import com.lc.mingjiangstaff.adapter.StaffWorkTypeAdapter;
import com.lc.mingjiangstaff.conn.AliyunTokenGet;
import com.lc.mingjiangstaff.conn.GetEmployee;
import com.lc.mingjiangstaff.conn.GetInfo;
import com.lc.mingjiangstaff.conn.GetUplode;
import com.lc.mingjiangstaff.conn.UpDateFacePost;
import com.lc.mingjiangstaff.dialog.BigIconDialog;
import com.lc.mingjiangstaff.dialog.ChoosePicDialog;
import com.lc.mingjiangstaff.model.EducationBackgroundItem;
import com.lc.mingjiangstaff.model.WorkExperienceItem;
import com.lc.mingjiangstaff.model.WorkTypeItem;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class StaffInfoActivity extends AppV4PictureActivity implements View.OnClickListener {
	@BoundView(R.id.title_bar_text)
	private TextView title_bar_text;
	@BoundView(isClick = true, value = R.id.left_layout)
	private LinearLayout left_layout;
	@BoundView(isClick = true, value = R.id.staff_info_add_img)
	private ImageView staff_info_add_img;
	@BoundView(R.id.staff_info_sfz_img)
	private SimpleDraweeView staff_info_sfz_img;
	@BoundView(R.id.staff_info_edit_sfz_img)
	private SimpleDraweeView staff_info_edit_sfz_img;
	@BoundView(R.id.staff_info_edit_ll)
	private LinearLayout staff_info_edit_ll;
	@BoundView(R.id.staff_info_ll)
	private LinearLayout staff_info_ll;
	@BoundView(R.id.staff_info_name_et)
	private EditText staff_info_name_et;
	@BoundView(R.id.staff_info_Id_et)
	private EditText staff_info_Id_et;
	@BoundView(R.id.staff_info_name_tv)
	private TextView staff_info_name_tv;
	@BoundView(R.id.staff_info_Id_tv)
	private TextView staff_info_Id_tv;
	@BoundView(isClick = true, value = R.id.staff_info_work_type_add)
	private TextView staff_info_work_type_add;
	@BoundView(R.id.staff_info_work_type_lv)
	private AppAdaptList staff_info_work_type_lv;
	@BoundView(isClick = true, value = R.id.staff_info_work_experience_add)
	private TextView staff_info_work_experience_add;
	@BoundView(R.id.staff_info_work_experience_lv)
	private AppAdaptList staff_info_work_experience_lv;
	@BoundView(isClick = true, value = R.id.staff_info_educational_background_add)
	private TextView staff_info_educational_background_add;
	@BoundView(R.id.staff_info_educational_background_lv)
	private AppAdaptList staff_info_educational_background_lv;
	@BoundView(R.id.staff_info_introduce_et)
	private EditText staff_info_introduce_et;
	@BoundView(isClick = true, value = R.id.staff_info_sure)
	private TextView staff_info_sure;

	/**
	 * Views for the back side of the ID card, which mirror the three front-side fields above.
	 */
	@BoundView(isClick = true, value = R.id.staff_info_add_img_back)
	ImageView staff_info_add_img_back;
	@BoundView(R.id.staff_info_sfz_img_back)
	SimpleDraweeView staff_info_sfz_img_back;
	@BoundView(R.id.staff_info_edit_sfz_back_img)
	SimpleDraweeView staff_info_edit_sfz_back_img;

	/**
	 * Each adapter wraps one of the lists below. The lists are only ever cleared and refilled in
	 * place, so each adapter keeps seeing the same instance.
	 */
	private StaffWorkTypeAdapter staffWorkTypeAdapter;
	private StaffWorkExperienceAdapter staffWorkExperienceAdapter;
	private StaffEducationBackgroundAdapter staffEducationBackgroundAdapter;
	/**
	 * 資料
	 */
	private List<WorkTypeItem> workTypeItemList = new ArrayList<>();
	private List<WorkExperienceItem> workExperienceItemList = new ArrayList<>();
	private List<EducationBackgroundItem> educationBackgroundItemList = new ArrayList<>();

	/**
	 * Only the value "login" selects the first-registration flow; any other value selects profile
	 * editing. onCreate overwrites this with the intent extra.
	 */
	private String types = "info";
	private String uid = "";
	private String truename = "";
	private String card = "";
	/**
	 * Front photo path, either as loaded or as returned by an upload. Empty means no photo yet,
	 * which blocks submission.
	 */
	private String idcard = "";
	private String idcardBack = "";
	private String intro = "";

	/**
	 * True while the editable form is shown. The submit handler reads the name and ID fields only
	 * when this is true.
	 */
	private boolean isEdit = true;
	//1:正面照 2：反面照
	private int upLoadType = 1;

	/**
	 * Callbacks published through staffInfoA: refresh re-runs getData, and show opens an enlarged
	 * image.
	 */
	public interface StaffInfoA {
		void refresh();

		void show(String url);
	}

	/**
	 * Static, so it holds whatever callbacks the most recently created instance of this screen
	 * assigned, until an instance is destroyed.
	 */
	public static StaffInfoA staffInfoA;

	/**
	 * Loads the profile for uid. An empty truename means no profile exists yet, so the edit form
	 * is shown; otherwise the read-only view is filled in.
	 */
	private GetEmployee getEmployee = new GetEmployee(new AsyCallBack<GetEmployee.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetEmployee.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			if (info.truename.equals("")) {
				isEdit = true;
				staff_info_ll.setVisibility(View.GONE);
				staff_info_edit_ll.setVisibility(View.VISIBLE);
			} else {
				isEdit = false;
				staff_info_ll.setVisibility(View.VISIBLE);
				staff_info_edit_ll.setVisibility(View.GONE);
				//正面照赋值
				idcard = info.idcard;
				String url = info.idcard;
				if (!url.startsWith("http")) {
					url = "http://backend.example/" + info.idcard;
				}
				staff_info_sfz_img.setImageURI(url);
				//反面照赋值
				idcardBack = info.idcard_back;
				String backUrl = info.idcard_back;
				if (!backUrl.startsWith("http")) {
					backUrl = "http://backend.example/" + info.idcard_back;
				}
				staff_info_sfz_img_back.setImageURI(backUrl);
			}
			// These are assigned in both branches, so a submit in read-only mode resends the
			// loaded name and ID number.
			truename = info.truename;
			card = info.card;
			intro = info.intro;
			staff_info_name_tv.setText(info.truename);
			staff_info_Id_tv.setText(info.card);

			// Clearing and adding keeps the list instance the adapter was built with; replacing
			// the reference would leave the adapter on stale data.
			workTypeItemList.clear();
			workTypeItemList.addAll(info.workTypeItemList);
			staffWorkTypeAdapter.notifyDataSetChanged();

			workExperienceItemList.clear();
			workExperienceItemList.addAll(info.workExperienceItemList);
			staffWorkExperienceAdapter.notifyDataSetChanged();

			educationBackgroundItemList.clear();
			educationBackgroundItemList.addAll(info.educationBackgroundItemList);
			staffEducationBackgroundAdapter.notifyDataSetChanged();

			// A reload after adding an entry keeps an introduction the user has typed.
			if (staff_info_introduce_et.length() == 0) staff_info_introduce_et.setText(intro);

		}

		@Override
		public void onFail(String error, int type, Object data) throws Exception {
			super.onFail(error, type, data);
			UtilToast.show(error);
		}
	});

	/**
	 * Saves the profile. In the login flow the loading indicator shown at submit stays up here;
	 * the token callbacks dismiss it.
	 */
	private GetInfo getInfo = new GetInfo(new AsyCallBack<GetInfo.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetInfo.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			if (types.equals("login")) {
				aliyunTokenGet.idcard = card;
				aliyunTokenGet.name = truename;
				aliyunTokenGet.execute(false);
			} else {
				Http.getInstance().dismiss();
				finish();
			}
		}

		@Override
		public void onFail(String error, int type) throws Exception {
			super.onFail(error, type);
			Http.getInstance().dismiss();
		}

		@Override
		public void onEnd(String error, int type) throws Exception {
			super.onEnd(error, type);
			UtilToast.show(error);
		}
	});

	/**
	 * Receives an uploaded photo's path. upLoadType, set by whichever add button opened the
	 * picker, picks the side: 1 is front, 2 is back.
	 */
	private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {

		@Override
		public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			if (upLoadType == 1) {
				// Unlike the load path, this stores the prefixed URL, which is then also what gets
				// submitted.
				idcard = info.img;
				if (!idcard.startsWith("http"))
					idcard = "http://backend.example/" + info.img;

				staff_info_add_img.setVisibility(View.GONE);
				staff_info_edit_sfz_img.setVisibility(View.VISIBLE);
				staff_info_edit_sfz_img.setImageURI(idcard);
			}

			if (upLoadType == 2) {
				idcardBack = info.img;
				if (!idcardBack.startsWith("http"))
					idcardBack = "http://backend.example/" + info.img;
				staff_info_add_img_back.setVisibility(View.GONE);
				staff_info_edit_sfz_back_img.setVisibility(View.VISIBLE);
				staff_info_edit_sfz_back_img.setImageURI(idcardBack);
			}
		}

		@Override
		public void onEnd(String error, int type) throws Exception {
			super.onEnd(error, type);
			UtilToast.show(error);
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_info);
		ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
		// Request code 100; the result is handed back to PermissionGen in
		// onRequestPermissionsResult.
		PermissionGen.with(StaffInfoActivity.this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
		types = getIntent().getStringExtra("type");
		// initView must run before initType, because initType triggers getData, and that callback
		// notifies the adapters initView creates.
		initView();
		initType();

		// This is published only after the first load is already in flight. onDestroy clears it.
		staffInfoA = new StaffInfoActivity.StaffInfoA() {
			@Override
			public void refresh() {
				getData();
			}

			@Override
			public void show(String url) {
				// Relative paths get the backend base prefix, the same as the profile images.
				String icon = url;
				if (!icon.startsWith("http"))
					icon = "http://backend.example/" + url;
				final BigIconDialog bigIconDialog = new BigIconDialog(context);
				bigIconDialog.setImg(icon);
				bigIconDialog.show();
			}
		};
	}

	private void initType() {
		// In the login flow the user id arrives as the "id" extra, since no user id is assumed to
		// be stored yet.
		if (types.equals("login")) {
			uid = getIntent().getStringExtra("id");
			staff_info_ll.setVisibility(View.GONE);
			staff_info_edit_ll.setVisibility(View.VISIBLE);
			staff_info_sure.setText("下一步");
		} else {
			uid = BaseApplication.BasePreferences.readUID();
			staff_info_ll.setVisibility(View.VISIBLE);
			staff_info_edit_ll.setVisibility(View.GONE);
			staff_info_sure.setText("确认修改");
		}
		getData();
	}

	/**
	 * Each call re-fetches the whole profile, including all three lists.
	 */
	private void getData() {
		getEmployee.id = uid;
		getEmployee.execute();
	}

	private void initView() {
		title_bar_text.setText(getResources().getString(R.string.yuangongxinxi));
		staffWorkTypeAdapter = new StaffWorkTypeAdapter(context, workTypeItemList);
		staff_info_work_type_lv.setAdapter(staffWorkTypeAdapter);
		staffWorkExperienceAdapter = new StaffWorkExperienceAdapter(context, workExperienceItemList);
		staff_info_work_experience_lv.setAdapter(staffWorkExperienceAdapter);
		staffEducationBackgroundAdapter = new StaffEducationBackgroundAdapter(context, educationBackgroundItemList);
		staff_info_educational_background_lv.setAdapter(staffEducationBackgroundAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_layout:
				finish();
				break;
			// The side is set before the picker opens, so the asynchronous upload result lands on
			// the front photo.
			case R.id.staff_info_add_img:
				upLoadType = 1;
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
			case R.id.staff_info_work_type_add:
				// Each child screen receives the same uid, so its entries belong to this profile.
				startActivity(new Intent(context, WorkTypeActivity.class).putExtra("id", uid));
				break;
			case R.id.staff_info_work_experience_add:
				startActivity(new Intent(context, WorkExperienceActivity.class).putExtra("id", uid));
				break;
			case R.id.staff_info_educational_background_add:
				startActivity(new Intent(context, EducationBackgroundActivity.class).putExtra("id", uid));
				break;
			case R.id.staff_info_sure:
				// Name and ID number are read only in edit mode. In the read-only view, those from
				// the last profile load are submitted; the intro field is editable in both.
				if (isEdit) {
					truename = staff_info_name_et.getText().toString().trim();
					card = staff_info_Id_et.getText().toString().trim();
				}
				intro = staff_info_introduce_et.getText().toString().trim();
				// The checks run in field order and the first failure stops the submit. A name is
				// rejected if BaseApplication.stringFilter changes it.
				if (truename.equals("")) {
					UtilToast.show("请输入真实姓名");
					return;
				}
				if (!truename.equals(BaseApplication.stringFilter(truename))) {
					UtilToast.show("真实姓名格式错误!");
					return;
				}
				if (card.equals("")) {
					UtilToast.show("请输入身份证号码");
					return;
				}
				if (idcard.equals("")) {
					UtilToast.show("请上传身份证正面");
					return;
				}
				if (idcardBack.equals("")) {
					UtilToast.show("请上传身份证背面");
					return;
				}

				// The loading indicator is dismissed by getInfo on failure or in the non-login
				// path, and by aliyunTokenGet in the login path.
				Http.getInstance().show();
				getInfo.id = uid;
				getInfo.truename = truename;
				getInfo.card = card;
				getInfo.idcard = idcard;
				getInfo.intro = intro;
				getInfo.idcard_back = idcardBack;
				getInfo.execute(false);
				break;
			case R.id.staff_info_add_img_back:
				// Same picker as the front side, but with upLoadType 2 so the upload fills the
				// back photo.
				upLoadType = 2;
				ChoosePicDialog choosePicDialogBack = new ChoosePicDialog(context) {
					@Override
					protected void TopButton() {
						startAlbum(null);
					}

					@Override
					protected void BottomButton() {
						startCamera(null);
					}
				};
				choosePicDialogBack.setTopText(getResources().getString(R.string.congxiangcexuanze));
				choosePicDialogBack.setBottomText(getResources().getString(R.string.paizhao));
				choosePicDialogBack.show();
				break;

		}
	}


	private void getToken() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(StaffInfoActivity.this, requestCode, permissions, grantResults);
	}

	@Override
	protected AppCrop getCrop() {
		// Cropping is off, so the picked image is uploaded as is.
		return new AppCrop().setCrop(false);
	}

	/**
	 * imageView is unused because the pickers were started with null. Each pick starts one upload.
	 */
	@Override
	protected void resultPhotoPath(ImageView imageView, String path) {
		getUplode.file = new File(path);
		getUplode.execute();
	}

	@Override
	protected String getCameraAbsolutePath() {
		// Directory where the camera saves its photos, on external storage.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjs";
	}

	/**
	 * Fetches a verification URL for the saved name and ID number, then starts the real-identity
	 * SDK with it. Only AUDIT_PASS continues, to upDateFacePost.
	 */
	private AliyunTokenGet aliyunTokenGet = new AliyunTokenGet(new AsyCallBack<String>() {
		@Override
		public void onSuccess(String toast, int type, Object t, String url) throws Exception {
			super.onSuccess(toast, type, t, url);
			Http.getInstance().dismiss();
			CloudRealIdentityTrigger.start(StaffInfoActivity.this, url, new ALRealIdentityCallback() {
				@Override
				public void onAuditResult(ALRealIdentityResult auditResult, String requestId) {
					// Logs the SDK request id for each audit result.
					Log.e("StaffinfoAct", "message: " + requestId);
					if (auditResult == ALRealIdentityResult.AUDIT_PASS) {
						upDateFacePost.id = uid;
						upDateFacePost.execute();
					} else if (auditResult == ALRealIdentityResult.AUDIT_FAIL) {
						UtilToast.show("实人认证失败");
					} else if (auditResult == ALRealIdentityResult.AUDIT_NOT) {
						UtilToast.show("实人认证失败");
					}
				}
			});
		}

		@Override
		public void onFail(String error, int type) throws Exception {
			super.onFail(error, type);
			UtilToast.show("实人认证获取token失败");
			Http.getInstance().dismiss();
		}
	});

	/**
	 * Records a passed face check for uid and closes the screen on success.
	 */
	private UpDateFacePost upDateFacePost = new UpDateFacePost(new AsyCallBack<String>() {
		@Override
		public void onSuccess(String toast, int type, Object t, String url) throws Exception {
			super.onSuccess(toast, type, t, url);
			UtilToast.show("实人认证成功,请等待后台审核");
			finish();
		}

		@Override
		public void onFail(String error, int type, Object data) throws Exception {
			super.onEnd(error, type, data);
			UtilToast.show(error);
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at callbacks bound to this destroyed
		// screen.
		staffInfoA = null;
	}
}
