/*
 * Lists scanned files with a checkbox each, keeping the checked state on each FilePinyinBean
 * rather than in the adapter. The selection helpers read and write that flag across the whole
 * list. A row tap goes to the registered listener, which decides how to toggle it.
 */
package com.melronia.fsn.ui.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.base.DefaultAdapter;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.FilePinyinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的本地文件, 每行可勾选.
 */
public class FileSystemAdapter extends RecyclerView.Adapter<FileSystemAdapter.Holder> {
    private List<FilePinyinBean> data = new ArrayList<>();
    private DefaultAdapter.OnItemClickListener<FilePinyinBean> listener;

    public void setOnItemClickListener(DefaultAdapter.OnItemClickListener<FilePinyinBean> listener) {
        this.listener = listener;
    }

    public void setData(List<FilePinyinBean> data) {
        // Null becomes an empty list so size calls stay valid; a non-null list is kept as given.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<FilePinyinBean> getCheckedItems() {
        // Builds a fresh list in display order on each call, so callers get their own copy of the
        // selection.
        List<FilePinyinBean> checked = new ArrayList<>();
        for (FilePinyinBean bean : data) {
            if (bean.isChecked()) {
                checked.add(bean);
            }
        }
        return checked;
    }

    public boolean isAllSelected() {
        // Compares counts only, so an empty list counts as all selected (0 == 0).
        return getCheckedItems().size() == data.size();
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void unselectAll() {
        setAllChecked(false);
    }

    /**
     * Changes every bean, then redraws all rows so the checkboxes follow.
     */
    private void setAllChecked(boolean checked) {
        for (FilePinyinBean bean : data) {
            bean.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_system, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FilePinyinBean bean = data.get(position);
        holder.tvName.setText(bean.getFile().getName());
        // Formatter turns the file's byte length into a locale-aware size string.
        holder.tvSize.setText(Formatter.formatFileSize(holder.itemView.getContext(), bean.getFile().length()));
        holder.cbFile.setChecked(bean.isChecked());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The view type is taken at bind time, but the position is read from the holder at
                // tap time, so it stays right after rows move.
                listener.onItemClick(v, getItemViewType(position), bean, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox cbFile;
        final TextView tvName;
        final TextView tvSize;

        Holder(View itemView) {
            super(itemView);
            cbFile = itemView.findViewById(R.id.cb_file);
            tvName = itemView.findViewById(R.id.tv_file_name);
            tvSize = itemView.findViewById(R.id.tv_file_size);
        }
    }
}
