/*
 * Plays the duel as two players would. Each test opens it from the title's Duel button, then
 * touches buttons on red's or blue's panel by their child index. It checks the programs and
 * monsters, what the screen draws, and how a round ends and starts again. Drawing is checked by
 * swapping in mocked SpriteBatches and counting draw calls, and program markers are read from the
 * first draw of GameBoard.drawProgramPosition.
 */
package com.lorberio.bombbots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.Before;
import org.junit.Test;

/**
 * The duel, opened from the title's Duel button; each side is driven by touching its panel.
 */
public class DuelTest {
    /**
     * These are indices into a panel's children in the order UIFactory adds them: six command
     * buttons, three monster buttons, then summon at 9.
     */
    static final int FORWARD = 0, LEFT = 1, RIGHT = 2, ACT = 3, WAIT = 4, DELETE = 5, FIRE = 6, ICE = 7, STONE = 8, SUMMON = 9;

    GameTestSupport s;
    MainScreen duel;

    @Before
    public void openDuel() throws Exception {
        s = new GameTestSupport();
        TitleScreen title = (TitleScreen) s.game.getScreen();
        // The touch goes through the title's stage; renderUntil then renders the loading screen
        // until the duel is shown.
        GameTestSupport.touch(title.stage, title.duelButton);
        duel = s.renderUntil(MainScreen.class);
    }

    void press(int team, int... buttons) {
        press(duel, team, buttons);
    }

    /** Touches the team's panel buttons in order: commands, then monsters, then summon. */
    static void press(MainScreen screen, int team, int... buttons) {
        Group panel = screen.stage.getRoot().findActor("panel" + team);
        for(int b : buttons) {
            // Each touch sends a press and a release at the button's centre, which fires its
            // OnTouchUp action.
            GameTestSupport.touch(screen.stage, panel.getChildren().get(b));
        }
    }

    /** Where the board draws the player's program marker. */
    static Vector2 marker(GameBoard board, Player p) {
        SpriteBatch batch = mock(SpriteBatch.class);
        board.drawProgramPosition(p, batch);
        org.mockito.ArgumentCaptor<Float> x = org.mockito.ArgumentCaptor.forClass(Float.class);
        org.mockito.ArgumentCaptor<Float> y = org.mockito.ArgumentCaptor.forClass(Float.class);
        // drawProgramPosition must make exactly two five-argument draws; the position of the first
        // one is the marker.
        verify(batch, times(2)).draw(any(TextureRegion.class), x.capture(), y.capture(), anyFloat(), anyFloat());
        return new Vector2(x.getAllValues().get(0), y.getAllValues().get(0));
    }

    @Test
    public void theBoardAndBothPanelsShow() {
        // 64 tiles make the 8 by 8 board, 80 pixels per cell, with its corner at 320, 80.
        assertEquals(64, duel.board.boardTiles.size);
        assertEquals(new Vector2(320, 80), new Vector2(duel.board.gameboard.getX(), duel.board.gameboard.getY()));
        assertNotNull(duel.stage.getRoot().findActor("panel1"));
        // blue_UI is the unturned group that holds blue's panel.
        assertNotNull(duel.stage.getRoot().findActor("blue_UI"));
        assertTrue(duel.gameInProgress);
    }

    @Test
    public void commandsAppendDeleteRemovesTheLastAndTheProgramShows() {
        // Delete removes the wait, so red's program reads forward, left, right, act, forward.
        press(1, FORWARD, LEFT, RIGHT, ACT, WAIT, DELETE, FORWARD);
        press(2, LEFT, FORWARD);
        assertTrue(duel.playerRed.currentProgram.toString().startsWith("[1, 2, 3, 4, 1, -1,"));
        assertEquals(-1, (int) duel.playerRed.currentProgram.get(48));
        assertEquals(49, duel.playerBlue.currentProgram.size);

        // Red turns left and back right and ends at cell 2,3; blue turns down to cell 7,3 and its
        // marker sits 50 pixels right.
        assertEquals(new Vector2(320 + 160, 80 + 240 + 25), marker(duel.board, duel.playerRed));
        assertEquals(new Vector2(50 + 320 + 560, 80 + 240 + 25), marker(duel.board, duel.playerBlue));

        // render draws through the batch field, so a mock there counts every panel icon; the
        // ten-argument form matches only drawOnPanel's calls, not the markers.
        duel.batch = mock(SpriteBatch.class);
        duel.render(0.1f);
        // Three forwards: two in red's program and one in blue's.
        verify(duel.batch, times(3)).draw(same(duel.cmd_fwd), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        // Red has 5 commands and blue 2, so 44 + 47 slots are drawn blank.
        verify(duel.batch, times(49 - 5 + 49 - 2)).draw(same(duel.cmd_blank), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        // One indicator for each panel, as each side's chosen monster has a button.
        verify(duel.batch, times(2)).draw(same(duel.selectedIndicator), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    public void eachSideChoosesItsMonster() {
        assertEquals(MonsterType.FireElemental, duel.playerRed.currentMonster);
        press(1, ICE);
        press(2, STONE);
        assertEquals(MonsterType.IceDaemon, duel.playerRed.currentMonster);
        assertEquals(MonsterType.StoneGiant, duel.playerBlue.currentMonster);
        press(2, FIRE);
        assertEquals(MonsterType.FireElemental, duel.playerBlue.currentMonster);
    }

    @Test
    public void summonRunsTheProgramOneCommandATickThenDies() {
        // Summon with an empty program makes no monster.
        press(1, SUMMON);
        assertTrue(duel.board.monsters.isEmpty());

        press(1, ICE, FORWARD, FORWARD, SUMMON);
        press(2, WAIT, SUMMON);
        assertEquals(2, duel.board.monsters.size());
        Monster red = duel.board.monsters.get(0);
        assertEquals(MonsterType.IceDaemon, red.type);
        // Red's monster starts at its spawn, 0,3, and blue's at 7,4; summoning also resets red's
        // program.
        assertEquals(new Vector2(0, 3), red.boardPosition);
        assertEquals(new Vector2(7, 4), duel.board.monsters.get(1).boardPosition);
        assertEquals(0, duel.playerRed.getFirstAvailableCommand());

        // In frames of 0.1 second, both forwards have run by 1.5 seconds; by 3 seconds the program
        // is spent and both monsters have left the list.
        s.render(1.5f);
        assertEquals(new Vector2(2, 3), red.boardPosition);
        s.render(1.5f);
        assertTrue(red.bExpired);
        assertTrue(duel.board.monsters.isEmpty());
    }

    @Test
    public void aBlastOnBluesSpawnEndsTheRoundAndPlayAgainStartsAnew() {
        // This uses the default fire monster: seven forwards take it from 0,3 to 7,3, and its
        // blast there reaches 7,4 beside it, blue's spawn cell.
        press(1, FORWARD, FORWARD, FORWARD, FORWARD, FORWARD, FORWARD, FORWARD, ACT, SUMMON);
        // Giving blue a command lets the test see play again reset blue's program.
        press(2, FORWARD);
        s.render(9);
        assertFalse(duel.gameInProgress);
        Actor victory = duel.stage.getRoot().findActor("victory");
        Actor loss = duel.stage.getRoot().findActor("loss");
        assertTrue(victory.isVisible() && loss.isVisible() && duel.playAgainButton.isVisible());
        // Victory is placed on red's half, left of the 640 midline, and loss on blue's half.
        assertTrue(victory.getX() < 640 && loss.getX() > 640);

        // With board.act stopped, the list still holds monsters until play again clears it.
        assertFalse(duel.board.monsters.isEmpty());
        GameTestSupport.touch(duel.stage, duel.playAgainButton);
        assertTrue(duel.gameInProgress);
        assertTrue(duel.board.monsters.isEmpty());
        assertEquals(0, duel.playerBlue.getFirstAvailableCommand());
        assertFalse(victory.isVisible() || loss.isVisible() || duel.playAgainButton.isVisible());
    }
}
