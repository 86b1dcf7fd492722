/*
 * Keeps login data (user name, password, a login JSON string and a login flag) in a private
 * preferences file named Rolling, opened lazily from the app instance. The user name, password and
 * JSON are cached in static fields: each getter reads the store only while its field is null, and
 * each saver updates both the field and the store. The password is kept through SecurePrefUtil
 * rather than in the preferences file.
 */
package com.solnera.aiwoxi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnera.aiwoxi.MyApp;

/**
 * SharedPreferences工具类
 *
 */
public class SharedPreferencesUtil {
	private static String userName;
	private static String passWordL;
	private static String loginJson;
	private static SharedPreferences mySharedPreferences=null;
	private static boolean loginFlag = true;

	/**
	 * Every accessor calls this first, so the file is opened on the first use.
	 */
	private static void setSharedPreferences(){
		if(mySharedPreferences==null)
			mySharedPreferences = MyApp.getInstance().getSharedPreferences("Rolling",
					Context.MODE_PRIVATE);
	}
	public static boolean getLoginFlag() {
		setSharedPreferences();
		// Read from the store on each call instead of from the cache, with true when no flag was
		// ever saved.
		loginFlag = mySharedPreferences.getBoolean("loginFlag",true);
		return loginFlag;
	}

	public static void saveLoginFlag(boolean loginFlag) {
		SharedPreferencesUtil.loginFlag = loginFlag;
		setSharedPreferences();
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.putBoolean("loginFlag", loginFlag);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		myEditor.commit();
	}

    /**
     * 功能描述:获取用户名
     * @return
     */
	public static String getUserName() {
		// A missing key gives "", which is non-null and is cached, so later calls do not read the
		// store again.
		if(userName==null){
			setSharedPreferences();
			userName = mySharedPreferences.getString("userName","");
		}
		return userName;
	}

	/**
	 * 功能描述:保存用户名
	 * @param userName
	 */
	public static void saveUserName(String userName) {
		// Saving null clears the cache, so the next getUserName reads the file again.
		SharedPreferencesUtil.userName = userName;
		setSharedPreferences();
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.putString("userName", userName);
		myEditor.commit();
	}

    /**
     * 功能描述:获取密码
     * @return
     */
	public static String getPassWordL() {
		if(passWordL==null){
			setSharedPreferences();
			// The plain-text entry from the preferences file is passed as the fallback argument to
			// SecurePrefUtil.getString.
			passWordL = SecurePrefUtil.getString("passWordL",
					mySharedPreferences.getString("passWordL",""));
		}
		return passWordL;
	}

	/**
	 * 功能描述:保存密码（加密保存，明文副本删除）
	 * @param passWord
	 */
	public static void savePassWordL(String passWord) {
		SharedPreferencesUtil.passWordL = passWord;
		setSharedPreferences();
		// Writes the protected copy before removing the plain-text key, so the password stays
		// stored throughout.
		SecurePrefUtil.putString("passWordL", passWord);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.remove("passWordL");
		myEditor.commit();
	}

    /**
     * 功能描述:获取用户Json
     * @return
     */
	public static String getLoginJson() {
		if(loginJson==null){
			setSharedPreferences();
			loginJson = mySharedPreferences.getString("loginJson","");
		}
		return loginJson;
	}

	/**
	 * 功能描述:保存用户Json
	 * @param loginJson
	 */
	public static void saveLoginJson(String loginJson) {
		SharedPreferencesUtil.loginJson = loginJson;
		setSharedPreferences();
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.putString("loginJson", loginJson);
		myEditor.commit();
	}

}
