/*
 * Inflates its layout once, in the constructor, without a parent, and hands out that same view for
 * the caller to attach.
 */
package com.pelrevan.adsdk.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ky.com.usdk.tool.MResource;

/**
 * The splash ad screen: layout splash_ad_template with the placeholder image game_splash_holder.
 */
public class SplashAdTemplate {
    private final View view;

    public SplashAdTemplate(Context context) {
        // With a null root, the layout_ attributes on the layout's root view are ignored.
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "splash_ad_template"), null);
    }

    public View getView() {
        return view;
    }
}
