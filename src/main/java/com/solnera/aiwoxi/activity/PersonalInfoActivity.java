/*
 * Shows the signed-in user's name, login name and avatar, and lets the user change the avatar,
 * sign out, open the name and password screens, or cancel the account. Changing the avatar is a
 * chain of steps. The camera (after a permission request) or the gallery supplies an image, which
 * goes through a PhotoUtils crop step with cropImageUri as the target. The cropped bitmap is
 * JPEG-compressed and uploaded, and the returned ServerFileName is sent in an updateHeadImg call;
 * only when that call succeeds is the user's image URL set and the bitmap shown. Network replies
 * arrive in netResultBack keyed by request code, and the fields carry state from one asynchronous
 * step to the next.
 */
package com.solnera.aiwoxi.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.PermissionHelper;
import com.solnera.aiwoxi.util.PhotoUtils;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.view.NorDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//人员信息的activity
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PersonalInfoActivity";
    /**
     * Network request codes: netResultBack compares the reply's code against these to pick the
     * parser, so the three values must stay distinct.
     */
    private static final int NET_UPLOAD_FILE = 800; //上传头像文件
    private static final int NET_PUBLISH = 801;  //更新用户头像地址
    private static final int NET_CANCEL_USER = 901; //注销账号接口
    /**
     * Activity request codes passed to PhotoUtils and matched in onActivityResult's switch.
     */
    private static final int CODE_GALLERY_REQUEST = 802; //相册
    private static final int CODE_CAMERA_REQUEST = 803;   //拍照
    private static final int CODE_RESULT_REQUEST = 804;   //裁切
    //图片路径及用户信息
    private TextView tvName, tvPhone;
    private CircleImageView ivHeard;
    private LinearLayout ivLayout;
    //头像拍照或选择本地图片的路径
    private Uri imageUri, cropImageUri;
    private File sourceImageFile, cropImageFile;
    /**
     * Holds the cropped image from the crop result until the updateHeadImg reply, when
     * parserUpdate displays it.
     */
    private Bitmap mBitmap;
    private String serverFileName = "";//选择头像上传到服务器后返回的ServerFileName。
    private String uploadedImageUrl = "";//头像上传成功后保存完整图片地址，更新本地显示用。
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        getSupportActionBar().hide();
        // initView runs first because it looks up ivHeard, which setUserHeadImage loads into; init
        // only prepares the permission helper and file paths used later by the camera and crop
        // steps.
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared user may be null, so the labels are only filled when one exists; doing this
        // in onResume rereads it whenever the screen returns to the front, such as after
        // ModifyUserNameActivity closes.
        if (MyConstant.getUser() != null) {
            tvName.setText(MyConstant.getUser().getChinaName());
            tvPhone.setText(MyConstant.getUser().getLoginName());
        }
    }

    private void init() {
        rxPermissions = new RxPermissions(this);
        // getExternalFilesDir returns null when external storage is unavailable, so an images
        // folder under the internal files directory is used instead.
        File imagesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (imagesDir == null) {
            imagesDir = new File(getFilesDir(), "images");
        }
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        // Both names are fixed, so each new capture and each new crop reuses the same two files.
        sourceImageFile = new File(imagesDir, "avatar_source.jpg");
        cropImageFile = new File(imagesDir, "avatar_crop.jpg");
    }

    private void initView() {
        tvName = findViewById(R.id.personal_user_name);
        tvPhone = findViewById(R.id.personal_phone);
        ivHeard = findViewById(R.id.personal_heard_iv);
        tvName.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        ivHeard.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.personal_exit_login).setOnClickListener(this);
        findViewById(R.id.personal_pass).setOnClickListener(this);
        findViewById(R.id.personal_account_cancellation).setOnClickListener(this);
        ivLayout = findViewById(R.id.person_iv_select_layout);
        ivLayout.setOnClickListener(this);
        findViewById(R.id.person_iv_select_paizhao).setOnClickListener(this);
        findViewById(R.id.person_iv_select_tuku).setOnClickListener(this);
        findViewById(R.id.person_iv_select_cancel).setOnClickListener(this);
        setUserHeadImage();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.personal_user_name) {
            Intent intent = new Intent(this, ModifyUserNameActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.personal_heard_iv) {
            // Tapping the avatar only shows the picker overlay; its background and cancel entries
            // hide it again.
            ivLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.personal_exit_login) {
            exitLogin();
        } else if (viewId == R.id.person_iv_select_layout) {
            ivLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.person_iv_select_paizhao) {
            // The overlay is hidden at once, while the camera is opened later from the permission
            // helper's callback.
            requestAvatarCameraPermission();
            ivLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.person_iv_select_tuku) {
            PhotoUtils.openPic(PersonalInfoActivity.this, CODE_GALLERY_REQUEST);
            ivLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.person_iv_select_cancel) {
            ivLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.personal_account_cancellation) {
            showDialogAccountCancellation();
        } else if (viewId == R.id.personal_pass) {
            startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
        } else if (viewId == R.id.title_back) {
            finish();
        }
    }

    private void requestAvatarCameraPermission() {
        // Passes the camera permission, its title and message string ids, and cameraPhoto as the
        // action for PermissionHelper to run.
        PermissionHelper.request(this, rxPermissions,
                Manifest.permission.CAMERA,
                R.string.permission_camera_title,
                R.string.permission_camera_avatar_message,
                R.string.permission_camera_settings_message,
                R.string.permission_camera_denied,
                new String[]{Manifest.permission.CAMERA},
                true,
                this::cameraPhoto);
    }

    private void cameraPhoto() {
        try {
            // The file is created before FileProvider builds a content URI for it, and the
            // authority string must match the provider the app declares, or getUriForFile throws.
            if (!sourceImageFile.exists()) {
                sourceImageFile.createNewFile();
            }
            imageUri = FileProvider.getUriForFile(PersonalInfoActivity.this,
                    "com.solnera.aiwoxi.fileprovider", sourceImageFile);
            PhotoUtils.takePicture(PersonalInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
        } catch (IOException e) {
            LogUtil.e(TAG, "创建头像文件失败: " + e.getMessage());
            Toast.makeText(this, "无法创建头像文件", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, gallery or crop screen, is
        // ignored and leaves earlier state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (data == null || data.getData() == null) {
                        return; // 取消选择或无数据返回，避免空指针闪退
                    }
                    // Each crop gets a freshly emptied output file; if it cannot be made,
                    // createCropUri has already shown a message, so the flow just stops.
                    cropImageUri = createCropUri();
                    if (cropImageUri == null) {
                        return;
                    }
                    PhotoUtils.cropImageUri(this, data.getData(), cropImageUri, 1, 1, 480, 480,
                            CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = createCropUri();
                    if (cropImageUri == null) {
                        return;
                    }
                    // The camera returns no image in its intent here; the picture is read from
                    // imageUri, which cameraPhoto pointed at sourceImageFile.
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480,
                            CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the crop output back from cropImageUri; a null bitmap ends the flow
                    // without an upload.
                    mBitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (mBitmap != null) {
                        uploadPic(mBitmap);
                    }
                    break;
            }
        }
    }

    private void showImages(Bitmap bitmap) {
        ivHeard.setImageBitmap(bitmap);
    }

    /**
     * Compresses at JPEG quality 75 into memory and names the upload after the login name, or
     * "avatar" when no user is set; the loading state turned on here is cleared in netResultBack.
     */
    private void uploadPic(Bitmap bitmap) {
        // 上传至服务器
        setLoading(true);
        byte[] bytes;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        bytes = bos.toByteArray();
        String imgName = MyConstant.getUser() == null ? "avatar" : MyConstant.getUser().getLoginName();
        NetRequestUtil.uploadAvatar(bytes, imgName + ".png", mHandler, NET_UPLOAD_FILE);
    }

    /**
     * Accepts the reply only when Status is true and the first Data entry has a non-empty
     * ServerFileName. For example, {"Status":true,"WebUrl":W,"Data":[{"ServerFileName":"a.jpg"}]}
     * sets serverFileName to "a.jpg", stores W, and then calls updatePic. The broad catch also
     * covers a reply that is not JSON or a first Data entry that is not an object.
     */
    private void parserUploadImg(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.optBoolean("Status", false)) {
                Toast.makeText(this, jsonObj.optString("Message", "头像上传失败"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray data = jsonObj.optJSONArray("Data");
            if (data == null || data.length() == 0) {
                Toast.makeText(this, "上传接口未返回文件名", Toast.LENGTH_SHORT).show();
                return;
            }
            serverFileName = data.getJSONObject(0).optString("ServerFileName", "");
            if (serverFileName.isEmpty()) {
                Toast.makeText(this, "上传接口未返回 ServerFileName", Toast.LENGTH_SHORT).show();
                return;
            }
            // The base URL from this reply is stored first, and uploadedImageUrl is then built
            // from serverFileName with MyConstant.getHeadImageUrl.
            MyConstant.setHeadImageBaseUrl(jsonObj.optString("WebUrl", ""));
            uploadedImageUrl = MyConstant.getHeadImageUrl(serverFileName);
            updatePic();
        } catch (Exception e) {
            LogUtil.e(TAG, "parse avatar upload response failed: " + e.getMessage());
            Toast.makeText(this, "头像上传返回数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    private Uri createCropUri() {
        try {
            // The old crop file is deleted and recreated so each crop writes into an empty file;
            // on IOException it returns null and both callers stop.
            if (cropImageFile.exists()) {
                cropImageFile.delete();
            }
            cropImageFile.createNewFile();
            return FileProvider.getUriForFile(this, "com.solnera.aiwoxi.fileprovider", cropImageFile);
        } catch (IOException e) {
            LogUtil.e(TAG, "创建裁剪文件失败: " + e.getMessage());
            Toast.makeText(this, "无法处理头像图片", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Sends a single pipe-separated parameter, "API|updateHeadImg|<userId>|<serverFileName>",
     * tagged NET_PUBLISH so the reply reaches parserUpdate.
     */
    private void updatePic() {
        if (MyConstant.getUser() == null) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> params = new ArrayList<>();
        params.add("API|updateHeadImg|" + MyConstant.getUser().getUserID() + "|" + serverFileName);
        NetRequestUtil.getNetResult(params, mHandler, NET_PUBLISH);
        setLoading(true);
    }

    /**
     * Success means the first Data entry has success equal to the string "true". The user's image
     * URL then becomes the full uploadedImageUrl, or the bare serverFileName when that is empty.
     * Any other value shows the entry's Error text, and a missing key or non-JSON reply falls into
     * the catch.
     */
    private void parserUpdate(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONArray array = jsonObj.getJSONArray("Data");
            JSONObject json = array.getJSONObject(0);
            if ("true".equals(json.getString("success"))) {
                Toast.makeText(this, "修改用户头像成功", Toast.LENGTH_SHORT).show();
                MyConstant.getUser().setImageUrl(uploadedImageUrl.isEmpty() ? serverFileName : uploadedImageUrl);
                // Shows the local cropped bitmap rather than reloading the avatar from the
                // network.
                showImages(mBitmap);
            } else {
                Toast.makeText(this, json.getString("Error"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络提交出现异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void exitLogin() {
        // Clears the in-memory user and the saved login fields, so the next start does not sign
        // in again.
        MyConstant.setUser(null);
        SharedPrefUtil.putString("", "login_name");
        SharedPrefUtil.putString("", "login_pass");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void showDialogAccountCancellation() {
        // The dialog carries the cancellation notice; the positive button dismisses it before
        // sending the request, and the negative one only dismisses it.
        NorDialog norDialog = new NorDialog(this, "注销账号须知：\n1、您仅可注销您本人申请的账号\n2、账号注销后，将停止所有的服务");
        norDialog.setOnClickBottomListener(new NorDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                norDialog.dismiss();
                cancelUser();
            }

            @Override
            public void onNegativeClick() {
                norDialog.dismiss();
            }
        }).show();
    }

    private void cancelUser() {
        if (MyConstant.getUser() == null) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> params = new ArrayList<>();
        // Cancellation is keyed on the login name, whereas updateHeadImg is keyed on the user id.
        params.add("API|CancellationLogin|" + MyConstant.getUser().getLoginName());
        NetRequestUtil.getNetResult(params, mHandler, NET_CANCEL_USER);
        setLoading(true);
    }

    /**
     * After trimming, a Flag of "0" means success: the Info text is shown long and the same
     * sign-out steps as exitLogin follow. Any other Flag shows Info briefly, and only
     * JSONException is caught.
     */
    private void parserCancelUser(String strJson) {
        String flag, info;
        try {
            JSONObject mainJson = new JSONObject(strJson);
            JSONArray resultMain = mainJson.getJSONArray("Data");
            flag = resultMain.getJSONObject(0).getString("Flag").trim();
            info = resultMain.getJSONObject(0).getString("Info").trim();

            if ("0".equals(flag)) {
                Toast.makeText(this, info, Toast.LENGTH_LONG).show();
                MyConstant.setUser(null);
                SharedPrefUtil.putString("", "login_name");
                SharedPrefUtil.putString("", "login_pass");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The disk cache is turned off so a changed avatar is not served from a stale cached file; the
     * placeholder and error images are both the default head icon.
     */
    private void setUserHeadImage() {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_head_1)
                .error(R.mipmap.icon_head_1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // With no user, null is passed to getHeadImageUrl; this load runs only from initView, so a
        // newly uploaded avatar is shown through showImages instead.
        Glide.with(this)
                .load(MyConstant.getHeadImageUrl(MyConstant.getUser() == null ? null
                        : MyConstant.getUser().getImageUrl()))
                .apply(options)
                .into(ivHeard);
    }

    /**
     * Each branch clears the loading state before parsing, because a parser may start the next
     * request; parserUploadImg calls updatePic, which turns loading back on.
     */
    @Override
    protected void netResultBack(int requestCode, String result) {
        super.netResultBack(requestCode, result);
        LogUtil.d(TAG, "type=" + requestCode + " result=" + result);
        if (requestCode == NET_UPLOAD_FILE) {
            //头像上传返回
            setLoading(false);
            parserUploadImg(result);
        } else if (requestCode == NET_PUBLISH) {
            setLoading(false);
            parserUpdate(result);
        } else if (requestCode == NET_CANCEL_USER) {
            setLoading(false);
            parserCancelUser(result);
        }
    }
}
