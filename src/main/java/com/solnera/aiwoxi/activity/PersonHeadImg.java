/*
 * Lets the logged-in user replace their avatar with a gallery image or a camera shot; both go
 * through the system crop screen and come back as a 320x320 bitmap. The bitmap is JPEG-compressed,
 * Base64-encoded and uploaded on a worker thread. The handler passes the upload reply to
 * parserUploadImg, which stores the returned path in imgUrls and calls updatePic to send the
 * profile update. That reply reaches parserUpdate, which rewrites the saved login JSON, the
 * in-memory user and the image view. Request codes 0, 1 and 2 tie startPic, startCamera and
 * startPhotoZoom to the branches of onActivityResult.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.entity.Constant;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class PersonHeadImg extends RBaseActivity implements View.OnClickListener {

	/**
	 * Passed to NetRequestUtil together with handler; handleMessage switches on msg.what against
	 * these to choose the parser.
	 */
	private static final int NET_UPLOAD_FILE = 0x112;
	private static final int NET_PUBLISH = 0x113;

	/**
	 * Camera target; startCamera replaces this default with a fresh file in the app's Pictures
	 * directory, and request 1 in onActivityResult reads whichever file was set last.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	/**
	 * Cropped bitmap kept until parserUpdate shows it once the server accepts the new path.
	 */
	private Bitmap bitmap;
	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_head_img);

		init();
	}

	private void init() {
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.activity_person_head_img_photo).setOnClickListener(
				this);
		findViewById(R.id.activity_person_head_img_camera).setOnClickListener(
				this);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Rounded corners with radius 150, and RGB_565 at 2 bytes per pixel; the default icon
		// appears when the URI is null or loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.me_head_icon)
				.showImageOnFail(R.drawable.me_head_icon).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(150))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		iv = (ImageView) findViewById(R.id.activity_person_head_img_iv);
		// With no logged-in user the URI is null, so the empty-URI icon is shown.
		imageLoader.displayImage(MyConstant.getUser() == null ? null : Constant.IMGURL
				+ MyConstant.getUser().getImageUrl(), iv, options);

	}

	private void uploadPic(final Bitmap bm) {
		setLoading(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> list = new ArrayList<String>();
				// Single entry whose last field is the Base64 JPEG; it is an empty string if the
				// bitmap is null.
				list.add("Ezb{|}fileimg{|}Meeting{|}" + bitmapToBase64(bm));
				NetRequestUtil.uploadFile(list, handler, NET_UPLOAD_FILE);
			}
		}).start();
	}

	/**
	 * Expects Data[0].Succeed; "0" means success, and ReList carries the stored path. Any parse
	 * failure, including a null reply turned into the text "null", shows the busy-network toast.
	 */
	private void parserUploadImg(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONArray("Data")
					.getJSONObject(0);
			String status = jsonObject.getString("Succeed");

			if ("0".equals(status)) {
				imgUrls = jsonObject.getString("ReList");
				updatePic();
			} else {
				Toast.makeText(this, "上传图片失败" + jsonObject.getString("Error"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Compresses at JPEG quality 100. While the output is over 500 KB (integer KB, so 513024 bytes
	 * or more), it lowers quality by 10 and recompresses. Example: 800 KB at quality 100 retries
	 * at 90, and a 450 KB result ends the loop. A null bitmap or an IOException gives an empty
	 * string.
	 */
	private String bitmapToBase64(Bitmap bitmap) {

		String result = "";
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				int options = 100;
				while (baos.toByteArray().length / 1024 > 500) {
					options -= 10;
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					// Quality 50 is the floor and is kept even if the output is still over 500 KB.
					if (options <= 50)
						break;
				}
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Base64.DEFAULT inserts line breaks; trim removes only the trailing one, so inner breaks
		// stay in the payload.
		return result.trim();
	}

	/**
	 * Server path from the last successful upload, read by updatePic and parserUpdate.
	 */
	private String imgUrls = "";

	private void updatePic() {
		if (MyConstant.getUser() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<String> list = new ArrayList<String>();
			list.add("API|updateHeadImg|"
					+ MyConstant.getUser().getUserID() + "|"
					+ imgUrls);
			NetRequestUtil.getNetResult(list, handler, NET_PUBLISH);
			setLoading(true);
		}
	}

	private void parserUpdate(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONArray("Data")
					.getJSONObject(0);
			String status = jsonObject.getString("success");
			if ("true".equals(status)) {
				Toast.makeText(this, "修改用户头像成功", Toast.LENGTH_SHORT).show();
				// Swaps the old ImageUrl pair for the new one in the saved login JSON. This
				// matches only text of exactly the form "ImageUrl":"old" with no spaces. The old
				// value has to be read here, before setImageUrl overwrites it below.
				String str = SharedPreferencesUtil.getLoginJson().replace(
						"\"ImageUrl\":\"" + MyConstant.getUser().getImageUrl() + "\"",
						"\"ImageUrl\":\"" + imgUrls + "\"");
				SharedPreferencesUtil.saveLoginJson(str);
				MyConstant.getUser().setImageUrl(imgUrls);
				iv.setImageBitmap(bitmap);

			} else {
				Toast.makeText(this, jsonObject.getString("Error"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络提交出现异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery (0) and camera (1) both lead to the crop screen, whose result comes back as
		// request 2 and starts the upload.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				try {
					// The bitmap arrives in the "data" extra because startPhotoZoom sets
					// return-data.
					bitmap = (Bitmap) data.getParcelableExtra("data");
					uploadPic(bitmap);

				} catch (Exception e) {
					LogUtil.d("e===" + e.getMessage());
				}
			}

			if (requestCode == 1) {
				// The authority matches the one in startCamera, so the Uri resolves to the file
				// the camera wrote.
				startPhotoZoom(FileProvider.getUriForFile(this,
						"com.solnera.aiwoxi.fileprovider", tempFile));
			}

			if (requestCode == 0) {
				try {
					startPhotoZoom(data.getData());
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * The quotes make IMG a literal, so names look like IMG_ plus date digits, an underscore, time
	 * digits and .jpg. Two calls in the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Requests a 1:1 crop scaled to 320x320 and returned inline; read permission lets the crop app
	 * open FileProvider Uris.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);

		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	private void startCamera() {
		try {

			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					getPhotoFileName());
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
					this, "com.solnera.aiwoxi.fileprovider", tempFile));
			// Write permission lets the camera app save into the FileProvider Uri.
			cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(cameraintent, 1);
		} catch (Exception e) {
		}
	}

	private void startPic() {
		// An exception while starting the picker, such as no matching app, is swallowed, so the
		// tap does nothing.
		try {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, 0);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.activity_person_head_img_photo:

			startPic();
			break;
		case R.id.activity_person_head_img_camera:

			startCamera();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Hides loading for every reply before parsing; updatePic shows it again after sending
			// the next request.
			setLoading(false);
			switch (msg.what) {
			case NET_UPLOAD_FILE:
				LogUtil.d("msg.obj===" + msg.obj);
				parserUploadImg(msg.obj + "");

				break;
			case NET_PUBLISH:
				LogUtil.d("msg.obj===" + msg.obj);

				parserUpdate(msg.obj + "");
				break;
			}

		};
	};
}
