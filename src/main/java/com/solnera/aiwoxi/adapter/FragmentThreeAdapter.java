/*
 * Lists in-use laundry orders from UsingLaundryInfo.UsingLaundryInfo2 in item_fragment_three rows.
 * Each row shows equipment code and name, work state, order number, order day, minutes consumed,
 * remaining time, and a payment icon with the amount. A start button appears only for orders not
 * yet started. Tapping it passes the row position to the listener given to setOnItemClickListener,
 * which decides what starting means.
 */
package com.solnera.aiwoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.UsingLaundryInfo;

import java.util.List;

public class FragmentThreeAdapter extends RecyclerView.Adapter<FragmentThreeAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; a null list shows no rows.
     */
    private List<UsingLaundryInfo.UsingLaundryInfo2> mDeviceList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FragmentThreeAdapter(List<UsingLaundryInfo.UsingLaundryInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    @NonNull
    @Override
    public FragmentThreeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_three, parent, false);
        return new FragmentThreeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentThreeAdapter.ViewHolder holder, int position) {
        UsingLaundryInfo.UsingLaundryInfo2 usingLaundryInfo2 = mDeviceList.get(position);
        // Code and name are combined as "code(name)", e.g. "X01(洗衣机)".
        holder.tvCode.setText(usingLaundryInfo2.getEquipmentCode()+"("+usingLaundryInfo2.getEquipmentName()+")");
        holder.tvState.setText(usingLaundryInfo2.getWorkTypeName());
        holder.tvTaskCode.setText("任务号："+usingLaundryInfo2.getOrderNo());
        holder.tvOrderTime.setText("时间："+usingLaundryInfo2.getOrderDay());
        // ConsumeTime is shown as minutes, e.g. "12" reads "耗时：12分钟".
        holder.tvHaoshi.setText("耗时："+usingLaundryInfo2.getConsumeTime()+"分钟");
        holder.tvSurplusTime.setText(usingLaundryInfo2.getSurplusTime());
        //消费方式
        String payType = usingLaundryInfo2.getPayType();
        // Any payType other than "A" to "D" shows no icon and no amount.
        if ("A".equals(payType)) {
            // "A", "B" and "C" pay with money, each with its own icon and a "元" suffix, e.g. "3"
            // reads "3元".
            holder.ivXiaofei.setImageResource(R.mipmap.weixin_icon);
            holder.tvXiaofei.setText(usingLaundryInfo2.getOrderMoney()+"元");
        } else if ("B".equals(payType)) {
            holder.ivXiaofei.setImageResource(R.mipmap.zhifubao_icon);
            holder.tvXiaofei.setText(usingLaundryInfo2.getOrderMoney()+"元");
        }  else if ("C".equals(payType)) {
            holder.ivXiaofei.setImageResource(R.mipmap.yue_icon);
            holder.tvXiaofei.setText(usingLaundryInfo2.getOrderMoney()+"元");
        }else if ("D".equals(payType)) {
            // "D" is counted in points: the jifen icon is shown with a "分" suffix, so "30" reads
            // "30分".
            holder.ivXiaofei.setImageResource(R.mipmap.jifen_icon);
            holder.tvXiaofei.setText(usingLaundryInfo2.getOrderMoney()+"分");
        } else {
            // Clearing both views keeps a recycled row from showing the previous order's payment.
            holder.ivXiaofei.setImageDrawable(null);
            holder.tvXiaofei.setText("");
        }
        //未启动时显示启动按钮
        if(!"Y".equals(usingLaundryInfo2.getStartFlag())){
            // Only "Y" hides the button; null or any other flag shows it.
            holder.tvStart.setVisibility(View.VISIBLE);
        }else{
            holder.tvStart.setVisibility(View.GONE);
        }
        // Reattached on every bind with that bind's position. While the button is GONE it cannot
        // be tapped, so only unstarted orders reach the listener.
        holder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if (mDeviceList == null) return 0;
        return mDeviceList.size();
    }

    /**
     * Holds the row views, looked up once when each item_fragment_three row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvState, tvTaskCode, tvOrderTime, tvHaoshi, tvXiaofei, tvSurplusTime,tvStart;
        LinearLayout startLayout;
        ImageView ivXiaofei;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.item_fragment_three_code);
            tvState = itemView.findViewById(R.id.item_fragment_three_device_state);
            tvTaskCode = itemView.findViewById(R.id.item_fragment_three_task_code);
            tvOrderTime = itemView.findViewById(R.id.item_fragment_three_order_time);
            tvHaoshi = itemView.findViewById(R.id.item_fragment_three_haoshi);
            tvXiaofei = itemView.findViewById(R.id.item_fragment_three_xiaofei);
            tvSurplusTime = itemView.findViewById(R.id.item_fragment_three_surplus_time);
            tvStart = itemView.findViewById(R.id.item_fragment_three_start);
            startLayout = itemView.findViewById(R.id.item_fragment_three_start_layout);
            ivXiaofei = itemView.findViewById(R.id.item_fragment_three_iv_xiaofei);
        }
    }
}
