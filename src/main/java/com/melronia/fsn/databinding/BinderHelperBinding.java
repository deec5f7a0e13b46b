package com.melronia.fsn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jobview.base.ui.base.ViewBinding;
import com.melronia.fsn.R;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;

/**
 * The views of layout binder_helper, bound to its variable item (id 1), a CommonQuestion: the
 * question, and the answer shown with the arrow turned while the item is expanded.
 */
public class BinderHelperBinding implements ViewBinding {
    /** The id of variable item. */
    public static final int ITEM = 1;
    private final View root;
    public final TextView tvQuestion;
    public final TextView tvAnswer;
    public final ImageView imArrow;

    private BinderHelperBinding(View root) {
        this.root = root;
        tvQuestion = root.findViewById(R.id.tv_question);
        tvAnswer = root.findViewById(R.id.tv_answer);
        imArrow = root.findViewById(R.id.im_arrow);
    }

    public static BinderHelperBinding bind(View root) {
        return new BinderHelperBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != ITEM) {
            return false;
        }
        CommonQuestion item = (CommonQuestion) value;
        tvQuestion.setText(item.getQuestion());
        tvAnswer.setText(item.getAnswer());
        tvAnswer.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        imArrow.setRotation(item.isExpand() ? 180f : 0f);
        return true;
    }
}
