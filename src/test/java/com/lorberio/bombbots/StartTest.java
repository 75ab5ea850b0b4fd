/*
 * Checks the start of the game: the title screen is shown, banner state 0 is asked for, the title
 * song is loaded and played, and the title's animation runs. It also checks that pause stops the
 * song and resume plays it, and how GameAssetManager reads a manifest.
 */
package com.lorberio.bombbots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import java.util.Arrays;
import org.junit.Test;

public class StartTest {

    @Test
    public void startLoadsTheTitleAndAsksForTheBanner() throws Exception {
        GameTestSupport s = new GameTestSupport();
        TitleScreen title = (TitleScreen) s.game.getScreen();
        assertEquals(Arrays.asList(0), s.ads);
        assertTrue(s.game.manager.isLoaded("data/titleSong.ogg", Music.class));
        verify(s.music).play();

        s.render(2);
        // After two seconds the title image has reached x 260 and the two rings have turned in
        // opposite directions.
        assertEquals(260, title.titleImage.getX(), 0.01);
        assertTrue(title.outerRing.getRotation() > 0);
        assertTrue(title.innerRing.getRotation() < 0);
    }

    @Test
    public void pauseStopsTheTitleSongAndResumePlaysIt() throws Exception {
        GameTestSupport s = new GameTestSupport();
        s.game.pause();
        verify(s.music).stop();
        s.game.resume();
        // Two plays: one at start and one on resume.
        verify(s.music, times(2)).play();
    }

    @Test
    public void manifestQueuesMusicAcceptsOtherTypesLogsUnknownAndFirstWins() throws Exception {
        new GameTestSupport();
        // Each line is a path and a type; the first ends in a carriage return and line feed, to
        // check that this line ending is accepted.
        Gdx.files.local("target/test-manifest.txt").writeString("data/titleSong.ogg,music\r\n"
                + "data/atlas/assetpack.png,texture\ndata/font/sixpk.fnt,font\nhit.wav,sound\nboard.g3db,model\n", false);
        ApplicationLogger logger = Gdx.app.getApplicationLogger();
        ApplicationLogger errors = mock(ApplicationLogger.class);
        // Errors go to a mock while the manager runs, and finally restores the real logger for
        // later tests.
        Gdx.app.setApplicationLogger(errors);
        try {
            GameAssetManager manager = new GameAssetManager();
            manager.addScreenAssets(GameScreen.MainGame, "target/test-manifest.txt");
            // Both manifests are registered for the same screen, the test one first.
            manager.addScreenAssets(GameScreen.MainGame, "data/mainManifest.txt");
            manager.queueAssets(GameScreen.MainGame);
            // Only one asset ends up queued, and the one error logged is for the model line; the
            // texture, font and sound lines log none.
            assertEquals(1, manager.getQueuedAssets());
            verify(errors).error("GameAssetManager", "Failed Loading::board.g3db,model");
            verify(errors, times(1)).error(anyString(), anyString());
        } finally {
            Gdx.app.setApplicationLogger(logger);
        }
    }
}
