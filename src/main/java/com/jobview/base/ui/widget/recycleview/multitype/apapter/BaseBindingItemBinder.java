package com.jobview.base.ui.widget.recycleview.multitype.apapter;

import com.jobview.base.ui.base.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * A binder whose row layout is bound to data: the row's item goes into the layout variable
 * variableId. B is the layout's binding class (the subclass's second type argument).
 */
public abstract class BaseBindingItemBinder<T, B extends ViewBinding> extends BaseItemBinder<T> {
    private final int variableId;

    public BaseBindingItemBinder(int variableId) {
        this.variableId = variableId;
    }

    @Override
    protected void convert(BaseViewHolder holder, T data, int position, List<Object> payloads) {
        ViewBinding binding = (ViewBinding) holder.itemView.getTag(getViewLayoutId());
        if (binding == null) {
            try {
                Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
                binding = (ViewBinding) type.getMethod("bind", android.view.View.class).invoke(null, holder.itemView);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            holder.itemView.setTag(getViewLayoutId(), binding);
        }
        binding.setVariable(variableId, data);
    }
}
