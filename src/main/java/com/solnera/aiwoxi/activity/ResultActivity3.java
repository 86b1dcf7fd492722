/*
 * Shows the outcome of a laundry order from the intent extras (equipment code, address, order
 * name, task number), loads a payment banner, and can send one wash-start command to the machine.
 * Network calls go through NetRequestUtil with the shared mHandler, and netResultBack routes each
 * reply by its request code to the banner parser or the command parser. Whether the command was
 * requested is kept in the saved instance state, so a recreated activity does not send it again.
 * Orders of type "B" also get a reservation text and a sound that onDestroy releases.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.BannerImg;
import com.solnera.aiwoxi.bean.LaundryPriceInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.WashStartCommand;
import com.solnera.aiwoxi.network.media.BannerUrlResolver;
import com.solnera.aiwoxi.util.LogUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultActivity3 extends BaseActivity {
    private static final String TAG = "ResultActivity3";

    /**
     * When this is true in the launching intent, onCreate sends the machine command once, unless
     * the saved state shows it was already requested.
     */
    public static final String EXTRA_EXECUTE_MACHINE_ACTION =
            "com.solnera.aiwoxi.extra.EXECUTE_MACHINE_ACTION";

    private LaundryPriceInfo.LaundryPriceInfo2 info;
    private String orderNumber;

    private String orderType;

    private ImageView ivAd;

    /**
     * Request code that netResultBack uses to send banner replies to parserBannerInfo;
     * NET_MACHINE_ACTION plays the same role for the command reply.
     */
    private final static int NET_BANNER = 905;

    /**
     * Holds the parsed banner entries, but only the first one is shown and used for the
     * click-through; it stays empty until a reply with at least one entry arrives.
     */
    private List<BannerImg.BannerImg2> mListBanner = new ArrayList<>();
    /**
     * Base address passed with each image path to BannerUrlResolver; it stays empty until a banner
     * reply sets it.
     */
    private String bannerWebUrl = "";
    private static final String STATE_MACHINE_ACTION_REQUESTED = "state_machine_action_requested";
    private static final int NET_MACHINE_ACTION = 906;
    private boolean machineActionRequested;
    private WashStartCommand.Action machineAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result3);
        getSupportActionBar().hide();
        // Restored before init and before the request check, so a configuration change or process
        // restore does not fire the command a second time.
        machineActionRequested = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_MACHINE_ACTION_REQUESTED, false);
        init();
        requestBannerImg();
        if (getIntent().getBooleanExtra(EXTRA_EXECUTE_MACHINE_ACTION, false)
                && !machineActionRequested) {
            requestMachineAction();
        }
    }

    private void init(){
        // The labels below read info directly, so init needs the caller to pass a non-null "info"
        // extra.
        info = (LaundryPriceInfo.LaundryPriceInfo2) getIntent().getSerializableExtra("info");
        orderNumber = getIntent().getStringExtra("result");
        orderType = getIntent().getStringExtra("orderType");

        ivAd = (ImageView) findViewById(R.id.result3_ad);

        TextView code = (TextView) findViewById(R.id.result3_code);
        code.setText("编号："+info.getEquipmentCode());
        TextView address = (TextView) findViewById(R.id.result3_address);
        address.setText("地址："+info.getEquipmentAdess());
        TextView type = (TextView) findViewById(R.id.result3_type);
        type.setText("类型："+info.getOrderName());
        TextView orderNo = (TextView) findViewById(R.id.result3_order_no);
        orderNo.setText("任务号：" + orderNumber);
        TextView describe = (TextView) findViewById(R.id.result3_describe);

        // Type "B" is treated as a reservation: the text asks the user to start the machine within
        // 15 minutes and the reservation sound plays. Every other type says the machine starts at
        // once.
        if("B".equals(orderType)){
            describe.setText("您已成功预订"+info.getEquipmentCode()+"洗衣机，请将衣物放入洗衣机，并在任务栏选择启动键开始清洗。订单成功支付后请尽快启用，若15分钟内未启用该设备，此订单将逾期作废，并不予退款。");

            initMediaPlayer();
        }else{
            describe.setText("扫描订单成功后，设备将即刻启用，请确保您在设备附近。感谢您使用"+info.getEquipmentCode()+"洗衣机，祝您生活愉快。");
        }

        findViewById(R.id.result3_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConstant.skipFlag = true;//要跳转

                finish();
            }
        });

        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a first banner with a non-empty link opens WebActivity and then closes this
                // screen; otherwise the tap does nothing.
                if (mListBanner.size()>0 && !TextUtils.isEmpty(mListBanner.get(0).getUrlAddr())){
                    Intent intent = new Intent(ResultActivity3.this, WebActivity.class);
                    intent.putExtra("name", mListBanner.get(0).getImgName());
                    intent.putExtra("url", mListBanner.get(0).getUrlAddr());
                    startActivity(intent);
                    MyConstant.skipFlag = true;
                    finish();
                }
            }
        });
    }

    private void initBanner(){
        // Runs only after parserBannerInfo has filled the list, so this guard only protects
        // against an empty list.
        if (mListBanner.size()>0){
            Glide.with(this).load(BannerUrlResolver.resolve(bannerWebUrl,
                    "APP", mListBanner.get(0).getImgUrl())).into(ivAd);
        }
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        // Replies with any other code are handled only by the base class call above.
        if (type == NET_BANNER) {
            parserBannerInfo(result);
        } else if (type == NET_MACHINE_ACTION) {
            parserMachineAction(result);
        }
    }

    private void requestMachineAction() {
        // The flag is set before the checks, so even a rejected attempt counts as done and is not
        // repeated after recreation. machineAction is also set first, because both the toast below
        // and parserMachineAction read its messages.
        machineActionRequested = true;
        machineAction = WashStartCommand.fromOrderType(orderType);
        // If any piece is missing (order info, task number, signed-in user, equipment code or
        // login name), the method shows a failure toast and makes no network call.
        if (info == null
                || TextUtils.isEmpty(orderNumber)
                || MyConstant.getUser() == null
                || TextUtils.isEmpty(info.getEquipmentCode())
                || TextUtils.isEmpty(MyConstant.getUser().getLoginName())) {
            String message = machineAction.getFailureMessage() + "：信息不完整";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        String command = WashStartCommand.build(machineAction,
                orderNumber,
                this.info.getEquipmentCode(),
                MyConstant.getUser().getLoginName());
        LogUtil.d(TAG, "washStartTow request action=" + machineAction.getCode()
                + " orderNumber=" + orderNumber
                + " equipmentCode=" + this.info.getEquipmentCode()
                + " loginName=" + MyConstant.getUser().getLoginName()
                + " params=" + command);
        ArrayList<String> strings = new ArrayList<>();
        strings.add(command);
        // The reply comes back through mHandler to netResultBack with code NET_MACHINE_ACTION.
        NetRequestUtil.getNetResult(strings, mHandler, NET_MACHINE_ACTION);
    }

    private void parserMachineAction(String result) {
        try {
            // Expects a top-level "Data" array whose first object holds "Flag" and "Info". A
            // missing key, an empty array or invalid JSON throws and lands in the catch.
            JSONObject data = new JSONObject(result).getJSONArray("Data").getJSONObject(0);
            String flag = data.optString("Flag").trim();
            // Flag "0" means success. Any other value, e.g. Flag "1" with Info "busy", shows the
            // failure message followed by "：busy"; an empty Info shows the failure message alone.
            if ("0".equals(flag)) {
                Toast.makeText(this, machineAction.getSuccessMessage(), Toast.LENGTH_SHORT).show();
            } else {
                String temp = data.optString("Info").trim();
                String message = machineAction.getFailureMessage();
                if (!TextUtils.isEmpty(temp)) {
                    message += "：" + temp;
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            String message = machineAction.getFailureMessage() + "，请稍后重试";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores whether the command was already attempted; onCreate reads it back.
        outState.putBoolean(STATE_MACHINE_ACTION_REQUESTED, machineActionRequested);
        super.onSaveInstanceState(outState);
    }

    private void requestBannerImg(){
        ArrayList<String> strings = new ArrayList<>();
        // The login name is the last pipe-separated field, and it is left empty when no user is
        // signed in.
        if (MyConstant.getUser() == null){
            strings.add("API|BannerImgV2|支付|");
        }else strings.add("API|BannerImgV2|支付|"+ MyConstant.getUser().getLoginName());
        NetRequestUtil.getNetResult(strings,mHandler,NET_BANNER);
    }

    private void parserBannerInfo(String result){
        // Any parsing error is swallowed, so a bad reply simply leaves the ad image unchanged.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BannerImg>(){}.getType();
            BannerImg mBanner = gson.fromJson(result, type);
            // A reply without entries returns early and keeps any earlier banner and base URL.
            if (mBanner == null || mBanner.getData() == null || mBanner.getData().size() < 1)
                return;
            bannerWebUrl = mBanner.getWebUrl();
            mListBanner.clear();
            mListBanner.addAll(mBanner.getData());
            initBanner();
        }catch (Exception e){}
    }

    /**
     * Created only for type "B" orders, so it stays null otherwise and onDestroy skips it.
     */
    private MediaPlayer mediaPlayer;
    private void initMediaPlayer(){
        mediaPlayer= MediaPlayer.create(this,R.raw.yuyue);
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player to free its native resources when the screen closes;
        // clearing the field prevents a second release.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
