/*
 * Shows BillInfo.BillInfo2 records in a RecyclerView, with one item_integral row per record. The
 * list passed to the constructor is kept by reference, so callers change rows by editing that list
 * and notifying the adapter. onCreateViewHolder inflates a row and stores the parent Context,
 * which onBindViewHolder needs to look up colours, so binding relies on a holder having been
 * created first. Each bind fills in the name, the time, a payment-type icon, a signed amount
 * coloured by direction and the remaining balance.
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

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    private Context mContext;
    private List<BillInfo.BillInfo2> mList;
    private OnItemClickListener onItemClickListener;

    public IntegralAdapter(List<BillInfo.BillInfo2> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public IntegralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so onBindViewHolder can read colour resources. It is set only here, so the field
        // stays null until the first holder is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
        return new IntegralAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralAdapter.ViewHolder holder, int position) {
        BillInfo.BillInfo2 info = mList.get(position);
        holder.name.setText(info.getCconsumpName());
        holder.time.setText(info.getPayDateTime());
        // Only payType "A" or "B" shows an icon. Any other value, null included, hides the
        // ImageView so a recycled row does not keep the icon of an earlier record.
        if ("A".equals(info.getPayType())) {//微信
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.weixin_icon);
        } else if ("B".equals(info.getPayType())) {//支付宝
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.zhifubao_icon);
        } else {//其他
            holder.ivType.setVisibility(View.GONE);
        }
        // A dataType of exactly "-" gives red text with a leading minus. Any other value, null
        // included, gives green text with a plus. For example, a payMoney of 30 renders as "-30分"
        // or "+30分".
        if ("-".equals(info.getDataType())) {
            holder.money.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            holder.money.setText("-" + info.getPayMoney() + "分");
        } else {
            holder.money.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
            holder.money.setText("+" + info.getPayMoney() + "分");
        }
        // The balance is rebuilt on every bind from QMJE with the same 分 suffix as the amount, so
        // no text from a previous record survives recycling.
        holder.remainMoney.setText("余额 " + info.getQMJE() + "分");

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the data has loaded.
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Looks up the five row views once per inflated layout, so each bind only sets values on them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, time, money, remainMoney;
        ImageView ivType;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_bill_name);
            ivType = view.findViewById(R.id.item_bill_type_iv);
            time = view.findViewById(R.id.item_bill_time);
            money = view.findViewById(R.id.item_bill_money);
            remainMoney = view.findViewById(R.id.item_bill_remain_money);
        }
    }
}
