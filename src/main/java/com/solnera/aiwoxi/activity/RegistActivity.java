/*
 * Registration screen: the user enters a phone number, asks for an SMS code, enters that code and
 * the password twice, ticks the agreement and submits. The six-digit code is generated on the
 * device and sent to the server together with the phone number. Both replies arrive through
 * netResultBack and are routed by request id. A successful registration stores the user in
 * MyConstant, saves the credentials through SharedPrefUtil and opens MainActivity.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UserInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.SharedPrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private String TAG="RegistActivity";

    /**
     * Request ids passed to NetRequestUtil and matched again in netResultBack to tell the two
     * replies apart.
     */
    private static final int NET_REGIST = 720;
    private static final int NET_CODE = 721;
    private EditText edName;
    private EditText edCode;
    private EditText edPass;
    private EditText edPass2;
    private ImageView ivXieyi;
    private TextView tvXieyi;
    private TextView tvCode;

    /**
     * Empty at first, set to the phone number when a code is requested, then extended to phone
     * plus code once the server reports the SMS as sent.
     */
    private String mPhoneCode = "";
    /**
     * The last six-digit code generated on the device; registration compares the typed code
     * against it.
     */
    private String mCode = "";
    /**
     * Kept in a field so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        edName = (EditText) findViewById(R.id.regist_phone);
        edCode = (EditText) findViewById(R.id.regist_code);
        edPass = (EditText) findViewById(R.id.regist_pass);
        edPass2 = (EditText) findViewById(R.id.regist_sure_pass);
        findViewById(R.id.title_back).setOnClickListener(this);
        tvCode = (TextView) findViewById(R.id.regist_code_btn);
        tvCode.setOnClickListener(this);
        findViewById(R.id.regist_regist).setOnClickListener(this);
        tvXieyi = (TextView) findViewById(R.id.regist_user_xiyi_txt);
        ivXieyi = (ImageView) findViewById(R.id.regist_user_xiyi_iv);
        tvXieyi.setOnClickListener(this);
        ivXieyi.setOnClickListener(this);
    }

    @Override
    protected void netResultBack(int requestType, String result) {
        super.netResultBack(requestType, result);
        LogUtil.d(TAG, "type="+requestType+ " result="+result);
        if (requestType==NET_CODE){
            parserGetcode(result);
        }else if (requestType==NET_REGIST){
            parserUserInfo(result);
        }
    }

    private void requestCode() {
        String s = edName.getText().toString();
        // Only the length is checked; any 11 characters pass, digits or not.
        if (s.length()!=11){
            Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset first, otherwise each new request would append six more digits to the previous
        // code.
        mCode = "";
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            // Each pass appends one digit from 0 to 9 as text, so leading zeros survive; for
            // example, draws of 0, 4, 8, 2, 1 and 3 give "048213".
            mCode += rand.nextInt(10);//每次产生的随机数，存起来
        }
        // The phone number is stored now; the code is appended only after the server confirms the
        // send in parserGetcode.
        mPhoneCode = s;
        ArrayList<String> params = new ArrayList<>();
        params.add("API|SendRegisteMobileSms|"+s+"|"+mCode);
        NetRequestUtil.getNetResult(params,mHandler,NET_CODE);
        setLoading(true);
    }

    private void parserGetcode(String result){
        try {
            // Loading is cleared before parsing so that the JSON error path also dismisses it.
            setLoading(false);
            JSONObject json=new JSONObject(result);
            // Expects {"Data":[{"Flag":...,"Info":...}]}; a missing key or an empty array throws
            // JSONException and shows the network toast.
            JSONArray data = json.getJSONArray("Data");
            String flag =data.getJSONObject(0).getString("Flag").trim();
            String msg = data.getJSONObject(0).getString("Info").trim();
            if ("0".equals(flag)){
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                // This makes mPhoneCode phone plus code, for example "13912345678" + "048213". If
                // a later request fails, mPhoneCode stays as the bare phone, and registration
                // fails the pair check until a send succeeds.
                mPhoneCode += mCode;
                showTime();
            }else{
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }
    private void showTime(){
        // Runs for 120 s with 1 s ticks. The seconds use integer division, so 119500 ms shows as
        // 119. The button stays unclickable until onFinish restores it.
        count = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText("等待 "+ millisUntilFinished / 1000 +"秒");
                tvCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvCode.setText("获取验证码");
                tvCode.setClickable(true);
            }
        };
        count.start();
    }
    private void requestRegister() {
        String code = edCode.getText().toString();
        String phone = edName.getText().toString();
        if (phone.length()!=11){
            Toast.makeText(this, "您输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order: code length, code equals the generated one, then the phone and
        // code pair.
        if (code.length()!=6){
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!code.equals(mCode)) {
            Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // This catches a phone number edited after the code was sent. For example, if the code
        // went to number A and the field now holds B, the code still matches mCode but B+code
        // differs from A+code.
        if (!(phone + code).equals(mPhoneCode)) {
            Toast.makeText(this, "验证码对应的账号输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass = edPass.getText().toString().trim();
        // The length is measured after trim, so leading and trailing spaces do not count toward
        // the 6 to 16 limit.
        if (pass.length()<6||pass.length()>16){
            Toast.makeText(this, "请输入6位到16位字符的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pass2 = edPass2.getText().toString().trim();
        if (!pass.equals(pass2)){
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected state of the agreement icon is the only record of consent; it is toggled in
        // onClick.
        if (!ivXieyi.isSelected()){
            Toast.makeText(this, "请同意用户协议!", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> params = new ArrayList<>();
        // The phone number fills two fields and both passwords are sent. A fixed "1", the platform
        // name "android" and empty trailing fields complete the pipe-delimited command.
        params.add("API|UserRegister|"+phone+"|"+phone+"|1|"+pass+"|"+pass2+"|android|||");
        NetRequestUtil.getNetResult(params,mHandler,NET_REGIST);
        setLoading(true);
    }

    private void parserUserInfo(String result){
        try {
            setLoading(false);
            TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>(){};
            Gson gson = new Gson();
            // Gson returns null for an empty reply, which is handled next; malformed JSON throws
            // and reaches the catch below.
            UserInfo userInfo = gson.fromJson(result,typeToken.getType());
            if (userInfo==null){
                Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (userInfo.getData()==null||userInfo.getData().size()<1){
                Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // As with the code reply, Flag "0" marks success; any other value shows the server's
            // Info text.
            if ("0".equals(userInfo.getData().get(0).getFlag())) {
                MyConstant.setHeadImageBaseUrl(userInfo.getWebUrl());
                MyConstant.setUser(userInfo.getData().get(0));
                // The login name is passed with "login_name" and the trimmed password with
                // "login_pass" for later use by the login flow.
                SharedPrefUtil.putString(MyConstant.getUser().getLoginName(), "login_name");
                SharedPrefUtil.putString(edPass.getText().toString().trim(), "login_pass");
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(this, userInfo.getData().get(0).getInfo(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_code_btn:
                requestCode();
                break;
            case R.id.title_back:
                // Back explicitly opens LoginActivity before finishing instead of just returning
                // to the previous screen.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.regist_regist:
                requestRegister();
                break;
            case R.id.regist_user_xiyi_txt:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("name","用户协议");
                intent.putExtra("url","http://agreement.example/Home/RegistrationAgreement");
                startActivity(intent);
                break;
            case R.id.regist_user_xiyi_iv:
                ivXieyi.setSelected(!ivXieyi.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating tvCode after the activity is gone.
        if (count != null) {
            count.cancel();
        }
    }
}
