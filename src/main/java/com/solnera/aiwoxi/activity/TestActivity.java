/*
 * Sends repeated requests to the server from three buttons. Each start button runs a background
 * thread that sends one fixed command (create order, app payment or user login) every 100 ms, and
 * its stop button clears that loop's flag. The numeric field sets a shared limit for all three
 * loops, and netResultBack only logs each reply. Requests are queued through NetRequestUtil with
 * the activity's mHandler, each tagged with its loop's request code.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.AppPaymentCommand;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each flag keeps its loop running and each num sets that loop's pass limit. Start sets the
     * flag true, and either the stop button or reaching the limit sets it false.
     */
    private boolean flag1 = false;
    private int num1 = 50;
    private boolean flag2 = false;
    private int num2 = 50;
    private boolean flag3 = false;
    private int num3 = 50;

    private EditText etNum;

    private final int Net_login = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        findViewById(R.id.kaishi_1).setOnClickListener(this);
        findViewById(R.id.kaishi_2).setOnClickListener(this);
        findViewById(R.id.kaishi_3).setOnClickListener(this);
        findViewById(R.id.tingzhi_1).setOnClickListener(this);
        findViewById(R.id.tingzhi_2).setOnClickListener(this);
        findViewById(R.id.tingzhi_3).setOnClickListener(this);
        findViewById(R.id.shezhi).setOnClickListener(this);

        etNum = (EditText) findViewById(R.id.shezhi_num);
    }

    private final int NET_CREATE_ORDER = 1002;
    private void kaishi1(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                flag1 = true;
                int i = 0;
                // Starting again while a loop is running adds a second thread that shares flag1,
                // so one stop press ends both after their current pass.
                while (flag1){
                    // The limit check comes before the send, so the loop still sends on the pass
                    // that clears the flag. With num1 = 50, i runs from 0 to 51, giving 52
                    // requests. In general that is num1 + 2 for a non-negative limit, and a single
                    // request for a negative one.
                    if (i > num1) flag1 = false;
                    i++;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add("API|CreateAppOrder|C|13800000000|xyj0000069|XYJ|3.5||3.5|192.168.8.101|B");
                    NetRequestUtil.getNetResult(strings,mHandler,NET_CREATE_ORDER);
                }
            }
        }).start();
    }

    private final int NET_APP_PAYMENT = 1003;
    private void kaishi2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                flag2 = true;
                int i = 0;
                while (flag2){
                    if (i > num2) flag2 = false;
                    i++;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> strings = new ArrayList<>();
                    // Same loop as kaishi1, but each pass builds a payment command through
                    // AppPaymentCommand for a fixed order number.
                    strings.add(AppPaymentCommand.build("21063000002223","13800000000","B"));
                    NetRequestUtil.getNetResult(strings,mHandler,NET_APP_PAYMENT);
                }
            }
        }).start();
    }

    private void kaishi3(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                flag3 = true;
                int i = 0;
                while (flag3){
                    if (i > num3) flag3 = false;
                    i++;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Same loop again, this time with a login command, and it also logs the pass
                    // counter after each increment.
                    LogUtil.d("Test","i = "+i);
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add("API|UserLogin|13800000000|PASSWORD_PLACEHOLDER|android|||");
                    NetRequestUtil.getNetResult(strings,mHandler,Net_login);
                }
            }
        }).start();
    }

    private void setNum(){
        // Empty or non-numeric input throws NumberFormatException, shows a toast and keeps the old
        // limits.
        String num = etNum.getText().toString().trim();
        int i;
        try {
            i = Integer.valueOf(num);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入数字", Toast.LENGTH_SHORT).show();
            return;
        }

        // One value sets all three limits, and loops that are already running read it at their
        // next check.
        num1 = i;
        num2 = i;
        num3 = i;
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        // Replies are only logged with their request code; nothing is parsed.
        LogUtil.d("Test","type = "+type+" result="+result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.kaishi_1:
                kaishi1();
                break;
            case R.id.kaishi_2:
                kaishi2();
                break;
            case R.id.kaishi_3:
                kaishi3();
                break;
            // Stop buttons only clear the flag, so a loop ends after it finishes its current sleep
            // and request.
            case R.id.tingzhi_1:
                flag1 = false;
                break;
            case R.id.tingzhi_2:
                flag2 = false;
                break;
            case R.id.tingzhi_3:
                flag3 = false;
                break;
            case R.id.shezhi:
                setNum();
                break;
        }
    }
}
