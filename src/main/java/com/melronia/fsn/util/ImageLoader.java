/*
 * Loads URLs into ImageViews through Glide, either as they are or center-cropped with rounded
 * corners given in dp.
 */
package com.melronia.fsn.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    /**
     * 加载图片，view 为 null 时不做任何事
     */
    public static void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * 加载圆角图片，无占位图
     */
    public static void loadRounded(ImageView view, String url, int radius) {
        loadRounded(view, url, radius, 0);
    }

    /**
     * 加载圆角图片
     *
     * @param radius      圆角，单位 dp
     * @param placeholder 加载中及失败时显示的图片
     */
    public static void loadRounded(ImageView view, String url, int radius, int placeholder) {
        if (view == null) {
            return;
        }
        // The radius is converted from dp to pixels through the screen density, rounded, and
        // floored at 1 px because RoundedCorners needs a positive radius: 8 dp at density 2.75
        // gives 22 px, and 0 dp gives 1.
        int px = Math.max(1, Math.round(radius * view.getResources().getDisplayMetrics().density));
        // CenterCrop runs first, so the corners are cut on the cropped image that fills the view.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(px)).into(view);
    }
}
