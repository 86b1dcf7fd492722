/*
 * Shows in-use laundry orders as list rows and turns a start-button tap into a Handler message.
 * getView inflates a row once, keeps its child views in a ViewHolder set as the row's tag, and
 * then fills them from the entry at that position. A tap posts the row position to the Handler
 * given at construction, or only shows a toast when MyConstant holds no user.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;
import com.solnera.aiwoxi.entity.UsingLaundryInfo;

import java.util.List;

public class UsingLaundryAdapter extends BaseAdapter{

	private Context context;
	private List<UsingLaundryInfo.UsingLaundryInfo2> mList;
	private Handler handler;
	
	public UsingLaundryAdapter(Context context,
			List<UsingLaundryInfo.UsingLaundryInfo2> mList,Handler handler) {
		super();
		this.context = context;
		this.mList = mList;
		this.handler = handler;
	}
	@Override
	public int getCount() {
		// mList must not be null. It is held by reference, so edits to it appear after
		// notifyDataSetChanged.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the entry; getView reads entries from mList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for a new row; a recycled row brings its ViewHolder back
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_using_laundry, null);
			viewHolder.code = (TextView) convertView.findViewById(R.id.item_using_laundry_code);
			viewHolder.reaminTime = (TextView) convertView.findViewById(R.id.item_using_laundry_reamin_time);
			viewHolder.taskCode = (TextView) convertView.findViewById(R.id.item_using_laundry_task_code);
			viewHolder.startTime1 = (TextView) convertView.findViewById(R.id.item_using_laundry_create_time_1);
			viewHolder.startTime2 = (TextView) convertView.findViewById(R.id.item_using_laundry_create_time_2);
			viewHolder.money = (TextView) convertView.findViewById(R.id.item_using_laundry_money);
			viewHolder.startBtn = (TextView) convertView.findViewById(R.id.item_using_laundry_start_btn);
			viewHolder.startLayout = (LinearLayout) convertView.findViewById(R.id.item_using_laundry_start_layout);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.item_using_laundry_type_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are reused, so every view below is set on every bind, including the cleared icon
		// and both visibilities. Without that, a row would keep the previous entry's state.
		UsingLaundryInfo.UsingLaundryInfo2 info = mList.get(position);
		viewHolder.code.setText(info.getWashTypeName()+" "+info.getEquipmentCode()+"  "+info.getWorkTypeName());
		// Values are joined as they are: surplus time "12" gives 剩余：12分钟, and null gives the word
		// null.
		viewHolder.reaminTime.setText("剩余："+info.getSurplusTime()+"分钟");
		viewHolder.taskCode.setText("任务号："+info.getOrderNo());
		// Both time views get the order day; which one shows depends on the order type and the
		// start flag.
		viewHolder.startTime1.setText(info.getOrderDay());
		viewHolder.startTime2.setText(info.getOrderDay());
		// Pay type D shows the amount in 分 with no ¥ sign, while A, B and C show ¥ and 元. The
		// literal comes first in each equals call, so a null pay type matches no branch and shows
		// no icon and no amount.
		if("A".equals(info.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_weixin_logo);
			viewHolder.money.setText("耗时："+info.getConsumeTime()+"分钟  ￥"+info.getOrderMoney()+"元");
		}else if("B".equals(info.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.all_task_zhifubao);
			viewHolder.money.setText("耗时："+info.getConsumeTime()+"分钟  ￥"+info.getOrderMoney()+"元");
		}else if("C".equals(info.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.roll_ba);
			viewHolder.money.setText("耗时："+info.getConsumeTime()+"分钟  ￥"+info.getOrderMoney()+"元");
		}else if("D".equals(info.getPayType())){
			viewHolder.iv.setImageResource(R.drawable.income_expenses_jifeng_logo);
			viewHolder.money.setText("耗时："+info.getConsumeTime()+"分钟  "+info.getOrderMoney()+"分");
		}else{
			viewHolder.iv.setImageDrawable(null);
			viewHolder.money.setText("耗时："+info.getConsumeTime()+"分钟");
		}
		//显示开始时间还是开始按钮
		if("A".equals(info.getOrderType())){
			viewHolder.startTime2.setVisibility(View.VISIBLE);
			viewHolder.startLayout.setVisibility(View.GONE);
		}else{
			// Types other than "A" show the start button until the start flag is exactly "Y", so
			// type "B" with a null flag shows the button.
			if(!"Y".equals(info.getStartFlag())){
				viewHolder.startTime2.setVisibility(View.GONE);
				viewHolder.startLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.startTime2.setVisibility(View.VISIBLE);
				viewHolder.startLayout.setVisibility(View.GONE);
			}
		}
		//开始按钮开始
		viewHolder.startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on each bind, so its captured position matches the
				// entry this row now shows. With no user, nothing is sent.
				if(MyConstant.getUser()==null){
					Toast.makeText(context, "请先登录，再开始", Toast.LENGTH_SHORT).show();
				}else{
					// The handler receives what 276 with the row index in arg1, and must read the
					// entry from the same list.
					Message msg = new Message();
					msg.what = 276;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView code;// 设备编号
		TextView reaminTime;// 剩余时间
		TextView taskCode;// 任务码
		TextView startTime1;// 开始时间
		TextView money;// 金额
		TextView startBtn;// 开始按钮
		TextView startTime2;// 开始时间2
		LinearLayout startLayout;// 开始按钮所在容器
		ImageView iv;// 支付类型图片
	}
}
