/*
 * Gives each test a started game. A static block, run once per JVM, starts a headless application
 * and swaps in a mocked GL and a 1280x800 MockGraphics. Each instance then mocks audio, creates
 * its own bombgame and renders until the title is shown. Tests move time on with render or
 * renderUntil, which call the current screen's render in 0.1 second frames, and press buttons with
 * touch, which sends a press and a release through the stage.
 */
package com.lorberio.bombbots;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the desktop launcher joins it, on a headless application with a mocked GL
 * and a 1280x800 screen, and drives its screens by frames and touches.
 */
class GameTestSupport {
    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        // Non-zero shader and program handles, with a compile and link status of 1 written into
        // the query buffer, let libGDX shader programs such as SpriteBatch's be built without a
        // real GL.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        // Window and back-buffer sizes are both 1280x800, as in the desktop window, so stage
        // coordinates match those the screens assume.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 800; }
            @Override public int getBackBufferWidth() { return 1280; }
            @Override public int getBackBufferHeight() { return 800; }
        };
    }

    /**
     * bombgame's request handler is ads::add, so each banner state it asks for is recorded here.
     */
    final List<Integer> ads = new ArrayList<Integer>();
    final Music music = mock(Music.class);
    final bombgame game = new bombgame(ads::add);

    /** Creates the game and renders until the loading screen has shown the title. */
    GameTestSupport() throws InterruptedException {
        Gdx.audio = mock(Audio.class);
        // Every newMusic call returns the same mock, so tests can verify play and stop on it.
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        game.create();
        renderUntil(TitleScreen.class);
    }

    void render(float seconds) {
        // Steps of 0.1 second run until the total reaches seconds, so render(2) runs about 20
        // frames.
        for(float t = 0; t < seconds; t += 0.1f) {
            game.getScreen().render(0.1f);
        }
    }

    <T> T renderUntil(Class<T> screen) throws InterruptedException {
        // This runs up to 200 frames, sleeping 10 ms between them so the asset manager's
        // background loading can go on. If the screen never appears, cast throws a
        // ClassCastException.
        for(int i = 0; i < 200 && !screen.isInstance(game.getScreen()); i++) {
            game.getScreen().render(0.1f);
            Thread.sleep(10);
        }
        return screen.cast(game.getScreen());
    }

    /** Touches the middle of the actor through the stage, as a player's finger would. */
    static void touch(Stage stage, Actor actor) {
        // The actor's centre goes to stage and then to screen coordinates, since Stage.touchDown
        // takes screen coordinates with y pointing down.
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    static void touch(Stage stage, String name) {
        touch(stage, stage.getRoot().findActor(name));
    }
}
