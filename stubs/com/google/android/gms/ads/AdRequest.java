// Stand-in for the ads SDK (com.google.android.gms.ads): no ad is fetched.
package com.google.android.gms.ads;

/** An ad request; carries nothing, since no ad is fetched. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
