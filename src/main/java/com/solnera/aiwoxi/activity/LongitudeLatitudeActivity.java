/*
 * Shows the device's longitude and latitude. onCreate starts a LocationClient whose listener
 * writes each reported fix, or a failure text, into the TextView, and onDestroy stops that client.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 当前位置的经纬度
 */
public class LongitudeLatitudeActivity extends RBaseActivity {

	private TextView tv;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longitude_latitude);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv = (TextView) findViewById(R.id.longitude_latitude_text);
		tv.setText("正在定位...");

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A latitude equal to Double.MIN_VALUE is treated as a failed fix.
				if (location.getLatitude() == Double.MIN_VALUE) {
					tv.setText("定位失败");
				} else {
					tv.setText("经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude());
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		// Coordinates are requested in the bd09ll system with GPS allowed, so the numbers shown
		// are in that system.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}
}
