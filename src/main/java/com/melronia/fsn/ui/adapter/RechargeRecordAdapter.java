/*
 * Lists recharge orders with subject, amount, creation date and a status text. The adapter owns
 * its list: setData clears it and copies the given orders in. onBindViewHolder maps each order's
 * pay status to a status text by scanning the status enum.
 */
package com.melronia.fsn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.OderStatusEnum;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.Holder> {
    private final Context context;
    private final List<RechargeOrderEntity> data = new ArrayList<>();

    public RechargeRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RechargeOrderEntity> list) {
        data.clear();
        // Copies the elements, so later changes to the caller's list do not show here. The list
        // must not be null.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recharge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RechargeOrderEntity order = data.get(position);
        holder.subject.setText(order.getOrder_subject());
        // For example, an amount of 30 shows as "￥30".
        holder.money.setText(String.format("￥%s", order.getRecharge_money()));
        holder.time.setText(DateUtils.formatDate(order.getCreate_time()));
        // Kept when no enum value matches the order's pay status.
        String status = "充值中";
        for (OderStatusEnum value : OderStatusEnum.values()) {
            if (value.getValue() == order.getPay_status()) {
                // Shows the matching constant's name. If several constants share the value, the
                // last one in declaration order wins.
                status = value.name();
            }
        }
        holder.status.setText(status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView subject;
        final TextView money;
        final TextView time;
        final TextView status;

        Holder(@NonNull View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.tv_subject);
            money = itemView.findViewById(R.id.tv_price);
            time = itemView.findViewById(R.id.tv_time);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
