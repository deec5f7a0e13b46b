/*
 * Shows payment methods from an inflated row layout and keeps one selected through each entity's
 * selected flag. setData copies the given list into an internal one, so later changes to the
 * caller's list do not show until setData runs again. A tap on a different method does three
 * things in order: it tells the listener to cancel for the old type, moves the selection, and then
 * reports the new type.
 */
package com.melronia.fsn.adapter.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.PayMethodEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表，单选
 */
public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.Holder> {
    private final Context context;
    private final OnPayTypeSelectedListener listener;
    private final List<PayMethodEntity> data = new ArrayList<>();

    public interface OnPayTypeSelectedListener {
        void setPayType(int type);

        /**
         * 改选其他支付方式时，取消为原支付方式自动创建的订单
         */
        void onPayCancelled(int type);
    }

    public PayMethodAdapter(Context context, OnPayTypeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<PayMethodEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 选中的支付方式，没有时为 0
     */
    public int getSelectedType() {
        // Returns the type of the first selected entity in list order.
        for (PayMethodEntity entity : data) {
            if (entity.isSelected()) {
                return entity.getPayType();
            }
        }
        return 0;
    }

    public void setSelectedType(int type) {
        for (PayMethodEntity entity : data) {
            // A type that matches no entity clears every selection, after which getSelectedType
            // returns 0.
            entity.setSelected(entity.getPayType() == type);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PayMethodEntity entity = data.get(position);
        holder.name.setText(entity.getName());
        // Draws the method's icon at the left of the name at the icon's own size, with no drawable
        // on the other sides.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(entity.getIconRes(), 0, 0, 0);
        holder.check.setChecked(entity.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // old is 0 when nothing was selected yet, and onPayCancelled is still called with that
            // 0.
            int old = getSelectedType();
            if (old == entity.getPayType()) {
                return;
            }
            // The cancel goes out before the selection moves. The listener thus hears the old type
            // before setPayType reports the new one.
            listener.onPayCancelled(old);
            setSelectedType(entity.getPayType());
            listener.setPayType(entity.getPayType());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            check = itemView.findViewById(R.id.cb_selected);
        }
    }
}
