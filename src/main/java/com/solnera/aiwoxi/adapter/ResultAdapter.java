/*
 * Lists LaundryPriceInfo.LaundryPriceInfo2 options as item_result rows showing a name, a money
 * price, an integral price, a selection marker and an icon. Selection state is kept in each item's
 * isSelect flag. The adapter only copies that flag onto ivSelect and passes taps on the marker to
 * the OnItemClickListener with the row position, leaving it to the listener to change flags and
 * refresh the list. getIcon chooses each row's drawable from the item's equipment type and order
 * code.
 */
package com.solnera.aiwoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.LaundryPriceInfo;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.List;

/**
 * 洗衣机
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    /**
     * Kept by reference. Callers must change this same list and then call a notify method for the
     * rows to update.
     */
    private List<LaundryPriceInfo.LaundryPriceInfo2> mDeviceList;
    private OnItemClickListener onItemClickListener;

    public ResultAdapter(List<LaundryPriceInfo.LaundryPriceInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ResultAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultAdapter.ViewHolder holder, final int position) {
        LogUtil.d("ResultAdapter", "i" + position);
        LaundryPriceInfo.LaundryPriceInfo2 info = mDeviceList.get(position);
        holder.tvCode.setText(info.getOrderName());
        holder.tvMoney.setText(info.getCconsumpPrice());
        holder.tvJiFen.setText(info.getIntegralPrice());
        // The flag is applied on every bind, so a recycled row never keeps the selected state of
        // an earlier item.
        holder.ivSelect.setSelected(info.isSelect());
        // Only the selection marker is clickable, not the whole row. With no listener set, a tap
        // does nothing.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
        // The icon is chosen again on every bind, so a recycled row always shows the drawable for
        // its current item.
        holder.ivIcon.setImageResource(getIcon(info.getEquipmentType(), info.getOrderCode()));
    }

    @Override
    public int getItemCount() {
        if (mDeviceList == null) return 0;
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvMoney, tvJiFen;
        ImageView ivSelect, ivIcon;

        public ViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(R.id.item_result_code);
            tvMoney = view.findViewById(R.id.item_result_money);
            tvJiFen = view.findViewById(R.id.item_result_jifen);
            ivSelect = view.findViewById(R.id.item_result_select);
            ivIcon = view.findViewById(R.id.item_result_icon);
        }
    }

    /**
     * Maps an equipment type and an order code to a mipmap resource. The outer chain matches the
     * type exactly and case-sensitively, and a null type matches none of the branches. The inner
     * chain matches the code. An unknown code falls back to that type's default, and an unknown
     * type falls back to tuo4. For example, ("CFJ", "B") gives chui3 and ("CFJ", "Z") gives chui4.
     */
    private int getIcon(String xyjType, String orderType) {
        // For A to D the icons run downward, from tuo4 for A to tuo1 for D. Any other code, null
        // included, gives tuo4.
        if ("XYJ".equals(xyjType)) {//XYJ普通洗衣脱
            if ("A".equals(orderType))
                return R.mipmap.tuo4;
            else if ("B".equals(orderType))
                return R.mipmap.tuo3;
            else if ("C".equals(orderType))
                return R.mipmap.tuo2;
            else if ("D".equals(orderType))
                return R.mipmap.tuo1;
            else return R.mipmap.tuo4;
        } else if ("GTXYJ".equals(xyjType)) {//GTXYJ普通洗衣脱
            // Uses the same A to D mapping as XYJ, and adds E and F, which both give xi1.
            if ("A".equals(orderType))
                return R.mipmap.tuo4;
            else if ("B".equals(orderType))
                return R.mipmap.tuo3;
            else if ("C".equals(orderType))
                return R.mipmap.tuo2;
            else if ("D".equals(orderType))
                return R.mipmap.tuo1;
            else if ("E".equals(orderType) || "F".equals(orderType))
                return R.mipmap.xi1;
            else return R.mipmap.tuo4;
        } else if ("CFJ".equals(xyjType)) {
            // Uses the chui icons in the same descending order: A gives chui4, D gives chui1, and
            // the default is chui4.
            if ("A".equals(orderType))
                return R.mipmap.chui4;
            else if ("B".equals(orderType))
                return R.mipmap.chui3;
            else if ("C".equals(orderType))
                return R.mipmap.chui2;
            else if ("D".equals(orderType))
                return R.mipmap.chui1;
            else return R.mipmap.chui4;
        } else if ("HGJ".equals(xyjType)) {
            // Uses the hong icons in descending order: A gives hong4, D gives hong1, and the
            // default is hong4.
            if ("A".equals(orderType))
                return R.mipmap.hong4;
            else if ("B".equals(orderType))
                return R.mipmap.hong3;
            else if ("C".equals(orderType))
                return R.mipmap.hong2;
            else if ("D".equals(orderType))
                return R.mipmap.hong1;
            else return R.mipmap.hong4;
        } else if ("XXJ".equals(xyjType)) {
            // Same mapping as XYJ, with tuo4 down to tuo1 and a tuo4 default.
            if ("A".equals(orderType))
                return R.mipmap.tuo4;
            else if ("B".equals(orderType))
                return R.mipmap.tuo3;
            else if ("C".equals(orderType))
                return R.mipmap.tuo2;
            else if ("D".equals(orderType))
                return R.mipmap.tuo1;
            else return R.mipmap.tuo4;
        } else if ("GTXXJ".equals(xyjType)) {
            // Also the same as XYJ, with no extra codes.
            if ("A".equals(orderType))
                return R.mipmap.tuo4;
            else if ("B".equals(orderType))
                return R.mipmap.tuo3;
            else if ("C".equals(orderType))
                return R.mipmap.tuo2;
            else if ("D".equals(orderType))
                return R.mipmap.tuo1;
            else return R.mipmap.tuo4;
        } else if ("GTJ".equals(xyjType)) {//GTJ烫机
            // Uses the tang icons in descending order: A gives tang4, D gives tang1, and the
            // default is tang4.
            if ("A".equals(orderType))
                return R.mipmap.tang4;
            else if ("B".equals(orderType))
                return R.mipmap.tang3;
            else if ("C".equals(orderType))
                return R.mipmap.tang2;
            else if ("D".equals(orderType))
                return R.mipmap.tang1;
            else return R.mipmap.tang4;
        } else if ("XHYTJ".equals(xyjType)) {//XHYTJ洗衣ji
            // Covers codes A to L. A to D follow XYJ, and E to L choose xi icons or hong1. Several
            // codes share an icon: E and L both give xi3, and F and H both give xi1. Any other
            // code gives tuo4.
            if ("A".equals(orderType))
                return R.mipmap.tuo4;
            else if ("B".equals(orderType))
                return R.mipmap.tuo3;
            else if ("C".equals(orderType))
                return R.mipmap.tuo2;
            else if ("D".equals(orderType))
                return R.mipmap.tuo1;
            else if ("E".equals(orderType))
                return R.mipmap.xi3;
            else if ("F".equals(orderType))
                return R.mipmap.xi1;
            else if ("G".equals(orderType))
                return R.mipmap.xi2;
            else if ("H".equals(orderType))
                return R.mipmap.xi1;
            else if ("I".equals(orderType))
                return R.mipmap.xi5;
            else if ("J".equals(orderType))
                return R.mipmap.xi4;
            else if ("K".equals(orderType))
                return R.mipmap.hong1;
            else if ("L".equals(orderType))
                return R.mipmap.xi3;
            else return R.mipmap.tuo4;
        } else if ("XYY".equals(xyjType)) {//XYY 洗衣液
            // Handles only J, K and L, which give tang2, tang3 and tang4. Any other code, A to D
            // included, falls back to tang2.
            if ("J".equals(orderType))
                return R.mipmap.tang2;
            else if ("K".equals(orderType))
                return R.mipmap.tang3;
            else if ("L".equals(orderType))
                return R.mipmap.tang4;
            else return R.mipmap.tang2;
        } else if ("XHGJ".equals(xyjType)) {//XHGJ烘干ji
            // Here A gives hong5 and B to D rise from hong2 to hong4. Unlike the other branches,
            // the default (hong4) equals D's icon rather than A's.
            if ("A".equals(orderType))
                return R.mipmap.hong5;
            else if ("B".equals(orderType))
                return R.mipmap.hong2;
            else if ("C".equals(orderType))
                return R.mipmap.hong3;
            else if ("D".equals(orderType))
                return R.mipmap.hong4;
            else return R.mipmap.hong4;
        } else {
            // Reached by any unmatched or null equipment type.
            return R.mipmap.tuo4;
        }
    }
}
