/*
 * Lists timer options with one highlighted entry tracked by index, plus an optional countdown text
 * shown in place of one row's label. updateCountdown moves both the countdown and the highlight to
 * a row, while clearCountdown and stopCountdown remove the text, the first also moving the
 * highlight. Clicks are only reported; the caller decides what to select. Views and holders are
 * borrowed from SpeakerAdapter so both lists look alike.
 */
package com.melronia.fsn.feature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.widget.page.listen.model.TimerItem;

import java.util.List;

/**
 * 定时列表: the selected entry is highlighted and, while a timer runs, shows the time left instead
 * of its label.
 */
public class TimerAdapter extends RecyclerView.Adapter<SpeakerAdapter.Holder> {

    public interface TimerSelectListener {
        void onTimerSelected(TimerItem item, int position);
    }

    private final Context context;
    private final List<TimerItem> items;
    private final TimerSelectListener listener;
    private int selectedPosition;
    /** Time left shown on the entry countdownPos, or null. */
    private String countdown;
    /**
     * -1 means no row shows a countdown.
     */
    private int countdownPos = -1;

    /**
     * selectedPos is taken as given; nothing checks it against the list size.
     */
    public TimerAdapter(Context context, List<TimerItem> items, int selectedPos, TimerSelectListener listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPos;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Drops the countdown and selects position (the "无" entry). */
    public void clearCountdown(int position) {
        countdown = null;
        countdownPos = -1;
        setSelectedPosition(position);
    }

    /** Drops the countdown text. */
    public void stopCountdown() {
        // Keeps selectedPosition, so the row stays highlighted but shows its label again.
        countdown = null;
        countdownPos = -1;
        notifyDataSetChanged();
    }

    /**
     * With remaining at 0 or below, resets to row 0 through clearCountdown. Otherwise,
     * updateCountdown(2, "04:59", 299000) makes row 2 show 04:59 and become the highlighted row.
     */
    public void updateCountdown(int position, String time, long remaining) {
        if (remaining <= 0) {
            clearCountdown(0);
            return;
        }
        countdown = time;
        countdownPos = position;
        selectedPosition = position;
        // Refreshes every row, so the previously highlighted row loses its colour too.
        notifyItemRangeChanged(0, getItemCount());
    }


    @NonNull
    @Override
    public SpeakerAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses SpeakerAdapter's item view and holder so both lists share one style.
        return new SpeakerAdapter.Holder(SpeakerAdapter.newItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerAdapter.Holder holder, int position) {
        TimerItem item = items.get(position);
        // Shows the countdown only on countdownPos and only while it is non-null; every other row
        // shows its label.
        holder.text.setText(position == countdownPos && countdown != null ? countdown : item.label);
        holder.text.setSelected(position == selectedPosition);
        holder.text.setTextColor(position == selectedPosition ? 0xFFFF6A3D : Color.GRAY);
        // Uses the holder's current adapter position, skipping rows already being removed.
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onTimerSelected(items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
}
