/*
 * Shows the alert text of a JPush notification, read from the extras of the launching intent, with
 * a back button that closes the screen.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solnera.aiwoxi.R;

public class MessageNotificationActivity extends RBaseActivity {
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notification);
		init();
	}

	private void init() {
		tv = (TextView) findViewById(R.id.message_notification_content);
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		//更改信息内容显示
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			// If the alert extra is missing, String.valueOf turns the null into the text "null"
			// instead of throwing.
			tv.setText(String.valueOf(content));
		}
	}

}
