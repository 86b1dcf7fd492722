/*
 * Lets a logged-in user pick a recharge amount and pay it through WeChat Pay or Alipay. On start
 * it asks the server for the amount list, fills up to six fixed slots and preselects the first;
 * tapping a slot sets mMoney, and the two pay icons set type. The confirm button sends one order
 * command built from mMoney and type. Its reply reaches netResultBack by request code and either
 * hands the Data[0] fields to the WeChat SDK or passes the extracted Alipay order string to
 * PayTask on a worker thread. The Alipay result comes back through the same handler under
 * SDK_PAY_FLAG and is shown as a toast.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.aliPay.PayResult;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.RechargeInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.AppRechargeCommand;
import com.solnera.aiwoxi.network.payment.AlipayOrderInfoParser;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.wx.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "RechargeActivity";
	/**
	 * Each request code must stay distinct, because netResultBack tells replies apart only by this
	 * value; SDK_PAY_FLAG is not a server request but the message code that aliPay posts.
	 */
	private static final int NET_WX_ORDER = 0X349;//获取微信充值订单
	private static final int NET_ALIPAY_ORDER = 0X34B;
	private static final int SDK_PAY_FLAG = 0X34A;

	private static final int NET_RECHARGE_LIST = 0X34D;

	private IWXAPI api;

	/**
	 * Six parallel slot arrays: index i of layoutS, tvJeS and tvJfS together form one amount slot,
	 * and that slot shows entry i of mList.
	 */
	private LinearLayout[] layoutS=new LinearLayout[6];

	private TextView[] tvJeS=new TextView[6];
	private TextView[] tvJfS=new TextView[6];

	private TextView tvMoney;

	private ImageView ivW,ivZ;
	
	/**
	 * Amount string of the chosen slot, copied from the entry's JE; it stays empty until the list
	 * loads with at least one entry, and while empty both order requests refuse to run.
	 */
	private String mMoney="";

	//充值类型 a微信 b支付宝
	private String type = "A";

	private ArrayList<RechargeInfo.RechargeInfo2> mList = new ArrayList<>();

	/**
	 * Alipay order string, set by parserAlipayOrderInfo and read by the payment thread that aliPay
	 * starts.
	 */
	private String alipayInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recharge);
		getSupportActionBar().hide();

		init();

	}

	@Override
	protected void netResultBack(int requestType, String back) {
		super.netResultBack(requestType, back);
		// Loading is cleared for every reply, including the Alipay result, before the request code
		// is dispatched.
		setLoading(false);

		switch (requestType) {
			case NET_RECHARGE_LIST:
				LogUtil.d(TAG, "msg.obj===" + back);
				parserRechargeList(back);
				break;
			case NET_WX_ORDER:
				LogUtil.d(TAG, "msg.obj===" + back);
				parserWXOrderInfo(back);
				break;
			case SDK_PAY_FLAG:
				LogUtil.d(TAG, "msg.obj===" + back);
				payresult(back);
				break;
			case NET_ALIPAY_ORDER:
				LogUtil.d(TAG, "alipay order response received");
				parserAlipayOrderInfo(back);
				break;
		}

	}

	private void init() {
		// One WXAPI instance is created here, and payWX sends its requests through it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		tvMoney=(TextView)findViewById(R.id.recharge_money);
		findViewById(R.id.title_back).setOnClickListener(this);

		layoutS[0]=(LinearLayout)findViewById(R.id.recharge_20);
		layoutS[1]=(LinearLayout)findViewById(R.id.recharge_50);
		layoutS[2]=(LinearLayout)findViewById(R.id.recharge_100);
		layoutS[3]=(LinearLayout)findViewById(R.id.recharge_200);
		layoutS[4]=(LinearLayout)findViewById(R.id.recharge_300);
		layoutS[5]=(LinearLayout)findViewById(R.id.recharge_400);
		
		tvJeS[0]=(TextView) findViewById(R.id.recharge_20_je);
		tvJeS[1]=(TextView) findViewById(R.id.recharge_50_je);
		tvJeS[2]=(TextView) findViewById(R.id.recharge_100_je);
		tvJeS[3]=(TextView) findViewById(R.id.recharge_200_je);
		tvJeS[4]=(TextView) findViewById(R.id.recharge_300_je);
		tvJeS[5]=(TextView) findViewById(R.id.recharge_400_je);

		tvJfS[0]=(TextView) findViewById(R.id.recharge_20_jf);
		tvJfS[1]=(TextView) findViewById(R.id.recharge_50_jf);
		tvJfS[2]=(TextView) findViewById(R.id.recharge_100_jf);
		tvJfS[3]=(TextView) findViewById(R.id.recharge_200_jf);
		tvJfS[4]=(TextView) findViewById(R.id.recharge_300_jf);
		tvJfS[5]=(TextView) findViewById(R.id.recharge_400_jf);

		layoutS[0].setOnClickListener(this);
		layoutS[1].setOnClickListener(this);
		layoutS[2].setOnClickListener(this);
		layoutS[3].setOnClickListener(this);
		layoutS[4].setOnClickListener(this);
		layoutS[5].setOnClickListener(this);
		
		findViewById(R.id.recharge_sure).setOnClickListener(this);
		
		ivW=(ImageView)findViewById(R.id.recharge_pay_weixin);
		ivZ=(ImageView)findViewById(R.id.rechange_pay_zhifubao);
		
		ivW.setOnClickListener(this);
		ivZ.setOnClickListener(this);
		// WeChat starts selected, which matches the initial type "A".
		ivW.setSelected(true);
		
		// The slots are filled only when this reply arrives; until then mMoney stays empty.
		requestRechargeList();

	}

	private void setAllLayoutFalse() {
		// Redraws the amount label from mMoney, so callers must set mMoney before calling this, as
		// onClick does.
		tvMoney.setText(""+mMoney);
		for (int i = 0; i < 6; i++) {
			layoutS[i].setSelected(false);
		}
		
	}

	/**
	 * Builds a PayReq from the server's Data[0] object, using its partnerId, prepayId, nonceStr,
	 * timeStamp and sign plus a fixed package value, and hands it to the WeChat app. The flag from
	 * sendReq only says whether the request was sent, and it is only logged. A missing key throws
	 * JSONException, which is printed and shows no toast.
	 */
	private void payWX(JSONObject obj) {
		try {
			if (obj != null) {
				PayReq request = new PayReq();
				request.appId = "YOUR_WX_APP_ID";
				request.partnerId = obj.getString("partnerId");//商户号
				request.prepayId = obj.getString("prepayId");//预支付交易会话ID
				request.nonceStr = obj.getString("nonceStr");//随机字符串
				request.timeStamp = obj.getString("timeStamp");//时间戳
				request.packageValue = "Sign=WXPay";
				request.sign = obj.getString("sign");//签名

				boolean flag = api.sendReq(request);

				LogUtil.d(TAG, "微信支付 flag = " + flag);
			} else {
				Toast.makeText(this, "返回错误" + obj.getString("retmsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the six fields as key=value pairs with & in ascending key order, appends the key
	 * field, MD5-hashes the UTF-8 bytes through MD5.getMessageDigest and upper-cases the result;
	 * it returns null if UTF-8 encoding fails.
	 */
	private String getMd5Sign(String appid, String noncestr, String packageValue, String partnerid, String prepayid, String timestamp){

		String md5Sign = null;
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("appid=" + appid);
		stringBuffer.append("&noncestr=" + noncestr);
		stringBuffer.append("&package=" + packageValue);
		stringBuffer.append("&partnerid=" + partnerid);
		stringBuffer.append("&prepayid=" + prepayid);
		stringBuffer.append("&timestamp=" + timestamp);
		stringBuffer.append("&key=" + "YOUR_WX_API_KEY");
		try {
			md5Sign = MD5.getMessageDigest(stringBuffer.toString().getBytes("UTF-8")).toUpperCase();
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return md5Sign;
	}

	private void requestRechargeList() {
		if (MyConstant.getUser()==null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> str = new ArrayList<String>();
		// The reply comes back to netResultBack under NET_RECHARGE_LIST, and the loading state is
		// turned on only after the request has been queued.
		str.add("API|GetUserRecharegeMoney|"+MyConstant.getUser().getLoginName());
		NetRequestUtil.getNetResult(str, mHandler,NET_RECHARGE_LIST);
		setLoading(true);
	}

	/**
	 * A parse failure says 网络不给力. finally still runs initUi, so an error after clear() hides
	 * all six slots.
	 */
	private void parserRechargeList(String back) {
		try {
			mList.clear();
			TypeToken<RechargeInfo> dataTypeToken = new TypeToken<RechargeInfo>() {
			};
			Gson gs = new Gson();
			RechargeInfo info = gs.fromJson(back, dataTypeToken.getType());

			if (info != null) {
				if (info.getData() != null && info.getData().size() >= 1) {
					mList.addAll(info.getData());
				}
			}
		}catch (Exception e){
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}finally {
			initUi();
		}
	}

	/**
	 * Shows at most the first six entries. With three entries, slots 0 to 2 get their JE with 元
	 * and JF with 积分 text, and slots 3 to 5 become invisible. A non-empty list preselects slot 0
	 * and sets mMoney to its JE; an empty list leaves mMoney as it was.
	 */
	private void initUi() {
		int size = mList.size();
		for (int i = 0; i < 6; i++) {
			if (i<size){
				layoutS[i].setVisibility(View.VISIBLE);
				tvJeS[i].setText(mList.get(i).getJE()+"元");
				tvJfS[i].setText("赠送"+mList.get(i).getJF()+"积分");
			}else {
				layoutS[i].setVisibility(View.INVISIBLE);
			}

		}

		if (size>0){
			layoutS[0].setSelected(true);
			mMoney=mList.get(0).getJE();
		}
		tvMoney.setText(""+mMoney);

	}

	private void requestWxOrderCode() {
		if (MyConstant.getUser()==null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mMoney)){
			Toast.makeText(this,"充值金额没有选择",Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> str = new ArrayList<String>();
		// The WeChat and Alipay requests send the same recharge command and differ only in type
		// and request code, so each reply is routed to its matching parser.
		str.add(AppRechargeCommand.build(MyConstant.getUser().getLoginName(), mMoney, type));
		NetRequestUtil.getNetResult(str, mHandler,NET_WX_ORDER);
		setLoading(true);
	}

	/**
	 * Reads Flag and Info from the first element of the Data array. A Flag of "0" hands that same
	 * element to payWX, and any other value shows Info. Malformed JSON, an empty array or a
	 * missing key all land in the catch and show 网络异常.
	 */
	private void parserWXOrderInfo(String back) {
		try {
			JSONObject obj = new JSONObject(back);
			JSONArray array = obj.getJSONArray("Data");
			JSONObject object = array.getJSONObject(0);
			String flag = object.getString("Flag");
			String info = object.getString("Info");
			if ("0".equals(flag)) {//下单成功
				payWX(object);
			} else {
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "e3===" + e.getMessage());
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}



	private void requestAlipayOrderCode() {
		if (MyConstant.getUser()==null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mMoney)){
			Toast.makeText(this,"充值金额没有选择",Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> str = new ArrayList<String>();
		str.add(AppRechargeCommand.build(MyConstant.getUser().getLoginName(), mMoney, type));
		NetRequestUtil.getNetResult(str, mHandler,NET_ALIPAY_ORDER);
		setLoading(true);
	}

	/**
	 * Checks Flag in Data[0] the same way the WeChat parser does, but on success hands the whole
	 * response, not just the element, to AlipayOrderInfoParser to extract the order string.
	 */
	private void parserAlipayOrderInfo(String back) {
		try {
			JSONObject obj = new JSONObject(back);
			JSONArray array = obj.getJSONArray("Data");
			JSONObject object = array.getJSONObject(0);
			String flag = object.getString("Flag");
			String info = object.getString("Info");

			if ("0".equals(flag)) {//下单成功
				alipayInfo = AlipayOrderInfoParser.parse(back);
				// An empty order string stops here, so PayTask is never started without one.
				if (TextUtils.isEmpty(alipayInfo)){
					Toast.makeText(this,"支付宝订单信息为空",Toast.LENGTH_SHORT).show();
					return;
				}
				aliPay();
			} else {
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "e3===" + e.getMessage());
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
	 * is turned into a string and posted to mHandler with what set to SDK_PAY_FLAG, which
	 * netResultBack then routes to payresult.
	 */
	private void aliPay() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity.this);
				LogUtil.d(TAG,"alipayInfo length="+ alipayInfo.length());
				Map<String, String> result = alipay.payV2(alipayInfo, true);
				String str = result.toString();
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		};
		new Thread(payRunnable).start();
	}

	//充值结果
	private void payresult(String obj) {
		// PayResult splits the posted result string. Status 9000 shows success, 8000 shows that
		// the payment is still being confirmed, and any other status, including an empty one,
		// shows failure.
		PayResult result = new PayResult(obj);
		String resultInfo = result.getResult();// 同步返回需要验证的信息
		String resultStatus = result.getResultStatus();// 支付结果

		LogUtil.d(TAG, "resultStatus=" + resultStatus + " resultInfo=" + resultInfo);
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.recharge_sure:
			// Picks the order path from type, which the two pay icons set.
			if ("B".equals(type)) {//支付宝
				requestAlipayOrderCode();
			}else {//微信
				requestWxOrderCode();
			}
			break;
		case R.id.rechange_pay_zhifubao:
			type = "B";
			ivW.setSelected(false);
			ivZ.setSelected(true);
			break;
		case R.id.recharge_pay_weixin:
			type = "A";
			ivW.setSelected(true);
			ivZ.setSelected(false);
			break;
		// Each slot tap copies JE from the list entry at the same index before setAllLayoutFalse
		// redraws the label, then selects only that slot.
		case R.id.recharge_20:
			mMoney = mList.get(0).getJE();
			setAllLayoutFalse();
			layoutS[0].setSelected(true);
			break;
		case R.id.recharge_50:
			mMoney = mList.get(1).getJE();
			setAllLayoutFalse();
			layoutS[1].setSelected(true);
			break;
		case R.id.recharge_100:
			mMoney = mList.get(2).getJE();
			setAllLayoutFalse();
			layoutS[2].setSelected(true);
			break;
		case R.id.recharge_200:
			mMoney = mList.get(3).getJE();
			setAllLayoutFalse();
			layoutS[3].setSelected(true);
			break;
		case R.id.recharge_300:
			mMoney = mList.get(4).getJE();
			setAllLayoutFalse();
			layoutS[4].setSelected(true);
			break;
		case R.id.recharge_400:
			mMoney = mList.get(5).getJE();
			setAllLayoutFalse();
			layoutS[5].setSelected(true);
			break;
		default:
			break;
		}
		
	}

}
