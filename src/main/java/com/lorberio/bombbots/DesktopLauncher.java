package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start of the game and its platform request handler: opens bombgame in a 1280x800
 * window, the size the title and board coordinates assume.
 */
public class DesktopLauncher implements IActivityRequestHandler {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("bombgame");
        config.setWindowedMode(1280, 800);
        // The layout is placed in fixed pixels for a 1280x800 stage, so the window keeps that
        // size.
        config.setResizable(false);
        // This launcher is the game's request handler, so banner requests on the desktop only
        // reach the log.
        new Lwjgl3Application(new bombgame(new DesktopLauncher()), config);
    }

    /**
     * Stand-in for the ad service, which the desktop does not have: the banner state is only
     * logged.
     */
    @Override
    public void showAds(int bannerState) {
        Gdx.app.log("Ads", "showAds " + bannerState);
    }
}
