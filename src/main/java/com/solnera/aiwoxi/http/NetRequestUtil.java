/*
 * Sends SOAP 1.1 requests on background threads and delivers the reply text to an Android Handler
 * as a Message carrying the caller's what code. Each call method puts every list string into one
 * SoapObject under the repeated property name v_Str, posts it to the shared endpoint with its own
 * action, and sends the response's string form. On any exception the same what code is sent with a
 * fallback obj, so the obj content is the only way for a receiver to tell failure from success.
 * Avatar uploads are handed to AvatarUploadGateway.
 */
package com.solnera.aiwoxi.http;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.solnera.aiwoxi.network.upload.AvatarUploadGateway;
import com.solnera.aiwoxi.util.LogUtil;

public class NetRequestUtil {
	//命名空间
	private static final String NAMESPACE="http://tempuri.org/";
	//服务器地址，系统属性 aiwoxi.server 可改为别的机器
	private static final String SERVER = "http://203.0.113.29:88/";
	//请求url
	private static final String url = server() + "webservice/webservice.asmx";
	//方法名
	private static final String METHOD_NAME = "SysWashService";
	//方法名
	private static final String METHOD_CODE_NAME = "SysService";
	//方法名
	private static final String METHOD_DO_NAME = "SysDoService";
	//soapACTION
	private static final String SOAP_ACTION="http://tempuri.org/SysWashService";
	//soapACTION
	private static final String SOAP_CODE_ACTION="http://tempuri.org/SysService";
	//soapACTION
	private static final String SOAP_DO_ACTION="http://tempuri.org/SysDoService";
	//上传图片方法名
	private static final String UPLOAD_METHOD_NAME = "SysWashService";
	//上传图片ACTION
	private static final String UPLOAD_FILE_ACTION="http://tempuri.org/SysWashService";

	/**
	 * 功能描述:获取网络返回数据
	 * @param list
	 * @param handler
	 * @param what
	 */
	public static void getNetResult(final List<String> list, final Handler handler, final int what) {
		// Each call starts a new thread, and the Message is posted from it; the Handler then
		// processes the result on its own Looper thread.
		new Thread() {
			@Override
			public void run() {
				// Created before the try so the success and failure paths post the same Message
				// object.
				Message msg = new Message();
				try {
					SoapObject rpc = new SoapObject(NAMESPACE, NetRequestUtil.METHOD_NAME);
					// A null or empty list leaves size at 0, so the request goes out with no
					// properties.
					int size=0;
					if(list!=null)
						size=list.size();
					for (int i=0;i<size;i++){
						// Repeated addProperty with the same name adds one element per string, in
						// list order, rather than replacing the earlier value.
						rpc.addProperty("v_Str",list.get(i));
					}
					LogUtil.d("dev==="+rpc);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					// Makes ksoap2 encode the body in the form ASP.NET services expect, such as
					// namespace-qualified parameters.
					envelope.dotNet = true;
					HttpTransportSE ht= new HttpTransportSE(NetRequestUtil.url);
					// Tells the transport to keep the raw request and response text.
					ht.debug=true;
					ht.call(NetRequestUtil.SOAP_ACTION, envelope);
					// getResponse gives the first body value, and its string form is what the
					// Handler receives.
					String result=envelope.getResponse().toString();
					msg.what=what;
					msg.obj=result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=what;
					// An empty string marks failure here; getCodeResult and getNetDoResult do the
					// same.
					msg.obj = "";
					handler.sendMessage(msg);
					System.out.println("dev e=="+e.getMessage());
				}

			}
		}.start();

	}

	/**
	 * 服务器根地址（以 / 结尾），Retrofit 接口也用它
	 */
	public static String server() {
		// Falls back to the built-in address when the system property is not set.
		return System.getProperty("aiwoxi.server", SERVER);
	}

	/**
	 * 上传头像，结果以 what 投递给 handler
	 */
	public static void uploadAvatar(byte[] jpgData, String fileName, Handler handler, int what) {
		AvatarUploadGateway.upload(jpgData, fileName, handler, what);
	}

	/**
	 * 功能描述:获取网络返回数据
	 * @param list
	 * @param handler
	 * @param what
	 */
	public static void getCodeResult(final ArrayList<String> list, final Handler handler, final int what){
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					SoapObject rpc = new SoapObject(NAMESPACE, NetRequestUtil.METHOD_CODE_NAME);
					int size=0;
					if(list!=null)
						size=list.size();
					for (int i = 0; i < size; i++) {
						rpc.addProperty("v_Str",list.get(i));
					}
					System.out.println("dev rpc = " +rpc);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					envelope.dotNet = true;
					HttpTransportSE ht= new HttpTransportSE(url);
					ht.debug=true;
					ht.call(NetRequestUtil.SOAP_CODE_ACTION, envelope);
					String result=envelope.getResponse().toString();
					msg.what=what;
					msg.obj=result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=what;
					msg.obj = "";
					handler.sendMessage(msg);
					System.out.println("dev e=="+e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * 功能描述:获取网络返回数据
	 * @param list
	 * @param handler
	 * @param what
	 */
	public static void getNetDoResult(final ArrayList<String> list, final Handler handler, final int what){
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					SoapObject rpc = new SoapObject(NAMESPACE, NetRequestUtil.METHOD_DO_NAME);
					int size=0;
					if(list!=null)
						size=list.size();
					for (int i = 0; i < size; i++) {
						rpc.addProperty("v_Str",list.get(i));
					}
					System.out.println("dev rpc = " +rpc);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					envelope.dotNet = true;
					HttpTransportSE ht= new HttpTransportSE(url);
					ht.debug=true;
					ht.call(NetRequestUtil.SOAP_DO_ACTION, envelope);
					String result=envelope.getResponse().toString();
					msg.what=what;
					msg.obj=result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=what;
					msg.obj = "";
					handler.sendMessage(msg);
					System.out.println("dev e=="+e.getMessage());
				}
			}
		}.start();
	}


	/**
	 * Uses the same method name and action as getNetResult; it differs only in what it sends when
	 * the call fails.
	 */
	public static void uploadFile(final ArrayList<String> list, final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					SoapObject rpc = new SoapObject(NAMESPACE, NetRequestUtil.UPLOAD_METHOD_NAME);
					int size=0;
					if(list!=null)
						size=list.size();
					for (int i = 0; i < size; i++) {
						rpc.addProperty("v_Str",list.get(i));
					}
					System.out.println("dev rpc = " +rpc);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					envelope.dotNet = true;
					HttpTransportSE ht= new HttpTransportSE(url);
					ht.debug=true;
					ht.call(UPLOAD_FILE_ACTION, envelope);
					String result=envelope.getResponse().toString();
					msg.what=what;
					msg.obj=result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=what;
					// With a null exception message, string concatenation appends the text "null".
					msg.obj = "上传图片失败="+e.getMessage();
					handler.sendMessage(msg);
					System.out.println("dev e=="+e.getMessage());
				}

			}
		}.start();
	}
}
