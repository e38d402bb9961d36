// Stand-in for the MoPub ads SDK (service closed): banner heights in dp.
package com.mopub.mobileads;

public enum MoPubAdSize {
    MATCH_VIEW(-1), HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250), HEIGHT_280(280);

    public final int size;

    MoPubAdSize(int size) {
        this.size = size;
    }

    public int toInt() {
        return size;
    }
}
