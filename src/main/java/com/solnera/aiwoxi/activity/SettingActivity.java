/*
 * Settings screen with two entries, the login password and the payment password. Each entry opens
 * its change screen only when MyConstant.getUser() returns a user, and otherwise shows a login
 * prompt toast. The activity itself handles all three clicks in onClick.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;

/**
 * 设置：修改登录密码、修改支付密码
 */
public class SettingActivity extends RBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.setting_login_pass_layout).setOnClickListener(this);
		findViewById(R.id.setting_pay_pass_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.setting_login_pass_layout:
			// The user is checked at tap time, so signing in after this screen opened is enough.
			if (MyConstant.getUser() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ModifyLoginPasswordActivity.class));
			}
			break;
		case R.id.setting_pay_pass_layout:
			if (MyConstant.getUser() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, ModifyPaymentPasswordActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
