// Stand-in for the splash-ad network SDKs (no ad service here): a plain placeholder ad view
// that stays on screen for a few seconds and then reports itself closed.
package com.melronia.fsn.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class SplashAdNetwork {
    /** How long the placeholder ad stays on screen before it reports closed. */
    public static final long SHOW_MILLIS = 3000;

    private SplashAdNetwork() {
    }

    /** The placeholder ad: a plain coloured view with the word "广告". */
    public static View createAdView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(28);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF5B8DEF);
        return view;
    }
}
