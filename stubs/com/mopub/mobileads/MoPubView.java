// Stand-in for the MoPub ads SDK (service closed): a banner view that shows a blank ad.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public String adUnitId;
    public MoPubAdSize adSize = MoPubAdSize.MATCH_VIEW;
    public AdViewController adViewController = new AdViewController();

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public MoPubAdSize getAdSize() {
        return adSize;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    /**
     * Adds a blank child view where the real SDK would request and show an ad.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        View child = new View(getContext());
        Point p = resolveAdSize();
        addView(child, new FrameLayout.LayoutParams(p.x, p.y));
    }

    public Point resolveAdSize() {
        float d = getResources().getDisplayMetrics().density;
        return new Point(getWidth(), adSize == MoPubAdSize.MATCH_VIEW ? getHeight() : (int) Math.ceil(adSize.toInt() * d));
    }

    public void destroy() {
        removeAllViews();
    }
}
