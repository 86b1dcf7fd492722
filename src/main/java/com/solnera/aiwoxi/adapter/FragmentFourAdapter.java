/*
 * Shows washing rooms from WashRoomInfo.WashRoomInfo2 in item_fragment_four rows: name, address,
 * distance in metres, and up to five machine-count cells. Machine types whose total is "0" are
 * skipped. The remaining types are packed from the first cell in a fixed order (washer, dryer,
 * shoe washer, garment steamer, hair dryer), and unused cells are cleared. Tapping a row's layout
 * reports the row position to the listener given to setOnItemClickListener.
 */
package com.solnera.aiwoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.WashRoomInfo;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.List;

public class FragmentFourAdapter extends RecyclerView.Adapter<FragmentFourAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; getItemCount reads its size on each layout pass.
     */
    private List<WashRoomInfo.WashRoomInfo2 > mDeviceList;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FragmentFourAdapter(List<WashRoomInfo.WashRoomInfo2> deviceList) {
        this.mDeviceList = deviceList;
    }

    @NonNull
    @Override
    public FragmentFourAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_four, parent, false);
        return new FragmentFourAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentFourAdapter.ViewHolder holder, int position) {
        LogUtil.d("FragmentTwoAdapter","i"+position);
        WashRoomInfo.WashRoomInfo2 washRoomInfo2 = mDeviceList.get(position);
        holder.tvRoom.setText(washRoomInfo2.getWashingRomeName());
        holder.tvAddress.setText(washRoomInfo2.getWashingAdress());
        // JL is shown with a "米" suffix, so "350" reads "350米".
        holder.tvJuli.setText(washRoomInfo2.getJL()+"米");
        // i is the index of the next free cell in tvNum; each machine type that is shown takes one
        // cell and advances it.
        int i=0;
        // Each cell reads the machine name, a line break, then "DJS/ZS". A null total is not "0",
        // so it is still shown. For example, washer total "0" with dryer DJS "1" and ZS "2" puts
        // "烘干机\n1/2" in cell 0.
        if(!"0".equals(washRoomInfo2.getXYJZS())){
            holder.tvNum[i].setText("洗衣机\n"+washRoomInfo2.getXYJDJS()+"/"+washRoomInfo2.getXYJZS());
            i++;
        }

        if(!"0".equals(washRoomInfo2.getHGJZS())){
            holder.tvNum[i].setText("烘干机\n"+washRoomInfo2.getHGJDJS()+"/"+washRoomInfo2.getHGJZS());
            i++;
        }
        if(!"0".equals(washRoomInfo2.getXXJZS())){
            holder.tvNum[i].setText("洗鞋机\n"+washRoomInfo2.getXXJDJS()+"/"+washRoomInfo2.getXXJZS());
            i++;
        }
        if(!"0".equals(washRoomInfo2.getGTJZS())){
            holder.tvNum[i].setText("挂烫机\n"+washRoomInfo2.getGTJDJS()+"/"+washRoomInfo2.getGTJZS());
            i++;
        }
        if(!"0".equals(washRoomInfo2.getCFJZS())){
            holder.tvNum[i].setText("吹风机\n"+washRoomInfo2.getCFJDJS()+"/"+washRoomInfo2.getCFJZS());
            i++;
        }
        // There are five checks and five cells, so i ends between 0 and 5. Clearing cells i
        // through 4 wipes text left over from a recycled row.
        for(int m=i;m<5;m++){
            holder.tvNum[m].setText("");
        }
        // The listener captures the position from this bind and is replaced on every bind. Nothing
        // happens until setOnItemClickListener has been called.
        holder.layoutT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDeviceList == null) return 0;
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRoom, tvJuli, tvAddress;
        /**
         * Five slots, matching the five machine types checked in onBindViewHolder.
         */
        TextView[] tvNum = new TextView[5];
        LinearLayout layoutT;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRoom = itemView.findViewById(R.id.item_fragment_four_room);
            tvJuli = itemView.findViewById(R.id.item_fragment_four_juli);
            tvAddress = itemView.findViewById(R.id.item_fragment_four_address);
            tvNum[0] = itemView.findViewById(R.id.item_fragment_four_1);
            tvNum[1] = itemView.findViewById(R.id.item_fragment_four_2);
            tvNum[2] = itemView.findViewById(R.id.item_fragment_four_3);
            tvNum[3] = itemView.findViewById(R.id.item_fragment_four_4);
            tvNum[4] = itemView.findViewById(R.id.item_fragment_four_5);
            layoutT = itemView.findViewById(R.id.item_fragment_four_layout);
        }
    }
}
