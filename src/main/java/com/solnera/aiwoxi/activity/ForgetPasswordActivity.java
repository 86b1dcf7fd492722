/*
 * Resets a forgotten password in two network round trips that both return through netResultBack,
 * told apart by their request type tags. Tapping the code button builds a six-digit code on the
 * device and sends it with the phone number to the SMS API. On a success flag, the code is
 * appended to the remembered phone so the pair can be checked together later, and a 120-second
 * countdown keeps the button unclickable. The confirm button checks the entered code, the phone,
 * both password fields and the length rule before sending the reset request.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 *
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ForgetPasswordActivity";
    /**
     * Request tags passed to NetRequestUtil and handed back as the type in netResultBack, so the
     * two replies can be routed apart.
     */
    private static final int NET_FORGET_PASS = 0x2C6;//密码修改
    private static final int NET_CODE = 0x2C7;//验证码
    private EditText edName, edCode, edPass, edPass2;//手机号码 验证码 新密码 确认密码
    private TextView tvCode;//获取验证码的按钮
    /**
     * Set to the phone when a code is requested; after a successful send it becomes phone followed
     * by code, e.g. phone + "123456".
     */
    private String mPhoneCode = "";
    /**
     * Rebuilt on every code request, so a code from an earlier request stops matching once a new
     * one is asked for.
     */
    private String mCode = "";// 发送的验证码
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        getSupportActionBar().hide();

        initView();
    }

    private void initView() {
        edName = findViewById(R.id.forget_phone);
        edCode = findViewById(R.id.forget_code);
        edPass = findViewById(R.id.forget_pass);
        edPass2 = findViewById(R.id.forget_sure_pass);

        findViewById(R.id.title_back).setOnClickListener(this);
        tvCode = findViewById(R.id.forget_code_btn);
        tvCode.setOnClickListener(this);
        findViewById(R.id.forget_sure).setOnClickListener(this);

    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);

        LogUtil.d(TAG, "type=" + type + " result=" + result);

        if (type == NET_FORGET_PASS) {
            // 密码修改
            parserModifyPass(result);
        } else if (type == NET_CODE) {
            // 获取验证码
            parserGetcode(result);
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        String phone = edName.getText().toString();
        // Only the length is checked, not whether every character is a digit.
        if (phone.length() != 11) {
            Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset first because the loop below appends, which would otherwise extend the previous
        // code.
        mCode = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            // Each pass appends one digit from 0 to 9 as text, giving exactly six characters with
            // leading zeros kept, e.g. "045921".
            mCode += random.nextInt(10);
        }
        // Stored before the reply arrives; the code is appended only on success, so after a failed
        // send the bare phone can never equal phone + code in requestPass.
        mPhoneCode = phone;
        List<String> list = new ArrayList<>();
        list.add("API|SendRegisteMobileSms|" + phone + "|" + mCode);
        NetRequestUtil.getNetResult(list, mHandler, NET_CODE);
        setLoading(true);

    }

    /**
     * 解析验证码
     */
    private void parserGetcode(String result) {
        try {
            // Cleared before parsing so the loading state also ends when the reply is malformed.
            setLoading(false);
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("Data");
            // Only the first element of Data is read; an empty array or a missing key throws
            // JSONException and ends in the catch below.
            String flag = array.getJSONObject(0).getString("Flag").trim();
            String info = array.getJSONObject(0).getString("Info").trim();
            if ("0".equals(flag)) {
                Toast.makeText(this, info, Toast.LENGTH_LONG).show();
                mPhoneCode += mCode;
                showTime();// 显示时间
            } else {
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示倒计时
     */
    private void showTime() {
        // The label shows the remaining milliseconds divided by 1000 and truncated, e.g. 45800 ms
        // remaining shows 45.
        timer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText("等待 " + millisUntilFinished / 1000 + "秒");
                // Reapplied on every tick; the button becomes clickable again only in onFinish.
                tvCode.setClickable(false);

            }

            @Override
            public void onFinish() {
                tvCode.setText("获取验证码");
                tvCode.setClickable(true);
            }
        };
        timer.start();
    }

    /**
     * 请求修改密码
     */
    private void requestPass() {
        String code = edCode.getText().toString();
        if (code.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared with the code built on the device; before any request mCode is empty, and the
        // length check above already rejects that case.
        if (!code.equals(mCode)) {
            Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = edName.getText().toString();
        // Ties the code to the number it was sent to, so editing the phone field after requesting
        // fails here even when the code is right.
        if (!(phone + code).equals(mPhoneCode)) {
            Toast.makeText(this, "验证码对应的账号输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass1 = edPass.getText().toString().trim();
        // Allows 6 to 16 characters after trimming; the confirmation is trimmed the same way so
        // spaces at either end don't cause a mismatch.
        if (pass1.length() < 6 || pass1.length() > 16) {
            Toast.makeText(this, "请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass2 = edPass2.getText().toString().trim();
        if (!pass1.equals(pass2)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> list = new ArrayList<>();
        list.add("API|FindPas|" + phone + "||" + pass1);
        NetRequestUtil.getNetResult(list, mHandler, NET_FORGET_PASS);
        setLoading(true);

    }

    /**
     * 密码修改的结果
     */
    private void parserModifyPass(String result) {
        try {
            setLoading(false);
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("Data");
            String flag = array.getJSONObject(0).getString("Flag").trim();
            // The screen closes only on flag "0"; any other flag or a parse error leaves the form
            // open for another try.
            if ("0".equals(flag)) {
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.forget_code_btn:
                requestCode();
                break;
            case R.id.forget_sure:
                requestPass();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was ever sent successfully; cancelling it stops ticks
        // that would otherwise update tvCode after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
