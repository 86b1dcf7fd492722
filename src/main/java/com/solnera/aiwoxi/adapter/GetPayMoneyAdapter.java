/*
 * Binds payment history records to list rows with alternating background colours. Each row shows
 * the pay time, a pay-type icon (codes A–D), and a signed amount with a label chosen by the
 * pay-direction code: "1" is spending shown with a minus sign, "2" is a top-up shown with a plus
 * sign, and anything else is a refund shown with a plus sign. Rows reuse recycled views through a
 * ViewHolder stored in the view's tag.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.entity.GetPayMoneyInfo;

import java.util.List;

public class GetPayMoneyAdapter extends BaseAdapter{
	private Context context;
	private List<GetPayMoneyInfo.GetPayMoneyInfo2> mList;
	public GetPayMoneyAdapter(Context context,List<GetPayMoneyInfo.GetPayMoneyInfo2> mList) {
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
		// Inflate and look up views only when there is no recycled view; otherwise reuse the
		// cached holder.
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_getpay_money,null);
			viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.item_getpay_money_layout);
			viewHolder.time=(TextView) convertView.findViewById(R.id.item_getpay_money_time);
			viewHolder.type=(TextView) convertView.findViewById(R.id.item_getpay_money_pay_type);
			viewHolder.iv=(ImageView) convertView.findViewById(R.id.item_getpay_money_img);
			viewHolder.money=(TextView) convertView.findViewById(R.id.item_getpay_money_pay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		GetPayMoneyInfo.GetPayMoneyInfo2 item=mList.get(position);
		// Even positions use rolling_white and odd positions use rolling_bg, e.g. rows 0, 2, 4 are
		// white and rows 1, 3 are shaded; both branches set a colour, so reused rows never keep
		// the wrong one.
		if(position%2==0){
			viewHolder.layout.setBackgroundResource(R.color.rolling_white);
		}else{
			viewHolder.layout.setBackgroundResource(R.color.rolling_bg);
		}
		viewHolder.time.setText(item.getPayTime());
		// Only codes A–D set the icon; with any other code a reused row keeps its earlier image.
		if("A".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_weixin_logo);
		}else if("B".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_zhifubao_logo);
		}else if("C".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.roll_ba);
		}else if("D".equals(item.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_jifeng_logo);
		}
		if("1".equals(item.getPayDirect())){
			// Spending, e.g. an amount of 5 shows "-5元".
			viewHolder.money.setText("-"+item.getOrderMoney()+"元");
			viewHolder.type.setText("消费");
		}else if("2".equals(item.getPayDirect())){
			viewHolder.money.setText("+"+item.getOrderMoney()+"元");
			viewHolder.type.setText("充值");
		}else{
			viewHolder.money.setText("+"+item.getOrderMoney()+"元");
			viewHolder.type.setText("退款");
		}
		return convertView;
	}
	/**
	 * Holds one row's views.
	 */
	private class ViewHolder{
		LinearLayout layout;
		TextView time;
		ImageView iv;
		TextView money;
		TextView type;
	}
}
