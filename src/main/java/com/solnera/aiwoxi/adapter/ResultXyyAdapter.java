/*
 * Lists the same LaundryPriceInfo.LaundryPriceInfo2 items as item_result_xyy rows, each showing
 * the order name, one combined price line and a selection marker, with no icon. Each item's
 * isSelect flag is copied onto the marker on every bind. A tap on the marker passes the row
 * position to the OnItemClickListener, so changing the selection and refreshing the list are left
 * to the listener.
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
 * 洗衣液
 */
public class ResultXyyAdapter extends RecyclerView.Adapter<ResultXyyAdapter.ViewHolder> {
    private List<LaundryPriceInfo.LaundryPriceInfo2> mDeviceList;
    private OnItemClickListener onItemClickListener;

    public ResultXyyAdapter(List<LaundryPriceInfo.LaundryPriceInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ResultXyyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_xyy, parent, false);
        return new ResultXyyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultXyyAdapter.ViewHolder holder, final int position) {
        LogUtil.d("ResultAdapter", "i" + position);
        LaundryPriceInfo.LaundryPriceInfo2 info = mDeviceList.get(position);
        // Concatenating with "" makes setText receive text. A null name therefore shows as the
        // word "null" instead of an empty field.
        holder.tvName.setText("" + info.getOrderName());
        // Joins both prices with their units into one line. For example, 3 and 30 give "3元/30积分".
        holder.tvMoney.setText(info.getCconsumpPrice() + "元/" + info.getIntegralPrice() + "积分");
        holder.ivSelect.setSelected(info.isSelect());
        // Only the marker reacts to taps. With no listener set, the tap does nothing.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the prices have
        // loaded.
        if (mDeviceList == null) return 0;
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney, tvName;
        ImageView ivSelect;

        public ViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.item_result_money);
            // The name is written to the view whose id is item_result_num, because this layout has
            // no separate code field.
            tvName = view.findViewById(R.id.item_result_num);
            ivSelect = view.findViewById(R.id.item_result_select);
        }
    }
}
