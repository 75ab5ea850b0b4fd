package com.google.ads;

/**
 * Stand-in for the ad service's banner view, which is not rebuilt here. bombgame only holds a
 * field of this type; the desktop launcher's showAds logs the banner state instead.
 */
public class AdView {
}
