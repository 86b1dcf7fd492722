/*
 * Changes the payment password in two steps on one screen. requestCode checks the phone number,
 * makes a six-digit code on the device, and sends it with the number to the SMS API. It remembers
 * the number together with the code, and an accepted reply starts a 120-second cooldown on the
 * code button. In state 1 the next button runs checkCode, which compares the entered code and
 * number with the remembered ones and switches to state 2. In state 2 the same button runs
 * requestPass, which validates and sends the new password; a success flag closes the activity.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.RegxUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 支付密码-修改支付密码
public class ModifyPaymentPasswordActivity extends RBaseActivity implements
		View.OnClickListener {
	/**
	 * Distinct what codes let the one handler tell the password reply from the code reply.
	 */
	private static final int NET_MODIFY_PAY_PASS = 0x0113;
	private static final int NET_CODE = 0x0114;

	private LinearLayout phoneLayout;
	private EditText edName, edPass, edPass2, edCode;
	private TextView tvBtn, tvCodeBtn;

	/**
	 * 1 means code entry and 2 means password entry; only checkCode sets 2, and nothing sets it
	 * back.
	 */
	private int state = 1;
	private String codeStr = "";
	/**
	 * Phone number joined with the sent code, for example "13800000000" + "123456", so checkCode
	 * can tell whether the number was changed after the code was sent.
	 */
	private String PhoneCode = "";
	private CountDownTimer timer;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Clears the loading indicator for every reply before dispatching on its code.
			setLoading(false);
			switch (msg.what) {
			case NET_MODIFY_PAY_PASS:
				LogUtil.d("msg.obj===" + msg.obj);
				parserModifyPass("" + msg.obj);
				break;
			case NET_CODE:
				LogUtil.d("msg.obj===" + msg.obj);
				parserGetcode("" + msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_payment_pass);
		initView();
		init();
	}

	private void initView() {
		phoneLayout = (LinearLayout) findViewById(R.id.payment_pass_phone_layout);
		edName = (EditText) findViewById(R.id.payment_pass_phone);
		edPass = (EditText) findViewById(R.id.payment_pass_pass_1);
		edPass2 = (EditText) findViewById(R.id.payment_pass_pass_2);
		edCode = (EditText) findViewById(R.id.payment_pass_code_text);
		findViewById(R.id.title_back).setOnClickListener(this);
		tvCodeBtn = (TextView) findViewById(R.id.payment_pass_code_btn);
		tvCodeBtn.setOnClickListener(this);
		tvBtn = (TextView) findViewById(R.id.payment_pass_next);
		tvBtn.setOnClickListener(this);

		// Prefills the phone field with the login name.
		if (MyConstant.getUser() != null) {
			edName.setText(MyConstant.getUser().getLoginName());
		}
	}

	private void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.payment_pass_code_btn:
			requestCode();
			break;
		case R.id.payment_pass_next:
			if (state == 1) {
				checkCode();
			} else {
				requestPass();
			}
			break;
		default:
			break;
		}

	}

	private void requestCode() {
		if (MyConstant.getUser() == null) {
			Toast.makeText(ModifyPaymentPasswordActivity.this, "请登录",
					Toast.LENGTH_SHORT).show();
		} else {
			String mobile = edName.getText().toString();
			if (!RegxUtil.checkMobile(mobile)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this,
						"您输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// Reset first so that a repeated request does not append to the previous code.
				codeStr = "";
				Random random = new SecureRandom();
				// Six draws of 0 to 9 each add one character, so leading zeros are kept and the
				// code always has exactly six characters.
				for (int i = 0; i < 6; i++) {
					codeStr += random.nextInt(10);
				}
				PhoneCode = mobile + codeStr;
				List<String> reqParamArray = new ArrayList<String>();
				reqParamArray.add("API|SendRegisteMobileSms|" + mobile + "|"
						+ codeStr);
				NetRequestUtil.getNetResult(reqParamArray, handler, NET_CODE);
				setLoading(true);
			}
		}
	}

	private void parserGetcode(String result) {
		try {
			JSONArray array = new JSONObject(result).getJSONArray("Data");
			// Expects a reply shaped like {"Data":[{"Flag":...,"Info":...}]}; a missing key raises
			// JSONException, which shows the network toast.
			String flag = array.getJSONObject(0).getString("Flag").trim();
			String msg = array.getJSONObject(0).getString("Info").trim();

			// Only a Flag of "0" starts the cooldown; both branches show the server's Info text.
			if ("0".equals(flag)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this, msg,
						Toast.LENGTH_LONG).show();
				showTime();
			} else {
				Toast.makeText(ModifyPaymentPasswordActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ModifyPaymentPasswordActivity.this, "网络不给力",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void checkCode() {
		if (MyConstant.getUser() == null) {
			Toast.makeText(ModifyPaymentPasswordActivity.this, "请登录",
					Toast.LENGTH_SHORT).show();
		} else {
			String code = edCode.getText().toString();
			// Checks run in order: length, then the code itself, then number plus code, so editing
			// the number after sending fails only at the third check.
			if (code.length() != 6) {
				Toast.makeText(ModifyPaymentPasswordActivity.this, "请输入6位验证码",
						Toast.LENGTH_SHORT).show();
			} else if (!code.equals(codeStr)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this, "验证码输入错误",
						Toast.LENGTH_SHORT).show();
			} else if (!(edName.getText().toString() + code).equals(PhoneCode)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this, "验证码对应的账号输入错误",
						Toast.LENGTH_SHORT).show();
			} else {
				state = 2;
				updateUi();
			}
		}
	}

	private void updateUi() {
		((ImageView) findViewById(R.id.payment_pass_status_img))
				.setImageResource(R.drawable.modify_payment_password_2);
		// Hides the phone and code inputs, shows both password fields and relabels the button.
		phoneLayout.setVisibility(View.GONE);
		edCode.setVisibility(View.GONE);
		edPass.setVisibility(View.VISIBLE);
		edPass2.setVisibility(View.VISIBLE);
		tvBtn.setText("确认");
	}

	private void requestPass() {
		if (MyConstant.getUser() == null) {
			Toast.makeText(ModifyPaymentPasswordActivity.this, "请登录",
					Toast.LENGTH_SHORT).show();
		} else {
			String mobile = edName.getText().toString();
			if (!RegxUtil.checkMobile(mobile)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this,
						"您输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				String password = edPass.getText().toString();
				// Accepts lengths from 6 to 16 characters inclusive.
				if (password.length() < 6 || password.length() > 16) {
					Toast.makeText(ModifyPaymentPasswordActivity.this,
							"请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
				} else {
					String passwordA = edPass2.getText().toString();
					if (!password.equals(passwordA)) {
						Toast.makeText(ModifyPaymentPasswordActivity.this,
								"两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					} else {
						List<String> reqParamArray = new ArrayList<String>();
						// Pipe-separated request carrying the mobile number, a fixed "2" field,
						// the password and "android", with the remaining fields left empty.
						reqParamArray
								.add("API|UserRegister|" + mobile
										+ "||2||" + password
										+ "|android|||");
						NetRequestUtil.getNetResult(reqParamArray, handler,
								NET_MODIFY_PAY_PASS);
						setLoading(true);
					}
				}
			}
		}
	}

	private void parserModifyPass(String result) {
		try {
			JSONArray array = new JSONObject(result).getJSONArray("Data");
			String flag = array.getJSONObject(0).getString("Flag").trim();
			if ("0".equals(flag)) {
				Toast.makeText(ModifyPaymentPasswordActivity.this,
						"支付密码修改成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ModifyPaymentPasswordActivity.this, "支付密码修改失败",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ModifyPaymentPasswordActivity.this, "支付密码修改失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	private void showTime() {
		// Runs for 120000 ms with one tick per 1000 ms; integer division shows whole seconds, so
		// 119500 ms left displays "等待 119秒", and the button stays unclickable until onFinish.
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
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled here so that tick callbacks stop after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
