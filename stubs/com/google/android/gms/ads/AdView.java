// Stand-in for Google Mobile Ads (not served here): a banner view that loads a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdListener adListener;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The real SDK throws if the unit id or size is unset; this adds a blank view and reports load
     * and impression.
     */
    public void loadAd(AdRequest request) {
        boolean ok = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                float d = getResources().getDisplayMetrics().density;
                AdSize s = adSize != null ? adSize : new AdSize(320, 50);
                addView(new View(getContext()), new LayoutParams((int) (s.width * d), (int) (s.height * d)));
            }
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(1, "invalid ad unit id"));
            }
        });
    }
}
