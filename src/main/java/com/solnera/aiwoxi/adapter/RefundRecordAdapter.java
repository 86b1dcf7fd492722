/*
 * Binds RefundRecordInfo.RefundRecordInfo2 entries to item_refund_record rows, showing the refund
 * day, a status label with a status colour, the refund number and the amount with its type text.
 * onCreateViewHolder stores the parent Context, which binding uses to look up colours, and the
 * list passed to the constructor is kept by reference. A tap on a row's layout reports that row's
 * bound position to the listener given through setOnItemClickListener, if one has been set.
 */
package com.solnera.aiwoxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.adapter.my_interface.OnItemClickListener;
import com.solnera.aiwoxi.bean.RefundRecordInfo;

import java.util.List;

public class RefundRecordAdapter extends RecyclerView.Adapter<RefundRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<RefundRecordInfo.RefundRecordInfo2> mList;
    private OnItemClickListener onItemClickListener;

    public RefundRecordAdapter(List<RefundRecordInfo.RefundRecordInfo2> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RefundRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Needed by onBindViewHolder for getColor. It is assigned only here, so it is null until a
        // holder has been created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_record, parent, false);
        return new RefundRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefundRecordAdapter.ViewHolder holder, final int position) {
        RefundRecordInfo.RefundRecordInfo2 info = mList.get(position);
        holder.time.setText(info.getRefundDay());
        // The colour is chosen from refundType while the label text comes from refundTypeZ, so the
        // two fields are read separately. "C" gives red, "B" gives green, and every other value,
        // null included, gives orange.
        if ("C".equals(info.getRefundType())) {//退款失败
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        } else if ("B".equals(info.getRefundType())) {//退款成功
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
        } else {//退款中
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_orange));
        }
        holder.state.setText(info.getRefundTypeZ());
        // The refund number is prefixed with a fixed label. A null number prints as "null",
        // because Java string concatenation turns null into that text.
        holder.order.setText("任务号：" + info.getRefundNo());
        // The amount and its type text are joined with no separator, so "12" followed by the type
        // text becomes one string.
        holder.money.setText(info.getRefundMoney() + info.getRefundJETypeZ());
        // A new click handler is attached on every bind, replacing the one a recycled row had
        // before. The handler checks the listener only when tapped, so the listener may be set
        // after the rows are bound.
        holder.layoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any records arrive.
        if (mList == null) return 0;
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView order, state, time, money;
        LinearLayout layoutV;

        public ViewHolder(View view) {
            super(view);
            order = view.findViewById(R.id.item_refund_record_order);
            state = view.findViewById(R.id.item_refund_record_state);
            time = view.findViewById(R.id.item_refund_record_time);
            money = view.findViewById(R.id.item_refund_record_money);
            layoutV = view.findViewById(R.id.item_refund_record_layout);
        }
    }

}
