/*
 * Shared static values. IMGURL is read once when the class loads, so later property changes are
 * ignored.
 */
package com.solnera.aiwoxi.entity;

public class Constant {

	public static boolean skipFlag = false;
	
	/**
	 * 
	 * 服务器图片地址，系统属性 aiwoxi.images 可改为别的机器
	 */
	public static final String IMGURL = System.getProperty("aiwoxi.images", "http://203.0.113.10:8003/Meeting/");

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
