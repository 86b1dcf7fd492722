/*
 * Shows the signed-in user's points ledger for one month. The month starts as the current calendar
 * month and can be changed through YearMonthDialog. The list is requested again on every onResume,
 * pull-to-refresh and month choice. Replies come back through netResultBack under NET_LIST and are
 * parsed by Gson into BillInfo. mlist, which the adapter was built with, is cleared and refilled
 * in place, then the adapter is notified. The balance at the top comes from the "jifen" extra
 * passed by the caller.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.IntegralAdapter;
import com.solnera.aiwoxi.bean.BillInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.view.YearMonthDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分流水
 * 我的积分
 *
 */

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "IntegralActivity";
    private static final int NET_LIST = 0x37c;//消费流水
    private SmartRefreshLayout refreshLayout;//刷新
    private RecyclerView recyclerView;//数据列表
    private IntegralAdapter mAdapter;
    private List<BillInfo.BillInfo2> mlist = new ArrayList<>();
    private TextView tvIntegral, tvTime, tvType, tvTotal;//积分 日期 消费类型 总消费
    /**
     * init overwrites both values with the current year and month before any request is made.
     */
    private int mYear = 2020;
    private int mMonth = 11;
    private YearMonthDialog yearMonthDialog;//选择时间弹框

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);

        LogUtil.d(TAG, "type=" + type + " result=" + result);

        if (type == NET_LIST) {
            setLoading(false);
            parserBillList(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        getSupportActionBar().hide();

        // init must run first because initView writes mYear and mMonth into the time label.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the first load happens here and repeats each time the
        // screen returns to the front.
        requestBillList();
    }

    private void init() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 for January, so adding 1 gives 1 to 12, e.g. November is 10
        // and becomes 11.
        mMonth = calendar.get(Calendar.MONTH);
        mMonth = mMonth + 1;
    }

    private void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_menu).setOnClickListener(this);
        tvIntegral = findViewById(R.id.activity_integral_num);
        String total = getIntent().getStringExtra("jifen");
        tvIntegral.setText(total + "分");
        tvTime = findViewById(R.id.activity_bill_time);
        tvType = findViewById(R.id.activity_bill_type);
        tvTotal = findViewById(R.id.activity_bill_total);
        tvTime.setOnClickListener(this);
        tvType.setOnClickListener(this);
        refreshLayout = findViewById(R.id.activity_bill_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d(TAG, "onRefresh ....");
                requestBillList();
            }
        });
        recyclerView = findViewById(R.id.activity_bill_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new IntegralAdapter(mlist);
        recyclerView.setAdapter(mAdapter);

        // Shows the month in the same 1-to-12 form that requestBillList sends.
        tvTime.setText(mYear + "年" + mMonth + "月");
        yearMonthDialog = new YearMonthDialog(this);
        yearMonthDialog.setOnClickBottomListener(new YearMonthDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(int year, int month) {
                yearMonthDialog.dismiss();
                mYear = year;
                mMonth = month;
                tvTime.setText(mYear + "年" + mMonth + "月");
                requestBillList();
            }

            @Override
            public void onNegativeClick() {
                yearMonthDialog.dismiss();
            }
        });
    }


    /**
     * 获取积分消费列表
     */
    private void requestBillList() {
        List<String> list = new ArrayList<>();
        // Needs a signed-in user from MyConstant; sends the login name, year and month as
        // pipe-separated fields.
        list.add("API|GetUserRechargeIntegralBalanceZD|" + MyConstant.getUser().getLoginName() + "|" + mYear + "|" + mMonth);
        NetRequestUtil.getNetResult(list, mHandler, NET_LIST);
        setLoading(true);
    }

    /**
     * 解析消费数据
     *
     * @param result
     */
    private void parserBillList(String result) {
        try {
            // Ends the pull-to-refresh indicator first, whether or not parsing succeeds.
            refreshLayout.finishRefresh(true);
            // Cleared before parsing so a failed or empty reply shows an empty list instead of the
            // previous month's rows.
            mlist.clear();
            Type type = new TypeToken<BillInfo>() {
            }.getType();
            BillInfo billInfo = new Gson().fromJson(result, type);
            if (billInfo == null) {
                Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
                tvTotal.setText("消费 0分\n获取 0分");
            } else if (billInfo.getData() == null || billInfo.getData().size() < 1) {
                Toast.makeText(this, "没有查到账单记录", Toast.LENGTH_SHORT).show();
                tvTotal.setText("消费 0分\n获取 0分");
            } else {
                mlist.addAll(billInfo.getData());
                // The month totals are read from the first row only, not summed over the list.
                tvTotal.setText("消费 " + mlist.get(0).getXFJF() + "分\n获取 " + mlist.get(0).getZSJF() + "分");
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs in every case, including after an exception, so the list always matches mlist.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_bill_time:
                yearMonthDialog.show();
                break;
            case R.id.activity_bill_type:
                break;
        }
    }
}
