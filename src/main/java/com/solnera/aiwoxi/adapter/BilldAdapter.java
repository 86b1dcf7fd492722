/*
 * Binds a list of BillInfo.BillInfo2 bill records to item_bill rows in a RecyclerView. Each row
 * shows a name, a pay time, a payment-channel icon, a signed and coloured amount, and the
 * remaining balance. The Context taken from the parent when a holder is created is reused during
 * binding to read colour resources. This works because RecyclerView always creates a holder before
 * it binds one.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.BillInfo;

import java.util.List;

public class BilldAdapter extends RecyclerView.Adapter<BilldAdapter.ViewHolder> {
    /**
     * Held by reference as passed to the constructor, so the caller's later changes show once the
     * adapter is notified.
     */
    private List<BillInfo.BillInfo2> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BilldAdapter(List<BillInfo.BillInfo2> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public BilldAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder needs this Context for getColor. It is set here because a holder is
        // always created before its first bind.
        mContext =parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        return new BilldAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BillInfo.BillInfo2 billInfo2 = mList.get(position);
        holder.name.setText(billInfo2.getCconsumpName());
        holder.time.setText(billInfo2.getPayDateTime());
        //判断是微信还是支付宝
        String payType = billInfo2.getPayType();
        // "A" shows the weixin icon and "B" the zhifubao icon; any other value, null included,
        // hides the icon. Every branch sets visibility, so a recycled row never keeps the previous
        // record's icon.
        if ("A".equals(payType)) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.weixin_icon);
        } else if ("B".equals(payType)) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.zhifubao_icon);
        }  else{
            holder.ivType.setVisibility(View.GONE);
        }
        //判断是加钱还是减钱
        String dataType = billInfo2.getDataType();
        // Only "+" is treated as an increase, shown in green with a "+¥" prefix. Any other value,
        // null included, is shown in red with "-¥". For example, payMoney "5" with dataType "+"
        // reads "+¥5".
        if ("+".equals(dataType)) {
            holder.money.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
            holder.money.setText("+¥"+billInfo2.getPayMoney());
        } else {
            holder.money.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            holder.money.setText("-¥"+billInfo2.getPayMoney());
        }
        //剩余多少
        holder.remainMoney.setText("余额 ¥"+billInfo2.getQMJE());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Holds the five row views, looked up once when each item_bill row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView ivType;
        TextView time;
        TextView money;
        TextView remainMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_bill_name);
            ivType = itemView.findViewById(R.id.item_bill_type_iv);
            time = itemView.findViewById(R.id.item_bill_time);
            money = itemView.findViewById(R.id.item_bill_money);
            remainMoney = itemView.findViewById(R.id.item_bill_remain_money);
        }
    }


}
