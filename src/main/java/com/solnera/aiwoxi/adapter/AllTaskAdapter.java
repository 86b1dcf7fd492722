/*
 * Binds a list of laundry orders to rows, turning short status codes into labels, icons and
 * visible sections. Wash type codes A–D become the heavy, standard, quick and spin-only labels
 * shown before the machine code. Pay type A–D picks an icon and money text, where D shows the
 * amount in points (分) instead of yuan (元). The completion flag and refund flag decide the status
 * text and colour, and whether the pay time or the refund section shows. Tapping the task number
 * copies it, and the refund button opens ApplyRefundActivity with the whole order as the "info"
 * extra.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.ApplyRefundActivity;
import com.solnera.aiwoxi.entity.AllTaskInfo;
import com.solnera.aiwoxi.util.NorUtils;

import java.util.List;

public class AllTaskAdapter extends BaseAdapter{
	private Context context;
	private List<AllTaskInfo.AllTaskInfo2> mList;
	public AllTaskAdapter(Context context,List<AllTaskInfo.AllTaskInfo2> mList) {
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
		// ViewHolder pattern: views are inflated and looked up once, then the holder rides on the
		// view's tag for reuse.
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_all_task,null);
			viewHolder.code=(TextView) convertView.findViewById(R.id.item_all_task_code);
			viewHolder.reaminTime=(TextView) convertView.findViewById(R.id.item_all_task_reamin_time);
			viewHolder.taskCode=(TextView) convertView.findViewById(R.id.item_all_task_task_code);
			viewHolder.startTime2=(TextView) convertView.findViewById(R.id.item_all_task_create_time_2);
			viewHolder.money=(TextView) convertView.findViewById(R.id.item_all_task_money);
			viewHolder.iv=(ImageView) convertView.findViewById(R.id.item_all_task_type_img);
			viewHolder.refundLayout=(LinearLayout) convertView.findViewById(R.id.item_all_task_refund_layout);
			viewHolder.startTime1=(TextView) convertView.findViewById(R.id.item_all_task_refund_time_1);
			viewHolder.refundBtn=(TextView) convertView.findViewById(R.id.item_all_task_refund_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final AllTaskInfo.AllTaskInfo2 item=mList.get(position);
		// Codes other than A–D are shown as they are received.
		String type=item.getCconsumpType();
		if("A".equals(type)){
			type="加强洗";
		}else if("B".equals(type)){
			type="标准洗";
		}else if("C".equals(type)){
			type="快速洗";
		}else if("D".equals(type)){
			type="单脱水";
		}
		// Only codes A–D set the icon and money text; with any other code a reused row keeps what
		// it showed before.
		if("A".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_weixin_logo);
			viewHolder.money.setText("耗时："+item.getConsumeTime()+"分钟"+"  ￥"+item.getOrderMoney()+"元");
		}else if("B".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.all_task_zhifubao);
			viewHolder.money.setText("耗时："+item.getConsumeTime()+"分钟"+"  ￥"+item.getOrderMoney()+"元");
		}else if("C".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.roll_ba);
			viewHolder.money.setText("耗时："+item.getConsumeTime()+"分钟"+"  ￥"+item.getOrderMoney()+"元");
		}else if("D".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_jifeng_logo);
			// Code D uses points as the unit and drops the ￥ sign, e.g. 30 minutes and 200 gives
			// "耗时：30分钟  200分".
			viewHolder.money.setText("耗时："+item.getConsumeTime()+"分钟"+"  "+item.getOrderMoney()+"分");
		}
		StringBuilder codeBuilder=new StringBuilder();
		codeBuilder.append(type).append("  ").append(item.getEquipmentCode());
		viewHolder.code.setText(codeBuilder.toString());
		viewHolder.taskCode.setText("任务号："+item.getOrderNo1());
		viewHolder.startTime2.setText(item.getPayTime());
		// Both time views get the pay time; the status branch below decides which one is visible.
		viewHolder.startTime1.setText(item.getPayTime());
		// "N" means completed and "A" means timed out; any other value counts as an abnormal order
		// and checks the refund flag. Each branch sets the visibility of both startTime2 and
		// refundLayout, so reused rows never carry over the wrong section.
		if("N".equals(item.getSucessFlag1())){
			viewHolder.reaminTime.setTextColor(context.getResources().getColor(R.color.rolling_text_1));
			viewHolder.reaminTime.setText("已完成");
			viewHolder.startTime2.setVisibility(View.VISIBLE);
			viewHolder.refundLayout.setVisibility(View.GONE);
		}else if("A".equals(item.getSucessFlag1())){
			viewHolder.reaminTime.setTextColor(context.getResources().getColor(R.color.rolling_red));
			viewHolder.reaminTime.setText("订单超时");
			viewHolder.startTime2.setVisibility(View.VISIBLE);
			viewHolder.refundLayout.setVisibility(View.GONE);
		}else{
			viewHolder.reaminTime.setTextColor(context.getResources().getColor(R.color.rolling_red));
			// A "Y" refund flag means the refund is done, so the refund section stays hidden;
			// otherwise it shows so the user can apply.
			if("Y".equals(item.getTKFlag())){
				viewHolder.startTime2.setVisibility(View.VISIBLE);
				viewHolder.refundLayout.setVisibility(View.GONE);
				viewHolder.reaminTime.setText("退款成功，请查收！");
			}else{
				viewHolder.startTime2.setVisibility(View.GONE);
				viewHolder.refundLayout.setVisibility(View.VISIBLE);
				viewHolder.reaminTime.setText("订单异常");
			}
		}
		// Listeners are set again on every bind so they capture the current row's final item, not
		// the item a reused view was first built for.
		viewHolder.taskCode.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				NorUtils.copy(item.getOrderNo1(), context);
	        	Toast.makeText(context, "已复制任务号："+item.getOrderNo1(), Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.refundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(context,ApplyRefundActivity.class);
				// Putting the item into an Intent extra requires AllTaskInfo2 to be Serializable
				// or Parcelable.
				it.putExtra("info", item);
				context.startActivity(it);
			}
		});
		return convertView;
	}
	/**
	 * Caches one row's views.
	 */
	private class ViewHolder{
		TextView code;
		TextView reaminTime;
		TextView taskCode;
		TextView startTime2;
		TextView money;
		TextView startTime1;
		TextView refundBtn;
		ImageView iv;
		LinearLayout refundLayout;
	}
}
