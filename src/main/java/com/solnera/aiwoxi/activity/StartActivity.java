/*
 * Shows a splash image that fades out over three seconds and then opens MainActivity, while trying
 * a silent login in the background. If a saved login flag is set and the stored mobile number and
 * 6–16 character password pass their checks, a pipe-separated UserLogin request is sent through
 * NetRequestUtil with this activity's handler. The reply comes back as a NET_LOGIN message and is
 * parsed with Gson into UserInfo, and a success flag stores the JSON and the current user in
 * MyConstant. Navigation is driven only by the animation ending, so nothing here waits for the
 * login reply.
 */
package com.solnera.aiwoxi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.RegxUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class StartActivity extends RBaseActivity {
	private ImageView iv;
	private IWXAPI api;
	/**
	 * Passed to NetRequestUtil as the reply code and matched in handleMessage, so both uses must
	 * stay equal.
	 */
	private static final int NET_LOGIN = 0x113;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_LOGIN:
				LogUtil.d("msg.obj==="+msg.obj);
				// The reply body is taken as a string and handed to the Gson parser.
				parserUserInfo(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		// 将应用的appid注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		// The request is sent before the animation starts, so the network call and the fade run
		// side by side.
		requestLogin();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	private void init() {
		iv=(ImageView) findViewById(R.id.activity_start_iv);
		// Fades from fully opaque to 10% over 3000 ms with no repeat, and fillAfter holds the
		// faded state until the activity leaves.
		AlphaAnimation anima=new AlphaAnimation(1f, 0.1f);
		anima.setDuration(3000);
		anima.setRepeatCount(0);
		anima.setFillAfter(true);
		iv.startAnimation(anima);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The only place the splash moves on.
				skip();
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void requestLogin() {
		boolean isLogin = SharedPreferencesUtil.getLoginFlag();
		// When logged out, clears both the in-memory user and the saved login JSON so other
		// screens see no session.
		if(!isLogin){
			MyConstant.setUser(null);
			SharedPreferencesUtil.saveLoginJson("");
		}else{
			String userName = SharedPrefUtil.getString("", SharedPrefUtil.LOGIN_NAME);
			// Only names that pass the mobile-number check trigger auto-login; otherwise nothing
			// is sent and the saved state is left as is.
			if(RegxUtil.checkMobile(userName)){
				String userPass = SharedPrefUtil.getString("", SharedPrefUtil.LOGIN_PASS);
				// For example, a 5-character or 17-character password returns here without sending
				// a request.
				if(userPass.length()<6||userPass.length()>16){
					return;
				}
				ArrayList<String> list=new ArrayList<>();
				// Fields in order: API, UserLogin, name, password, platform "android", two empty
				// fields, then the JPush registration ID.
				list.add("API|UserLogin|"+userName+"|"+userPass+"|android|||"
						+JPushInterface.getRegistrationID(this));
				NetRequestUtil.getNetResult(list, handler, NET_LOGIN);
			}
		}
	}
	private void parserUserInfo(String json) {
		try {
			TypeToken<UserInfo> typeToken=new TypeToken<UserInfo>() {
			};
			UserInfo res=new Gson().fromJson(json,typeToken.getType());
			// Needs at least one data entry; only the first is used, and any flag other than "0"
			// leaves the stored session unchanged.
			if(res!=null&&res.getData()!=null&&res.getData().size()>=1){
				if("0".equals(res.getData().get(0).getFlag())){
					SharedPreferencesUtil.saveLoginJson(json);
					MyConstant.setUser(res.getData().get(0));
				}
			}
		} catch (Exception e) {
			// Parse failures are only logged, so the splash still moves on with no user set.
			LogUtil.d("e==="+e.getMessage());
		}
	}
	private void skip() {
		startActivity(new Intent(this,MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
}
