package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Shown between screens: queues the target screen's manifest, updates the asset manager each
 * frame and, once it has finished, sets the target screen.
 */
public class LoadingScreen implements Screen {

    bombgame g;
    GameScreen target;

    // bombgame builds this before its manager and atlas exist, so they are read only when used.
    public LoadingScreen(bombgame myGame) {
        g = myGame;
    }

    public void setTargetScreenAndGo(GameScreen target) {
        this.target = target;
        g.manager.queueAssets(target);
        g.setScreen(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() returns true only once every queued asset has loaded; until then each frame is
        // just cleared to black.
        if(g.manager.update()) {
            Gdx.app.log("LoadingScreen", "Loaded " + target);
            // A new screen is built each time, so its show() reads the loaded atlas; a target with
            // no case here leaves this screen up.
            switch(target) {
                case TitleScreen:
                    g.setScreen(new TitleScreen(g));
                    break;
                case MainGame:
                    g.setScreen(new MainScreen(g));
                    break;
                case TrainingGame:
                    g.setScreen(new TrainingScreen(g));
                    break;
            }
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
