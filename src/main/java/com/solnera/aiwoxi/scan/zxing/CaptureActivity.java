/*
 * Scans a machine's QR code from the camera preview. onResume checks the camera permission, opens
 * the camera and starts the preview once both the camera and the surface exist. surfaceCreated may
 * arrive before or after that, so both paths call startPreview. Each preview frame goes to
 * onPreviewFrame, where the first decoded text closes the camera and opens ResultActivity with
 * order type A. onPause releases the camera, and a refused permission finishes the screen.
 */
package com.solnera.aiwoxi.scan.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.RBaseActivity;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫描设备二维码：相机预览的每一帧交给 zxing 识别，识别出编号后进入模式选择
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends RBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 0x115;

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Reused for every frame; it is reset after each try to clear the state that decodeWithState
	 * keeps.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
			return;
		}
		try {
			// Opens the first back-facing camera, or gives null if there is none; a failure to
			// open throws and leaves camera null.
			camera = Camera.open();
		} catch (RuntimeException e) {
			LogUtil.d("e===" + e.getMessage());
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 允许后 onResume 会再次打开相机
		if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "请允许使用相机后再扫码", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release, so no frame reaches onPreviewFrame for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		// Called from both onResume and surfaceCreated; whichever runs second finds both ready and
		// starts the preview.
		if (camera == null || holder == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			LogUtil.d("e===" + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(@NonNull SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
		// Only the reference is dropped; the camera itself is released in onPause.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The whole frame is the scan area, the first width×height bytes are read as luminance,
		// and the last flag means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return; // 这一帧没有二维码，等下一帧
		} finally {
			// Runs on success and failure alike, so each frame starts from a clean reader.
			reader.reset();
		}
		// Closed before leaving, so no further frame is decoded and a second ResultActivity is not
		// started.
		closeCamera();
		// 与手工输入编号一样进入模式选择
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("result", result.getText());
		// Order type A marks a scanned order, as opposed to a booking.
		intent.putExtra("orderType", "A");
		startActivity(intent);
		finish();
	}
}
