/*
 * Lets a logged-in user change the login password. After validation, a UserPasEdit request
 * carrying the login name, the old password and the new password goes out through NetRequestUtil
 * under NET_MODIFY, and netResultBack routes the reply to parserModifyPass. On a Flag of "0" in
 * the first Data entry, the new password is written to the login_pass entry that LoginActivity
 * also writes, and the screen closes.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLoginPasswordActivity extends BaseActivity {
	private EditText edOld, edNew, edNew2;
	private String TAG = "ModifyLoginPasswordActivity";
	
	private static final int NET_MODIFY = 811;
	@Override
	protected void netResultBack(int requestCode, String result) {
		super.netResultBack(requestCode, result);
		LogUtil.d(TAG, "type="+requestCode+" result="+result);
		switch(requestCode) {
		case NET_MODIFY:
			// Loading is cleared before parsing so a malformed reply still ends it.
			setLoading(false);
			parserModifyPass(result);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_login_pass);
		getSupportActionBar().hide();
		init();
	}
	
	private void init() {
		edOld = findViewById(R.id.modify_login_pass_old_pass);
		edNew = findViewById(R.id.modify_login_pass_new_pass);
		edNew2 = findViewById(R.id.modify_login_pass_new_pass_2);

		findViewById(R.id.modify_login_pass_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestModifyPass();
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void requestModifyPass() {
		// MyConstant holds the user set at login; without one, no request is built.
		UserInfo.UserInfo2 user = MyConstant.getUser();
		if(user == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		String oldPass, newPass, newPass2;
		// The old password is not trimmed while the new ones are, so spaces count toward its
		// length.
		oldPass = edOld.getText().toString();
		newPass = edNew.getText().toString().trim();
		newPass2 = edNew2.getText().toString().trim();
		// Both lengths must fall within 6 to 16 characters inclusive; e.g. 5 or 17 characters is
		// rejected.
		if(oldPass.length()<6 || oldPass.length()>16) {
			Toast.makeText(this, "请输入6位到16位字符的原密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(newPass.length()<6 || newPass.length()>16) {
			Toast.makeText(this, "请输入6位到16位字符的新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!newPass.equals(newPass2)) {
			Toast.makeText(this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|UserPasEdit|"+user.getLoginName()+"|"+oldPass+"|"+newPass);
		NetRequestUtil.getNetResult(list, mHandler, NET_MODIFY);
		setLoading(true);
	}
	
	private void parserModifyPass(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A missing Data array, an empty one or a missing Flag throws JSONException, which
			// shows the same failure message as a non-zero flag.
			JSONArray data = object.getJSONArray("Data");
			String flag = data.getJSONObject(0).getString("Flag").trim();
			if("0".equals(flag)) {
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
				//自动登录用新密码
				SharedPrefUtil.putString(edNew.getText().toString(), "login_pass");
				finish();
			}else{
				Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
		}
	}
}
