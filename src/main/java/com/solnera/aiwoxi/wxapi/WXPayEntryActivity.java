/*
 * Receives the WeChat SDK callback after a payment. onCreate and onNewIntent pass the launching
 * intent to IWXAPI.handleIntent, which reports the outcome through onResp. For a pay response,
 * onResp shows a success or failure toast. On success, if ResultActivity2's static fields hold an
 * order number, it opens ResultActivity3 with that order's details and calls
 * ResultActivity2.wxFinish. Every response, pay or not, ends in finish.
 */
package com.solnera.aiwoxi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.ResultActivity2;
import com.solnera.aiwoxi.activity.ResultActivity3;
import com.solnera.aiwoxi.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // 洗衣订单支付成功后进入结果页
                if (ResultActivity2.orderNumber != null) {
                    Intent intent = new Intent(this, ResultActivity3.class);
                    intent.putExtra("result", ResultActivity2.orderNumber);
                    intent.putExtra("info", ResultActivity2.mInfo);
                    intent.putExtra("orderType", ResultActivity2.orderType);
                    startActivity(intent);
                    ResultActivity2.wxFinish();
                }
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
