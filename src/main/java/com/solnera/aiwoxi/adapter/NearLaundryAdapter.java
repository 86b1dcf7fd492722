/*
 * Binds nearby washing machines to list rows showing machine code, address, remaining minutes,
 * distance in metres and a status text. The online flag "Y" switches the status to the
 * working-state text, and working state "A" shows the reserve button and hides the time; any other
 * state shows the time instead. Offline machines show a fixed offline message and hide both.
 * Reserving needs a logged-in user in MyConstant and opens ResultActivity with the machine code as
 * "result" and order type "B".
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.activity.ResultActivity;
import com.solnera.aiwoxi.entity.LaundryInfo;

import java.util.List;

public class NearLaundryAdapter extends BaseAdapter{
	private Context context;
	private List<LaundryInfo.LaundryInfo2> mList;
	public NearLaundryAdapter(Context context,List<LaundryInfo.LaundryInfo2> mList) {
		this.context=context;
		this.mList=mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and reused through the tag.
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_near_laundry,null);
			viewHolder.code=(TextView) convertView.findViewById(R.id.item_near_laundry_code);
			viewHolder.address=(TextView) convertView.findViewById(R.id.item_near_laundry_address);
			viewHolder.time=(TextView) convertView.findViewById(R.id.item_near_laundry_time);
			viewHolder.status=(TextView) convertView.findViewById(R.id.item_near_laundry_status);
			viewHolder.order=(TextView) convertView.findViewById(R.id.item_near_laundry_order);
			viewHolder.distance=(TextView) convertView.findViewById(R.id.item_near_laundry_jl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final LaundryInfo.LaundryInfo2 item=mList.get(position);
		StringBuilder timeBuilder=new StringBuilder();
		// E.g. a remaining time of 25 gives "剩余：25分钟".
		timeBuilder.append("剩余：").append(item.getSYSJ()).append("分钟");
		viewHolder.time.setText(timeBuilder.toString());
		viewHolder.code.setText(item.getXYJCode());
		viewHolder.address.setText(item.getXYJAdress());
		viewHolder.status.setText(item.getXYJZTZ());
		StringBuilder distanceBuilder=new StringBuilder();
		// E.g. a distance of 350 gives "350米  ", with two trailing spaces.
		distanceBuilder.append(item.getJL()).append("米").append("  ");
		viewHolder.distance.setText(distanceBuilder.toString());
		// Every branch sets the visibility of both time and order, so reused rows are always
		// reset.
		if("Y".equals(item.getXYJSFZX())){
			viewHolder.status.setText(item.getXYJGZZTZ());
			// Working state "A" shows the reserve button instead of the countdown.
			if("A".equals(item.getXYJGZZT())){
				viewHolder.time.setVisibility(View.GONE);
				viewHolder.order.setVisibility(View.VISIBLE);
			}else{
				viewHolder.time.setVisibility(View.VISIBLE);
				viewHolder.order.setVisibility(View.GONE);
			}
		}else{
			viewHolder.status.setText("设备离线中");
			viewHolder.time.setVisibility(View.GONE);
			viewHolder.order.setVisibility(View.GONE);
		}
		viewHolder.order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reservation needs the session user that StartActivity sets after a successful
				// login; with no user only a toast is shown.
				if(MyConstant.getUser()==null){
					Toast.makeText(context, "您尚未登录，不能预约", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(context,ResultActivity.class);
					intent.putExtra("result", item.getXYJCode());
					// Same extras as UsedLaundryAdapter, so ResultActivity handles both lists the
					// same way.
					intent.putExtra("orderType", "B");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * Holds one row's views.
	 */
	private class ViewHolder{
		TextView code;
		TextView address;
		TextView time;
		TextView status;
		TextView order;
		TextView distance;
	}
}
