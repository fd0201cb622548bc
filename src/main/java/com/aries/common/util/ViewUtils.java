/*
 * Each loader returns at once for a null ImageView and binds the Glide request to that view's
 * context; they differ only in the request options applied.
 */
package com.aries.common.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Glide loading helpers and null-safe text. */
public class ViewUtils {

    public static String getContent(String s) {
        return s == null ? "" : s;
    }

    /** Returns s, or "-1" when s is empty (the "no default" id). */
    public static String getDefaultContent(String s) {
        return s == null || s.length() == 0 ? "-1" : s;
    }

    public static void intoIv(String url, ImageView iv) {
        if (iv == null) return;
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    public static void intoListIv(String url, ImageView iv) {
        if (iv == null) return;
        // centerCrop fills the view and trims whatever overflows.
        Glide.with(iv.getContext()).load(url).apply(new RequestOptions().centerCrop()).into(iv);
    }

    public static void intoListIvHorizontal(String url, ImageView iv) {
        if (iv == null) return;
        // Uses the same options as intoListIv.
        Glide.with(iv.getContext()).load(url).apply(new RequestOptions().centerCrop()).into(iv);
    }

    public static void intoUserIv(String url, ImageView iv) {
        if (iv == null) return;
        // Crops to a circle, with the default avatar shown while loading and on error.
        Glide.with(iv.getContext()).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(com.aries.common.R.drawable.common_default_avatar)
                .error(com.aries.common.R.drawable.common_default_avatar)).into(iv);
    }

    public static void intoIvCircleCrop(String url, ImageView iv) {
        if (iv == null) return;
        // Crops like intoUserIv, but with no placeholder or error image.
        Glide.with(iv.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(iv);
    }

    /** Loads url, showing defaultRes while loading and when the url is empty or fails. */
    public static void intoImageDefault(String url, ImageView iv, Integer defaultRes) {
        if (iv == null) return;
        RequestOptions options = new RequestOptions();
        // A null or 0 defaultRes adds no placeholders. fallback covers a null model, which an
        // empty url becomes below.
        if (defaultRes != null && defaultRes != 0) options = options.placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
        // An empty string becomes null, so Glide shows the fallback instead of trying to load it.
        Glide.with(iv.getContext()).load(url == null || url.length() == 0 ? null : url).apply(options).into(iv);
    }

    public static void intoWithRes(int res, ImageView iv) {
        if (iv == null) return;
        Glide.with(iv.getContext()).load(res).into(iv);
    }
}
