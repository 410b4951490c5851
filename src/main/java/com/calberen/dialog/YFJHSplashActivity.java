/*
 * An optional splash step before the permission screen. The "need_splash_activity" config decides
 * whether to show a full-screen image that fades in over "splash_duration" milliseconds before
 * moving to the activity configured under "permission_activity". The image is picked by resource
 * name for the current orientation, and if no image exists the splash is skipped at once.
 */
package com.calberen.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class YFJHSplashActivity extends BaseActivyt {
    private static final String NEXT_ACTIVITY = "permission_activity";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.parseBoolean returns false for null or any text other than "true", ignoring
        // case, so a missing key skips the splash.
        boolean need_splash_activity = Boolean.parseBoolean(getConfig("need_splash_activity"));
        if (!need_splash_activity) {
            toNextActivity(NEXT_ACTIVITY);
            // Also closes the splash when toNextActivity fails to start the next activity and
            // leaves it open.
            finish();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(Color.GRAY);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(imageView, lp);
            setContentView(frameLayout);
            appendAnimation(imageView);
        }
    }

    /**
     * 渐显动画，透明度从0变到1
     */
    private void appendAnimation(ImageView view) {
        // The landscape image is the default; only portrait orientation switches names.
        // getIdentifier returns 0 when no drawable has that name.
        int img = getResources().getIdentifier("jh_sdk_splash_landscape", "drawable", getPackageName());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            img = getResources().getIdentifier("jh_sdk_splash_portrait", "drawable", getPackageName());
        }
        if (img == 0) {
            toNextActivity(NEXT_ACTIVITY);
        } else {
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            // parseInt throws for a missing or non-numeric value; "2000" gives a two-second fade.
            animation.setDuration(Integer.parseInt(getConfig("splash_duration")));
            animation.setRepeatCount(0);
            // With a repeat count of 0 the animation plays once, so REVERSE has no effect.
            animation.setRepeatMode(Animation.REVERSE);
            view.setImageResource(img);
            // No start time is set, so the fade begins when the view is first drawn.
            view.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                    // toNextActivity also finishes this splash.
                    toNextActivity(NEXT_ACTIVITY);
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

}
