/*
 * Shows used laundry devices from UsedLaundryInfo.UsedLaundryInfo2 in item_fragment_two rows: code
 * and name, address, last disinfection date, and a state text. A row whose SBBH is null keeps its
 * space but hides all five text views. The order button appears only when SBZTZ and YYBS are "Y"
 * and GZZTZ is "A". Tapping it passes the row position to the listener given to
 * setOnItemClickListener.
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
import com.solnera.aiwoxi.bean.UsedLaundryInfo;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.List;

public class FragmentTwoAdapter extends RecyclerView.Adapter<FragmentTwoAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; a null list shows no rows.
     */
    private List<UsedLaundryInfo.UsedLaundryInfo2> mDeviceList;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FragmentTwoAdapter(List<UsedLaundryInfo.UsedLaundryInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    @NonNull
    @Override
    public FragmentTwoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_two, parent, false);
        return new FragmentTwoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentTwoAdapter.ViewHolder holder, int position) {
        LogUtil.d("FragmentTwoAdapter","i"+position);
        UsedLaundryInfo.UsedLaundryInfo2 usedLaundryInfo2 = mDeviceList.get(position);
        // INVISIBLE, unlike GONE, keeps the row's height. Returning early skips setting text and
        // the click listener for this row.
        if(usedLaundryInfo2.getSBBH()==null){
            holder.tvCode.setVisibility(View.INVISIBLE);
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.tvTime.setVisibility(View.INVISIBLE);
            holder.tvOrder.setVisibility(View.INVISIBLE);
            holder.tvState.setVisibility(View.INVISIBLE);
            return;
        }
        // Restores the visibility that an earlier blank row may have removed from this recycled
        // holder.
        holder.tvCode.setVisibility(View.VISIBLE);
        holder.tvAddress.setVisibility(View.VISIBLE);
        holder.tvTime.setVisibility(View.VISIBLE);
        holder.tvOrder.setVisibility(View.VISIBLE);
        holder.tvState.setVisibility(View.VISIBLE);
        // Shown as "SBBH(SBMC)", e.g. "X01(洗衣机)".
        holder.tvCode.setText(usedLaundryInfo2.getSBBH()+"("+usedLaundryInfo2.getSBMC()+")");
        holder.tvAddress.setText(usedLaundryInfo2.getSBDZ());
        String lastWashTime = usedLaundryInfo2.getZJXDSJ();
        // Only the text before the first space is shown, e.g. "A B" gives "A"; null shows no date.
        String[] zjxdsj = lastWashTime == null ? null : lastWashTime.split(" ");
        holder.tvTime.setText(zjxdsj == null ? "" : "已于"+zjxdsj[0]+"杀菌消毒");
        //设备状态
        if("Y".equals(usedLaundryInfo2.getSBZTZ())){
            holder.tvState.setText(usedLaundryInfo2.getGZZT());
            boolean isSuperMachine = "Y".equals(usedLaundryInfo2.getYYBS());
            boolean faultStateA = "A".equals(usedLaundryInfo2.getGZZTZ());
            // Both flags are already computed, so the non-short-circuit & gives the same result as
            // &&. For example, YYBS "Y" with GZZTZ "B" hides the button.
            if(isSuperMachine&faultStateA){
                holder.tvOrder.setVisibility(View.VISIBLE);
            }else{
                holder.tvOrder.setVisibility(View.GONE);
            }
        }else{
            holder.tvOrder.setVisibility(View.GONE);
            holder.tvState.setText(usedLaundryInfo2.getSBZT());
        }


        // Reattached on every bind with that bind's position. While tvOrder is GONE it cannot be
        // tapped, so only rows that show the button reach the listener.
        holder.tvOrder.setOnClickListener(new View.OnClickListener() {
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
     * Holds the five row views, looked up once when each item_fragment_two row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvState, tvAddress, tvTime,tvOrder;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.item_fragment_two_code);
            tvState = itemView.findViewById(R.id.item_fragment_two_device_state);
            tvAddress = itemView.findViewById(R.id.item_fragment_two_address);
            tvTime = itemView.findViewById(R.id.item_fragment_two_time);
            tvOrder = itemView.findViewById(R.id.item_fragment_two_order);
        }
    }
}
