/*
 * Home screen: a banner carousel loaded from the server plus fixed image buttons that open help
 * articles in WebActivity or start a mini program. ButterKnife binds the views in onCreateView.
 * onResume fetches banner data whenever none is held; the parsed reply fills mListBanner and
 * bannerWebUrl, and initBanner turns them into image addresses and starts the carousel. onStart
 * and onStop start and stop autoplay, but only once banner data exists.
 */
package com.solnera.aiwoxi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.bean.BannerImg;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.media.BannerUrlResolver;
import com.solnera.aiwoxi.util.LogUtil;
import com.solnera.aiwoxi.wx.WechatMiniProgramLauncher;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class OneFragment extends BaseFragment {

    private final String TAG = "OneFragment";
    /**
     * Type code for the banner request; netResultBack parses only replies that carry it.
     */
    private static final int NET_BANNER = 105;
    @BindView(R.id.fragment_one_banner)
    Banner ivBanner;
    @BindView(R.id.fragment_one_control)
    ImageView ivControl;
    @BindView(R.id.fragment_one_dwonlowd_faile)
    ImageView ivDwonloadFaile;
    @BindView(R.id.fragment_one_washing_clothes)
    ImageView ivWashingClothes;
    @BindView(R.id.fragment_one_drying)
    ImageView ivDrying;
    @BindView(R.id.fragment_one_hanging_ironing)
    ImageView ivHanging;
    @BindView(R.id.fragment_one_hair_dryer)
    ImageView ivHair;
    @BindView(R.id.fragment_one_washing_shoes)
    ImageView ivWashingShoes;
    private int mBannerIndex = 0;
    private List<BannerImg.BannerImg2> mListBanner = new ArrayList<>();
    /**
     * Base address taken from the last non-empty reply and combined with each image path in
     * initBanner.
     */
    private String bannerWebUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_one, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because before the first successful reply the banner has no images and was never
        // started.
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
        // Fetches on each resume until a reply with at least one banner arrives; after that the
        // held list is kept and nothing is fetched again.
        if (mListBanner.size() == 0) {
            requestBannerImg();
        }
    }

    private void initBanner() {
        List<String> list = new ArrayList<>();
        for (BannerImg.BannerImg2 bannerImg2 : mListBanner) {
            // Each image address is the reply's WebUrl plus "App/" and getImgUrl(), in the same
            // order as mListBanner.
            list.add(BannerUrlResolver.resolve(bannerWebUrl, "App", bannerImg2.getImgUrl()));
        }
        ivBanner.setImageLoader(new GlideImageLoader());
        ivBanner.setImages(list);
        // Each slide stays for 3000 ms before the next one.
        ivBanner.setDelayTime(3000);
        ivBanner.start();
        ivBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtil.d(TAG, "ivBanner position = " + position);
                // Slides without a link address do nothing on tap; position indexes mListBanner
                // because the image list was built in the same order.
                if (mListBanner.size() <= 0 || TextUtils.isEmpty(mListBanner.get(position).getUrlAddr())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("name", mListBanner.get(position).getImgName());
                intent.putExtra("url", mListBanner.get(position).getUrlAddr());
                startActivity(intent);
            }
        });
        ivBanner.startAutoPlay();
    }

    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG, "type=" + type + " result=" + result);
        if (type == NET_BANNER) {
            parserBannerInfo(result);
        }
    }

    // 查询首页轮播
    private void requestBannerImg() {
        ArrayList<String> list = new ArrayList<>();
        if (MyConstant.getUser() == null) {
            // With no signed-in user the last field is empty, so the command ends with the
            // separator: API|BannerImgV2|首页|.
            list.add("API|BannerImgV2|" + "首页" + "|");
        } else {
            list.add("API|BannerImgV2|" + "首页" + "|" + MyConstant.getUser().getLoginName());
        }
        NetRequestUtil.getNetResult(list, mHandler, NET_BANNER);
    }

    private void parserBannerInfo(String result) {
        try {
            Type type = new TypeToken<BannerImg>() {
            }.getType();
            BannerImg bannerImg = new Gson().fromJson(result, type);
            // Only a reply with at least one banner replaces the held data; an empty, null or
            // unparsable one leaves the current carousel unchanged, and an empty list lets the
            // next resume retry.
            if (bannerImg != null && bannerImg.getData() != null && bannerImg.getData().size() >= 1) {
                bannerWebUrl = bannerImg.getWebUrl();
                mListBanner.clear();
                mListBanner.addAll(bannerImg.getData());
                initBanner();
            }
        } catch (Exception e) {
        }
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the address strings built in initBanner; Glide loads it
            // asynchronously into the slide's view.
            Glide.with(context).load(path).into(imageView);
        }
    }

    @OnClick({R.id.fragment_one_enter_mini_program, R.id.fragment_one_control, R.id.fragment_one_washing_clothes,
            R.id.fragment_one_drying, R.id.fragment_one_hanging_ironing, R.id.fragment_one_hair_dryer,
            R.id.fragment_one_dwonlowd_faile, R.id.fragment_one_washing_shoes})
    public void onViewClick(View view) {
        // One intent is built up front; every case but the mini-program one fills it with a title
        // and a fixed article address and then starts WebActivity.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        switch (view.getId()) {
            case R.id.fragment_one_control:
                intent.putExtra("name", "操作手册");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/lAGR-b6rneM1DFBq5B6GcA");
                startActivity(intent);
                break;
            case R.id.fragment_one_washing_clothes:
                intent.putExtra("name", "洗衣");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/GbJhiaU-h9p3DGOXCM3OyQ");
                startActivity(intent);
                break;
            case R.id.fragment_one_hanging_ironing:
                intent.putExtra("name", "挂烫机");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/o6O3QbjVQ50cEvXJmjDxRA");
                startActivity(intent);
                break;
            case R.id.fragment_one_hair_dryer:
                intent.putExtra("name", "吹风机");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/Nve9HO2Urq1fvXGbTKmIyA");
                startActivity(intent);
                break;
            case R.id.fragment_one_drying:
                intent.putExtra("name", "烘干");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/UFFIY47GIDsIATmWc8MX1A");
                startActivity(intent);
                break;
            case R.id.fragment_one_washing_shoes:
                intent.putExtra("name", "洗鞋");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/mn8s2LkZknl8qt6CBz374g");
                startActivity(intent);
                break;
            case R.id.fragment_one_dwonlowd_faile:
                intent.putExtra("name", "下单成功预约失败");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/kAS5QGaDyvlV1XYWnzsSbg");
                startActivity(intent);
                break;
            case R.id.fragment_one_enter_mini_program:
                // Does not use the intent; requireContext throws IllegalStateException if the
                // fragment is not attached.
                WechatMiniProgramLauncher.launchShop(requireContext());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
