/*
 * Shows a banner image and a pull-to-refresh list of the current user's used equipment, and lets a
 * logged-in user scan or type an equipment code to open ResultActivity. Each network call goes
 * through NetRequestUtil.getNetResult with a request code; the reply comes back to the shared
 * handler, which stops the refresh indicator and routes the text to the banner or list parser by
 * that code. The banner reply is kept in bannerJson after a successful parse, so recreating the
 * view reuses it instead of requesting again.
 */
package com.solnera.aiwoxi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.adapter.UsedLaundryAdapter;
import com.solnera.aiwoxi.entity.BannerImg;
import com.solnera.aiwoxi.entity.UsedLaundryInfo;
import com.solnera.aiwoxi.scan.zxing.CaptureActivity;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.view.pull.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗衣Fragment
 */
public class LaundryFragment extends Fragment implements View.OnClickListener {

	private ImageView iv;
	private EditText edCode;

	private RelativeLayout edLayout;
	private XListView lv;

	/**
	 * A single list instance is shared with the adapter; the parser clears and refills it in place
	 * rather than replacing it, so the adapter sees the new rows.
	 */
	private List<UsedLaundryInfo.UsedLaundryInfo2> mlist = new ArrayList<UsedLaundryInfo.UsedLaundryInfo2>();
	private UsedLaundryAdapter mAdapter;

	/**
	 * Builds the banner's display options before any view callback runs, since parserBannerInfo
	 * uses imageLoader and options; a missing or failed image shows the white frame shape, and
	 * RGB_565 stores 2 bytes per pixel instead of 4.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.shape_white_frame_solid_5)
				.showImageOnFail(R.drawable.shape_white_frame_solid_5).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_laundry, container, false);
	}

	/**
	 * Views are looked up from the activity, so setup waits for this callback; initView must run
	 * before init because the used-equipment reply is rendered into lv, which initView looks up.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		init();

		if ("".equals(bannerJson)) {
			requestBannerImg();
		} else {
			parserBannerInfo(bannerJson);
		}
	}

	private void initView() {
		edLayout = (RelativeLayout) getActivity().findViewById(R.id.fragment_near_search_layout);
		edLayout.setOnClickListener(this);
		iv = (ImageView) getActivity().findViewById(R.id.fragment_laundry_imge);

		getActivity().findViewById(R.id.fragment_near_image_scan).setOnClickListener(this);// 扫码

		getActivity().findViewById(R.id.fragment_near_image_edt).setOnClickListener(this);// 手输

		getActivity().findViewById(R.id.fragment_laundry_cancle).setOnClickListener(this);
		getActivity().findViewById(R.id.fragment_laundry_sure).setOnClickListener(this);

		edCode = (EditText) getActivity().findViewById(R.id.fragment_laundry_edite_code);

		lv = (XListView) getActivity().findViewById(R.id.fragment_used_lv);
		// Only pull-to-refresh is used; load-more is disabled and its callback does nothing.
		lv.setPullLoadEnable(false);
		
		lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no logged-in user there is nothing to fetch, so the indicator is stopped at
				// once instead of spinning.
				if (MyConstant.getUser()!=null) {
					requestUsedData();
				} else {
					onLoad();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
	}

	
	protected ImageLoader imageLoader;
	private String bannerJson = "";
	DisplayImageOptions options;

	private static final int NET_LIST = 275;
	private static final int NET_BANNER = 276;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every reply, banner replies included, so the refresh indicator stops
			// whichever request finished.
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
	
	private void requestBannerImg() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|BannerImg|洗衣");
		NetRequestUtil.getNetResult(list, handler, NET_BANNER);
	}

	private void parserBannerInfo(String json) {
		try {
			BannerImg res = new Gson()
					.fromJson(json, new TypeToken<BannerImg>() {
					}.getType());
			// Caches the JSON only when at least one entry parsed, then shows the first entry's
			// image as the reply's base URL plus its path; on a parse error or an empty list the
			// image is left as it is and bannerJson stays empty, so the next view creation
			// requests again.
			if (res != null && res.getData() != null && res.getData().size() >= 1) {
				bannerJson = json;
				imageLoader.displayImage(res.getImageUrl()+res.getData().get(0).getImgUrl(), iv, options);
			}
		} catch (Exception e) {
		}
	}

	private void requestUsedData() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("API|usedEquipment|" + MyConstant.getUser().getLoginName());
		NetRequestUtil.getNetResult(list, handler, NET_LIST);
	}

	private void parserLaundryInfo(String json) {
		try {
			// Clearing first means an unparseable or empty reply leaves the list empty: a reply
			// with 3 records gives 3 rows, but a failed parse gives 0 rather than the previous
			// rows.
			mlist.clear();
			UsedLaundryInfo res = new Gson().fromJson(json, new TypeToken<UsedLaundryInfo>() {
			}.getType());
			if (res != null && res.getData() != null && res.getData().size() >= 1) {
				mlist.addAll(res.getData());
			}
		} catch (Exception e) {
		}finally {
			// The adapter is created once, on the first reply, and after that is only notified,
			// because it already wraps mlist.
			if (mAdapter == null) {
				mAdapter = new UsedLaundryAdapter(getActivity(), mlist);
				lv.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
				lv.setAdapter(mAdapter);
			}
		}
			
	}
	
	private void init() {
		if (MyConstant.getUser()!=null) {
			requestUsedData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_near_search_layout:// 搜索输入框
			edLayout.setVisibility(View.GONE);
			break;
		case R.id.fragment_laundry_cancle:// 取消
			edLayout.setVisibility(View.GONE);
			break;
		case R.id.fragment_laundry_sure:// 确认输入的编号
			edLayout.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), ResultActivity.class);
			// The entered text is passed unchanged, even if empty, as the result extra together
			// with orderType A.
			String resultString = edCode.getText().toString();
			intent.putExtra("result", resultString);
			intent.putExtra("orderType", "A");
			startActivity(intent);
			break;
		case R.id.fragment_near_image_edt:// 手工输入
			if (MyConstant.getUser()==null) {
				Toast.makeText(getActivity(), "请登录沃洗吧", Toast.LENGTH_SHORT).show();
			}else{
				edLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.fragment_near_image_scan:// 扫码
			if (MyConstant.getUser()==null) {
				Toast.makeText(getActivity(), "请登录沃洗吧", Toast.LENGTH_SHORT).show();
			}else{
				Intent intentC = new Intent(getActivity(), CaptureActivity.class);
				startActivity(intentC);
			}
			break;
		}
	}

}
