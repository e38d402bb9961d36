/*
 * Extends the ad view but keeps the parent's behaviour, except in three places. It works out the
 * ad's pixel size differently and swallows IllegalStateException from addView. It also forwards
 * keyword setters to the ad view controller, but only when a controller exists.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MoPubViewFixbug extends MoPubView{

    public MoPubViewFixbug(Context context) {
        super(context);
    }

    public MoPubViewFixbug(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // An IllegalStateException from the parent's addView is caught and ignored, so the caller
        // carries on without seeing it.
        try {
            super.addView(child, params);
        } catch (IllegalStateException exception) {

        }
    }

    @Override
    public Point resolveAdSize() {
        // Starts from the view's own size; a negative layout width or height, meaning match or
        // wrap, borrows the parent's size instead.
        final Point sz = new Point(getWidth(), getHeight());

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if ((getParent() != null) && (layoutParams != null) && layoutParams.width < 0) {
            sz.x = ((View)getParent()).getWidth();
        }

        // Fixed ad sizes set the height to dp times density, rounded up: a toInt() of 50 at
        // density 2.625 gives 131.25, so 132px.
        if (getAdSize() != MoPubAdSize.MATCH_VIEW) {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            sz.y = (int) Math.ceil(getAdSize().toInt() * scale);
        } else if ((getParent() != null) && (layoutParams != null) && layoutParams.height < 0) {
            // Get the height of the parent view if the ad size is MATCH_VIEW
            sz.y = ((View)getParent()).getHeight();
        }

        // A 250-tall ad with no width yet falls back to 300dp, which is 600px at density 2.
        if (sz.x == 0 && getAdSize() == MoPubAdSize.HEIGHT_250) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            sz.x = (int) Math.ceil(scale * 300);
        }


        return sz;
    }

    /**
     * With no controller, the keywords are dropped without error; the same holds for
     * setUserDataKeywords.
     */
    public void setKeywords(String keywords) {
        AdViewController adViewController = getAdViewController();
        if (adViewController != null) {
            adViewController.setKeywords(keywords);
        }
    }

    public void setUserDataKeywords(String userDataKeywords) {
        AdViewController adViewController = getAdViewController();
        if (adViewController != null) {
            adViewController.setUserDataKeywords(userDataKeywords);
        }
    }
}
