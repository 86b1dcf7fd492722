/*
 * Shows the logged-in user's refund records as a paged list, ten per page, with pull-to-refresh
 * and load-more. curPage and totalPage are shared by the refresh listener, onResume and the
 * parser. Each request sends curPage, and the reply clears the list when curPage is 1 and appends
 * otherwise, then takes totalPage from the first record's PageTotal. Tapping a record opens its
 * detail screen with that record as the refund extra, and the menu button opens the refund apply
 * screen.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.RefundRecordAdapter;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.RefundRecordInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:   退款记录
 */
public class RefundRecordActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = "RefundRecordActivity";

    private static final int NET_LIST = 0X35D;

    private RecyclerView recyclerView;
    private RefundRecordAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * This list backs the adapter directly; the parser changes it in place and then notifies the
     * adapter, so the list object is never replaced.
     */
    private List<RefundRecordInfo.RefundRecordInfo2> mlist = new ArrayList<>();
    /**
     * 1-based page number sent in each request. totalPage starts at 1, so load-more does nothing
     * until a reply gives a larger value.
     */
    private int curPage = 1;
    private int totalPage = 1;

    @Override
    protected void netResultBack(int type, String back) {
        super.netResultBack(type, back);
        LogUtil.d(TAG, "type="+type+" result=" + back);
        switch (type) {
            case NET_LIST:
                setLoading(false);
                parserRefundRecordList(back);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refund_record);
        getSupportActionBar().hide();

        initView();

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from the apply screen, from page 1
        // so a page already shown is not appended again.
        curPage = 1;
        requestRefundRecordList();
    }

    private void initView() {

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_menu).setOnClickListener(this);

        refreshLayout =  findViewById(R.id.activity_refund_record_refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // At or past the last page no request is made and only the footer is closed. With
                // totalPage 3 and curPage 3 nothing more loads; with curPage 2, page 3 is
                // requested.
                if (curPage >= totalPage){
                    refreshLayout.finishLoadMore();
                }else {
                    curPage ++;
                    requestRefundRecordList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.d(TAG,"onRefresh ....");
                curPage = 1;
                requestRefundRecordList();
            }
        });
         recyclerView = (RecyclerView) findViewById(R.id.activity_refund_record_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new RefundRecordAdapter(mlist);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
                Intent intent = new Intent(RefundRecordActivity.this, RefundRecordDetailActivity.class);
                // The record is taken from mlist at the clicked position, so mlist must match what
                // the adapter shows.
                intent.putExtra("refund", mlist.get(position));
                startActivity(intent);

            }
		});
    }

    private void init(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.title_menu:
                // With no user logged in, this screen closes instead of opening the apply form.
                if (MyConstant.getUser()==null) {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                startActivity(new Intent(this,RefundApplyActivity.class));
                break;
            default:
                break;
        }
    }
    private void requestRefundRecordList() {
        // Restored by the system with nobody logged in: nothing is asked, as in onClick.
        if (MyConstant.getUser() == null) {
            Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        ArrayList<String> str = new ArrayList<String>();
        // The command fields are the login name, the current page and a page size of 10.
        str.add("API|RefundRecordList|" + MyConstant.getUser().getLoginName() + "|" + curPage + "|" + 10);
        NetRequestUtil.getNetResult(str, mHandler,NET_LIST);
        setLoading(true);
    }

    private void parserRefundRecordList(String back) {
        try {
            // Both the refresh and the load-more indicators are closed first, so neither keeps
            // spinning whatever the parse does.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore();
            // Page 1 replaces the list and later pages append to it. Because clearing happens
            // before parsing, a page-1 reply that fails to parse leaves the list empty.
            if (curPage == 1) {
                mlist.clear();
            }

            TypeToken<RefundRecordInfo> dataTypeToken = new TypeToken<RefundRecordInfo>() {
            };
            Gson gs = new Gson();
            RefundRecordInfo info = gs.fromJson(back, dataTypeToken.getType());

            if (info == null) {
                Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
            } else {
                if (info.getData() != null && info.getData().size() >= 1) {
                    mlist.addAll(info.getData());
                } else {
                    // This toast also appears when a later page comes back with no records.
                    Toast.makeText(this, "没有查到退款记录", Toast.LENGTH_SHORT).show();
                }
            }

            if (mlist.size()>0){
                // totalPage comes from the first record's PageTotal string. A value that is not a
                // number throws, is reported as 网络不给力, and leaves totalPage unchanged.
                totalPage = Integer.valueOf(mlist.get(0).getPageTotal());
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
        }
        finally {
            // notifyDataSetChanged runs in finally, so the view matches mlist even after a failed
            // parse.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
