/*
 * Binds SearchBookActivity's view fields from the inflated layout and routes clicks on the delete
 * icon, back arrow and search button to onViewClicked through debouncing listeners. The three
 * click views are kept in fields so unbind can detach their listeners. unbind clears every bound
 * field and may run once; a second call throws IllegalStateException.
 */
package com.melronia.fsn.ui.activity.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;

public class SearchBookActivity_ViewBinding implements Unbinder {
    private SearchBookActivity target;
    
    private View imDeleteView;
    
    private View backView;
    
    private View searchView;
    
    @UiThread
    public SearchBookActivity_ViewBinding(final SearchBookActivity target, View source) {
        this.target = target;
        
        View view;
        // Each lookup is required: a missing id or a view of another type makes binding fail with
        // an exception naming the field.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'",
                ViewGroup.class);
        // The delete icon is both a bound field and a click source, so the same view is stored in
        // imDelete and in imDeleteView.
        view = Utils.findRequiredView(source, R.id.im_delete, "field 'imDelete' and method 'onViewClicked'");
        target.imDelete = view;
        imDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        SearchBookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated call hits the check above.
        this.target = null;
        
        target.rv = null;
        target.etSearch = null;
        target.flContainer = null;
        target.imDelete = null;
        
        imDeleteView.setOnClickListener(null);
        imDeleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
