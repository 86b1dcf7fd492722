/*
 * Lists LaundryInfo.LaundryInfo2 machines as item_fragment_two rows showing code and name,
 * address, last disinfection date, a status text and an order button. XYJSFZX decides which status
 * field is shown. Together with XYJGZZT and YYBS, it also decides whether the order button
 * appears. A tap on that button passes the row position to the OnItemClickListener the caller has
 * set.
 */
package com.solnera.aiwoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.LaundryInfo;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.List;

public class WashRoomAdapter extends RecyclerView.Adapter<WashRoomAdapter.ViewHolder> {
    private List<LaundryInfo.LaundryInfo2> mDeviceList;
    private OnItemClickListener onItemClickListener;

    public WashRoomAdapter(List<LaundryInfo.LaundryInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public WashRoomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_two, parent, false);
        return new WashRoomAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WashRoomAdapter.ViewHolder holder, final int position) {
        LogUtil.d("FragmentTwoAdapter", "i" + position);
        LaundryInfo.LaundryInfo2 info = mDeviceList.get(position);
        // The name goes in brackets after the code, so code "12" and name "A1" give "12(A1)". A
        // null part prints as "null".
        holder.tvCode.setText(info.getXYJCode() +"("+ info.getXYJName()+")");
        holder.tvAddress.setText(info.getXYJAdress());
        // Keeps only the text before the first space, so a date-time value shows just its date.
        // With no space the whole value is used; a machine never disinfected (null) shows no date.
        String date = info.getZJXDSJ() == null ? null : info.getZJXDSJ().split(" ")[0];
        // When there is no date the text is cleared, so a recycled row does not keep the previous
        // machine's date.
        holder.tvTime.setText(date == null ? "" : "已于" + date + "杀菌消毒");
        // When XYJSFZX is "Y", the status comes from XYJGZZTZ. Any other value, null included,
        // shows XYJSFZXZ instead and always hides the button.
        if ("Y".equals(info.getXYJSFZX())) {//当前洗衣机可以使用
            holder.tvState.setText(info.getXYJGZZTZ());
            boolean isSuperMachine = "Y".equals(info.getYYBS());
            // Both conditions must hold. XYJGZZT "A" with YYBS "N" hides the button, and so does
            // YYBS "Y" with any other XYJGZZT.
            if ("A".equals(info.getXYJGZZT()) & isSuperMachine) {//状态为A且YYBS为Y时显示按钮
                holder.tvOrder.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrder.setVisibility(View.GONE);
            }
        } else {//当前洗衣机不可以使用
            holder.tvOrder.setVisibility(View.GONE);
            holder.tvState.setText(info.getXYJSFZXZ());
        }
        // The handler is attached even when the button is hidden. A GONE view receives no taps, so
        // only visible buttons report a position.
        holder.tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the machines have
        // loaded.
        if (mDeviceList == null) return 0;
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvState, tvAddress, tvTime, tvOrder;

        public ViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(R.id.item_fragment_two_code);
            tvState = view.findViewById(R.id.item_fragment_two_device_state);
            tvAddress = view.findViewById(R.id.item_fragment_two_address);
            tvTime = view.findViewById(R.id.item_fragment_two_time);
            tvOrder = view.findViewById(R.id.item_fragment_two_order);
        }
    }
}
