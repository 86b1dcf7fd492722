/*
 * Shows the signed-in user's profile tab and routes taps on it to other screens. The tab holds the
 * name, site, avatar, wallet balance, points and two customer service numbers. Each onResume runs
 * init, which reads MyConstant.getUser() and either fills the header and sends the balance and
 * phone requests or resets the header to a logged-out state. Requests go through NetRequestUtil
 * with the inherited mHandler and a type code, and replies arrive in netResultBack, which picks
 * the parser by that code. The phone numbers parsed there are the ones later dialed by the
 * customer service taps.
 */
package com.solnera.aiwoxi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.AboutActivity;
import com.solnera.aiwoxi.activity.IntegralActivity;
import com.solnera.aiwoxi.activity.LoginActivity;
import com.solnera.aiwoxi.activity.MyWalletActivity;
import com.solnera.aiwoxi.activity.PersonalInfoActivity;
import com.solnera.aiwoxi.activity.RepairActivity;
import com.solnera.aiwoxi.activity.WebActivity;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FiveFragment extends BaseFragment {
    private static final String TAG="FiveFragment";

    @BindView(R.id.five_heard_image)
    CircleImageView ivHeard;//头像
    @BindView(R.id.five_heard_name)
    TextView tvName;//昵称
    @BindView(R.id.five_customer_name)
    TextView tvCustomerName; //场地
    @BindView(R.id.five_money)
    TextView tvMoney;      //我的钱包
    @BindView(R.id.five_money_layout)
    LinearLayout tvMoneyLayout;
    @BindView(R.id.five_jifen)
    TextView tvJifen; //我的积分
    @BindView(R.id.five_jifen_layout)
    LinearLayout tvJifenLayout;
    @BindView(R.id.fragment_five_report)
    TextView tvReport;//杀菌检验报告
    @BindView(R.id.fragment_five_repair)
    TextView tvRepair;//故障报修
    @BindView(R.id.fragment_five_about)
    TextView tvAbout; //关于
    @BindView(R.id.fragment_five_kefu_1)
    TextView kefu1; //客服
    @BindView(R.id.fragment_five_kefu_2)
    TextView kefu2;
    /**
     * Dialed numbers for the two customer service entries; these initial values stay until a phone
     * reply parses, and a failed parse leaves whatever was last stored.
     */
    private String mPhone1="13800000000";
    private String mPhone2="13800000000";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, then ButterKnife fills every @BindView field and wires the
        // @OnClick method through FiveFragment_ViewBinding.
        View view= View.inflate(getContext(), R.layout.fragment_five, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );

    }
    /**
     * Runs on every resume, so returning from the login or profile screens refreshes the header
     * and sends both requests again.
     */
    private void init() {

        if(MyConstant.getUser()!=null) {
            tvName.setText(MyConstant.getUser().getChinaName());
            if (TextUtils.isEmpty(MyConstant.getUser().getCustomerName())) {
                tvCustomerName.setText("");
            } else {
                // A customer name equal to the text "null", in any letter case, is shown as blank
                // like an empty one; otherwise a name A reads 当前场地(A).
                if("null".equalsIgnoreCase(MyConstant.getUser().getCustomerName())){
                    tvCustomerName.setText("");
                }else {
                    tvCustomerName.setText("当前场地("+MyConstant.getUser().getCustomerName()+")");
                }
            }

            // Disk caching is off, so the avatar is not served from a stored disk copy; the
            // default head icon shows while loading and on error.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_head_1)
                    .error(R.mipmap.icon_head_1)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(getActivity()).load(MyConstant.getHeadImageUrl(MyConstant.getUser().getImageUrl())).apply(options).into(ivHeard);
            requestMyMoney();
            requestPhone();
        }else {
            tvName.setText("未登录" );
            ivHeard.setImageResource(R.mipmap.icon_head_1);
            tvCustomerName.setText("");
            tvMoney.setText("¥");
            tvJifen.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }


    /**
     * Called through mHandler with the code passed to NetRequestUtil as type; codes other than
     * NET_MONEY and NET_PHONE are only logged.
     */
    @Override
    protected void netResultBack(int type, String result) {
        super.netResultBack(type, result);
        LogUtil.d(TAG, "type=" + type + " result=" + result);
        if(type==NET_MONEY){
            parserMoney(result);
        }else if(type==NET_PHONE){
            parserPhone(result);
        }
    }

    /**
     * Sends a single pipe-separated command string, e.g. API|EndMoney|42 for user id 42, tagged
     * with NET_MONEY so the reply reaches parserMoney.
     */
    private void requestMyMoney(){
        if(MyConstant.getUser()!=null) {
            ArrayList<String> params = new ArrayList<String>();
            params.add("API|EndMoney|" + MyConstant.getUser().getUserID());
            NetRequestUtil.getNetResult(params, mHandler, NET_MONEY);
        }
    }
    private void requestPhone(){
        if(MyConstant.getUser()!=null) {
            ArrayList<String> params = new ArrayList<String>();
            params.add("API|GETUserServerRhone|" + MyConstant.getUser().getLoginName());
            NetRequestUtil.getNetResult(params, mHandler, NET_PHONE);
        }
    }

    /**
     * These type codes travel as msg.what and must differ so that netResultBack can tell the two
     * replies apart.
     */
    private static final int NET_MONEY =521;
    private static final int NET_PHONE =522;

    /**
     * Reads EndMoney and EndIntegral from the first entry of the Data array, so EndMoney 12.5
     * shows as ¥12.5; bad JSON, an empty array or a missing key falls back to ¥ and blank points.
     */
    private void parserMoney(String result){
        try {
            JSONObject object=new JSONObject(result);
            JSONArray array=object.getJSONArray("Data");
            String endMoney=array.getJSONObject(0).getString("EndMoney");
            String endIntegral=array.getJSONObject(0).getString("EndIntegral");
            tvMoney.setText("¥"+endMoney);
            tvJifen.setText(""+endIntegral);
        } catch (Exception e) {
            tvMoney.setText("¥");
            tvJifen.setText("");
        }
    }

    /**
     * Reads XCDH and PTDH from the first Data entry; on failure the labels are rebuilt from the
     * stored numbers, and if XCDH parsed before PTDH failed, mPhone1 already holds the new value.
     */
    private void parserPhone(String result){
        try {
            JSONObject object=new JSONObject(result);
            JSONArray array=object.getJSONArray("Data");
            mPhone1=array.getJSONObject(0).getString("XCDH");
            mPhone2=array.getJSONObject(0).getString("PTDH");
            kefu1.setText("现场客服热线\n"+mPhone1);
            kefu2.setText("平台客服热线\n"+mPhone2);
        } catch (Exception e) {
            kefu1.setText("现场客服热线\n"+mPhone1);
            kefu2.setText("平台客服热线\n"+mPhone2);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user still places the call.
     */
    private void toTelPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        startActivity(intent);
    }

    @OnClick({R.id.fragment_five_report, R.id.five_heard_image, R.id.five_heard_name, R.id.five_money_layout, R.id.five_jifen_layout, R.id.fragment_five_repair, R.id.fragment_five_about
            , R.id.fragment_five_kefu_1, R.id.fragment_five_kefu_2})
    public void onViewClick(View view) {
        Intent intent;
        // Each case matches one id listed in @OnClick; the header, wallet and points entries send
        // a logged-out user to LoginActivity instead.
        switch (view.getId()) {
            case R.id.fragment_five_repair: //故障报修
                intent = new Intent(getActivity(), RepairActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_five_about: //关于
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_five_kefu_1:
                toTelPhone(mPhone1);
                break;
            case R.id.fragment_five_kefu_2:
                toTelPhone(mPhone2);
                break;
            case R.id.fragment_five_report	://杀菌检验报告
                // WebActivity receives its page title and address through the name and url extras.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("name","杀菌检验报告");
                intent.putExtra("url","https://mp.weixin.qq.com/s/QjqRDHq2eXKCrwXKtf6sug");
                startActivity(intent);
                break;
            case R.id.five_heard_name: //头像
            case R.id.five_heard_image:
                if(MyConstant.getUser()!=null) {
                    intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.five_money_layout: //我的钱包
                if(MyConstant.getUser()!=null){
                    intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break; case R.id.five_jifen_layout: //我的积分
                if(MyConstant.getUser()!=null) {
                    intent = new Intent(getActivity(), IntegralActivity.class);
                    // Passes the points text as currently shown, which is blank until a balance
                    // reply has parsed.
                    intent.putExtra("jifen",tvJifen.getText().toString());
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
