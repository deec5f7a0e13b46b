package com.melronia.fsn.ads;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.callback.AdCallback;

/**
 * 退出福利: loads the exit-welfare reward video and plays it at once.
 */
public class ExitWelfareLoader extends RewardAdLoader {

    public ExitWelfareLoader(Activity activity, AdCallback callback) {
        super(activity, AdCodeEnum.AD_EXIT_WELFARE.name(), callback);
    }

    public void loadAndShow() {
        load(true);
    }
}
