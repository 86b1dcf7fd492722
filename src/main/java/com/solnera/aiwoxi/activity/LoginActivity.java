/*
 * Collects an account and password, checks them locally, and sends a UserLogin request through
 * NetRequestUtil tagged with NET_LOGIN. The reply comes back through netResultBack, which routes
 * that tag to parserUserInfo. When the first Data entry has a Flag of "0", the credentials are
 * saved with SharedPrefUtil, the user and image base URL are published through MyConstant, and
 * MainActivity opens. The other buttons open registration, password recovery or the two agreement
 * pages.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "LoginActivity";

	/**
	 * Request tag passed to NetRequestUtil and matched in netResultBack to choose the login
	 * parser.
	 */
	private static final int NET_LOGIN = 700;

	private EditText edName, edPass;
	/**
	 * Trimmed account and password, captured by login() when the request is sent and read back by
	 * parserUserInfo, so what gets saved is what was submitted rather than whatever the boxes hold
	 * when the reply arrives.
	 */
	private String nameStr;
	private String passStr;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();
		initView();
	}
	
	private void initView(){
		edName = findViewById(R.id.login_name);
		edPass = findViewById(R.id.login_pass);
		checkBox = findViewById(R.id.login_check_box);

		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_regist).setOnClickListener(this);
		findViewById(R.id.login_forget_pass).setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.login_user_agreement).setOnClickListener(this);
		findViewById(R.id.login_privacy_policy).setOnClickListener(this);
	}
	
	@Override
	protected void netResultBack(int requestId, String result) {
		super.netResultBack(requestId, result);

		LogUtil.d(TAG, "type="+requestId+" result="+result);
		switch(requestId){
		case NET_LOGIN:
			parserUserInfo(result);
			break;
		}
	}
	
	private void parserUserInfo(String result) {
		try {
			// Loading is cleared before parsing so it ends on every outcome, including the catch
			// branch.
			setLoading(false);
			TypeToken<UserInfo> token = new TypeToken<UserInfo>() {};
			Gson gson = new Gson();
			UserInfo module = gson.fromJson(result, token.getType());
			if (module == null) {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// A reply with no Data list or an empty one counts as a failure, since only the first
			// entry is read below.
			if (module.getData() == null || module.getData().size() < 1) {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// Only a Flag of exactly "0" in the first entry is success; any other flag keeps the
			// user here and shows that entry's Info text.
			if("0".equals(module.getData().get(0).getFlag())){
				SharedPrefUtil.putString(nameStr, "login_name");
				SharedPrefUtil.putString(passStr, "login_pass");
				MyConstant.setHeadImageBaseUrl(module.getWebUrl());
				MyConstant.setUser(module.getData().get(0));
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}else{
				Toast.makeText(this, module.getData().get(0).getInfo(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "e==="+e.getMessage());
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void login() {
		nameStr = edName.getText().toString().trim();
		passStr = edPass.getText().toString().trim();
		if (TextUtils.isEmpty(nameStr)) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_LONG).show();
			return;
		}
		// Length is checked after trimming, so surrounding spaces do not count toward the
		// six-character minimum; e.g. "  abc12  " trims to five characters and is rejected.
		if (passStr.length() < 6) {
			Toast.makeText(this, "密码长度不够", Toast.LENGTH_LONG).show();
			return;
		}
		if(!checkBox.isChecked()){
			Toast.makeText(this, "请阅读并同意<<用户协议>>和<<隐私协议>>", Toast.LENGTH_LONG).show();
			return;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		// Fields are joined with '|' in a fixed order: command name, account, password, platform,
		// then three empty fields.
		list.add("API|UserLogin|"+nameStr+"|"+passStr+"|android|||");
		NetRequestUtil.getNetResult(list, mHandler, NET_LOGIN);
		setLoading(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		case R.id.login_regist:
			intent = new Intent(this, RegistActivity.class);
			startActivity(intent);
			// Registration replaces this screen, while password recovery below leaves it on the
			// back stack.
			finish();
			break;
		case R.id.login_forget_pass:
			intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.login_user_agreement:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("name", "用户协议");
			intent.putExtra("url", "http://pc.vendor.example/Home/RegistrationAgreement");
			startActivity(intent);
			break;
		case R.id.login_privacy_policy:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("name", "隐私政策");
			intent.putExtra("url", "http://pc.vendor.example/Home/PrivacyPolicy");
			startActivity(intent);
			break;
		}
	}
}
