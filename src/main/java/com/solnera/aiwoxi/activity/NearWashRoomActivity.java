/*
 * Lists the available devices of one type in the wash room passed through the "info" extra.
 * Startup requests the room's device types. When they arrive, parserWashRoomType selects the first
 * type and chains the device-list request, and parserLaundryInfo fills the vertical list. Tapping
 * a type chip or pulling to refresh repeats the device request with mEquipmentType. Tapping a
 * device opens ResultActivity with its code and closes this screen. Both replies return through
 * netResultBack, keyed NET_TYPE_LIST and NET_LIST.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.WashRoomAdapter;
import com.solnera.aiwoxi.adapter.WashRoomTypeAdapter;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.LaundryInfo;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.WashRoomDeviceTypeInfo;
import com.solnera.aiwoxi.bean.WashRoomInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NearWashRoomActivity extends BaseActivity {

    private static final String TAG = "NearWashRoomActivity";
    private static final int NET_LIST = 601;//获取可用设备列表
    private static final int NET_TYPE_LIST = 602;//获取设备类型


    /**
     * Set once in onCreate. Its room ID is part of both request commands, so the screen closes if
     * it is missing.
     */
    private WashRoomInfo.WashRoomInfo2 washRoomInfo2;

    private List<LaundryInfo.LaundryInfo2> mList;
    private WashRoomAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2> mTypeList;
    private WashRoomTypeAdapter mAdapterType;
    private RecyclerView recyclerViewType;

    private SmartRefreshLayout refreshLayoutType;

    /**
     * Sent with every device-list request. "XYJ" is used only if a refresh happens before the type
     * list loads. Otherwise the first loaded type replaces it.
     */
    private String mEquipmentType = "XYJ";//设备类型，默认XYJ
    /**
     * Position of the currently selected chip in mTypeList. The chip click handler uses it to
     * clear the old selection.
     */
    private int mTypeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_wash_room);
        getSupportActionBar().hide();
        washRoomInfo2 = (WashRoomInfo.WashRoomInfo2) getIntent().getSerializableExtra("info");
        // Without the room data no command can be built, so the screen closes and initView never
        // runs.
        if(washRoomInfo2 == null){
            finish();
            Toast.makeText(NearWashRoomActivity.this,"数据传输错误！",Toast.LENGTH_SHORT).show();
            return;
        }
        initView();
    }

    private void initView(){
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvName = findViewById(R.id.title_name);
        tvName.setText(washRoomInfo2.getWashingRomeName());

        refreshLayout = findViewById(R.id.near_wash_room_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d(TAG,"onRefresh ....");
                requestUsedData();
            }
        });

        recyclerView = findViewById(R.id.near_wash_room_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();
        mAdapter = new WashRoomAdapter(mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Booking needs a login. The toast is shown and the list stays open.
                if(MyConstant.getUser()==null){
                    Toast.makeText(NearWashRoomActivity.this,"请先登录，再预约",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(NearWashRoomActivity.this, ResultActivity.class);
                // The device's code goes out as "result" with orderType "B". This screen finishes,
                // so going back does not return to the list.
                intent.putExtra("result", mList.get(position).getXYJCode());
                intent.putExtra("orderType", "B");
                startActivity(intent);
                finish();
            }
        });


        //设备类型
        recyclerViewType = findViewById(R.id.near_wash_room_type_recyclerView);
        LinearLayoutManager managerType = new LinearLayoutManager(this);
        managerType.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(managerType);
        mTypeList = new ArrayList<>();

        mAdapterType = new WashRoomTypeAdapter(mTypeList);
        recyclerViewType.setAdapter(mAdapterType);

        mAdapterType.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The old chip is cleared through the previous index before the index is
                // overwritten, so only one chip stays marked. For example, with chip 0 selected,
                // tapping chip 2 sets 0 false and 2 true, switches mEquipmentType to chip 2's type
                // and re-requests devices.
                mTypeList.get(mTypeIndex).setSelect(false);
                mTypeIndex = position;
                mTypeList.get(mTypeIndex).setSelect(true);
                mAdapterType.notifyDataSetChanged();
                mEquipmentType = mTypeList.get(position).getEquipmentType();
                requestUsedData();
            }
        });

        requestTypeList();
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG,"type="+type+" result="+result);

        // This undoes both settings made in requestUsedData: loading is hidden and outside-touch
        // dismissal is allowed again.
        if(type==NET_LIST){
            setLoading(false);
            setLoadingCanceledOnTouchOutside(true);
            parserLaundryInfo(result);
        }else if(type == NET_TYPE_LIST){
            // Loading is not touched here because requestTypeList never turns it on.
            parserWashRoomType(result);
        }
    }


    private void requestTypeList(){
        List list = new ArrayList<String>();
        String cmd = "API|GetNearByRomeEquipmentType|"+washRoomInfo2.getWashingRomeID();
        list.add(cmd);
        NetRequestUtil.getNetResult(list, mHandler, NET_TYPE_LIST);
    }
    //根据洗浴中心ID和设备类型，获取可用的设备列表
    //API|GetNearByRomeEquipmentTypeEquipment|WashingRomeID|EquipmentType
    private void requestUsedData(){

        List list = new ArrayList<String>();
        // For example, room ID 15 with type XYJ gives
        // "API|GetNearByRomeEquipmentTypeEquipment|15|XYJ".
        String cmd = "API|GetNearByRomeEquipmentTypeEquipment|"+washRoomInfo2.getWashingRomeID()+"|"+mEquipmentType;
        list.add(cmd);
        NetRequestUtil.getNetResult(list, mHandler, NET_LIST);
        setLoading(true);
        // While the request is pending, touching outside cannot dismiss the loading view.
        // netResultBack allows it again when the reply arrives.
        setLoadingCanceledOnTouchOutside(false);
    }

    private void parserLaundryInfo(String result){
        try{
            // Clearing first means a failed or empty reply shows an empty list rather than stale
            // devices from the previous type.
            mList.clear();
            TypeToken<LaundryInfo> typeToken = new TypeToken<LaundryInfo>() {};
            LaundryInfo info = new Gson().fromJson(result,typeToken.getType());
            if(info!=null&&info.getData()!=null&&info.getData().size()>=1)
                mList.addAll(info.getData());
        }catch (Exception e){

        }finally {
            // The finally block also runs after parse failures. It redraws the list and ends the
            // pull-to-refresh animation, so the spinner does not stay visible.
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        }

    }

    private void parserWashRoomType(String result){
        // Clearing happens before the try, so a parse failure leaves no old types behind.
        mTypeList.clear();
        try{
            TypeToken<WashRoomDeviceTypeInfo> typeToken = new TypeToken<WashRoomDeviceTypeInfo>() {};
            WashRoomDeviceTypeInfo info = new Gson().fromJson(result,typeToken.getType());
            if(info!=null&&info.getData()!=null&&info.getData().size()>=1)
                mTypeList.addAll(info.getData());

        }catch (Exception e){

        }finally {
            // Only when at least one type loaded is the first one marked and its device list
            // requested. With no types, no device request is made and the list stays empty.
            // mTypeIndex is still 0 here, matching this selection.
            if (mTypeList.size()>0){
                mTypeList.get(0).setSelect(true);
                mEquipmentType = mTypeList.get(0).getEquipmentType();
                requestUsedData();
            }
            mAdapterType.notifyDataSetChanged();
        }

    }

    /**
     * Merges list into mTypeList, skipping any type already present. It gives XYJ and XXJ fixed
     * Chinese names, puts XYJ first and marks it selected, and appends all other types. For
     * example, mTypeList [XXJ] and list [XYJ, XXJ, ABC] give [XYJ, XXJ, ABC].
     */
    private void doTypeList(List<WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2> list){
        boolean rep = false;
        for(WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2 info2 : list){
            // The flag is reset for each incoming item, so a duplicate only skips that item.
            rep = false;
            for(WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2 info3 : mTypeList){
                if(info2.getEquipmentType().equals(info3.getEquipmentType())){
                    rep = true;
                    break;
                }
            }
            if(rep)continue;
            if("XYJ".equals(info2.getEquipmentType())){
                info2.setEquipmentName("洗衣机");
            }else if("XXJ".equals(info2.getEquipmentType())){
                info2.setEquipmentName("洗鞋机");
            }
            if("XYJ".equals(info2.getEquipmentType())){
                info2.setSelect(true);
                mTypeList.add(0,info2);
            }else {
                mTypeList.add(info2);
            }

        }
    }

}
