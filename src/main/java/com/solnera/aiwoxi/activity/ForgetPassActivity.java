/*
 * Lets a user reset a password in two stages, tracked by state. In stage 1 the user requests a
 * six-digit code for a mobile number; the code is generated here and sent to the server with the
 * number. On a success reply the button is locked for a 120-second countdown. checkCode then
 * compares the typed code and number with what was recorded at request time, and on a match it
 * switches to stage 2. In stage 2, requestPass checks the new password and sends it with the
 * number, and a success reply closes the screen.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.RegxUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends RBaseActivity implements OnClickListener {

	/**
	 * Two distinct codes let the one handler tell the reset reply from the code-sending reply.
	 */
	private static final int NET_FORGET = 0X113;
	private static final int NET_CODE = 0X114;
	
	private EditText edName ;
	private EditText edPass ;
	private EditText edPass2 ;
	private EditText edCode ;
	private LinearLayout phoneLayout;
	private TextView tvCodeBtn;
	private TextView tvBtn;

	
//	1为手机号码验证阶段，2为密码修改阶段
	private int state = 1;
	/**
	 * The code generated by the latest request; each new request replaces it.
	 */
	private String codeStr = "";
	/**
	 * Set to the phone number when a code is requested, then extended with the code once the
	 * server reports success, so it names which number the code belongs to.
	 */
	private String PhoneCode = "";
	private CountDownTimer timer;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setLoading(false);
			switch (msg.what) {
			case NET_FORGET:
				LogUtil.d("msg.obj===" + msg.obj);
				parserModifyPass("" + msg.obj);
				break;
			
			case NET_CODE:
				LogUtil.d("msg.obj===" + msg.obj);
				parserGetcode("" + msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initView();
		init();
	}

	private void initView() {
		phoneLayout  = (LinearLayout) findViewById(R.id.forget_pass_phone_layout);
		edName = (EditText) findViewById(R.id.forget_pass_phone);
		edPass = (EditText) findViewById(R.id.forget_pass_pass_1);
		edPass2 = (EditText) findViewById(R.id.forget_pass_pass_2);
		edCode = (EditText) findViewById(R.id.forget_pass_code_text);
		findViewById(R.id.title_back).setOnClickListener(this);
		tvCodeBtn = (TextView) findViewById(R.id.forget_pass_code_btn);
		tvCodeBtn.setOnClickListener(this);
		tvBtn = (TextView) findViewById(R.id.forget_pass_next);
		tvBtn.setOnClickListener(this);
	}

	private void init() {

	}

	private void requestCode() {
		String name = edName.getText().toString();
		if (RegxUtil.checkMobile(name)) {
			codeStr = "";
			// Six digits, each 0 to 9, are joined as text, so leading zeros are kept, for example
			// "048213".
			Random random =  new SecureRandom();
			for (int i = 0; i < 6; i++) {
				codeStr += random.nextInt(10);
			}
			// Only the number is stored now; until the reply succeeds, PhoneCode cannot equal
			// number plus code, so checkCode keeps failing.
			PhoneCode = name;
			ArrayList<String> list = new ArrayList<>();
			list.add("API|SendRegisteMobileSms|"+name+"|"+codeStr);
			NetRequestUtil.getNetResult(list, handler, NET_CODE);
			setLoading(true);
		} else {
			Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void parserGetcode(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray arr = jsonObject.getJSONArray("Data");
			String status = arr.getJSONObject(0)
					.getString("Flag").trim();
			String text = arr.getJSONObject(0)
					.getString("Info").trim();
			// A Flag of "0" means success; any other value shows the server's Info text and leaves
			// the button clickable.
			if ("0".equals(status)) {
				
				Toast.makeText(this, text, Toast.LENGTH_LONG).show();
				// For example, number "13800000000" and code "123456" make "13800000000123456",
				// which checkCode rebuilds from the fields.
				PhoneCode += codeStr;
				showTime();
			} else {
				Toast.makeText(this, text, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The third check catches a phone number edited after the code was sent: the code matches, but
	 * number plus code no longer matches the recorded pair.
	 */
	private void checkCode() {
		String code = edCode.getText().toString();
		if(code.length() != 6) {
			Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
		}else {
			if(!code.equals(codeStr)) {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
			}else {
				String name = edName.getText().toString();
				String cp = name + code;
				if(!cp.equals(PhoneCode)) {
					Toast.makeText(this, "验证码对应的账号输入错误", Toast.LENGTH_SHORT).show();
				}else {
					state = 2;
					//进入下一操作阶段
					updateUi();
				}
			}
		}
		
	}
	
	/**
	 * Hides the phone and code inputs and shows the two password fields, so the same button now
	 * runs requestPass.
	 */
	private void updateUi() {
		ImageView Img = (ImageView) findViewById(R.id.forget_pass_status_img);
		Img.setImageResource(R.drawable.forget_password_2);
		phoneLayout.setVisibility(View.GONE);
		edCode.setVisibility(View.GONE);
		edPass.setVisibility(View.VISIBLE);
		edPass2.setVisibility(View.VISIBLE);
		tvBtn.setText("确认");
	}
	
	private void requestPass() {
		String name = edName.getText().toString();
		// The number is checked again because its field can still be edited in stage 2.
		if(!RegxUtil.checkMobile(name)) {
			Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}else {
			String pass = edPass.getText().toString().trim();
			// The password is trimmed before the length check, so 6 to 16 characters are counted
			// without surrounding spaces.
			if(pass.length() < 6 || pass.length() > 16 ) {
				Toast.makeText(this, "请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
			}else {
				String pass2 = edPass2.getText().toString().trim();
				if(!pass.equals(pass2)) {
					Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				}else {
					ArrayList<String> list = new ArrayList<>();
					// The field between the number and the password is left empty.
					list.add("API|FindPas|"+name+"||"+pass);
					NetRequestUtil.getNetResult(list, handler, NET_FORGET);
					setLoading(true);
				}
			}
		}
	}
	

	private void parserModifyPass(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray arr = jsonObject.getJSONArray("Data");
			String status = arr.getJSONObject(0)
					.getString("Flag").trim();
			if("0".equals(status)) {
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
				finish();
			}else {
				Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showTime() {
		// Counts down 120 seconds in one-second ticks; the button stays unclickable until onFinish
		// restores its text and click.
		timer = new CountDownTimer(120 * 1000, 1000) {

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
		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
			
		case R.id.forget_pass_code_btn:
			
			requestCode();
			
			break;
		case R.id.forget_pass_next:
			// The same button checks the code in stage 1 and submits the new password in stage 2.
			if(state == 1) {
				checkCode();
			}else {
				requestPass();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the activity is gone; the timer is
		// null if no code was ever sent successfully.
		if (timer != null) {
			timer.cancel();
		}
	}
}
