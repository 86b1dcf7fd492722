/*
 * Runs the laundry home tab: a rotating banner, a pull-to-refresh list of the devices the
 * logged-in user used recently, and two entry points (typed device number or camera QR scan). Each
 * of these paths ends by opening ResultActivity with the device number. Both network requests go
 * through NetRequestUtil with mHandler and a request code, and the replies come back in
 * netResultBack, which sends each to its parser. The banner is fetched on each resume until a
 * reply with at least one image arrives. Most actions check MyConstant.getUser() first and show a
 * login toast when it is null.
 */
package com.solnera.aiwoxi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.EquipmentScanActivity;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.adapter.FragmentTwoAdapter;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.BannerImg;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.bean.UsedLaundryInfo;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.media.BannerUrlResolver;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.util.PermissionHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends BaseFragment {
    private static final String TAG = "TwoFragment";
    /**
     * Must match the code EquipmentScanActivity returns with, or onActivityResult ignores the
     * scan.
     */
    private static final int REQUEST_CODE_SCAN = EquipmentScanActivity.REQUEST_CODE;
    /**
     * The two request codes are passed to NetRequestUtil and returned as "what", which is how
     * netResultBack tells the device-list reply from the banner reply.
     */
    private static final int NET_LIST = 101;
    private static final int NET_BANNER = 102;
    @BindView(R.id.fragment_two_banner)
    Banner ivBanner;
    @BindView(R.id.fragment_two_search)
    LinearLayout layoutSearch;
    @BindView(R.id.fragment_two_no_data)
    TextView tvNoData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the parsed devices plus one extra trailing entry, and is shared by reference with
     * mAdapter, so it is changed in place and never reassigned after initView.
     */
    private List<UsedLaundryInfo.UsedLaundryInfo2> mList;
    private FragmentTwoAdapter mAdapter;
    private RxPermissions rxPermissions;
    /**
     * Empty until a banner reply parses with data; its size gates autoplay in onStart/onStop and
     * the refetch in onResume.
     */
    private List<BannerImg.BannerImg2> mListBanner = new ArrayList<>();
    /**
     * Base value handed to BannerUrlResolver for every image; it stays "" until a banner reply
     * sets it.
     */
    private String bannerWebUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_two, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before requestUsedData, because the logged-out branch of
        // requestUsedData calls refreshLayout.finishRefresh.
        initView();
        init();
        requestUsedData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay is only toggled once images exist; before the first banner reply the banner has
        // not been started.
        if (mListBanner.size() > 0) {
            ivBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mListBanner.size() > 0) {
            ivBanner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means no usable banner reply yet, so the fetch repeats on every resume
        // until one succeeds.
        if (mListBanner.size() == 0) {
            requestBannerImg();
        }
    }

    private void init() {
        // Created once per view and reused by requestCameraPermission for each scan request.
        rxPermissions = new RxPermissions(getActivity());
    }

    // 初始化 图片数据
    private void initBanner() {
        // 初始化数据
        List<String> listData = new ArrayList<>();
        // Each image path is resolved against the server's web URL with the fixed "App" argument;
        // the resulting list keeps the same order as mListBanner, so a click position indexes
        // both.
        for (BannerImg.BannerImg2 bannerItem : mListBanner) {
            listData.add(BannerUrlResolver.resolve(bannerWebUrl, "App", bannerItem.getImgUrl()));
        }

        ivBanner.setImageLoader(new GlideImageLoader());
        ivBanner.setImages(listData);
        // Each slide shows for 3000 ms before the banner moves on.
        ivBanner.setDelayTime(3000);
        //开始轮播
        ivBanner.start();
        ivBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtil.d(TAG, "ivBanner position = " + position);
                // Slides without a link address do nothing on click; otherwise WebActivity gets
                // the slide's name as its title extra and the link as "url".
                if (mListBanner.size() > 0 && !TextUtils.isEmpty(mListBanner.get(position).getUrlAddr())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("name", mListBanner.get(position).getImgName());
                    intent.putExtra("url", mListBanner.get(position).getUrlAddr());
                    startActivity(intent);
                }
            }
        });

        ivBanner.startAutoPlay();
    }

    private void initView() {
        // Both the refresh layout and the list are looked up through the hosting activity rather
        // than the inflated root view.
        refreshLayout = getActivity().findViewById(R.id.fragment_two_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.d(TAG, "onRefresh ....");
                // A pull reloads only the device list, not the banner.
                requestUsedData();
            }
        });

        recyclerView = getActivity().findViewById(R.id.fragment_two_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();
        mAdapter = new FragmentTwoAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A device can only be booked while logged in. The tapped device's SBBH is sent as
                // "result" with order type "B", which ResultActivity receives in place of "A" from
                // a scan or typed entry.
                if (MyConstant.getUser() == null) {
                    Toast.makeText(getActivity(), "请先登录，再预约", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("result", mList.get(position).getSBBH());
                intent.putExtra("orderType", "B");// 最近在用
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void netResultBack(int what, String result) {
        super.netResultBack(what, result);
        LogUtil.d(TAG, "type=" + what + " result=" + result);
        if (what == NET_LIST) {
            parserLaundryInfo(result);
        } else if(what == NET_BANNER){
            parserBannerInfo(result);
        }
    }

    private void requestBannerImg(){
        List<String> listParam = new ArrayList<>();
        // The query is a pipe-separated string, and the login name is left empty when logged out.
        // For example, a user "u1" gives "API|BannerImgV2|洗衣|u1", while a logged-out user gives
        // "API|BannerImgV2|洗衣|".
        if(MyConstant.getUser() == null){
            listParam.add("API|BannerImgV2|"+"洗衣"+"|");
        }else{
            // 洗衣主页 banner
            listParam.add("API|BannerImgV2|"+"洗衣"+"|"+MyConstant.getUser().getLoginName());
        }
        NetRequestUtil.getNetResult(listParam, mHandler, NET_BANNER);
    }

    private void parserBannerInfo(String result){
        try {
            TypeToken<BannerImg> typeToken = new TypeToken<BannerImg>() {
            };
            Gson gson = new Gson();
            BannerImg bannerImg = gson.fromJson(result, typeToken.getType());
            // A null body, missing data or an empty list leaves the current banner untouched.
            // Parse errors are only logged, so onResume will try again.
            if (bannerImg != null && bannerImg.getData() != null && bannerImg.getData().size() >= 1) {
                bannerWebUrl = bannerImg.getWebUrl();
                mListBanner.clear();
                mListBanner.addAll(bannerImg.getData());
                // 初始化 banner
                initBanner();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "banner parse failed: " + e.getMessage());
        }
    }

    private void requestUsedData() {
        // Without a login no request is sent, but the refresh indicator is still stopped so a pull
        // does not spin forever.
        if (MyConstant.getUser() != null) {
            List<String> listParam = new ArrayList<>();
            // 历史使用
            listParam.add("API|usedEquipment|" + MyConstant.getUser().getLoginName());
            // The reply arrives later in netResultBack with what = NET_LIST.
            NetRequestUtil.getNetResult(listParam, mHandler, NET_LIST);
        } else {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 设备信息解析
     *
     * @param result
     */
    private void parserLaundryInfo(String result) {
        try {
            // Cleared before parsing so that a null reply, an empty list or a parse error all
            // leave the list empty with the no-data text shown.
            mList.clear();
            TypeToken<UsedLaundryInfo> typeToken = new TypeToken<UsedLaundryInfo>() {
            };
            Gson gson = new Gson();
            UsedLaundryInfo info = gson.fromJson(result, typeToken.getType());
            if (info == null) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                if (info.getData() != null && info.getData().size() >= 1) {
                    tvNoData.setVisibility(View.GONE);
                    // 添加一个最后一个item
                    UsedLaundryInfo.UsedLaundryInfo2 usedLaundryInfo2 = UsedLaundryInfo.UsedLaundryInfo2.getUsedLaundryInfo2();
                    // The extra entry is appended only when the server sent at least one device.
                    // For example, 3 devices in the reply give 4 rows in mList.
                    info.getData().add(usedLaundryInfo2);
                    mList.addAll(info.getData());
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "used list parse failed: " + e.getMessage());
            tvNoData.setVisibility(View.VISIBLE);
        } finally {
            // Runs on every outcome, including exceptions, so the list redraws and the
            // pull-to-refresh indicator always stops.
            mAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edt_device_layout, null);
        builder.setTitle("请输入设备编号");
        builder.setView(dialogView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are trimmed, so input of only spaces counts as empty and
                // opens nothing.
                String editInput = ((EditText) dialogView.findViewById(R.id.item_edt_code)).getText().toString().trim();
                if (TextUtils.isEmpty(editInput)) {
                    Toast.makeText(getActivity(), "请输入设备编号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ResultActivity.class);
                    intent.putExtra("result", editInput);
                    // A typed device number uses the same order type "A" as a scanned code, so
                    // ResultActivity treats both the same way.
                    intent.putExtra("orderType", "A");// 扫描二维码
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void toEquipmentScan() {
        EquipmentScanActivity.start(this);
    }

    //获取照相权限
    private void requestCameraPermission() {
        // Returns without asking for a permission when the fragment is no longer attached to an
        // activity.
        if (getActivity() == null) {
            return;
        }

        // toEquipmentScan runs only from the callback passed here, so the scanner opens only
        // through PermissionHelper.
        PermissionHelper.request(getActivity(), rxPermissions, Manifest.permission.CAMERA,
                R.string.permission_camera_title,
                R.string.permission_camera_scan_message,
                R.string.permission_camera_settings_message,
                R.string.permission_camera_denied,
                new String[]{
                        Manifest.permission.CAMERA
                },
                true,
                () -> toEquipmentScan());
    }


    @OnClick({R.id.fragment_two_search, R.id.fragment_two_eidt})
    public void onViewClick(View view) {
        // Both buttons require a login: the edit button opens the device-number dialog, and the
        // search area asks for the camera permission before scanning.
        switch (view.getId()) {
            case R.id.fragment_two_eidt:
                if (MyConstant.getUser() == null) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog();
                break;
            case R.id.fragment_two_search:
                if (MyConstant.getUser() == null) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestCameraPermission();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "扫描结果为requestCode：" + requestCode + "  resultCode：" + resultCode);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // A null intent and a missing or empty extra both end in the "no valid QR code" toast.
            // A cancelled scan or any other request code is ignored.
            String result = data == null ? null : data.getStringExtra(EquipmentScanActivity.EXTRA_RESULT);
            if (!TextUtils.isEmpty(result)) {
                result = result.trim();
                LogUtil.e(TAG, "扫描结果为：" + result);
                // The login is checked again here, since the user may have logged out while the
                // scanner was open.
                if (MyConstant.getUser() == null) {
                    Toast.makeText(getActivity(), "请先登录，再洗衣", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("result", result);
                intent.putExtra("orderType", "A");// 扫描二维码
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "未识别到有效二维码，请重新扫描", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter that the banner calls for each slide; it hands the resolved image path to Glide to
     * load into that slide's view.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is whatever initBanner put in listData, which is a resolved URL string.
            Glide.with(context).load(path).into(imageView);
        }
    }
}
