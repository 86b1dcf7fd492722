/*
 * Shows the logged-in user's income and expense entries as a paged pull-to-refresh list, with four
 * summary totals taken from the first entry. Refresh, load-more and the first load all go through
 * requestGetPayMoney, which sends curPage with a page size of 10. The handler stops the list's
 * refresh and load animations and passes the reply text to parserGetPayMoney. That method appends
 * to mlist, fills the totals, and creates the adapter or notifies it. curPage, totalPage and mlist
 * are shared by all these paths.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.adapter.GetPayMoneyAdapter;
import com.solnera.aiwoxi.entity.GetPayMoneyInfo;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.view.pull.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// 收支明细
public class GetPayMoneyDetail extends RBaseActivity {
	/**
	 * The what code that tags the list reply; handleMessage acts only on this code.
	 */
	private static final int NET_LIST = 0x0113;

	private XListView lv;
	private GetPayMoneyAdapter mAdapter;
	private TextView tvCharge, tvPay, tvRefund, tvRemain;

	/**
	 * Holds entries accumulated over all loaded pages; the same instance is given to the adapter,
	 * so changing it and then calling notifyDataSetChanged updates the list.
	 */
	private List<GetPayMoneyInfo.GetPayMoneyInfo2> mlist = new ArrayList<GetPayMoneyInfo.GetPayMoneyInfo2>();
	/**
	 * One-based page number; totalPage keeps its starting value of 1 until a reply's first entry
	 * supplies the real page count.
	 */
	private int curPage = 1;
	private int totalPage = 1;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 数据加载完成后，调用停止刷新
			onLoad();
			switch (msg.what) {
			case NET_LIST:
				setLoading(false);
				LogUtil.d("msg.obj===" + msg.obj);
				parserGetPayMoney(msg.obj.toString());
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpay_money_detail);
		initView();
	}

	private void initView() {
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tvCharge = (TextView) findViewById(R.id.getpay_money_1);
		tvPay = (TextView) findViewById(R.id.getpay_money_2);
		tvRefund = (TextView) findViewById(R.id.getpay_money_3);
		tvRemain = (TextView) findViewById(R.id.getpay_money_4);
		lv = (XListView) findViewById(R.id.getpay_money_lv);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (MyConstant.getUser() != null) {
					// Cleared before requesting so that page 1 replaces the old entries instead of
					// being appended to them.
					mlist.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					curPage = 1;
					requestGetPayMoney();
				}
			}

			@Override
			public void onLoadMore() {
				if (MyConstant.getUser() != null) {
					curPage++;
					// Example: with totalPage 3 and curPage 3, the increment gives 4 > 3, so no
					// request is sent and only the toast appears.
					if (curPage > totalPage) {
						onLoad();
						Toast.makeText(GetPayMoneyDetail.this, "已全部加载",
								Toast.LENGTH_SHORT).show();
					} else {
						requestGetPayMoney();
					}
				}
			}
		});

		// Without a user no request is made, since requestGetPayMoney reads the user ID.
		if (MyConstant.getUser() == null) {
			Toast.makeText(GetPayMoneyDetail.this, "请登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			requestGetPayMoney();
		}
	}

	private void updateMoney() {
		// The four totals come from the first entry of mlist only.
		if (mlist != null && mlist.size() > 0) {
			tvCharge.setText(mlist.get(0).getCZJE());
			tvPay.setText(mlist.get(0).getXFJE());
			tvRefund.setText(mlist.get(0).getTKJE());
			tvRemain.setText(mlist.get(0).getYE());
		}
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	private void requestGetPayMoney() {
		List<String> reqParamArray = new ArrayList<String>();
		// Builds a pipe-separated request of API name, user ID, page and page size; for example
		// user 42 on page 2 gives "API|financeDetail|42|2|10".
		reqParamArray.add("API|financeDetail|"
				+ MyConstant.getUser().getUserID() + "|" + curPage
				+ "|10");
		NetRequestUtil.getNetResult(reqParamArray, handler, NET_LIST);
		setLoading(true);
	}

	private void parserGetPayMoney(String result) {
		try {
			TypeToken<GetPayMoneyInfo> typeToken = new TypeToken<GetPayMoneyInfo>() {
			};
			GetPayMoneyInfo res = new Gson().fromJson(result, typeToken.getType());
			if (res == null) {
				Toast.makeText(GetPayMoneyDetail.this, "查询失败",
						Toast.LENGTH_SHORT).show();
			} else if (res.getData() == null || res.getData().size() < 1) {
				Toast.makeText(GetPayMoneyDetail.this, "没有查到明细",
						Toast.LENGTH_SHORT).show();
			} else {
				// A lone entry whose OrderMoney is the empty string is not added, so the list and
				// the totals stay unchanged.
				if (res.getData().size() == 1) {
					if (!"".equals(res.getData().get(0).getOrderMoney())) {
						mlist.addAll(res.getData());
						updateMoney();
					}
				} else {
					mlist.addAll(res.getData());
					updateMoney();
				}
			}
		} catch (Exception e) {
			Toast.makeText(GetPayMoneyDetail.this, "查询失败", Toast.LENGTH_SHORT)
					.show();
		} finally {
			// The finally block runs after success, empty data and failure alike, so the adapter
			// is created once, on the first reply.
			if (mAdapter == null) {
				mAdapter = new GetPayMoneyAdapter(GetPayMoneyDetail.this, mlist);
				lv.setAdapter(mAdapter);
				if(mlist.size() > 0){
					totalPage = Integer.valueOf(mlist.get(0).getPageTotal());
				}
				// Example: one page in total and curPage 1 turns load-more off.
				if (totalPage == curPage) {
					lv.setPullLoadEnable(false);
				}
			} else {
				mAdapter.notifyDataSetChanged();
				// A refresh reads the page count again; it may have changed since the first load.
				if (curPage == 1 && mlist.size() > 0) {
					totalPage = Integer.valueOf(mlist.get(0).getPageTotal());
					lv.setPullLoadEnable(totalPage != curPage);
				}
			}
		}
	}

}
