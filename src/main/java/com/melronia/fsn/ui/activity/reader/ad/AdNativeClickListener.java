/*
 * Callback contract through which a banner host learns of ad clicks, display and dismissal.
 */
package com.melronia.fsn.ui.activity.reader.ad;

import android.view.View;

public interface AdNativeClickListener {
    
    void onAdClick(View view);
    
    void onAdShown();
    
    void onAdDismissed();
}
