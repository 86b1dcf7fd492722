/*
 * Shows a list of nearby laundry rooms: after the user pulls to refresh, it asks for location
 * permission and checks that GPS is on, offering the system location settings if it is not. It
 * then starts a Baidu location client and, on the first usable reading, sends the longitude and
 * latitude to the server. The reply is parsed from JSON into mList, which the adapter shows, with
 * a no-data text when it is empty; tapping a row opens NearWashRoomActivity with that entry. The
 * flag field lets only one reading per start lead to a request, after which updates stop and the
 * listener is removed. init must run before any locating, since it creates the location client and
 * finds the views.
 */
package com.solnera.aiwoxi.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.NearWashRoomActivity;
import com.solnera.aiwoxi.adapter.FragmentFourAdapter;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.WashRoomInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.GpsUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.PermissionHelper;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 附近洗衣房列表
 */

public class FourFragment extends BaseFragment {
    /**
     * Type code sent with the list request; netResultBack parses a reply only when it carries this
     * code.
     */
    private static final int NET_LIST = 141;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 142; //开启定位和GPS服务的请求码
    /**
     * True while a start waits for its first usable reading; each start sets it true and sending
     * the request sets it false, so later readings from that start are ignored.
     */
    private boolean flag = true;
    public LocationClient mLocationClient = null;
    /**
     * Its callbacks write the enclosing fragment's lat and lon and read flag; initLocationOption
     * swaps in a fresh instance on each start.
     */
    public FourFragment.MyLocationListener myLocationListener = new FourFragment.MyLocationListener();

    private RecyclerView recyclerView;
    private FragmentFourAdapter mAdapter;
    private List<WashRoomInfo.WashRoomInfo2> mList;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;

    /**
     * Boxed latest coordinates from the callback; they stay null until the first reading and are
     * joined into the request text as they are.
     */
    private Double lat, lon;
    private RxPermissions rxPermissions;
    /**
     * Set by the first user refresh and never cleared, so a later init on this same instance asks
     * for permission again at once.
     */
    private boolean locationRequestedByUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and init later finds its views through the
        // activity, so they must be attached there by then.
        return View.inflate(getContext(), R.layout.fragment_four, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {

        // Looked up through the activity's view tree rather than the inflated view, which works
        // only while this layout is in that tree.
        tvNoData = getActivity().findViewById(R.id.fragment_four_no_data);

        flag = true;
        // Created here but not started; starting waits for the permission and GPS checks.
        mLocationClient = new LocationClient(getActivity());

        refreshLayout = getActivity().findViewById(R.id.fragment_four_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d("FourFragment", "onRefresh ....");
                // The spinner is closed at once rather than after the reply; parserLaundryInfo
                // finishes it again when the reply arrives.
                refreshLayout.finishRefresh();
                requestLocationFromUser();
            }
        });

        recyclerView = getActivity().findViewById(R.id.fragment_four_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        mList = new ArrayList<>();
        mAdapter = new FragmentFourAdapter(mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), NearWashRoomActivity.class);
                // The entry goes in as an extra, so for this putExtra to compile WashRoomInfo2
                // must be Serializable or Parcelable.
                intent.putExtra("info", mList.get(position));
                getActivity().startActivity(intent);
            }
        });

        // The first display of the tab does not locate; only an instance where the user has
        // already refreshed asks again here.
        if (locationRequestedByUser) {
            requestLocationPermission();
        }
    }

    public void requestLocationFromUser() {
        locationRequestedByUser = true;
        // locationRequestedByUser is set before these checks, so a request made before init has
        // run is remembered and carried out by init.
        if (!isAdded() || getActivity() == null || mLocationClient == null) {
            return;
        }
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (rxPermissions == null) {
            // Created once and reused for later requests; it is bound to this fragment.
            rxPermissions = new RxPermissions(this);
        }
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Hands both location permissions and the dialog texts to PermissionHelper, with
        // startLocation as the action to run afterwards.
        PermissionHelper.request(
                activity,
                rxPermissions,
                "location_nearby",
                R.string.permission_location_title,
                R.string.permission_location_message,
                R.string.permission_location_settings_message,
                R.string.permission_location_denied,
                permissions,
                false,
                this::startLocation
        );
    }

    private void startLocation() {
        // The permission callback can come after the fragment is detached; nothing is started
        // then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        //判断GPS模块是否开启，如果没有则提示开启
        if (!GpsUtil.isOpen(getActivity())) {
            showDialogToOpenLocation();
            return;
        }
        //GPS模块开启状态则可进行定位
        flag = true;
        initLocationOption();
    }

    //跳转GPS设置
    private void showDialogToOpenLocation() {
        // The settings screen is opened with startActivityForResult, so returning from it goes to
        // onActivityResult, which starts locating.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("设置GPS定位").setMessage("为方便您查看附近的洗衣房，" +
                "请打开GPS定位!").
                setPositiveButton("取消", null).
                setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转GPS设置界面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                    }
                }).show();
    }

    private void initLocationOption() {
        //配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        // The new listener is kept in the field, so removeLocation unregisters the one registered
        // here.
        // A listener registered by an earlier start that got no fix yet is unregistered first.
        mLocationClient.unRegisterLocationListener(this.myLocationListener);
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //高精度定位模式：同时使用网络定位和GPS定位，优先返回最高精度的定位结果
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回经纬度坐标类型：gcj02（国测局坐标）
        locationOption.setCoorType("gcj02");
        //发起定位请求的间隔，单位ms
        locationOption.setScanSpan(1000);
        //需要地址信息
        locationOption.setIsNeedAddress(true);
        //需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
        //不需要设备方向结果
        locationOption.setNeedDeviceDirect(false);
        //GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setLocationNotify(true);
        //stop的时候不杀死定位进程
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        //需要周边POI信息
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.SetIgnoreCacheException(true);
        //使用gps
        locationOption.setOpenGps(true);
        //不需要海拔高度信息
        locationOption.setIsNeedAltitude(false);
        //设置开启自动上报模式
        locationOption.setOpenAutoNotifyMode();
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);
        //将配置好的LocationClientOption对象传递给LocationClient对象使用
        mLocationClient.setLocOption(locationOption);
        //开始定位
        mLocationClient.start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            LogUtil.d("FourFragment", "打开定位。。。");
            // Runs on any return from the settings screen, whatever resultCode is; GPS state is
            // not checked again here. flag is set as in startLocation, so a later locate counts.
            flag = true;
            initLocationOption();
        }
    }

    // 百度地图回调
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取纬度、经度
            lat = bdLocation.getLatitude();
            lon = bdLocation.getLongitude();
            LogUtil.d("FourFragment", "onReceiveLocation lat=" + String.valueOf(lat) +
                    " lon=" + String.valueOf(lon) + " address=" + bdLocation.getBuildingName());
            // Readings count only while flag is true; once a request is sent, later callbacks
            // still overwrite lat and lon but do nothing else.
            if (flag) {
                if (lat != null && !"".equals(lat)) {
                    // A reading whose latitude text starts with 4.9E is skipped without clearing
                    // flag, so the next callback from the same start is tried instead.
                    if (("" + String.valueOf(lat)).startsWith("4.9E")) {
                        // 此处是定位错误，忽略
                    } else {
                        // Request, then flag false, then stop: a reading of lat 39.9 and lon 116.4
                        // sends one request and ends locating until the next refresh.
                        requestNearData();
                        flag = false;  //防止位置每改变一次都请求网络
                        removeLocation(); //当前网络请求后会关闭定位
                    }

                } else {
                    Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d("FourFragment", "type=" + type + " result=" + result);
        if (type == NET_LIST) {
            parserLaundryInfo(result);
        }
    }

    private void requestNearData() {
        ArrayList<String> list = new ArrayList<>();
        // Pipe-separated command with longitude before latitude; lon 116.4 and lat 39.9 give
        // API|GetNearByRome|116.4|39.9.
        list.add("API|GetNearByRome|" + lon + "|" + lat);
        // Passes mHandler and NET_LIST so that netResultBack can match the reply to this request.
        NetRequestUtil.getNetResult(list, mHandler, NET_LIST);
    }

    private void parserLaundryInfo(String result) {
        try {
            // Cleared before parsing, so a reply that fails to parse leaves the list empty, with
            // tvNoData shown.
            mList.clear();
            Type type = new TypeToken<WashRoomInfo>() {
            }.getType();
            WashRoomInfo entity = new Gson().fromJson(result, type);
            if (entity != null) {
                // At least one entry hides the no-data text; a null or empty data list shows it
                // over the empty list.
                if (entity.getData() != null && entity.getData().size() >= 1) {
                    tvNoData.setVisibility(View.GONE);
                    mList.addAll(entity.getData());
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.d("FourFragment", "nearby list parse failed: " + e.getMessage());
            tvNoData.setVisibility(View.VISIBLE);
        } finally {
            // Runs on every outcome, so the list view and the refresh spinner always match mList
            // after a reply.
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        }
    }

    //停止百度地图定位
    private void removeLocation() {
        // A client that was never started, or was already stopped after a reading, is left alone;
        // onDestroy depends on this.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            //停止定位
            mLocationClient.stop();
            //移除监听函数
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any locating still waiting for a reading when the fragment is destroyed.
        removeLocation();
    }
}
