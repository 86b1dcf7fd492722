/*
 * Fragment with two tabs that share one RecyclerView: equipment the logged-in user is using now,
 * and a paged list of completed tasks. Each request method builds a pipe-delimited command string
 * and passes it to NetRequestUtil with mHandler and a tag. Responses reach netResultBack with that
 * tag, which routes them to the matching parser. The parser fills the list, notifies its adapter
 * and ends the refresh or load-more animation. tabIndex decides what resume, refresh and load-more
 * fetch, and mIndex and pendingAction carry the clicked row and action from requestStart to
 * parserStart.
 */
package com.solnera.aiwoxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.adapter.FragmentThreeAdapter;
import com.solnera.aiwoxi.adapter.FragmentThreeAdapter2;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.AllTaskInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UsingLaundryInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.WashStartCommand;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request tags sent with each network call and compared in netResultBack to choose the parser,
     * so the three values must stay distinct.
     */
    private static final int NET_LIST = 0x12d;

    private static final int NET_START = 0x12e;

    private static final int NET_All_LIST = 0x12f;

    private String TAG = "ThreeFragment";

    private LinearLayout[] layoutTabs = new LinearLayout[2];
    private TextView tvNoData;
    private int tabIndex = 0;// 0:正在使用 1:已完成
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FragmentThreeAdapter mAdapter;
    private List<UsingLaundryInfo.UsingLaundryInfo2> mList;
    /**
     * Position of the row whose start was last requested; parserStart marks that row in mList when
     * a START succeeds.
     */
    private int mIndex = 0;

    /**
     * Action of the latest start command, read by parserStart for the success message and to
     * choose between marking the row and reloading the list.
     */
    private WashStartCommand.Action pendingAction = WashStartCommand.Action.START;

    /**
     * Shared with mAllAdapter: page 1 replaces the contents, and later pages are appended.
     */
    private List<AllTaskInfo.AllTaskInfo2> mAllList = new ArrayList<>();
    private FragmentThreeAdapter2 mAllAdapter;
    /**
     * curPage counts from 1. totalPage comes from the server and is set to 0 when a response
     * cannot be parsed.
     */
    private int curPage = 1;
    private int totalPage = 1;
    /**
     * Sent as the last field of the AllTask command.
     */
    private static final int COMPLETED_TASK_PAGE_SIZE = 10;

    public ThreeFragment() {
        super();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_three, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTab(view);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the visible tab on each resume. The completed tab restarts at page 1 and clears
        // the no-more-data state so load-more can run again.
        if (tabIndex == 0) {
            requestUsingData();
        } else {
            curPage = 1;
            refreshLayout.resetNoMoreData();
            requestTaskData();
        }
    }

    private void initTab(View view) {
        layoutTabs[0] = (LinearLayout) view.findViewById(R.id.fragment_three_ing);
        layoutTabs[1] = (LinearLayout) view.findViewById(R.id.fragment_three_complete);
        layoutTabs[0].setOnClickListener(this);
        layoutTabs[1].setOnClickListener(this);
        updateTab();
    }

    private void updateTab() {
        // Only the layout at tabIndex is marked selected, so exactly one tab looks active.
        for (int i = 0; i < 2; i++) {
            if (i == tabIndex) {
                layoutTabs[i].setSelected(true);
            } else {
                layoutTabs[i].setSelected(false);
            }
        }
    }


    private void initView(View view) {
        tvNoData = view.findViewById(R.id.fragment_trhee_no_data);
        refreshLayout = view.findViewById(R.id.fragment_three_refreshLayout);
        // One listener serves both tabs and branches on tabIndex each time it fires.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (tabIndex == 1) {
                    // With totalPage 3, when curPage is already 3 no request is sent and the
                    // footer shows no more data.
                    if (curPage >= totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    // Advanced before the request, so parserAllTaskInfo sees curPage above 1 and
                    // appends instead of clearing.
                    curPage++;
                    requestTaskData();
                } else {
                    // The in-use list is not paged, so load-more just stops its animation.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d(TAG, "onRefresh ....");
                if (tabIndex == 0) {
                    requestUsingData();
                } else {
                    curPage = 1;
                    refreshLayout.resetNoMoreData();
                    requestTaskData();
                }
            }
        });
        recyclerView = view.findViewById(R.id.fragment_three_recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        mList = new ArrayList<>();
        mAdapter = new FragmentThreeAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Kept so parserStart can update this row once the server confirms the start.
                mIndex = pos;
                requestStart(mList.get(pos), WashStartCommand.Action.START);
            }
        });

        // Built here but attached to the RecyclerView only when the completed tab is chosen.
        mAllAdapter = new FragmentThreeAdapter2(mAllList);
    }


    private void requestStart(UsingLaundryInfo.UsingLaundryInfo2 item, WashStartCommand.Action action) {
        // Without a logged-in user nothing is sent and the loading state is left unchanged.
        if (MyConstant.getUser() == null) {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        pendingAction = action;
        ArrayList<String> paramlist = new ArrayList<>();
        // One command built from the row's order number and equipment code plus the user's login
        // name. The loading indicator shown next is cleared in parserStart.
        paramlist.add(WashStartCommand.build(action, item.getOrderNo(), item.getEquipmentCode(), MyConstant.getUser().getLoginName()));
        NetRequestUtil.getNetResult(paramlist, mHandler, NET_START);
        ((MainActivity) getActivity()).setLoading(true);
    }

    @Override
    protected void netResultBack(int tag, String result) {
        super.netResultBack(tag, result);
        LogUtil.d(TAG, "type=" + tag + " result=" + result);
        if (tag == NET_LIST) {
            parserLaundryInfo(result);
        } else if (tag == NET_START) {
            parserStart(result);
        } else if (tag == NET_All_LIST) {
            parserAllTaskInfo(result);
        }
    }


    private void requestUsingData() {
        if (MyConstant.getUser() == null) {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            // Ends the pull-to-refresh even though no request is made, so the spinner does not
            // stay on screen.
            refreshLayout.finishRefresh(true);
            return;
        }
        ArrayList<String> paramlist = new ArrayList<>();
        // Command format is "API|usingEquipment|<loginName>".
        paramlist.add("API|usingEquipment|" + MyConstant.getUser().getLoginName());
        NetRequestUtil.getNetResult(paramlist, mHandler, NET_LIST);
    }


    private void parserLaundryInfo(String result) {

        try {
            // Cleared before parsing, so every response fully replaces the list, and a failed
            // parse leaves it empty.
            mList.clear();
            TypeToken<UsingLaundryInfo> type = new TypeToken<UsingLaundryInfo>() {
            };
            Gson gson = new Gson();
            UsingLaundryInfo mData = gson.fromJson(result, type.getType());
            // A null result or an empty Data list shows the no-data view. The return still runs
            // the finally block.
            if (mData == null) {
                tvNoData.setVisibility(View.VISIBLE);
                return;
            }
            if (mData.getData() == null || mData.getData().size() < 1) {
                tvNoData.setVisibility(View.VISIBLE);
                return;
            }
            tvNoData.setVisibility(View.GONE);
            mList.addAll(mData.getData());
        } catch (Exception e) {
            // 忽略
        } finally {
            // Runs on every path, including exceptions and early returns, so the adapter and the
            // refresh state are always settled.
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        }
    }

    private void parserStart(String result) {
        try {
            ((MainActivity) getActivity()).setLoading(false);
            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.getJSONArray("Data");
            // Success means the first object of the "Data" array has Flag "0" after trimming;
            // otherwise its "Info" text is shown.
            if ("0".equals(ja.getJSONObject(0).getString("Flag").trim())) {
                Toast.makeText(getActivity(), pendingAction.getSuccessMessage(), Toast.LENGTH_LONG).show();
                if (pendingAction == WashStartCommand.Action.START) {
                    // A successful START only sets the row's flag to "Y" locally. Other actions
                    // reload the whole in-use list from the server.
                    mList.get(mIndex).setStartFlag("Y");
                    mAdapter.notifyDataSetChanged();
                } else {
                    requestUsingData();
                }
            } else {
                String msg = ja.getJSONObject(0).getString("Info").trim();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestTaskData() {
        if (MyConstant.getUser() == null) {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh(true);
            return;
        }
        ArrayList<String> paramlist = new ArrayList<>();
        // For page 2 the command is "API|AllTask|<userID>|2|10". The completed tab uses the user
        // ID, not the login name.
        paramlist.add("API|AllTask|" + MyConstant.getUser().getUserID() +
            "|" + curPage + "|" + COMPLETED_TASK_PAGE_SIZE);
        NetRequestUtil.getNetResult(paramlist, mHandler, NET_All_LIST);
    }

    private void parserAllTaskInfo(String result) {
        try {
            if (curPage == 1) {
                mAllList.clear();
            }
            TypeToken<AllTaskInfo> type = new TypeToken<AllTaskInfo>() {
            };
            Gson gson = new Gson();
            AllTaskInfo mData = gson.fromJson(result, type.getType());
            if (mData == null) {
                // A null response sets totalPage to 0, which the finally block treats as no more
                // pages.
                totalPage = 0;
            } else {
                if (mData.getData() == null || mData.getData().size() < 1) {
                    // An empty page still updates totalPage from the response, so paging can stop
                    // without adding rows.
                    totalPage = mData.getTotalPages();
                } else {
                    totalPage = mData.getTotalPages();
                    mAllList.addAll(mData.getData());
                }
            }
            // Visibility follows the accumulated list, so an empty later page keeps earlier rows
            // on screen with no no-data view.
            tvNoData.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            LogUtil.d(TAG, "completed tasks page=" + curPage
                + " totalPages=" + totalPage + " loaded=" + mAllList.size());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "搜索失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (mAdapter != null) {
                mAllAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(true);
                // With curPage 1 and totalPage 3, load-more stays available; at curPage 3, or when
                // totalPage is 0, the footer switches to no more data.
                if (totalPage != 0 && curPage < totalPage) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_three_ing:
                // Each branch acts only when the tab actually changes, so tapping the active tab
                // sends no request. The new data is requested, the list's adapter is swapped, and
                // load-more is enabled only for the paged completed tab.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    updateTab();
                    requestUsingData();
                    recyclerView.setAdapter(mAdapter);
                    refreshLayout.setEnableLoadMore(false);
                }
                break;
            case R.id.fragment_three_complete:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    updateTab();
                    // Restarts paging at page 1 and clears the earlier no-more-data state before
                    // requesting.
                    curPage = 1;
                    refreshLayout.resetNoMoreData();
                    requestTaskData();
                    recyclerView.setAdapter(mAllAdapter);
                    refreshLayout.setEnableLoadMore(true);
                }
                break;
        }
    }
}
