/*
 * Shows laundries near the device. Once the view exists it starts a one-shot Baidu location
 * request and shows a banner image, taken either from the banner JSON kept from an earlier load or
 * from a fresh request. The first usable fix from MyLocationListener sends the nearby-laundry
 * request, and pull-to-refresh repeats it with the latest coordinates. Network replies come back
 * through handler, routed by message what, and are parsed either into mlist, which backs the list
 * adapter, or into the banner image.
 */
package com.solnera.aiwoxi.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.NearLaundryAdapter;
import com.solnera.aiwoxi.entity.BannerImg;
import com.solnera.aiwoxi.entity.LaundryInfo;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.view.pull.XListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近洗衣店
 *
 */
public class NearFragment extends Fragment {
	
	/**
	 * Message codes that handler switches on to tell the banner reply from the list reply; they
	 * only need to differ from each other.
	 */
	private static final int NET_BANNER = 276;
	private static final int NET_LIST = 275;
	
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	
	private NearLaundryAdapter mAdapter;
	private ImageView iv;
	private XListView lv;
	
	private List<LaundryInfo.LaundryInfo2> mlist = new ArrayList<LaundryInfo.LaundryInfo2>();
	
	// 百度定位
	private Double lat;
	private Double lon;
	/**
	 * Stays true until the first usable fix triggers the list request, so later location callbacks
	 * only update lat and lon.
	 */
	private boolean flag = true;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	
	/**
	 * JSON of the last banner reply that parsed with at least one image; empty means none yet,
	 * which makes onActivityCreated request it.
	 */
	private String bannerJson = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_near, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// universalimageloader 初始化
		imageLoader = ImageLoader.getInstance();
		// Display Options for ImageLoader
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.shape_white_frame_solid_5)
				.showImageOnFail(R.drawable.shape_white_frame_solid_5)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		init();
		// Reusing the kept JSON avoids a network call when the view is recreated on the same
		// fragment instance.
		if("".equals(bannerJson)){
			// 获得 图片
			requestBannerImg();
		} else {
			parserBannerInfo(bannerJson);
		}
	}
	
	private void initView(){
		iv = (ImageView) getActivity().findViewById(R.id.fragment_near_img);
		lv = (XListView) getActivity().findViewById(R.id.fragment_near_lv);
		// Only pull-down refresh is used; load-more stays disabled and its callback does nothing.
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				requestNearData();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 获得百度定位
	 */
	public void init() {
		flag = true;
		// 初始化
		mLocationClient = new LocationClient(getActivity());
		// The listener is registered and the options applied before start(), so the first result
		// uses those options and reaches MyLocationListener.
		mLocationClient.registerLocationListener(myListener);
		// 定位初始化
		initLocation();
		mLocationClient.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The client started with this view in onActivityCreated stops with it.
		mLocationClient.stop();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 停止刷新或加载
			onLoad();
			switch (msg.what) {
			case NET_LIST:
				LogUtil.d("msg.obj===" + msg.obj);
				parserLaundryInfo(msg.obj.toString());
				break;

			case NET_BANNER:
				LogUtil.d("msg.obj===" + msg.obj);
				parserBannerInfo(msg.obj.toString());
				break;
			}
		};
	};
	
	/**
	 * 停止刷新或加载
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}
	private void requestBannerImg(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|BannerImg|附近");
		// handler treats a message with what NET_BANNER as this reply and passes its obj as a
		// string to parserBannerInfo.
		NetRequestUtil.getNetResult(list, handler, NET_BANNER);
	}
	/**
	 * 解析图片
	 * @param json
	 */
	private void parserBannerInfo(String json){
		try{
			TypeToken<BannerImg> typeToken = new TypeToken<BannerImg>() {};
			Gson gson = new Gson();
			BannerImg res = gson.fromJson(json, typeToken.getType());
			// bannerJson is kept only when there is at least one image, so an empty or unparsable
			// reply leaves it empty and the next onActivityCreated asks again.
			if(res != null && res.getData() != null && res.getData().size() >= 1){
				bannerJson = json;
				// The full address is the reply's base URL joined directly to the first item's
				// path, with no separator added; only the first image is shown.
				String url = res.getImageUrl() + res.getData().get(0).getImgUrl();
				imageLoader.displayImage(url, iv, options);
			}
		}catch(Exception e){
		}
	}
	/**
	 * 附近可使用的洗衣店
	 */
	private void requestNearData() {
		ArrayList<String> list = new ArrayList<String>();
		// Longitude comes before latitude, e.g. lon 116.4 and lat 39.9 give
		// "API|AllLaundry|116.4|39.9"; a refresh before any fix sends "null" for both.
		list.add("API|AllLaundry|" + lon + "|" + lat);
		NetRequestUtil.getNetResult(list, handler, NET_LIST);
	}
	private void parserLaundryInfo(String json){
		try{
			// Clearing first means a failed parse or empty data shows an empty list rather than
			// the previous rows.
			mlist.clear();
			TypeToken<LaundryInfo> typeToken = new TypeToken<LaundryInfo>() {};
			Gson gson = new Gson();
			LaundryInfo res = gson.fromJson(json, typeToken.getType());
			if(res != null && res.getData() != null && res.getData().size() >= 1){
				mlist.addAll(res.getData());
			}
		}catch(Exception e){
			
		}finally{
			// The adapter is built once with mlist; later replies refill that same list and notify
			// it.
			if(mAdapter == null){
				mAdapter = new NearLaundryAdapter(getActivity(), mlist);
				lv.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
				lv.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * 实现百度定位监听
	 *
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are stored on every callback, so later refreshes use the newest position
			// even after flag is cleared.
			lat = location.getLatitude();
			lon = location.getLongitude();
			if (flag) {
				// The SDK reports 4.9E-324 (Double.MIN_VALUE) when it has no position.
				if (lat != null && lat != Double.MIN_VALUE) {
					requestNearData();
					flag = false;
				} else {
					// While flag is still set, each unusable fix shows this toast and leaves the
					// list request waiting for a later fix.
					Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	/**
	 * 初始化百度定位
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式 高精度
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 0;// 设置发起定位请求的间隔时间
						// 为0则为单次定位，不发起循环请求
		option.setScanSpan(span);
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation.
												// getPoiList里得到
		option.setIgnoreKillProcess(false);// 设置退出应用程序后是否不杀掉定位SDK的进程
		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
