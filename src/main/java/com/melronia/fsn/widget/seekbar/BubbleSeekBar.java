/*
 * A SeekBar with five positions (max 4) that draws a label under chosen section marks and passes
 * changes to a ProgressListener. Its bottom padding is enlarged so the labels fit under the track.
 * onDraw places each label at its section's share of the track width, and SeekBarConfigBuilder
 * sets the colours, including the label colour through applySectionTextColor. Progress is a whole
 * number, so the float each listener method gets equals the int.
 */
package com.melronia.fsn.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

/**
 * A seek bar of a few sections with a text under each section mark.
 */
public class BubbleSeekBar extends SeekBar {

    public interface ProgressListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    private final SeekBarConfigBuilder configBuilder = new SeekBarConfigBuilder(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private ProgressListener progressListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 11 sp is converted to pixels with scaledDensity, so the labels follow the user's font
        // scale.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // The extra 1.5 text heights of bottom padding reserve the space where onDraw puts the
        // labels.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (textPaint.getTextSize() * 1.5f));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null) {
                    // Both methods run on every change, by the user or by code;
                    // getProgressOnActionUp runs only when a drag ends.
                    progressListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                    progressListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressListener != null) {
                    progressListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                }
            }
        });
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customizer) {
        // The labels are built once from the current max, so a later setMax does not rebuild them.
        sectionTexts = customizer.onCustomize(getMax(), new SparseArray<>());
        invalidate();
    }

    void applySectionTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // The baseline sits 0.3 text heights above the bottom edge, inside the padding added in
        // the constructor.
        float y = getHeight() - textPaint.getTextSize() * 0.3f;
        for (int i = 0; i < sectionTexts.size(); i++) {
            int section = sectionTexts.keyAt(i);
            // Each label is centred at section / max of the track width from the left padding; for
            // example, a 400 px track with max 4 puts section 2 at left + 200.
            canvas.drawText(sectionTexts.valueAt(i), left + width * section / (float) getMax(), y, textPaint);
        }
    }
}
