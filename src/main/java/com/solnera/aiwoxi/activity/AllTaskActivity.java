/*
 * Lists the logged-in user's tasks in a pull-to-refresh list that loads ten per page. A request
 * for the current page goes through NetRequestUtil, and the handler stops both list spinners
 * before parsing the reply. parserTaskInfo appends each page to mlist, the list the adapter
 * displays. Refresh clears mlist and resets to page 1, while load-more advances curPage until it
 * passes totalPage. totalPage is read from the first item's page total.
 */
package com.solnera.aiwoxi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.adapter.AllTaskAdapter;
import com.solnera.aiwoxi.entity.AllTaskInfo;
import com.solnera.aiwoxi.entity.AllTaskInfo.AllTaskInfo2;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.view.pull.XListView;
import com.solnera.aiwoxi.view.pull.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AllTaskActivity extends RBaseActivity {
	
	private static final int NET_LIST = 0X113;
	private XListView lv;
	private AllTaskAdapter mAdapter;
	/**
	 * The adapter is given this same list object, so adding to it or clearing it changes what is
	 * shown once notifyDataSetChanged is called.
	 */
	private List<AllTaskInfo2> mlist = new ArrayList<AllTaskInfo2>();
	private int curPage = 1;
	/**
	 * Starts at 1 so a single-page result turns off load-more after the first load.
	 */
	private int totalPage = 1;
	
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Both spinners are stopped on every reply, whichever gesture started the request.
			onLoad();
			setLoading(false);
			switch (msg.what) {
			case NET_LIST:
				LogUtil.d("msg.obj==="+msg.obj);
				parserTaskInfo(msg.obj.toString());
				break;
			default:
				break;
			}
			
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_task);
		init();
	}
	
	private void init() {
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (XListView) findViewById(R.id.all_task_lv);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(MyConstant.getUser() != null) {
					 // The adapter is told right after the clear so the list does not keep
					 // pointing at rows that are gone while the new page loads.
					 mlist.clear();
					if(mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					curPage = 1;
					requestTaskData();
				}
			}
			
			@Override
			public void onLoadMore() {
				if(MyConstant.getUser() != null) {
					// The page is advanced before the check, so with totalPage 3 and curPage 3 a
					// pull makes it 4, and the "all loaded" toast is shown with no request.
					curPage++;
					if(curPage > totalPage) {
						onLoad();
						Toast.makeText(AllTaskActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
					}else {
						requestTaskData();
					}
				}
			}
		});
		// Without a user no request is sent, so the adapter is never created until a refresh
		// happens after login.
		if(MyConstant.getUser() == null ) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
		}else {
			requestTaskData();
		}
		
	}
	
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}
	
	private void requestTaskData() {
		ArrayList<String> list = new ArrayList<String>();
		// The request is pipe-separated: user ID, page number and page size 10, for example
		// "API|AllTask|42|2|10" for page 2.
		list.add("API|AllTask|"+ MyConstant.getUser().getUserID()+"|"+curPage+"|10");
		NetRequestUtil.getNetResult(list, handler, NET_LIST);
		setLoading(true);
	}
	private void parserTaskInfo(String json) {
		try {
			TypeToken<AllTaskInfo> typeToken = new TypeToken<AllTaskInfo>() {};
			Gson gs = new Gson();
			AllTaskInfo res = gs.fromJson(json, typeToken.getType());
			if(res == null ) {
				Toast.makeText(this, "搜索失败", Toast.LENGTH_SHORT).show();
			}else {
				// An empty page adds nothing, but the finally block still runs, so the adapter and
				// load-more state are updated anyway.
				if(res.getData() == null || res.getData().size() < 1) {
					Toast.makeText(this, "当前没有任务", Toast.LENGTH_SHORT).show();
				}else {
					mlist.addAll(res.getData());
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "搜索失败", Toast.LENGTH_SHORT).show();
		}finally {
			// The finally block runs on success, an empty reply or a parse failure alike, so the
			// list always gets an adapter after the first reply.
			if(mAdapter == null) {
				mAdapter = new AllTaskAdapter(AllTaskActivity.this, mlist);
				lv.setAdapter(mAdapter);
				if(mlist.size() > 0) {
					// A page total that is not an integer throws here, inside finally, so it is
					// not caught by the catch above.
					totalPage = Integer.valueOf(mlist.get(0).getPageTotal());
				}
				if(totalPage == curPage) {
					lv.setPullLoadEnable(false);
				}
			}else {
				mAdapter.notifyDataSetChanged();
				// A refresh reads the page count again; it may have changed since the first load.
				if(curPage == 1 && mlist.size() > 0) {
					totalPage = Integer.valueOf(mlist.get(0).getPageTotal());
					lv.setPullLoadEnable(totalPage != curPage);
				}
			}
		}
	}
	
	
	
}
