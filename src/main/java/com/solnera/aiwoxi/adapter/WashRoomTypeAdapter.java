/*
 * Shows a list of device-type entries in a RecyclerView, one row per entry, and passes row clicks
 * back to the host. Each bind reads the entry at the given index, gets an icon from its equipment
 * type code through getIvId, shows its name, and copies its selection flag onto the row layout.
 * The adapter keeps the caller's list object, not a copy, so the rows show whatever that list
 * holds when they are bound.
 */
package com.solnera.aiwoxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.WashRoomDeviceTypeInfo;
import com.solnera.aiwoxi.util.LogUtil;

import java.util.List;

public class WashRoomTypeAdapter extends RecyclerView.Adapter<WashRoomTypeAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so no row is bound.
     */
    private List<WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2> mDeviceList;
    /**
     * Read when a click happens, not when the row is bound, so a listener set after rows are shown
     * still gets their clicks; while it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public WashRoomTypeAdapter(List<WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2> mDeviceList) {
        this.mDeviceList=mDeviceList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_room_type,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtil.d("FragmentTwoAdapter","i"+position);
        WashRoomDeviceTypeInfo.WashRoomDeviceTypeInfo2 washRoomDeviceTypeInfo=mDeviceList.get(position);
        holder.ivIcon.setImageResource(getIvId(washRoomDeviceTypeInfo.getEquipmentType()));
        holder.tvName.setText(washRoomDeviceTypeInfo.getEquipmentName());
        holder.layout.setSelected(washRoomDeviceTypeInfo.isSelect());
        // A new listener is made on every bind and captures that bind's index, which is the value
        // onItemClick receives.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mDeviceList==null){
            return 0;
        }
        return mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout layout;
        ImageView ivIcon;

        public ViewHolder(View view){
            super(view);
            tvName= (TextView) view.findViewById(R.id.near_room_type_name);
            layout= (LinearLayout) view.findViewById(R.id.near_room_type_layout);
            ivIcon= (ImageView) view.findViewById(R.id.near_room_type_iv);
        }
    }

    /**
     * Maps an equipment type code to an icon. The literal is on the left of equals, so a null code
     * falls through to the default instead of throwing. Example: "GTXXJ" gives room_type_gtxxj,
     * and "ABC" or null gives room_type_xyj.
     */
    private int getIvId(String equipmentType) {

        if ("XYJ".equals(equipmentType)) {
            return R.drawable.room_type_xyj;

        }else if ("HGJ".equals(equipmentType)) {
            return R.drawable.room_type_hgj;

        }else if ("CFJ".equals(equipmentType)) {
            return R.drawable.room_type_cfj;

        }else if ("XXJ".equals(equipmentType)) {
            return R.drawable.room_type_xxj;

        }else if ("GTJ".equals(equipmentType)) {
            return R.drawable.room_type_gtj;

        }else if ("XHYTJ".equals(equipmentType)) {
            return R.drawable.room_type_xhytj;

        }else if ("GTXYJ".equals(equipmentType)) {
            return R.drawable.room_type_gtxyj;

        }else if ("XYY".equals(equipmentType)) {
            // "XYY" and "XHGJ" reuse the "HGJ" icon, so changing room_type_hgj changes all three.
            return R.drawable.room_type_hgj;

        }else if ("XHGJ".equals(equipmentType)) {
            return R.drawable.room_type_hgj;

        }else if ("GTXXJ".equals(equipmentType)) {
            return R.drawable.room_type_gtxxj;

        /*未知设备类型时使用默认图标*/
        }else {
            return R.drawable.room_type_xyj;
        }
    }

}
