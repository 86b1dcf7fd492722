/*
 * Shows the logged-in user's wallet balance and opens the recharge, pay-password, bill and refund
 * screens. Each onResume sends an "API|EndMoney|<userID>" command and shows loading. The reply
 * comes back through netResultBack tagged NET_MONEY, which hides loading and writes the parsed
 * balance into tvMoney. Every wired click first checks for a logged-in user.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "MyWalletActivity";

    private static final int NET_MONEY = 831;//钱包余额

    private TextView tvMoney;

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG,"type="+type+" result="+result);

        // Only the balance reply is handled here; any other code is left to the superclass call
        // above.
        if(type == NET_MONEY){
            setLoading(false);
            parserMoney(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        getSupportActionBar().hide();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate re-fetches the balance each time the screen
        // returns to the foreground, for example after a recharge screen closes.
        requestMyMoney();
    }

    private void init(){
        tvMoney = findViewById(R.id.my_wallet_money);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.my_wallet_recharge).setOnClickListener(this);
        findViewById(R.id.my_wallet_modify_pass).setOnClickListener(this);
        findViewById(R.id.my_wallet_bill).setOnClickListener(this);
        findViewById(R.id.my_wallet_refund).setOnClickListener(this);
    }

    //获取我的余额
    private void requestMyMoney(){

        // With no logged-in user nothing is sent and loading is never shown, so the balance text
        // keeps its layout default.
        if(MyConstant.getUser()!=null){
            String cmd = "API|EndMoney|"+MyConstant.getUser().getUserID();

            List list = new ArrayList<String>();
            list.add(cmd);
            NetRequestUtil.getNetResult(list, mHandler, NET_MONEY);
            setLoading(true);
        }

    }

    /**
     * Expects a JSON object whose "Data" array has a first row holding "EndMoney". For example,
     * {"Data":[{"EndMoney":"12.50"}]} shows "¥12.50". Bad JSON, an empty array or a missing key
     * all land in the catch, which shows only "¥".
     */
    private void parserMoney(String result){
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray arr = obj.getJSONArray("Data");
            JSONObject firstRow = arr.getJSONObject(0);
            String money = firstRow.getString("EndMoney");
            tvMoney.setText("¥"+money);
        }catch (Exception e){
            tvMoney.setText("¥");
        }

    }


    @Override
    public void onClick(View v) {
        // The check runs before the switch, so when logged out even the back button shows the
        // toast, and every button closes the screen.
        if(MyConstant.getUser() == null){
            Toast.makeText(MyWalletActivity.this,"请登录",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.my_wallet_recharge:
                startActivity(new Intent(MyWalletActivity.this,RechargeActivity.class));
                break;
            case R.id.my_wallet_modify_pass:
                startActivity(new Intent(MyWalletActivity.this,ModifyPayPasswordActivity.class));
                break;
            case R.id.my_wallet_bill:
                startActivity(new Intent(MyWalletActivity.this,BillActivity.class));
                break;
            case R.id.my_wallet_refund:
                startActivity(new Intent(MyWalletActivity.this,RefundRecordActivity.class));
                break;
        }
    }

}
