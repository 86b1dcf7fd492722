/*
 * Lets a logged-in user change the display name. A trimmed, non-empty name is sent with the user's
 * id in an updateUserName request under NET_MODIFY, and netResultBack passes the reply to
 * parserModifyName. Unlike the password screens, success is read from a "success" field equal to
 * "true" in the first Data entry. On success the in-memory user from MyConstant gets the new name
 * and the screen closes.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserNameActivity extends BaseActivity{
	private EditText edName;
	private String TAG = "ModifyUserNameActivity";
	
	private static final int NET_MODIFY = 821;
	@Override
	protected void netResultBack(int requestCode, String result) {
		super.netResultBack(requestCode, result);
		LogUtil.d(TAG, "type="+requestCode+" result="+result);
		switch(requestCode) {
		case NET_MODIFY:
			// Loading ends before parsing, so it is cleared even when the reply cannot be parsed.
			setLoading(false);
			parserModifyName(result);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_name);
		getSupportActionBar().hide();
		init();
	}
	
	private void init() {
		edName = findViewById(R.id.modify_user_name);

		findViewById(R.id.modify_login_pass_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestModifyName();
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void requestModifyName() {
		UserInfo.UserInfo2 user = MyConstant.getUser();
		if(user == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = edName.getText().toString().trim();
		if(TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入用户名称", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		// The request carries the user id rather than the login name, followed by the new name,
		// joined with '|'.
		list.add("API|updateUserName|"+user.getUserID()+"|"+name);
		NetRequestUtil.getNetResult(list, mHandler, NET_MODIFY);
		setLoading(true);
	}
	
	private void parserModifyName(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONArray data = object.getJSONArray("Data");
			// A missing Data array, an empty one, or no success key throws JSONException and shows
			// the failure message.
			String flag = data.getJSONObject(0).getString("success").trim();
			if("true".equals(flag)) {
				Toast.makeText(this, "用户名称修改成功", Toast.LENGTH_LONG).show();
				// The name is read from the box again at reply time, and only the local copy of
				// the user is updated; nothing is written to preferences here.
				String name = edName.getText().toString().trim();
				MyConstant.getUser().setChinaName(name);
				finish();
			}else{
				Toast.makeText(this, "用户名称修改失败", Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "用户名称修改失败", Toast.LENGTH_SHORT).show();
		}
	}
}
