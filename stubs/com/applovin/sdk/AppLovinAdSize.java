// Stand-in for the AppLovin SDK's ad sizes, which no registry here serves.
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
