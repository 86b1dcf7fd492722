/*
 * Collects an order number, a refund reason and a contact number and submits them as one refund
 * command for the logged-in user. The order field can be prefilled from the EXTRA_ORDER_NO intent
 * extra. The confirm button runs requestRefund, whose reply comes back through netResultBack under
 * NET_REFUND, and parserRefund shows it as a toast.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * desc:   退款申请
 */
public class RefundApplyActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = "RefundApplyActivity";
    public static final String EXTRA_ORDER_NO = "orderNo";
    private final int NET_REFUND = 0x366;

    private EditText edCode;
    private EditText edReason;
    private EditText edPhone;

    @Override
    protected void netResultBack(int type, String back) {
        super.netResultBack(type, back);
        setLoading(false);
        switch (type) {
            case NET_REFUND:
                LogUtil.d(TAG, "msg.obj===" + back);
                parserRefund(back);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_refund);
        getSupportActionBar().hide();

        init();

    }

    private void init() {

        findViewById(R.id.title_back).setOnClickListener(this);

        findViewById(R.id.activity_apply_refund_sure).setOnClickListener(this);

        edCode = findViewById(R.id.activity_apply_refund_order);
        edReason = findViewById(R.id.activity_apply_refund_reason);
        edPhone = findViewById(R.id.activity_apply_refund_phone);

        // Without this extra the order field starts empty and has to be typed in.
        String orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        if (orderNo != null){
            edCode.setText(orderNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_apply_refund_sure:
                requestRefund();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: login, order number, reason, phone. The first one that fails shows
     * its toast and nothing is sent. Only a completely empty field fails, so a field of spaces is
     * sent as it is.
     */
    private void requestRefund(){
        if (MyConstant.getUser()==null) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = edCode.getText().toString();

        if ("".equals(code)) {
            Toast.makeText(this, "任务号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String reason = edReason.getText().toString();

        if ("".equals(reason)) {
            Toast.makeText(this, "请填写退款原因" , Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = edPhone.getText().toString();
        if ("".equals(phone)) {
            Toast.makeText(this, "请填联系方式", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> str = new ArrayList<String>();
        // Fields are joined with "|" (a "|" typed in a field is sent as "｜"), and the command ends
        // with two empty trailing fields.
        str.add("API|ApplicationDrawback|"+ MyConstant.getUser().getLoginName()+"|"+ code.replace("|", "｜")
                +"|"+ reason.replace("|", "｜") +"|"+ phone.replace("|", "｜") +"||");
        NetRequestUtil.getNetResult(str, mHandler,NET_REFUND);
        setLoading(true);

    }

    /**
     * The reply must carry both success and error as top-level keys. Because error is read before
     * success is checked, a reply missing either key falls into the catch and shows 网络异常. A
     * success value equal to the string true shows success; anything else shows the text of error.
     */
    private void parserRefund(String back) {
        try {
            JSONObject obj = new JSONObject(back);
            String success = obj.getString("success");
            String error = obj.getString("error");
            if ("true".equals(success)) {
                Toast.makeText(this, "退款申请成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }


}
