/*
 * Holds the views of the activty_helper2 layout, each found by id once when bind wraps an already
 * inflated root: a RecyclerView, a back view and a contact text view.
 */
package com.melronia.fsn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jobview.base.ui.base.ViewBinding;
import com.melronia.fsn.R;

/**
 * The views of layout activty_helper2.
 */
public class ActivtyHelper2Binding implements ViewBinding {
    private final View root;
    public final RecyclerView rv;
    public final View backView;
    public final TextView tvContactUs;

    private ActivtyHelper2Binding(View root) {
        this.root = root;
        // findViewById returns null when the root lacks an id, so a root from another layout
        // yields null fields rather than an error.
        rv = root.findViewById(R.id.rv);
        backView = root.findViewById(R.id.backView);
        tvContactUs = root.findViewById(R.id.tv_contact_us);
    }

    /**
     * bind does not inflate; the caller passes a root already inflated from the layout.
     */
    public static ActivtyHelper2Binding bind(View root) {
        return new ActivtyHelper2Binding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** The layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
