/*
 * Lists the logged-in user's laundry orders that are in use and lets a row start its machine. init
 * finds the views and, only when MyConstant.getUser() is non-null, requests the orders;
 * pull-to-refresh makes the same check. The adapter is given handler, and a NET_START_INDEX
 * message carrying a row position leads to a start request whose reply updates that row. The
 * banner is requested once, and its JSON is reused when the view is recreated.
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
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.adapter.UsingLaundryAdapter;
import com.solnera.aiwoxi.entity.BannerImg;
import com.solnera.aiwoxi.entity.UsingLaundryInfo;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.view.pull.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的任务
 *
 */
public class TaskFragment extends Fragment {
	
	/**
	 * Message codes that handler switches on; NET_START_INDEX is not sent by any request here and
	 * is the only case that reads arg1 instead of obj.
	 */
	private static final int NET_LIST = 275;
	private static final int NET_START_INDEX = 276;
	private static final int NET_START = 277;
	private static final int NET_BANNER = 278;
	
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	
	private UsingLaundryAdapter mAdapter;
	
	private List<UsingLaundryInfo.UsingLaundryInfo2> mlist = new ArrayList<UsingLaundryInfo.UsingLaundryInfo2>();
	
	
	private XListView lv;
	private ImageView iv;
	private String bannerJson = "";
	
	/**
	 * parserStart reads only Flag and Info, so this remembers which row of mlist the start reply
	 * belongs to.
	 */
	private int index = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_task, container, false);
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
		init();
		if("".equals(bannerJson)){
			// 获得 图片
			requestBannerImg();
		} else {
			parserBannerInfo(bannerJson);
		}
	}

	private void init(){

	    iv = (ImageView) getActivity().findViewById(R.id.fragment_task_img);
	    lv = (XListView) getActivity().findViewById(R.id.fragment_task_lv);
	    
	    lv.setPullLoadEnable(false);

		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 登录成功以后
				if(MyConstant.getUser() != null){
					requestTaskData();
				} else {
					// Without a user no request is sent, so the indicator is stopped here instead
					// of by a reply.
					onLoad();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
		
		// 登录成功以后
		if(MyConstant.getUser() != null){
			requestTaskData();
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_LIST:
				// 停止刷新或加载
				onLoad();
				LogUtil.d("msg.obj===" + msg.obj);
				parserLaundryInfo(msg.obj.toString());
				break;
			case NET_START_INDEX:
				LogUtil.d("msg.obj===" + msg.arg1);
				// arg1 is a position in mlist and must be in range when the message arrives, since
				// mlist.get throws otherwise.
				index = msg.arg1;
				requestStart(mlist.get(msg.arg1));
				break;
			case NET_START:
				((MainActivity) getActivity()).setLoading(false);
				LogUtil.d("msg.obj===" + msg.obj);
				parserStart(msg.obj.toString());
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
		list.add("API|BannerImg|任务");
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
			if(res != null && res.getData() != null && res.getData().size() >= 1){
				bannerJson = json;
				String url = res.getImageUrl() + res.getData().get(0).getImgUrl();
				imageLoader.displayImage(url, iv, options);
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * 正在使用的洗衣店 任务
	 */
	public void requestTaskData() {
		ArrayList<String> list = new ArrayList<String>();
		// Callers check that getUser is non-null before this runs.
		list.add("API|usingEquipment|" + MyConstant.getUser().getLoginName());
		NetRequestUtil.getNetResult(list, handler, NET_LIST);
	}
	private void parserLaundryInfo(String json){
		try{
			// Clearing first means a failed parse or empty data shows an empty list instead of
			// stale orders.
			mlist.clear();
			TypeToken<UsingLaundryInfo> typeToken = new TypeToken<UsingLaundryInfo>() {};
			Gson gson = new Gson();
			UsingLaundryInfo res = gson.fromJson(json, typeToken.getType());
			if(res != null && res.getData() != null && res.getData().size() >= 1){
				mlist.addAll(res.getData());
			}
		}catch(Exception e){
			
		}finally{
			if(mAdapter == null){
				// Unlike the nearby list, this adapter receives handler so it can send messages
				// such as NET_START_INDEX back to this fragment.
				mAdapter = new UsingLaundryAdapter(getActivity(), mlist, handler);
				lv.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
				lv.setAdapter(mAdapter);
			}
		}
	}
	
	/**
	 * 启动设备
	 */
	private void requestStart(UsingLaundryInfo.UsingLaundryInfo2 info) {
		ArrayList<String> list = new ArrayList<String>();
		// Fields go in this order: equipment code, wash type, login name, order number; e.g. E1,
		// 2, u and 9 give "API|WashStart|E1|2|u|9".
		list.add("API|WashStart|" + info.getEquipmentCode() + "|" + info.getWashType() + "|" + MyConstant.getUser().getLoginName() + "|" + info.getOrderNo());
		NetRequestUtil.getNetResult(list, handler, NET_START);
		((MainActivity) getActivity()).setLoading(true);
	}
	private void parserStart(String json){
		try{
			// Expects a reply like {"Data":[{"Flag":"0","Info":"..."}]}; the trimmed Flag of the
			// first Data element decides the outcome, so " 0 " counts as success.
			JSONObject object = new JSONObject(json);
			JSONArray arr = object.getJSONArray("Data");
			String status = arr.getJSONObject(0).getString("Flag").trim();
			if ("0".equals(status)) {
				Toast.makeText(getActivity(), "启动成功！", Toast.LENGTH_LONG).show();
				// Marks the row as started locally with "Y" and redraws it, without reloading the
				// list.
				mlist.get(index).setStartFlag("Y");
				mAdapter.notifyDataSetChanged();
			} else {
				// Any other flag shows the server's Info text; a missing Data, Flag or Info field
				// lands in the catch and shows the generic network message.
				String str = arr.getJSONObject(0).getString("Info").trim();
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();;
			}
		}catch(Exception e){
			Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();;
		}
	}
}
