/*
 * Single-method callback for requesting ads, passing an integer banner state.
 */
package com.lorberio.bombbots;

public interface IActivityRequestHandler {
    public void showAds(int bannerState);
}
