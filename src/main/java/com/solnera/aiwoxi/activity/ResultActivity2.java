/*
 * Shows the summary of one laundry order, or of two orders together, taken from the launching
 * intent, and lets the user pay by one of four single-letter methods: "A" WeChat, "B" Alipay, "C"
 * balance, "D" points. The confirm button goes through sureOrderNumber. For A and B it asks the
 * server for a payment order and hands the reply to that SDK. For C and D it opens an in-page
 * password panel whose own confirm sends the payment. netResultBack dispatches every reply by the
 * key its request was posted with, including the Alipay result that aliPay posts from its worker
 * thread. A successful payment opens ResultActivity3 and finishes this screen. Order data and the
 * current instance sit in static fields so that wxFinish can end the screen from another class.
 */
package com.solnera.aiwoxi.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.aliPay.PayResult;
import com.solnera.aiwoxi.bean.LaundryPriceInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.AppPaymentCommand;
import com.solnera.aiwoxi.network.command.ValidPayPasswordCommand;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.NetWorkUtils;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.solnera.aiwoxi.view.TipsDialog;
import com.solnera.aiwoxi.wx.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Message key for the Alipay result posted from aliPay's thread. It shares one switch with the
     * NET_* keys, so every value must stay distinct.
     */
    private static final int SDK_PAY_FLAG = 107;
    private static final String TAG = "ResultActivity2";
    /**
     * Current payment method code, preselected as "A". updatePayUi and sureOrderNumber branch on
     * it, and the same letter is sent to the server in the payment commands.
     */
    private String PayType = "A";
    /**
     * Signed Alipay order string from the last successful order reply. Once it is non-empty, a
     * later confirm calls aliPay directly instead of asking the server again.
     */
    private String alipayInfo = "";
    private static final int NET_MONEY = 104;


    /**
     * Static order number, overwritten from the "order" extra in init. wxFinish sets it back to
     * null.
     */
    public static String orderNumber;
    private static final int NET_PAY = 105;


    /**
     * First order, required: init finishes the activity when this extra is missing.
     */
    public static LaundryPriceInfo.LaundryPriceInfo2 mInfo;
    private LinearLayout layoutPay;
    private TextView tvPayMoney;
    private TextView tvPayOrderNo;
    private ImageView ivZhifubao;
    private ImageView ivWeixin;
    private EditText edPass;
    private ImageView ivJifen;
    private TextView tvJifen;
    private ImageView ivYue;
    private TextView tvYue;
    /**
     * Optional second order. When present, the prices and points of both orders are added together
     * everywhere they are shown or charged.
     */
    public static LaundryPriceInfo.LaundryPriceInfo2 mInfo2;
    /**
     * init overwrites this from the "orderType" extra, so the "B" default only holds before the
     * first init. The value is passed on to ResultActivity3.
     */
    public static String orderType = "B";
    private static final int NET_ORDER = 106;
    private static final int NET_ALIPAY_ORDER = 108;
    /**
     * Static reference to the live instance: set in onCreate, cleared in onDestroy, used by
     * wxFinish and showDialog.
     */
    private static Activity mActivity;
    private IWXAPI mApi;
    /**
     * Whole raw server reply for the last WeChat order whose Flag was "0". A later confirm replays
     * it through parserWXOrderInfo instead of a new request; payWX empties it when the reply's
     * fields cannot be read.
     */
    private String WXpayInfo = "";
    private static final int NET_WX_ORDER = 109;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result2);
        getSupportActionBar().hide();
        mActivity = this;
        init();
        // init() finishes the activity when the order data is missing
        if (isFinishing()) {
            return;
        }
        // Balance and points are requested only once init has accepted the order data.
        requestMyMoney();
        // Drum machines (equipment name containing 滚筒) get a tip dialog and an audio prompt before
        // payment.
        if (mInfo.getEquipmentName().contains("滚筒")) {
            showDialog();
            initMediaPlayer();
        }
    }

    @Override
    protected void netResultBack(int netKey, String result) {
        super.netResultBack(netKey, result);
        LogUtil.d(TAG, "type="+netKey+" response received");

        // NET_ORDER has no case here, so a reply under that key is ignored.
        switch (netKey) {
            case NET_MONEY:
                parserMoney(result);
                break;
            case NET_PAY:
                parserPay(result);
                break;
            case NET_ALIPAY_ORDER:
                parserAlipayOrderInfo(result);
                break;
            case NET_WX_ORDER:
                parserWXOrderInfo(result);
                break;
            case SDK_PAY_FLAG:
                payresult(result);
                break;

        }


    }

    private void init() {

        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Both orders arrive as Serializable extras: "info" is required, "info2" is optional.
        mInfo = (LaundryPriceInfo.LaundryPriceInfo2) getIntent().getSerializableExtra("info");
        mInfo2 = (LaundryPriceInfo.LaundryPriceInfo2) getIntent().getSerializableExtra("info2");

        orderNumber = getIntent().getStringExtra("order");
        orderType = getIntent().getStringExtra("orderType");
        LogUtil.d(TAG, "orderNumber = " + orderNumber+" orderType = "+orderType);
        // Only a missing first order or an empty order string stop the screen. onCreate checks
        // isFinishing right after, so nothing else runs.
        if (mInfo == null || "".equals(orderNumber)) {
            Toast.makeText(this, "订单创建失败，请重新下单", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView tvCode = (TextView) findViewById(R.id.result2_code);
        TextView tvMoney = (TextView) findViewById(R.id.result2_money);
        TextView tvIntegral = (TextView) findViewById(R.id.result2_jifen);
        if (mInfo2 != null){
            tvCode.setText(mInfo.getOrderName()+"  "+mInfo2.getOrderName());
            // Combined amounts go through Double, so "3.5" plus "2" shows "5.5", and "3" plus "2"
            // shows "5.0". A single order shows the server's string unchanged.
            tvMoney.setText(""+(Double.valueOf(mInfo.getCconsumpPrice())+Double.valueOf(mInfo2.getCconsumpPrice())));
            tvIntegral.setText(""+(Double.valueOf(mInfo.getIntegralPrice())+Double.valueOf(mInfo2.getIntegralPrice())));
        }else{
            tvCode.setText(mInfo.getOrderName());
            tvMoney.setText(mInfo.getCconsumpPrice());
            tvIntegral.setText(mInfo.getIntegralPrice());
        }

        layoutPay = (LinearLayout) findViewById(R.id.result2_pay_layout);
        layoutPay.setOnClickListener(this);
        tvPayMoney = (TextView) findViewById(R.id.result2_pay_layout_money);
        tvPayOrderNo = (TextView) findViewById(R.id.result2_pay_layout_order_no);
        edPass = (EditText) findViewById(R.id.result2_pay_layout_pass);
        ivWeixin = (ImageView) findViewById(R.id.result2_pay_weixin);
        ivWeixin.setOnClickListener(this);
        ivZhifubao = (ImageView) findViewById(R.id.result2_pay_zhifubao);
        ivZhifubao.setOnClickListener(this);
        tvJifen = (TextView) findViewById(R.id.result2_pay_jifen_tv);
        ivJifen = (ImageView) findViewById(R.id.result2_pay_jifen);
        ivJifen.setOnClickListener(this);
        tvYue = (TextView) findViewById(R.id.result2_pay_yue_tv);
        ivYue = (ImageView) findViewById(R.id.result2_pay_yu_e);
        ivYue.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.result2_sure).setOnClickListener(this);

        findViewById(R.id.result2_pay_layout_empty).setOnClickListener(this);
        findViewById(R.id.result2_pay_layout_sure).setOnClickListener(this);
        // Marks the preselected WeChat icon.
        updatePayUi();
    }

    /**
     * Clears all four icons first, so exactly one is selected for a known code and none for any
     * other code.
     */
    private void updatePayUi() {
        ivWeixin.setSelected(false);
        ivZhifubao.setSelected(false);
        ivJifen.setSelected(false);
        ivYue.setSelected(false);
        if ("A".equals(PayType)) {
            ivWeixin.setSelected(true);
        } else if ("B".equals(PayType)) {
            ivZhifubao.setSelected(true);
        } else if ("C".equals(PayType)) {
            ivYue.setSelected(true);
        } else if ("D".equals(PayType)) {
            ivJifen.setSelected(true);
        }

    }

    private void requestMyMoney() {
        ArrayList<String> param = new ArrayList<>();
        // Pipe-separated command carrying the user ID. The reply returns under NET_MONEY to
        // parserMoney.
        param.add("API|EndMoney|" + MyConstant.getUser().getUserID());
        NetRequestUtil.getNetResult(param, mHandler, NET_MONEY);
    }

    private void parserMoney(String result) {
        try {
            // Reads EndMoney (balance) and EndIntegral (points) from the first element of the Data
            // array. Any parse error is swallowed, and the labels keep their layout text.
            JSONObject mObject = new JSONObject(result);
            JSONArray mArray = mObject.getJSONArray("Data");
            String yue = mArray.getJSONObject(0).getString("EndMoney");
            String jifen = mArray.getJSONObject(0).getString("EndIntegral");

            tvYue.setText("爱沃洗余额：" + yue + "元");
            tvJifen.setText("爱沃洗积分：" + jifen);

        } catch (Exception e) {

        }
    }

    private void requestPayNew() {
        String pass = edPass.getText().toString();

        // Lengths 6 to 16 pass. A 5- or 17-character entry only shows the error toast, and nothing
        // is sent.
        if (pass.length() < 6 || pass.length() > 16) {
            Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> param = new ArrayList<>();
        String money = "";
        // Balance pays the cash price. Any other PayType sends the points price, so both branches
        // match what sureOrderNumber showed in the panel.
        if ("C".equals(PayType)) {
            money = mInfo.getCconsumpPrice();
            if (mInfo2 != null) {
                Double d1 = Double.valueOf(mInfo.getCconsumpPrice());
                Double d2 = Double.valueOf(mInfo2.getCconsumpPrice());
                Double d = d1 + d2;
                money = "" + d;
            }

        } else {
            money = mInfo.getIntegralPrice();
            if (mInfo2 != null) {
                Double d1 = Double.valueOf(mInfo.getIntegralPrice());
                Double d2 = Double.valueOf(mInfo2.getIntegralPrice());
                Double d = d1 + d2;
                money = "" + d;
            }

        }
        // The server checks the password and charges in one call, receiving the method letter,
        // order number, amount and the device IP.
        param.add(ValidPayPasswordCommand.build(
                MyConstant.getUser().getLoginName(),
                pass,
                PayType,
                orderNumber,
                money,
                NetWorkUtils.getIpAddress(this)
        ));
        NetRequestUtil.getNetResult(param, mHandler, NET_PAY);
        // The loading state is cleared in parserPay.
        setLoading(true);
    }

    private void parserPay(String result) {
        try {

            // Loading is cleared before parsing, so success, refusal and exception paths all end
            // with it off.
            setLoading(false);
            JSONObject mObject = new JSONObject(result);
            JSONArray mArray = mObject.getJSONArray("Data");
            String flag = mArray.getJSONObject(0).getString("Flag");
            // Flag is trimmed before the check, so a value like "0 " also counts as success. Any
            // other value shows the server's Info text.
            flag = flag.trim();
            if ("0".equals(flag)) {
                Toast.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, ResultActivity3.class);
                intent.putExtra("result", orderNumber);
                intent.putExtra("info", mInfo);
                intent.putExtra("orderType", orderType);
                //支付完成后，给用户执行机器开机动作
                intent.putExtra(ResultActivity3.EXTRA_EXECUTE_MACHINE_ACTION, true);
                startActivity(intent);
                // Finishing keeps the back button from returning to an order that is already paid.
                finish();
            } else {
                String info = mArray.getJSONObject(0).getString("Info");
                Toast.makeText(this, info.trim(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any reply that fails to parse is reported as a network problem, and the panel stays
            // open for another try.
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestWxpayOrderCode() {
        ArrayList<String> param = new ArrayList<>();
        // Same command as the Alipay request: the server tells the two apart by the PayType
        // letter, and this side by the reply key.
        param.add(AppPaymentCommand.build(orderNumber,MyConstant.getUser().getLoginName(),PayType));
        NetRequestUtil.getNetResult(param,mHandler,NET_WX_ORDER);
        // parserWXOrderInfo clears loading on a refusal or a parse error, and payWX clears it after
        // handing off to WeChat.
        setLoading(true);
    }
    private void parserWXOrderInfo(String result) {
        try {
            JSONObject mObject = new JSONObject(result);
            JSONArray mArray = mObject.getJSONArray("Data");
            // Info is read with getString, so a reply without Info throws into the catch even when
            // Flag is "0".
            String flag = mArray.getJSONObject(0).getString("Flag");
            String info = mArray.getJSONObject(0).getString("Info");

            if ("0".equals(flag)){
                // The whole reply is cached, not just the first Data object, because a replay
                // re-parses it from the top.
                WXpayInfo = result;
                payWX(mArray.getJSONObject(0));
            }else{
                setLoading(false);
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtil.e(TAG,"parserWXOrderInfo e ="+e.getMessage());
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
            setLoading(false);
        }
    }

    private void payWX(JSONObject jsonObject) {
        PayReq mRequest;
        try {
            if (jsonObject != null) {
                mRequest = new PayReq(); //调起微信支付的对象
                // Every field except appId, packageValue and extData comes from the first Data
                // object of the server reply. The sign is used as received, not computed here.
                mRequest.appId = "YOUR_WX_APP_ID";//微信支付appid
                mRequest.partnerId = jsonObject.getString("partnerId");
                mRequest.prepayId = jsonObject.getString("prepayId");
                mRequest.nonceStr = jsonObject.getString("nonceStr");
                mRequest.timeStamp = jsonObject.getString("timeStamp");
                // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
                mRequest.packageValue = "Sign=WXPay";

                mRequest.sign = jsonObject.getString("sign");

                mRequest.extData = "app data"; // optional

                //调起微信支付
                mApi.sendReq(mRequest);
                // Loading is switched off as soon as the request is handed to WeChat.
                setLoading(false);
            } else {
                Toast.makeText(this, "返回错误" + jsonObject.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"payWX e ="+e.getMessage());
            // the next confirm asks for a new order instead of replaying this reply
            WXpayInfo = "";
            setLoading(false);
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the parameters in alphabetical key order as key=value pairs with "&", appends the API
     * key, hashes the UTF-8 bytes with MD5 and uppercases the digest string. It returns null only
     * if UTF-8 encoding throws.
     */
    private String getMd5Sign(String appid, String noncestr, String packge, String partnerid, String prepayid, String timesamp) {
        String sign;
        String str = "appid=" + appid +
                "&noncestr=" + noncestr +
                "&package=" + packge +
                "&partnerid=" + partnerid +
                "&prepayid=" + prepayid +
                "&timestamp=" + timesamp +
                "&key=" + "YOUR_WXPAY_API_KEY";

        try {
            byte[] datas = str.getBytes("UTF-8");
            sign = MD5.getMessageDigest(datas);
            return sign.toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void requestAlipayOrderCode() {
        ArrayList<String> param = new ArrayList<>();
        param.add(AppPaymentCommand.build(orderNumber,MyConstant.getUser().getLoginName(),PayType));
        NetRequestUtil.getNetResult(param, mHandler, NET_ALIPAY_ORDER);

        // parserAlipayOrderInfo switches loading off first for every reply.
        setLoading(true);
    }

    private void parserAlipayOrderInfo(String result) {
        setLoading(false);
        try {
            JSONObject mObject = new JSONObject(result);
            JSONArray mArray = mObject.getJSONArray("Data");
            JSONObject jsonObject = mArray.getJSONObject(0);
            String flag = jsonObject.getString("Flag");
            // optString returns "" for a missing Info, so unlike the WeChat parser, a reply
            // without it does not throw.
            String info = jsonObject.optString("Info");

            if ("0".equals(flag)) {
                // Takes AliStr first, then orderInfo, then Info. For example, AliStr "" and
                // orderInfo "x" give "x".
                alipayInfo = firstNonEmpty(jsonObject.optString("AliStr"), jsonObject.optString("orderInfo"), info);
                // An empty result, or "success" in any letter case, is refused with a toast
                // instead of being passed to the SDK.
                if (TextUtils.isEmpty(alipayInfo) || "success".equalsIgnoreCase(alipayInfo)) {
                    Toast.makeText(this, "支付宝订单信息为空", Toast.LENGTH_SHORT).show();
                } else {
                    aliPay();
                }
            } else {
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtil.d(TAG,"parserAlipayOrderInfo e ="+e.getMessage());
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips null and empty values in order. It returns "" rather than null when nothing qualifies,
     * and also for a null array.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private void aliPay() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
        // returns through mHandler rather than touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ResultActivity2.this);
                LogUtil.d("ResultActivity2", "alipayInfo length=" + alipayInfo.length());
                // 调用支付接口，获取支付结果
                String result = alipay.payV2(alipayInfo, true).toString();
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    private void payresult(String msg) {
        PayResult payResult = new PayResult(msg);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        LogUtil.d("ResultActivity2", "resultStatus="+resultStatus+" resultInfo="+resultInfo);
        // "9000" counts as success and opens ResultActivity3. Unlike parserPay, this intent does
        // not set the machine-action extra.
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ResultActivity3.class);
            intent.putExtra("result", orderNumber);
            intent.putExtra("info", mInfo);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                // Pending and failed results only show a toast. The screen stays open, and the
                // cached alipayInfo is reused on the next confirm.
                Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void sureOrderNumber() {
        // The equipment code is stored under "N|" for a single order, or under "Y|" plus the
        // second order's code, on every confirm tap before any payment starts.
        if (mInfo2 == null){
            SharedPrefUtil.putString("N|", mInfo.getEquipmentCode());
        }else{
            SharedPrefUtil.putString("Y|"+mInfo2.getOrderCode(), mInfo.getEquipmentCode());
        }
        if ("A".equals(PayType)) {
            // An empty cache means no usable WeChat order yet, so one is requested. Otherwise the
            // cached reply is replayed.
            if ("".equals(WXpayInfo)){
                requestWxpayOrderCode();
            }else{
                parserWXOrderInfo(WXpayInfo);
            }

        } else if ("B".equals(PayType)) {
            if ("".equals(alipayInfo)){
                requestAlipayOrderCode();
            }else{
                aliPay();
            }
        } else if ("C".equals(PayType)) {
            // Balance and points make no request here: the panel is filled and shown, and paying
            // waits for its own confirm button.
            tvPayOrderNo.setText(orderNumber);
            String money = mInfo.getCconsumpPrice();
            if (mInfo2 != null) {
                Double d1 = Double.valueOf(mInfo.getCconsumpPrice());
                Double d2 = Double.valueOf(mInfo2.getCconsumpPrice());
                Double d = d1 + d2;
                money = "" + d;
            }
            // With two orders of "3.5" and "2", the panel shows "¥5.5".
            tvPayMoney.setText("¥" + money);

            layoutPay.setVisibility(View.VISIBLE);
        } else if ("D".equals(PayType)) {
            tvPayOrderNo.setText(orderNumber);
            String money = mInfo.getIntegralPrice();
            if (mInfo2 != null) {
                Double d1 = Double.valueOf(mInfo.getIntegralPrice());
                Double d2 = Double.valueOf(mInfo2.getIntegralPrice());
                Double d = d1 + d2;
                money = "" + d;
            }
            tvPayMoney.setText(money + " 积分");

            layoutPay.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result2_pay_weixin:
                // Changing the method only moves the selection. Cached WeChat and Alipay replies
                // stay and are reused if that method is chosen again.
                PayType = "A";
                updatePayUi();
                break;
            case R.id.result2_pay_zhifubao:
                PayType = "B";
                updatePayUi();
                break;
            case R.id.result2_pay_yu_e:
                PayType = "C";
                updatePayUi();
                break;
            case R.id.result2_pay_jifen:
                PayType = "D";
                updatePayUi();
                break;
            case R.id.title_back:
                finish();

                break;
            case R.id.result2_sure:
                sureOrderNumber();

                break;
            case R.id.result2_pay_layout_empty:
                // Hides the panel but keeps the typed password in the field.
                layoutPay.setVisibility(View.GONE);

                break;
            case R.id.result2_pay_layout_sure:
                requestPayNew();

                break;
        }
    }

    /**
     * Static so it can be called without a reference to the screen. After onDestroy, mActivity is
     * null, and only orderNumber is cleared.
     */
    public static void wxFinish() {
        orderNumber = null;
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void showDialog() {
        // Uses the static instance, which is this activity while onCreate runs.
        new TipsDialog(mActivity, "滚筒洗衣机，请先放入衣物，再确认付款，谢谢！").show();
    }

    private MediaPlayer mediaPlayer;
    private void initMediaPlayer(){
        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        mediaPlayer =  MediaPlayer.create(this, R.raw.guntong);
        mediaPlayer.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only for drum machines, hence the null check before stopping and
        // releasing it.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so that wxFinish cannot finish an instance that is already destroyed.
        mActivity = null;

    }
}
