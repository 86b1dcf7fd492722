/*
 * Sends a refund request for a task, built from three text fields. When the screen is opened with
 * a task in the "info" extra, its order number is filled in. The confirm button runs
 * requestRefund, which checks login and then each field in turn. It sends one pipe-separated
 * request through NetRequestUtil, and the reply reaches parserRefund through the handler under
 * NET_REFUND.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.entity.AllTaskInfo.AllTaskInfo2;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApplyRefundActivity extends RBaseActivity implements OnClickListener {
	private final int NET_REFUND = 0X22;
	private EditText edCode;
	private EditText edReason;
	private EditText edPhone;
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			setLoading(false);
			switch (msg.what) {
			case NET_REFUND:
				LogUtil.d("msg.obj==="+msg.obj);
				parserRefund(msg.obj.toString());
				break;
			default:
				break;
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		init();
	}
	
	private void init() {
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.activity_apply_refund_sure).setOnClickListener(this);
		edCode = (EditText) findViewById(R.id.activity_apply_refund_order);
        edReason = (EditText) findViewById(R.id.activity_apply_refund_reason);
        edPhone  = (EditText) findViewById(R.id.activity_apply_refund_phone);
        
        // The extra is optional; without it the order field starts empty and must be typed in.
        AllTaskInfo2 info = (AllTaskInfo2) getIntent().getSerializableExtra("info");
        if(info != null) {
            edCode.setText(info.getOrderNo1());
        }
        
        
	}
	
	
	/**
	 * Checks run in a fixed order, login then task number then reason then phone, and only the
	 * first failure is shown as a toast.
	 */
	private void requestRefund() {
		if(MyConstant.getUser() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
		}else {
			String code  = edCode.getText().toString();
			// Only an exactly empty field is rejected; a field of spaces passes and is sent as it
			// is.
			if("".equals(code)) {
				Toast.makeText(this, "任务号不能为空", Toast.LENGTH_SHORT).show();
			}else {
				String reason  = edReason.getText().toString();
				if("".equals(reason)) {
					Toast.makeText(this, "请填写退款原因", Toast.LENGTH_SHORT).show();
				}else {
					String phone  = edPhone.getText().toString();
					if("".equals(phone)) {
						Toast.makeText(this, "请填联系方式", Toast.LENGTH_SHORT).show();
					}else {
						ArrayList<String> list = new ArrayList<String>();
						// a "|" typed in a field is sent as "｜", so the fields keep their places
						list.add("API|ApplicationDrawback|"+ MyConstant.getUser().getLoginName()+"|"+code.replace("|", "｜")
								+"|"+reason.replace("|", "｜")+"|"+phone.replace("|", "｜")+"||");
						NetRequestUtil.getNetResult(list, handler, NET_REFUND);
						setLoading(true);
					}
				}
			}
		}
	}
	
	
	/**
	 * Both keys must be present, or getString throws and the "network error" toast is shown even
	 * when the server answered.
	 */
	private void parserRefund(String json) {
		try {
			JSONObject  reply = new JSONObject(json);
			 String flag = reply.getString("success");
			 String info = reply.getString("error");
			// The flag is compared as text, so a JSON boolean true and the string "true" both
			// count as success.
			if("true".equals(flag)) {
				Toast.makeText(this, "退款申请成功", Toast.LENGTH_SHORT).show();
			}else {
				// On failure the server's own error text is shown to the user.
				Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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

}
