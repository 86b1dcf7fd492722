/*
 * Shows the logout-exit layout, whose confirm button simply closes this activity without taking
 * any other action.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;

import com.solnera.aiwoxi.R;

public class LoginExitActivity extends RBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_exit);
		init();
	}

	private void init() {
		findViewById(R.id.activity_login_exit_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
