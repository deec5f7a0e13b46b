/*
 * Base class for row binders. The holder is inflated from the layout id. Binding calls two onBind
 * hooks in turn, first the one taking ItemViewHolder and then the one taking BinderViewHolder, so
 * a subclass overrides whichever it needs. Each bind also installs a click listener that reports
 * the row's current position and item.
 */
package com.velnodex.base.view.multitype.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import java.util.Collections;
import java.util.List;

/**
 * A binder that inflates one layout per row ({@link #getItemLayoutId()}, or {@link #getLayoutId()})
 * and fills it in one of the onBind methods. A tap on the row calls {@link #onItemClick}.
 */
public abstract class ItemBinder<T> extends ItemViewBinder<T, BinderViewHolder> {
    protected Context mContext;

    /**
     * The default of 0 names no layout, so a subclass overrides one of the id methods or overrides
     * onCreateViewHolder itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getItemLayoutId() {
        return getLayoutId();
    }

    protected void onBind(ItemViewHolder holder, T item, int position, List<Object> payloads) {
    }

    protected void onBind(BinderViewHolder holder, T item, int position, List<Object> payloads) {
    }

    protected void onItemClick(View view, int position, T item) {
    }

    @NonNull
    @Override
    public BinderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Taken from the parent each time a holder is created; it stays null until the first
        // holder exists.
        mContext = parent.getContext();
        return new BinderViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BinderViewHolder holder, T item) {
        // A bind without payloads goes through the payload overload with an empty list, so the
        // hooks never see a null list.
        onBindViewHolder(holder, item, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BinderViewHolder holder, T item, @NonNull List<?> payloads) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so rows inserted above don't
            // make the click report a stale item. NO_POSITION, which occurs while a row is being
            // removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick(v, pos, (T) getAdapterItems().get(pos));
            }
        });
        int position = getPosition(holder);
        // The cast selects the ItemViewHolder overload, which BaseItemBinder routes to convert.
        onBind((ItemViewHolder) holder, item, position, (List<Object>) payloads);
        onBind(holder, item, position, (List<Object>) payloads);
    }
}
