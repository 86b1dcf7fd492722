/*
 * Shows the details of one refund record passed in through the intent extra "refund". The activity
 * closes at once when that extra is absent. It fills in the refund number, the amount with its
 * type text and the application day. It then uses the refund type code to choose which of the two
 * status labels is shown and what the handling-time line says.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.RefundRecordInfo;

public class RefundRecordDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_record_detail);
        getSupportActionBar().hide();
        init();
    }

    private void init() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be a serialized RefundRecordInfo2; any other serializable type under this
        // key makes the cast throw.
        RefundRecordInfo.RefundRecordInfo2 refund = (RefundRecordInfo.RefundRecordInfo2) getIntent().getSerializableExtra("refund");
        // Without a record there is nothing to display, so the screen is closed before any view is
        // filled.
        if (refund==null){
            finish();
            return;
        }

        TextView tvNO = findViewById(R.id.refund_record_detail_order);
        tvNO.setText(refund.getRefundNo());
        
        TextView tvMoney = findViewById(R.id.refund_record_detail_money);
        // The amount text is the money value followed directly by the type text, joined by string
        // concatenation with no separator.
        tvMoney.setText(refund.getRefundMoney()+refund.getRefundJETypeZ());
        
        TextView tvTime = findViewById(R.id.refund_record_detail_apply_time);
        tvTime.setText(refund.getRefundDay());

        TextView tvStateSuccess = findViewById(R.id.refund_record_detail_do_state_success);
        TextView tvStateFall = findViewById(R.id.refund_record_detail_do_state_fall);
        TextView tvDoTime = findViewById(R.id.refund_record_detail_do_time);
        // Type "C" hides the success label and shows the refusal reason, an appeal phone and the
        // handling time. Type "B" hides the failure label and shows the handling time. Any other
        // code, including null because "C".equals(null) is false, reuses the success label in
        // orange and hides the time line.
        if ("C".equals(refund.getRefundType())){
            tvStateSuccess.setVisibility(View.GONE);
            tvStateFall.setText(refund.getRefundTypeZ());
            tvDoTime.setText("拒绝理由："+refund.getRefuseReason()+"\n申诉电话：13800000000\n"+refund.getHandleTime());
        }else if("B".equals(refund.getRefundType())){
            tvStateFall.setVisibility(View.GONE);
            tvStateSuccess.setText(refund.getRefundTypeZ());
            tvDoTime.setText(refund.getHandleTime());
        } else {
            tvStateFall.setVisibility(View.GONE);
            tvStateSuccess.setTextColor(getResources().getColor(R.color.text_color_orange));
            tvStateSuccess.setText(refund.getRefundTypeZ());
            tvDoTime.setVisibility(View.GONE);
        }
    }
}
