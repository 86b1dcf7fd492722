/*
 * Looks up equipment by the code passed in the "result" extra, lets the user pick one wash mode
 * and optionally one detergent entry, and creates an order for them. onCreate wires the views and
 * adapters before init sends the lookup, so the parsers find the lists and adapters ready when
 * replies arrive. Replies come back through netResultBack and are routed by request type. The
 * lookup reply is split into a mode list and a detergent list; each entry carries its own select
 * flag, which is tracked alongside the two index fields. A successful order reply opens
 * ResultActivity2 with the chosen entries and the returned order number, then closes this screen.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.ResultAdapter;
import com.solnera.aiwoxi.adapter.ResultXyyAdapter;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.LaundryPriceInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.command.CreateAppOrderCommand;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity {
    private static final String TAG = "ResultActivity";
    private String result;
    private TextView tvAddress;
    private TextView tvCode;
    private TextView tvDescribe;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewXyy;
    private ArrayList<LaundryPriceInfo.LaundryPriceInfo2> mList;
    private ArrayList<LaundryPriceInfo.LaundryPriceInfo2> mXyyList;
    private ResultAdapter mAdapter;
    private ResultXyyAdapter mAdapterXyy;
    private LinearLayout xyyLayout;
    /**
     * Index into mList of the chosen mode. It stays -1 until the user taps a mode, and
     * requestOrderCode refuses to send while it is -1.
     */
    private int mSelectIndex = -1;
    /**
     * Starts at 0 to match the first entry that doList preselects. It becomes -1 while mode "D" is
     * chosen, so no detergent is sent. After a tap it keeps the tapped index even when that tap
     * cleared the entry, so the entry's own select flag decides whether detergent is included.
     */
    private int mSelectIndexXyy = 0;
    /**
     * Read from the intent and passed unchanged into the order command and on to ResultActivity2.
     */
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        getSupportActionBar().hide();
        // initView must run first, because init starts the lookup whose reply fills mList and
        // mXyyList through the adapters created there.
        initView();
        init();
    }

    private void initView() {
        this.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(R.id.result_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderCode();
            }
        });

        tvAddress = (TextView)this.findViewById(R.id.result_address);
        tvCode = (TextView)this.findViewById(R.id.result_code);
        tvDescribe = (TextView)this.findViewById(R.id.result_describe);
        recyclerView = (RecyclerView)this.findViewById(R.id.result_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mList = new ArrayList<>();
        mAdapter = new ResultAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                updateModeSelect(position);
            }
        });

        xyyLayout = (LinearLayout)this.findViewById(R.id.result_xiyiye_layout);
        recyclerViewXyy = (RecyclerView)this.findViewById(R.id.result_xiyiye_recyclerView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewXyy.setLayoutManager(linearLayoutManager2);

        mXyyList = new ArrayList<>();
        mAdapterXyy = new ResultXyyAdapter(mXyyList);
        recyclerViewXyy.setAdapter(mAdapterXyy);
        mAdapterXyy.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 单脱水模式不能选择洗衣液
                String code = mSelectIndex==-1?"":mList.get(mSelectIndex).getOrderCode();
                if("D".equals(code)){
                    Toast.makeText(ResultActivity.this,"单脱水不用洗衣液!",Toast.LENGTH_SHORT).show();
                    return;
                }
                updateModeSelectXyy(position);
            }
        });


    }

    private void init() {
        // The "result" extra becomes the last field of the lookup command, while orderType is kept
        // for the order step.
        result = getIntent().getStringExtra("result");
        orderType = getIntent().getStringExtra("orderType");
        LogUtil.d(TAG,"result = "+result+" orderType = "+orderType);
        requestData(result);
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG,"type="+type+" result="+result);
        // The request type given to NetRequestUtil comes back here and selects which parser
        // handles the reply.
        if(type==NET_LIST){
            parserLaundryInfo(result);
        }else if(type==NET_ORDER){
            parserOrderInfo(result);
        }
    }

    //通过码码获取洗衣机完整信息
    private static final int NET_LIST = 102;
    /**
     * Builds a single pipe-separated lookup command. The reply arrives tagged NET_LIST, and the
     * loading state set here is cleared in parserLaundryInfo.
     */
    private void requestData(String result) {
        ArrayList<String> commandList = new ArrayList<>();
        commandList.add("API|SearchByCodeNewVTow|"+result);
        NetRequestUtil.getNetResult(commandList, mHandler, NET_LIST);
        setLoading(true);
    }

    //解析洗衣机信息
    private void parserLaundryInfo(String result) {
        // Only the first entry's return flag decides success. "-1" shows its return info and
        // closes the screen; otherwise that entry's code, name and address fill the header. Any
        // exception while parsing or displaying shows the search-failed toast instead.
        try {
            setLoading(false);
            java.lang.reflect.Type type = new TypeToken<LaundryPriceInfo>() {
            }.getType();
            LaundryPriceInfo laundryPriceInfo = new Gson().fromJson(result, type);
            if(laundryPriceInfo==null){
                Toast.makeText(this,"搜索失败",Toast.LENGTH_SHORT).show();
            }else {
                //返回为第一条信息 不为空  返回标记 -1 失败
                if(laundryPriceInfo.getData()==null || laundryPriceInfo.getData().size()<1){
                    Toast.makeText(this,"洗衣机设备暂时不可用",Toast.LENGTH_SHORT).show();
                }else
                 {
                     if("-1".equals(laundryPriceInfo.getData().get(0).getReturnFlag())){
                         Toast.makeText(this,laundryPriceInfo.getData().get(0).getReturnInfo(),Toast.LENGTH_SHORT).show();
                         finish();
                     }else {
                         tvCode.setText(laundryPriceInfo.getData().get(0).getEquipmentCode()+"("+laundryPriceInfo.getData().get(0).getEquipmentName()+")");
                         tvAddress.setText(laundryPriceInfo.getData().get(0).getEquipmentAdess());
                         doList(laundryPriceInfo);
                     }
                }
            }
        }catch (Exception e){
            Toast.makeText(this,"搜索失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entries whose equipment name equals the detergent literal go to mXyyList, and all others go
     * to mList. Entries are appended to what the lists already hold. The first detergent entry is
     * preselected and the detergent row is made visible only when at least one exists. With none,
     * mSelectIndexXyy stays 0 over an empty list.
     */
    private void doList(LaundryPriceInfo laundryPriceInfo) {
        for(LaundryPriceInfo.LaundryPriceInfo2 info:laundryPriceInfo.getData()){
            if("自助洗衣液".equals(info.getEquipmentName())){
                mXyyList.add(info);
            }else {
                mList.add(info);
            }
        }
        if(mXyyList.size()>0){
            mXyyList.get(0).setSelect(true);
            mAdapterXyy.notifyDataSetChanged();
            xyyLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks pos as the only selected mode and shows its description. Mode "D" clears every
     * detergent selection through pos -1. Any other mode reselects the first detergent only if it
     * was cleared that way. Example: pick "D" (the index becomes -1 and nothing is selected), then
     * pick another mode; the index is -1, so entry 0 is selected again.
     */
    private void updateModeSelect(int pos){
        mSelectIndex = pos;
        int size = mList.size();
        for(int i=0;i<size;i++){
            mList.get(i).setSelect(false);
        }
        mList.get(pos).setSelect(true);
        mAdapter.notifyDataSetChanged();
        tvDescribe.setText(mList.get(pos).getOrderdescribe());

        if("D".equals(mList.get(pos).getOrderCode())){
            updateModeSelectXyy(-1);
        }else {
            if(mSelectIndexXyy==-1)updateModeSelectXyy();
        }
    }

    /**
     * Toggles pos as the single selected detergent: its old flag is read before all flags are
     * cleared, then inverted. Tapping a selected entry therefore leaves none selected while
     * mSelectIndexXyy stays pos, and tapping another entry selects it. pos -1 only clears. With an
     * empty list nothing changes, the index included.
     */
    private void updateModeSelectXyy(int pos){
        if(mXyyList.size()>0){
            mSelectIndexXyy = pos;
            boolean isSelect = false;
            if(pos!=-1){
                isSelect = mXyyList.get(pos).isSelect();
            }
            int size = mXyyList.size();
            for(int i=0;i<size;i++){
                mXyyList.get(i).setSelect(false);
            }
            if(pos!=-1)mXyyList.get(pos).setSelect(!isSelect);
            mAdapterXyy.notifyDataSetChanged();
        }
    }

    /**
     * Restores the default by selecting entry 0 regardless of its previous flag, and resets the
     * index to 0.
     */
    private void updateModeSelectXyy(){
        if(mXyyList.size()>0){
            mSelectIndexXyy = 0;
            int size = mXyyList.size();
            for(int i=0;i<size;i++){
                mXyyList.get(i).setSelect(false);
            }
            mXyyList.get(0).setSelect(true);
            mAdapterXyy.notifyDataSetChanged();
        }
    }

    //三、生成用户扫码后的订单号
    private static final int NET_ORDER = 103;
    /**
     * Detergent price and code are sent only when the index is not -1, the list is non-empty and
     * that entry is still flagged. Otherwise price "0" and an empty code go into the command. The
     * chosen mode entry supplies its order code, equipment code, type and price, alongside the
     * user's login name and orderType.
     */
    private void requestOrderCode() {
        if(mSelectIndex==-1){
            Toast.makeText(this,"请先选择洗衣模式",Toast.LENGTH_SHORT).show();
            return;
        }
        String cconsumpPrice;
        String orderCode;
        if(mSelectIndexXyy!=-1&&mXyyList.size()>0&&mXyyList.get(mSelectIndexXyy).isSelect()){
            cconsumpPrice = mXyyList.get(mSelectIndexXyy).getCconsumpPrice();
            orderCode = mXyyList.get(mSelectIndexXyy).getOrderCode();
        }else {
            cconsumpPrice = "0";
            orderCode = "";
        }
        ArrayList<String> commandList = new ArrayList<>();
        commandList.add(
                CreateAppOrderCommand.build(
                        mList.get(mSelectIndex).getOrderCode(),
                        MyConstant.getUser().getLoginName(),
                        mList.get(mSelectIndex).getEquipmentCode(),
                        mList.get(mSelectIndex).getEquipmentType(),
                        mList.get(mSelectIndex).getCconsumpPrice(),
                        cconsumpPrice,orderCode,
                        orderType));

        NetRequestUtil.getNetResult(commandList, mHandler, NET_ORDER);
        setLoading(true);
    }

    private void parserOrderInfo(String result) {
        setLoading(false);
        try{
            // The reply must hold a Data array whose first object has Flag, Info and FHDDH. A
            // missing key or an empty array throws into the catch, which shows the generic network
            // toast. Flag "0" means success, and any other flag shows Info.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.getJSONArray("Data");
            String flag = dataArray.getJSONObject(0).getString("Flag");
            String info = dataArray.getJSONObject(0).getString("Info");
            String order = dataArray.getJSONObject(0).getString("FHDDH");
            if("0".equals(flag)){
                Toast.makeText(this,"请在2分钟内完成支付",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ResultActivity.this,ResultActivity2.class);
                // The mode entry always goes as info. info2 is added under the same condition used
                // when building the order, so the next screen receives exactly the entries that
                // were ordered.
                intent.putExtra("info",mList.get(mSelectIndex));
                if(mSelectIndexXyy!=-1&&mXyyList.size()>0&&mXyyList.get(mSelectIndexXyy).isSelect()){
                    intent.putExtra("info2",mXyyList.get(mSelectIndexXyy));
                }
                intent.putExtra("order",order);
                intent.putExtra("orderType",orderType);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            LogUtil.d(TAG,"e3==="+e.getMessage());
            Toast.makeText(this,"网络不给力",Toast.LENGTH_SHORT).show();
        }
    }
}
