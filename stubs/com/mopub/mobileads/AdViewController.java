// Stand-in for the MoPub ads SDK (service closed): keeps a view's keywords.
package com.mopub.mobileads;

public class AdViewController {
    public String keywords, userDataKeywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUserDataKeywords(String userDataKeywords) {
        this.userDataKeywords = userDataKeywords;
    }
}
