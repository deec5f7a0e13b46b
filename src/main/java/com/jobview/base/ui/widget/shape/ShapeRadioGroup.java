package com.jobview.base.ui.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A radio group whose listener also tells whether the user made the change (false when code
 * checked the button).
 */
public class ShapeRadioGroup extends RadioGroup {
    private boolean fromCode;

    public ShapeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void check(int id) {
        fromCode = true;
        super.check(id);
        fromCode = false;
    }

    public void setOnCheckedChangeListener(OnShapeCheckedChangeListener listener) {
        super.setOnCheckedChangeListener((group, checkedId) -> listener.onCheckedChanged(this, checkedId, !fromCode));
    }

    public interface OnShapeCheckedChangeListener {
        void onCheckedChanged(ShapeRadioGroup group, int checkedId, boolean byUser);
    }
}
