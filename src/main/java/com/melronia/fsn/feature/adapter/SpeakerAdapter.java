/*
 * Shows speaker names in a RecyclerView, with the adapter owning the highlighted index. A click
 * only reports the item and position to the listener; the highlight moves only when
 * setSelectedPosition is called, so the listener must call it for the choice to show. Item views
 * and the holder are shared with TimerAdapter.
 */
package com.melronia.fsn.feature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.widget.page.listen.model.SpeakerItem;

import java.util.List;

/**
 * 发音人列表: one text per speaker; the selected one is highlighted. The saved choice is selected at
 * the start.
 */
public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.Holder> {

    public interface SpeakerSelectListener {
        void onSpeakerSelected(SpeakerItem item, int position);
    }

    private final Context context;
    private final List<SpeakerItem> items;
    private final SpeakerSelectListener listener;
    private int selectedPosition;

    public SpeakerAdapter(Context context, List<SpeakerItem> items, SpeakerSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Starts from the index saved under param_speaker_pos, or 0 when none is saved; no bounds
        // check is made against items.
        this.selectedPosition = PreferenceHelper.getInstance().getInt("param_speaker_pos", 0);
    }

    /**
     * Redraws every row, since both the old and the new selected rows must change colour.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(newItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SpeakerItem item = items.get(position);
        holder.text.setText(item.name);
        holder.text.setSelected(position == selectedPosition);
        // Selected row in orange, all others gray; setSelected above also drives any selector
        // state.
        holder.text.setTextColor(position == selectedPosition ? 0xFFFF6A3D : Color.GRAY);
        // Reads the holder's current adapter position at click time, not the bound position,
        // because rows may move after binding; NO_POSITION means the row is being removed.
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onSpeakerSelected(items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Padding is 10dp across and 5dp top and bottom; at density 3.0 that is 30px and 15px.
     */
    static TextView newItemView(Context context) {
        TextView text = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        return text;
    }

    /**
     * Wraps a bare TextView as the item view; TimerAdapter reuses this holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
