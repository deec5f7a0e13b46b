/*
 * Binds SearchTagMoreActivity's list and title fields and sends debounced back-arrow clicks to its
 * onClick, which finishes the activity. unbind nulls both fields, detaches the back listener, and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.melronia.fsn.ui.activity.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class SearchTagMoreActivity_ViewBinding implements Unbinder {
    private SearchTagMoreActivity target;
    
    private View backView;
    
    @UiThread
    public SearchTagMoreActivity_ViewBinding(final SearchTagMoreActivity target, View source) {
        this.target = target;
        
        View view;
        // Both views are required; a layout lacking either id makes binding fail with an exception
        // naming the field.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_tag_books, "field 'rv'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        SearchTagMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind hits the check above.
        this.target = null;
        
        target.rv = null;
        target.tvTitle = null;
        
        backView.setOnClickListener(null);
        backView = null;
    }
}
