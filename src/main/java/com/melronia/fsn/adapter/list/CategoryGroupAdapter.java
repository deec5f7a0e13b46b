/*
 * Shows second-level categories as rows of four equal-width text cells, one row per group, and
 * keeps a single category checked across all groups. A tap on an unchecked cell goes through
 * selectChild, which rewrites the selected and checked flags of every group and child and redraws
 * the list, and then reports the category to the callback. The flags live on the entity objects,
 * so the caller's list shares this state with the adapter.
 */
package com.melronia.fsn.adapter.list;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.aspect.LogAction;
import com.melronia.fsn.callback.CategoryCallback;
import com.melronia.fsn.mvp.model.entity.CategoryGroup;
import com.melronia.fsn.mvp.model.entity.ParentCategory;

import java.util.List;

/**
 * 二级分类：每行至多 4 个，单选；点击一个分类回调 onCategoryChecked
 */
public class CategoryGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Text colour of the checked cell; every other filled cell uses NORMAL.
     */
    private static final int CHECKED = Color.parseColor("#F54949");
    private static final int NORMAL = Color.parseColor("#666666");
    private final List<CategoryGroup> groups;
    private final CategoryCallback callback;

    public CategoryGroupAdapter(List<CategoryGroup> groups, CategoryCallback callback) {
        this.groups = groups;
        this.callback = callback;
    }

    /**
     * 选中第 groupId 行的第 childIndex 个分类
     */
    public void selectChild(int groupId, int childIndex) {
        // Sets the chosen group and clears all others in the same pass, so at most one child in
        // the whole list stays checked. For example, selectChild(7, 2) checks only the third child
        // of the group with id 7. If no group has id 7, or childIndex is out of range, everything
        // ends up unchecked.
        for (CategoryGroup group : groups) {
            group.setSelected(group.getId() == groupId);
            for (int i = 0; i < group.childCount(); i++) {
                group.getChildren().get(i).setChecked(group.getId() == groupId && i == childIndex);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Installs a vertical layout manager only when the host has set none, so a manager the
        // caller chose is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 8dp to pixels; at density 2.0 this is 16px of padding at the top and bottom.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        // Every row always holds four cells, each with width 0 and weight 1. The cells therefore
        // split the row width equally even when the group has fewer children.
        for (int i = 0; i < 4; i++) {
            TextView child = new TextView(parent.getContext());
            child.setGravity(Gravity.CENTER);
            child.setPadding(0, padding, 0, padding);
            row.addView(child, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryGroup group = groups.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        for (int i = 0; i < 4; i++) {
            TextView view = (TextView) row.getChildAt(i);
            // Cells past the group's children are blanked and lose their listener. A recycled row
            // may still carry an earlier group's text and click, so both must be cleared.
            if (i >= group.childCount()) {
                view.setText(null);
                view.setOnClickListener(null);
                continue;
            }
            ParentCategory child = group.getChildren().get(i);
            int index = i;
            view.setText(child.getName());
            view.setTextColor(child.isChecked() ? CHECKED : NORMAL);
            view.setOnClickListener(v -> {
                // Tapping the category that is already checked does nothing, so the callback fires
                // only on a real change.
                if (child.isChecked()) {
                    return;
                }
                selectChild(group.getId(), index);
                callback.onCategoryChecked(child.getId(), child.getName(), child.getTag(),
                        LogAction.ACTION_CLICK.getValue());
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
