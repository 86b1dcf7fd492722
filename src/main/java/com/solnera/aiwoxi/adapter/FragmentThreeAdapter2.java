/*
 * Lists finished or failed orders from AllTaskInfo.AllTaskInfo2 in item_all_task rows. Each row
 * shows equipment code, order number, pay time, minutes consumed, and a payment icon with the
 * amount. A status line and a refund area are chosen from SucessFlag and TKFlag. Tapping the order
 * number copies it with NorUtils.copy and shows a toast. Tapping the refund button opens
 * RefundApplyActivity with the order number under the "orderNo" extra. The Context captured in
 * onCreateViewHolder serves the colour lookups, the toast and the activity start.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.activity.RefundApplyActivity;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.AllTaskInfo;
import com.solnera.aiwoxi.util.NorUtils;

import java.util.List;

public class FragmentThreeAdapter2 extends RecyclerView.Adapter<FragmentThreeAdapter2.ViewHolder> {
    /**
     * Held by reference as passed in; a null list shows no rows.
     */
    private List<AllTaskInfo.AllTaskInfo2> mList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FragmentThreeAdapter2(List<AllTaskInfo.AllTaskInfo2> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public FragmentThreeAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for colour lookups during binding and for the click handlers, which copy, toast and
        // start activities with it. A holder is always created before it is bound, so this is set
        // before first use.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_task, parent, false);
        return new FragmentThreeAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentThreeAdapter2.ViewHolder holder, int position) {
        AllTaskInfo.AllTaskInfo2 allTaskInfo2 = mList.get(position);
        //消费方式
        String cconsumpType = allTaskInfo2.getCconsumpType();
        if ("A".equals(cconsumpType)) {
        } else if ("B".equals(cconsumpType)) {
        } else if ("C".equals(cconsumpType)) {
        } else if ("D".equals(cconsumpType)) {
        }
        // ConsumeTime is shown as minutes, e.g. "8" reads "耗时：8分钟".
        holder.haoShi.setText("耗时：" + allTaskInfo2.getConsumeTime() + "分钟");
        //消费方式
        String payType = allTaskInfo2.getPayType();
        // "A", "B" and "C" show their channel icon and "￥amount元", e.g. "3" reads "￥3元". "D" shows
        // the pay_icon3 icon and a points amount with no currency sign, e.g. "30分".
        if ("A".equals(payType)) {
            holder.iv.setImageResource(R.mipmap.weixin_icon);
            holder.money.setText("￥" + allTaskInfo2.getOrderMoney() + "元");
        } else if ("B".equals(payType)) {
            holder.iv.setImageResource(R.mipmap.zhifubao_icon);
            holder.money.setText("￥" + allTaskInfo2.getOrderMoney() + "元");
        } else if ("C".equals(payType)) {
            holder.iv.setImageResource(R.mipmap.yue_icon);
            holder.money.setText("￥" + allTaskInfo2.getOrderMoney() + "元");
        } else if ("D".equals(payType)) {
            holder.iv.setImageResource(R.mipmap.pay_icon3);
            holder.money.setText(allTaskInfo2.getOrderMoney() + "分");
        }
        holder.code.setText(allTaskInfo2.getEquipmentCode());
        holder.taskCode.setText("订单号：" + allTaskInfo2.getOrderNo());
        holder.startTime2.setText(allTaskInfo2.getPayTime());

        // "N" shows 已完成 in green and "A" shows 订单超时. Every other value, null included, falls to
        // the red branch. Each branch sets refundLayout visibility explicitly, so a recycled holder
        // never carries it over.
        if ("N".equals(allTaskInfo2.getSucessFlag())) {
            holder.reaminTime.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
            holder.reaminTime.setText("已完成");
            holder.refundLayout.setVisibility(View.GONE);
        } else if ("A".equals(allTaskInfo2.getSucessFlag())) {
            holder.reaminTime.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            holder.reaminTime.setText("订单超时");
            holder.refundLayout.setVisibility(View.GONE);
        } else {
            holder.reaminTime.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            // TKFlag "Y" shows "退款成功，请查收！" with the refund area hidden. Any other value shows
            // "订单异常" with the refund area visible, so a refund can be requested.
            if ("Y".equals(allTaskInfo2.getTKFlag())) {
                holder.refundLayout.setVisibility(View.GONE);
                holder.reaminTime.setText("退款成功，请查收！");
            } else {
                holder.refundLayout.setVisibility(View.VISIBLE);
                holder.reaminTime.setText("订单异常");
            }
        }
        // Both listeners capture the item bound now and are replaced on the next bind, so a
        // recycled row always acts on its current order.
        holder.taskCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NorUtils.copy(allTaskInfo2.getOrderNo(), mContext);
                Toast.makeText(mContext, "已复制订单号：" + allTaskInfo2.getOrderNo(), Toast.LENGTH_SHORT).show();
            }
        });
        holder.refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number travels under the "orderNo" key, and the activity is started
                // from the Context taken from the parent view.
                Intent intent = new Intent(mContext, RefundApplyActivity.class);
                intent.putExtra("orderNo", allTaskInfo2.getOrderNo());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Holds the row views, looked up once when each item_all_task row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView code, reaminTime, taskCode, startTime1, startTime2, haoShi, money, refundBtn;
        ImageView iv;
        LinearLayout refundLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.item_all_task_code);
            reaminTime = itemView.findViewById(R.id.item_all_task_reamin_time);
            taskCode = itemView.findViewById(R.id.item_all_task_task_code);
            startTime2 = itemView.findViewById(R.id.item_all_task_create_time_2);
            haoShi = itemView.findViewById(R.id.item_all_task_haoshi);
            money = itemView.findViewById(R.id.item_all_task_money);
            iv = itemView.findViewById(R.id.item_all_task_type_img);
            //退款布局
            refundLayout = itemView.findViewById(R.id.item_all_task_refund_layout);
            startTime1 = itemView.findViewById(R.id.item_all_task_refund_time_1);
            refundBtn = itemView.findViewById(R.id.item_all_task_refund_btn);
        }
    }
}
