// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks the screens
// override, which the ad service would call; here only a test calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void m() {
    }

    public void e() {
    }

    public void q() {
    }
}
