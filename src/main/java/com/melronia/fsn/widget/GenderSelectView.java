package com.melronia.fsn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.GenderEnum;

/**
 * Shows the reading channel (男生/女生) on the mine page; the page switches it on tap.
 */
public class GenderSelectView extends AppCompatTextView {

    public GenderSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(24, 8, 24, 8);
        setTextColor(Color.WHITE);
    }

    public void selectBoy() {
        setText(R.string.gender_boy);
        setBackgroundColor(Color.parseColor("#4A90E2"));
    }

    public void selectGirl() {
        setText(R.string.gender_girl);
        setBackgroundColor(Color.parseColor("#F2709C"));
    }

    /** GIRL shows the girls' channel; any other value the boys'. */
    public void setGender(GenderEnum gender) {
        if (gender == GenderEnum.GIRL) {
            selectGirl();
        } else {
            selectBoy();
        }
    }
}
