/*
 * Inflates layout_new_banner_ad and keeps its close icon, ad container, normal text and cover
 * view, each looked up once by id in the constructor.
 */
package com.melronia.fsn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronia.fsn.R;

/**
 * The views of layout_new_banner_ad (what data binding would generate for it).
 */
public class LayoutNewBannerAdBinding {
    public final View rootView;
    public final ImageView ivAdClose;
    public final RelativeLayout adContainer;
    public final TextView tvNormal;
    public final View viewCover;

    private LayoutNewBannerAdBinding(View root) {
        rootView = root;
        ivAdClose = root.findViewById(R.id.iv_ad_close);
        adContainer = root.findViewById(R.id.ad_container);
        tvNormal = root.findViewById(R.id.tv_normal);
        viewCover = root.findViewById(R.id.view_cover);
    }

    public static LayoutNewBannerAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent, so
        // the fields are found under it; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.layout_new_banner_ad, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) parent.addView(root);
        return new LayoutNewBannerAdBinding(root);
    }
}
