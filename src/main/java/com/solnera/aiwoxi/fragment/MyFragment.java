/*
 * Renders the account screen: name, avatar and balance when a user is logged in, or a login prompt
 * when not, and routes taps to the wallet, task list, profile, settings, about and login screens.
 * init reruns on every onResume, so the screen reflects a login or logout made elsewhere, and for
 * a logged-in user it starts a balance request whose reply returns through the handler to
 * parserMoney. Logging out notifies the server, clears the stored credentials and the user, then
 * opens the login screen.
 */
package com.solnera.aiwoxi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.entity.Constant;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.activity.AboutAppActivity;
import com.solnera.aiwoxi.activity.AllTaskActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MyWalletActivity;
import com.solnera.aiwoxi.activity.PersonInformation;
import com.solnera.aiwoxi.activity.SettingActivity;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request codes for the handler. Only NET_MONEY replies are acted on; the exit-login reply is
	 * ignored.
	 */
	private final int NET_EXIT_LOGIN = 35;
	private final int NET_MONEY = 34;
	/**
	 * Looked up once in initView and reused by init and parserMoney, so initView must have run
	 * before either.
	 */
	private TextView tvExit,tvLogin,tvName,tvMoney;
	private ImageView ivHead;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my, container, false);
	}
	
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Avatar options: an empty or failed URI shows the default head icon, which init relies on by
	 * passing an empty string when logged out; the displayer rounds corners with radius 150.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.me_head_icon)
				.showImageOnFail(R.drawable.me_head_icon).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(150)) 
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	/**
	 * Refreshing here rather than in onActivityCreated means that returning from LoginActivity or
	 * PersonInformation redraws the header and fetches the balance again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
	}
	private void initView() {
		getActivity().findViewById(R.id.my_login).setOnClickListener(this);
		tvExit = (TextView) getActivity().findViewById(R.id.my_login_exit);
		tvExit.setOnClickListener(this);
		
		getActivity().findViewById(R.id.my_layout_1).setOnClickListener(this);
		getActivity().findViewById(R.id.my_layout_2).setOnClickListener(this);
		getActivity().findViewById(R.id.my_layout_3).setOnClickListener(this);
		getActivity().findViewById(R.id.my_layout_4).setOnClickListener(this);
		getActivity().findViewById(R.id.my_layout_5).setOnClickListener(this);
		
		ivHead = (ImageView) getActivity().findViewById(R.id.my_head_img);
		tvName = (TextView) getActivity().findViewById(R.id.my_name);
		// The same view is registered as a click target above and is also stored as tvLogin, so
		// init can hide or show it.
		tvLogin = (TextView) getActivity().findViewById(R.id.my_login);
		tvMoney = (TextView) getActivity().findViewById(R.id.my_money);
		
		
		ivHead.setOnClickListener(this);
	}
	
	private void init() {
		if (MyConstant.getUser()==null) {
			tvName.setVisibility(View.GONE);//名称
			tvLogin.setVisibility(View.VISIBLE);//登录/注册
			imageLoader.displayImage("", ivHead, options);//头像
			// Clears any balance shown for a previous user.
			tvMoney.setText("余额：");//余额
			
			tvExit.setVisibility(View.GONE);//退出
		} else {
			tvExit.setVisibility(View.VISIBLE);//退出
			
			tvLogin.setVisibility(View.GONE);//登录/注册
			tvName.setVisibility(View.VISIBLE);//名称
			tvName.setText(MyConstant.getUser().getChinaName());//名称
			
			imageLoader.displayImage(Constant.IMGURL + MyConstant.getUser().getImageUrl(),ivHead, options);//头像
			
			requestMyMoney();
		}
	}
	
	private void requestExitLogin() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|ExitLogin|" + MyConstant.getUser().getLoginName());
		NetRequestUtil.getNetResult(list, handler, NET_EXIT_LOGIN);
	}
	
	/**
	 * The balance is requested by user ID, whereas exit login sends the login name; both need
	 * getUser to be non-null.
	 */
	private void requestMyMoney() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|EndMoney|" + MyConstant.getUser().getUserID());
		NetRequestUtil.getNetResult(list, handler, NET_MONEY);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other request code falls through and is dropped.
			switch (msg.what) {
			case NET_MONEY:
				LogUtil.d("msg.obj===" + msg.obj);
				parserMoney(msg.obj.toString());
				break;
			}
		};
	};
	
	private void parserMoney(String json) {
		try { 
			// Reads Data[0].EndMoney: a reply of {"Data":[{"EndMoney":"12.5"}]} shows 余额：￥12.5,
			// while a missing key, an empty array or non-JSON text throws and resets the label to
			// 余额：.
			String money = new JSONObject(json).getJSONArray("Data").getJSONObject(0).getString("EndMoney");
			tvMoney.setText("余额：￥"+money);
		} catch (Exception e) {
			tvMoney.setText("余额：");
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent it;
		switch (view.getId()) {
		// Both the login text and the fifth row open LoginActivity, whether or not a user is
		// logged in.
		case R.id.my_login:
		case R.id.my_layout_5:
			it = new Intent(getActivity(), LoginActivity.class);
			startActivity(it);
			break;
			
		// Profile, wallet and task list need a user and only show a toast without one; settings
		// and about open regardless.
		case R.id.my_head_img:
			if (MyConstant.getUser()==null) {
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
			}else{
				it = new Intent(getActivity(), PersonInformation.class);
				startActivity(it);
			}
			
			break;
		case R.id.my_layout_1:
			if (MyConstant.getUser()==null) {
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
			}else{
				it = new Intent(getActivity(), MyWalletActivity.class);
				startActivity(it);
			}
			
			break;
		case R.id.my_layout_2:
			if (MyConstant.getUser()==null) {
				Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
			}else{
				it = new Intent(getActivity(), AllTaskActivity.class);
				startActivity(it);
			}
			
			break;
		case R.id.my_layout_3:
			it = new Intent(getActivity(), SettingActivity.class);
			startActivity(it);
			break;
		case R.id.my_layout_4:
			it = new Intent(getActivity(), AboutAppActivity.class);
			startActivity(it);
			break;
			
		// requestExitLogin reads the login name from getUser, so it runs before the stored login
		// JSON, the saved login and the user are cleared. Its reply is not awaited before the login
		// screen opens.
		case R.id.my_login_exit:
			requestExitLogin();
			SharedPreferencesUtil.saveLoginJson("");
			SharedPrefUtil.putString("", "login_name");
			SharedPrefUtil.putString("", "login_pass");
			MyConstant.setUser(null);
			
			it = new Intent(getActivity(), LoginActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

}
