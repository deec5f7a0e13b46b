/*
 * Wraps a PopupWindow sized to its content, set up with chained setters and shown below or above
 * an anchor, and it can dim what lies behind. setContentView must run before findViewById or
 * showAtAnchorView, which both use the inflated view. The dim setting takes effect only when the
 * popup is shown, by updating the popup window's own layout parameters.
 */
package com.melronia.fsn.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 筛选弹窗：在锚点下方弹出的内容视图
 */
public class FilterPopup {
    /** showAtAnchorView 的纵向位置：锚点下方 */
    public static final int BELOW = 2;
    /** showAtAnchorView 的横向位置：与锚点右对齐 */
    public static final int ALIGN_RIGHT = 4;
    private final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private View contentView;
    private boolean dim;

    public static FilterPopup create() {
        return new FilterPopup();
    }

    public FilterPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        window.setContentView(contentView);
        return this;
    }

    /** 可获取焦点，点击外部关闭 */
    public FilterPopup setFocusAndOutsideEnable(boolean enable) {
        window.setFocusable(enable);
        window.setOutsideTouchable(enable);
        // The transparent background is set along with the flags because older platform versions
        // handle outside touches for a PopupWindow only when it has a background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /** 弹出时是否使背后变暗 */
    public FilterPopup setBackgroundDimEnable(boolean enable) {
        dim = enable;
        return this;
    }

    /**
     * apply changes nothing; each setter has already applied its setting.
     */
    public FilterPopup apply() {
        return this;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /**
     * @param yGravity {@link #BELOW}：锚点下方，否则锚点上方
     * @param xGravity {@link #ALIGN_RIGHT}：与锚点右边对齐，否则左边对齐
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        int gravity = xGravity == ALIGN_RIGHT ? Gravity.END : Gravity.START;
        if (yGravity == BELOW) {
            window.showAsDropDown(anchor, x, y, gravity);
        } else {
            // Above the anchor, the content is measured first and the drop-down is then moved up
            // by the anchor's height plus the content's height; for example, a 40 px anchor, 200
            // px content and y 0 give an offset of -240.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.showAsDropDown(anchor, x, y - anchor.getHeight() - contentView.getMeasuredHeight(), gravity);
        }
        View root = contentView.getRootView();
        // The root carries window layout params only once the popup is shown; the dim flag is then
        // set at half strength and passed to the window manager.
        if (dim && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            ((WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
