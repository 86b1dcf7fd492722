/*
 * Shows an about screen that can check the server for a newer app build, download it and open it,
 * and can place a phone call. A click on the check button sends an "API|appUpdate" request through
 * NetRequestUtil, and the reply comes back to the handler under NET_APP. The handler hides the
 * loading state and passes the reply text to parserAppUpdate. When the server's version code is
 * above the installed one, updateDialog reveals a dialog built into the layout. Its confirm button
 * starts downLoadApp, which fetches the file on a worker thread and opens it back on the UI
 * thread.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.entity.AppUpdateInfo;
import com.solnera.aiwoxi.entity.AppUpdateInfo.AppUpdateInfo2;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.NorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class AboutAppActivity extends RBaseActivity implements OnClickListener{
	
	
	/**
	 * Message code the network reply is matched against; it only has to differ from other codes
	 * this handler receives.
	 */
	private static final int NET_APP = 0X113;
	
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so the loading state is cleared for every message, including
			// codes the switch ignores.
			setLoading(false);
			switch (msg.what) {
			case NET_APP:
				LogUtil.d("msg.obj==="+msg.obj);
				parserAppUpdate(msg.obj.toString());
				break;

			default:
				break;
			}
			
		};
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		init();
	}
	
	private void init() {
		findViewById(R.id.about_app_check).setOnClickListener(this);
		findViewById(R.id.about_app_phone).setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		
		View v = findViewById(R.id.about_location);
		// Returning false leaves the long click unconsumed, so a plain click listener on the same
		// view could still fire afterwards.
		v.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				 Intent it  = new Intent(AboutAppActivity.this,LongitudeLatitudeActivity.class);
				 startActivity(it);
				return false;
			}
		});
	}
	
	private void requestAppUpdate() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|appUpdate");
		NetRequestUtil.getNetResult(list, handler, NET_APP);
		// Loading is shown after the request is queued; the handler turns it off when the reply
		// arrives.
		setLoading(true);
	}
	
	private void parserAppUpdate(String json) {
		try {
			TypeToken<AppUpdateInfo> typeToken = new TypeToken<AppUpdateInfo>() {};
			Gson gs = new Gson();
			AppUpdateInfo res = gs.fromJson(json, typeToken.getType());
			// Only a reply with exactly one entry is acted on; a null reply, a missing list, an
			// empty list or a longer list shows nothing at all.
			if(res!= null && res.getData() != null && res.getData().size() == 1) {
				// A version code that is not an integer throws NumberFormatException, which the
				// catch below reports as a network toast.
				int code = Integer.valueOf(res.getData().get(0).getVersionCode());
				int currentCode = NorUtils.getVersionCode(this);
				// For example, a server code of 12 against an installed 11 opens the dialog, while
				// 12 against 12 shows the "already the latest version" toast.
				if(currentCode < code) {
					updateDialog(res.getData().get(0));
				}else {
					Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			LogUtil.d("e==="+e.getMessage());
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void updateDialog(final AppUpdateInfo2 info) {
		final RelativeLayout layout  = (RelativeLayout) findViewById(R.id.app_dialog_layout);
		final LinearLayout  dialogShow = (LinearLayout) findViewById(R.id.app_dialog_show_layout);
		final LinearLayout  dialogLoad = (LinearLayout) findViewById(R.id.app_dialog_load_layout);
		
		TextView tvContent = (TextView) findViewById(R.id.app_dialog_content);
		TextView tvCancle  = (TextView) findViewById(R.id.app_dialog_cancle);
		TextView tvSure  	= (TextView) findViewById(R.id.app_dialog_sure);
		
		layout.setVisibility(View.VISIBLE);
		dialogShow.setVisibility(View.VISIBLE);
		dialogLoad.setVisibility(View.GONE);
		tvContent.setText(info.getUpdateContent());
		// The empty listener makes the overlay take taps, so views beneath the dialog cannot be
		// pressed while it is visible.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The prompt is swapped for the loading panel before the download starts, so the
				// confirm button cannot be tapped a second time.
				dialogShow.setVisibility(View.GONE);
				dialogLoad.setVisibility(View.VISIBLE);
				
				
				downLoadApp(info, layout);
			}
		});
		
	}
	
	
	
	/**
	 * The download runs on its own thread because it blocks; the result is handed back with
	 * runOnUiThread, since views may only be changed on the main thread.
	 */
	private void downLoadApp(final AppUpdateInfo2 info,final RelativeLayout layout) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The download address is the server's base URL followed directly by the app name,
				// with nothing inserted between them.
				final	File file = NorUtils.downLoadFile(info.getAppDownloadUrl()+info.getAppName(), AboutAppActivity.this);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						layout.setVisibility(View.GONE);
						NorUtils.openFile(file, AboutAppActivity.this);
					}
				});
			}
		}).start();
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.about_app_check:
			requestAppUpdate();
			break;
			
		case R.id.about_app_phone:
			// ACTION_CALL starts the call at once rather than opening the dialer with the number
			// filled in.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:01234567890"));
			startActivity(phoneIntent);
			break;
			
		default:
			break;
		}
	}
	
	
	
	
	
	
	
}
