/*
 * Resets the pay password after a text-message check. requestCode makes a six-digit code with
 * SecureRandom, remembers it along with the phone number, and sends both in a SendRegisteMobileSms
 * request. When the reply's first Data flag is "0", phone and code are joined into mPhoneCode and
 * a 120-second countdown locks the code button. requestPass then requires the typed code to equal
 * mCode, the phone box plus the code to equal mPhoneCode, and two matching passwords of 6 to 16
 * characters before sending a UserRegister request. Both replies return through netResultBack,
 * keyed by NET_CODE and NET_MODIFY_PAY_PASS.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText edName, edCode, edPass, edPass2;
	private TextView tvCode;
	private String TAG = "ModifyPayPasswordActivity";
	/**
	 * Holds only the phone number while a code request is pending, and the phone followed by the
	 * code once it succeeds.
	 */
	private String mPhoneCode = "";
	/**
	 * The last generated code; it is regenerated on every code request, even one whose send fails.
	 */
	private String mCode = "";
	private CountDownTimer timer;
	
	private static final int NET_MODIFY_PAY_PASS = 850, NET_CODE = 851;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pay_password);
		getSupportActionBar().hide();
		initView();
	}
	
	private void initView() {
		edName = findViewById(R.id.forget_phone);
		edCode = findViewById(R.id.forget_code);
		edPass = findViewById(R.id.forget_pass);
		edPass2 = findViewById(R.id.forget_sure_pass);

		findViewById(R.id.title_back).setOnClickListener(this);
		tvCode = findViewById(R.id.forget_code_btn);
		tvCode.setOnClickListener(this);
		findViewById(R.id.forget_sure).setOnClickListener(this);
		// Fills the phone box from the logged-in user, so this screen expects MyConstant to hold
		// one.
		edName.setText(MyConstant.getUser().getLoginName());
	}
	
	@Override
	protected void netResultBack(int type, String result) {
		super.netResultBack(type, result);
		LogUtil.d(TAG, "type="+type+" result="+result);
		switch(type){
		case NET_MODIFY_PAY_PASS:		//修改支付密码
			parserModifyPass(result);
			break;
		case NET_CODE:		//验证码
			parserGetcode(result);
			break;
		}
	}
	
	private void requestCode() {
		String phone = edName.getText().toString();
		// Only the length is checked, so any 11 characters pass.
		if(phone.length() != 11){
			Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}

		mCode = "";
		Random random = new SecureRandom();
		// Each pass appends one digit from 0 to 9, so the code is always six characters long and
		// may start with zero, e.g. "047193".
		for(int i=0; i<6; i++){
			mCode += random.nextInt(10);
		}
		mPhoneCode = phone;
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|SendRegisteMobileSms|"+phone+"|"+mCode);

		NetRequestUtil.getNetResult(list, mHandler, NET_CODE);
		setLoading(true);
	}
	
	private void parserGetcode(String result) {
		try {
			setLoading(false);
			JSONObject object = new JSONObject(result);
			JSONArray data = object.getJSONArray("Data");
			String flag = data.getJSONObject(0).getString("Flag").trim();
			String info = data.getJSONObject(0).getString("Info").trim();
			if("0".equals(flag)){
				Toast.makeText(this, info, Toast.LENGTH_LONG).show();
				// bind the sent code to the phone number it was sent to
				mPhoneCode += mCode;
				showTime();
			}else{
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showTime() {
		// Runs for 120 000 ms with 1 000 ms ticks; each tick shows the seconds left and keeps the
		// button unclickable until onFinish restores its label.
		timer = new CountDownTimer(1000*120, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvCode.setText("等待 "+(millisUntilFinished/1000)+"秒");
				tvCode.setClickable(false);
			}
			@Override
			public void onFinish() {
				tvCode.setText("获取验证码");
				tvCode.setClickable(true);
			}
		};
		timer.start();
	}
	
	private void requestPass() {
		String code = edCode.getText().toString();
		if(code.length()!=6){
			Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!code.equals(mCode)){
			Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = edName.getText().toString();
		// E.g. phone "12345678901" and code "047193" make mPhoneCode "12345678901047193", so
		// editing the phone box after the code was sent breaks the match. If the send failed,
		// mPhoneCode is only the phone and this check fails even when the code matches.
		if(!(name+code).equals(mPhoneCode)){
			Toast.makeText(this, "验证码对应的账号输入错误", Toast.LENGTH_SHORT).show();
			return;
		}
		String pass = edPass.getText().toString();
		if(pass.length()<6 || pass.length()>16){
			Toast.makeText(this, "请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		String pass2 = edPass2.getText().toString();
		if(!pass.equals(pass2)){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		// The pay-password change goes out as a UserRegister command whose fields are the phone,
		// an empty field, 2, an empty field, the password, the platform and three empty fields.
		list.add("API|UserRegister|"+name+"||2||"+pass+"|android|||");
		NetRequestUtil.getNetResult(list, mHandler, NET_MODIFY_PAY_PASS);
		setLoading(true);
	}
	
	private void parserModifyPass(String result) {
		try {
			setLoading(false);
			JSONObject object = new JSONObject(result);
			JSONArray data = object.getJSONArray("Data");
			String flag = data.getJSONObject(0).getString("Flag").trim();
			if("0".equals(flag)) {
				Toast.makeText(this, "支付密码修改成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(this, "支付密码修改失败", Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "支付密码修改失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.forget_code_btn:	//验证码
			requestCode();
			break;
		case R.id.forget_sure:		//确定
			requestPass();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the countdown so its callbacks no longer update tvCode after the screen is
			// gone.
			timer.cancel();
		}
	}
}
