package com.jobview.base.ui.base;

import android.view.View;

/**
 * A layout's views bound to data (the classes of com.melronia.fsn.databinding): each has a static
 * bind(View) that finds the views, and takes its layout's variables by id.
 */
public interface ViewBinding {
    View getRoot();

    /** Sets a layout variable; false when the layout has no variable of that id. */
    boolean setVariable(int variableId, Object value);
}
