/*
 * Registers a new account whose user name is a mobile number. requestCode makes a six-digit code
 * with SecureRandom and sends it, with the number, to the SendRegisteMobileSms API. On a "0" Flag,
 * the number plus the code is stored in PhoneCode and a 120-second cooldown starts on the code
 * button. requestRegister checks the form, compares the number plus the typed code against
 * PhoneCode, then submits UserRegister with the JPush registration ID. parserUserInfo stores the
 * returned user in MyConstant and shows the welcome panel.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.RegxUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends RBaseActivity implements View.OnClickListener {

	private static final int NET_REGISTER = 0x113;
	private static final int NET_CODE = 0x114;

	private EditText edName, edCNname, edPass, edPass2;

	private TextView tvCodeBtn;

	private EditText edCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		init();
	}

	private void initView() {
		edName = (EditText) findViewById(R.id.register_user_name);
		edCNname = (EditText) findViewById(R.id.register_user_cn_name);
		edPass = (EditText) findViewById(R.id.register_user_pass);
		edPass2 = (EditText) findViewById(R.id.register_user_pass_2);
		edCode = (EditText) findViewById(R.id.register_code_text);

		findViewById(R.id.title_back).setOnClickListener(this);

		tvCodeBtn = (TextView) findViewById(R.id.register_code_btn);
		tvCodeBtn.setOnClickListener(this);

		findViewById(R.id.register_sure).setOnClickListener(this);
		findViewById(R.id.register_login).setOnClickListener(this);
		findViewById(R.id.register_result_start).setOnClickListener(this);
	}

	private void init() {

	}

	/**
	 * codeStr holds the last generated code; PhoneCode holds only the number until the server
	 * confirms the SMS, and then holds the number followed by the code.
	 */
	private String codeStr = "";
	private String PhoneCode = "";
	private CountDownTimer timer;

	private void requestCode() {

		String name = edName.getText().toString();

		if (RegxUtil.checkMobile(name)) {
			codeStr = "";
			SecureRandom random = new SecureRandom();
			for (int i = 0; i < 6; i++) {
				// Digits are appended as text, so leading zeros survive, e.g. 0,7,3,1,9,5 gives
				// 073195.
				codeStr += random.nextInt(10);
			}

			// Holds only the bare number until parserGetcode appends the code, so any failed send
			// leaves nothing that requestRegister can match.
			PhoneCode = name;
			ArrayList<String> list = new ArrayList<String>();

			list.add("API|" + "SendRegisteMobileSms" + "|" + name + "|"
					+ codeStr);

			NetRequestUtil.getNetResult(list, handler, NET_CODE);

			setLoading(true);
		} else {
			Toast.makeText(this, "用户名格式必须为手机号码，请再次确认", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void parserGetcode(String json) {
		try {
			JSONArray arr = new JSONObject(json).getJSONArray("Data");
			String status = arr.getJSONObject(0).getString("Flag").trim();
			String text = arr.getJSONObject(0).getString("Info").trim();
			// Flag "0" means the SMS was sent; the Info text is shown either way.
			if ("0".equals(status)) {
				Toast.makeText(this, text, Toast.LENGTH_LONG).show();

				// Number and code are joined so requestRegister can check both in one comparison.
				PhoneCode = PhoneCode + codeStr;
				showTime();

			} else {
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	private void requestRegister() {
		String phone = edName.getText().toString();
		if (!RegxUtil.checkMobile(phone)) {
			Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		String CNname = edCNname.getText().toString().trim();

		if ("".equals(CNname)) {
			Toast.makeText(this, "您的真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String pass = edPass.getText().toString().trim();

		// Length is measured after trim, so 6 to 16 characters inclusive pass.
		if (pass.length() < 6 || pass.length() > 16) {
			Toast.makeText(this, "请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
			return;
		}

		String pass2 = edPass2.getText().toString().trim();
		if (!pass.equals(pass2)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}

		String code = edCode.getText().toString();
		// The typed number must be the one the code was sent to, and the code must equal codeStr.
		// For example, number N with code 482915 must equal N482915.
		String cp = phone + code;
		if ("".equals(code) || !cp.equals(PhoneCode)) {
			Toast.makeText(this, "验证码对应的账号输入错误", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> list = new ArrayList<String>();
		// Fields are pipe-separated; the password is sent twice and the JPush registration ID
		// comes last.
		list.add("API" + "|" + "UserRegister" + "|" + phone + "|" + CNname
				+ "|1|" + pass + "|" + pass + "|android|||"
				+ JPushInterface.getRegistrationID(this));
		NetRequestUtil.getNetResult(list, handler, NET_REGISTER);

		setLoading(true);
	}

	private void parserUserInfo(String json) {
		try {

			TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
			};
			// A Data[0].Flag of "0" is success, and that element itself becomes the current user.
			// A null body, empty Data or any exception shows the failure toast.
			UserInfo res = new Gson().fromJson(json, typeToken.getType());
			if (res == null) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			} else if (res.getData() == null || res.getData().size() < 1) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(res.getData().get(0).getFlag())) {
				MyConstant.setUser(res.getData().get(0));
				showResult();
			} else {
				Toast.makeText(this, res.getData().get(0).getInfo(), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the welcome overlay with the user's Chinese name; its start button finishes the
	 * activity.
	 */
	private void showResult() {
		findViewById(R.id.register_result_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.register_result_layout).setOnClickListener(this);

		((TextView) findViewById(R.id.register_result_name)).setText(MyConstant
				.getUser().getChinaName() + ",欢迎您使用沃洗吧");

	}

	private void showTime() {
		// 120000 ms with 1000 ms ticks: the button shows the remaining seconds and stays
		// unclickable until onFinish restores it.
		timer = new CountDownTimer(120000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tvCodeBtn.setText("等待 " + millisUntilFinished / 1000 + "秒");
				tvCodeBtn.setClickable(false);
			}

			@Override
			public void onFinish() {
				tvCodeBtn.setText("获取验证码");
				tvCodeBtn.setClickable(true);
			}
		};

		timer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.register_code_btn:

			requestCode();
			break;

		case R.id.register_sure:

			requestRegister();
			break;

		case R.id.register_login:
			finish();
			break;

		case R.id.register_result_start:
			finish();
			break;

		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Loading is hidden for every reply before parsing.
			setLoading(false);
			switch (msg.what) {

			case NET_CODE:

				LogUtil.d("msg.obj===" + msg.obj);
				parserGetcode(msg.obj + "");

				break;
			case NET_REGISTER:
				LogUtil.d("msg.obj===" + msg.obj);
				parserUserInfo(msg.obj.toString());
				break;
			}

		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its callbacks stop touching views after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
