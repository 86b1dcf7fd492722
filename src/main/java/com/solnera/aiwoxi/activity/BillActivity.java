/*
 * Monthly bill screen that fetches the logged-in user's bill records for a chosen year and month
 * and lists them. Requests go through NetRequestUtil with the inherited mHandler and type
 * NET_LIST. The reply arrives in netResultBack, which hides the loading dialog and parses the JSON
 * into BillInfo. The month starts at the current date and changes through YearMonthDialog. A new
 * request is sent on every resume, pull-to-refresh and month confirmation, and the totals line is
 * taken from the first record.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.BilldAdapter;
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

public class BillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request type echoed back as msg.what, so netResultBack can pick out this reply.
     */
    private static final int NET_LIST = 891;
    private String TAG = "BillActivity";

    private TextView tvTime;
    private TextView tvType;
    private TextView tvTotal;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private BilldAdapter mAdapter;
    private List<BillInfo.BillInfo2> mlist = new ArrayList<>();


    /**
     * Overwritten in init() with the current date before any request is sent.
     */
    private int mYear = 2020;
    private int mMonth = 11;
    private YearMonthDialog yearMonthDialog;

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG, "type=" + type + " result=" + result);
        // Other types are ignored; loading is hidden before parsing so the dialog closes even if
        // parsing fails.
        if (type == NET_LIST) { //账单列表
            setLoading(false);
            parserBillList(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        getSupportActionBar().hide();
        init();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back to the
        // screen fetches the list again.
        requestBillList();
    }

    private void init() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March is 2 + 1 =
        // 3.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        mYear = year;
        mMonth = month;
    }

    private void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_menu).setOnClickListener(this);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BilldAdapter(mlist);

        recyclerView.setAdapter(mAdapter);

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
     * 账单列表
     */
    private void requestBillList() {
        ArrayList<String> apis = new ArrayList<>();
        // Pipe-separated request: API marker, endpoint name, login name, year, month; getUser() is
        // dereferenced directly, so a logged-in user is required.
        String apiStr = "API|GetUserrRecharge_BalanceZD|" + MyConstant.getUser().getLoginName() + "|" + mYear + "|" + mMonth;
        apis.add(apiStr);
        NetRequestUtil.getNetResult(apis, mHandler, NET_LIST);
        // The NET_LIST reply in netResultBack hides this dialog.
        setLoading(true);
    }

    private void parserBillList(String result) {
        try {
            // The refresh indicator is finished first, so pull-to-refresh stops spinning even when
            // parsing fails.
            refreshLayout.finishRefresh(true);
            // Cleared before parsing, so any failure leaves an empty list on screen.
            mlist.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<BillInfo>() {
            }.getType();

            // Gson returns null for an empty reply, such as the "" BaseActivity passes for a null
            // msg.obj, and that takes the query-failed branch.
            BillInfo billInfo = gson.fromJson(result, type);

            if (billInfo == null) { //查询失败
                Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
                tvTotal.setText("消费 ¥\n充值 ¥");

            } else {
                if (billInfo.getData() == null || billInfo.getData().size() < 1) {
                    Toast.makeText(this, "没有查到账单记录", Toast.LENGTH_SHORT).show();
                    tvTotal.setText("消费 ¥\n充值 ¥");

                } else {
                    mlist.addAll(billInfo.getData());
                    // Totals come from the first record's XFJE and CZJE values, shown as the spent
                    // and recharged amounts.
                    tvTotal.setText("消费 ¥" + mlist.get(0).getXFJE() + "\n充值 ¥" + mlist.get(0).getCZJE());
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any other runtime error shows a poor-network toast instead of
            // crashing.
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        } finally {
            // The adapter is notified in every outcome, because mlist was already cleared above.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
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
        }
    }
}
