// Stand-in for an AppLovin ad, which no registry here serves.
package com.applovin.sdk;

public interface AppLovinAd {
}
