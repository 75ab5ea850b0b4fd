package com.lorberio.bombbots;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.google.ads.AdView;

/**
 * Main game class. It holds the asset manager and texture atlas and starts the loading screen once the atlas is loaded.
 * */
public class bombgame extends Game implements ApplicationListener
{
	AdView adView;

    public LoadingScreen loadingScreen;


    public TextureAtlas atlas;
    GameAssetManager manager;
    public IActivityRequestHandler myRequestHandler;


    public bombgame(IActivityRequestHandler requestHandler)
    {
        super();
        // Keeps the platform request handler so screens can ask the host, for example, to show
        // ads.
        myRequestHandler = requestHandler;
    }

	@Override
	public void create()
    {
        /**
         * LogLevel controls what is appearing in the logs.
         * This is set to the most verbose level.
         */
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        loadingScreen = new LoadingScreen(this);

        // Each screen gets its own manifest so the loading screen can load only what the target
        // screen needs.
        manager = new GameAssetManager();
        manager.addScreenAssets(GameScreen.TitleScreen, "data/titleManifest.txt");
        manager.addScreenAssets(GameScreen.MainGame, "data/mainManifest.txt");
        manager.addScreenAssets(GameScreen.LoadingScreen, "data/loadingManifest.txt");

        // The atlas is loaded before the first screen switch because screens look up their regions
        // in g.atlas.
        atlas=new TextureAtlas(Gdx.files.internal("data/atlas/assetpack.atlas"));
        Gdx.app.log("Start", "Start LoadingScreen");
        loadingScreen.setTargetScreenAndGo(GameScreen.TitleScreen);
        myRequestHandler.showAds(0);
     }
}
