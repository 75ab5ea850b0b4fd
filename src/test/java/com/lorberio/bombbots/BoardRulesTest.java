/*
 * Checks the board's rules directly. Each test opens the duel through the loading screen, summons
 * red monsters with chosen programs at chosen cells, and advances the board by whole command ticks
 * with board.act. It then reads positions, facings and expiry from board.monsters. Every summon
 * builds its own team 1 Player on the duel's board, so the duel's own players take part only where
 * a test names them.
 */
package com.lorberio.bombbots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the duel: programs, moves, turns, the monsters' actions and the board's upkeep,
 * on the board that MainScreen builds.
 */
public class BoardRulesTest {
    GameTestSupport s;
    MainScreen duel;
    GameBoard board;

    @Before
    public void openDuel() throws Exception {
        s = new GameTestSupport();
        // This goes straight to the loading screen, skipping the title's button that DuelTest
        // uses.
        s.game.loadingScreen.setTargetScreenAndGo(GameScreen.MainGame);
        duel = s.renderUntil(MainScreen.class);
        board = duel.board;
    }

    /** Summons a red monster of the type at the cell, facing +x, with the program. */
    Monster summon(MonsterType type, float x, float y, int... program) {
        Player p = new Player(s.game.atlas, 1, board);
        // Setting spawnLocation before summoning makes the monster appear at the given cell
        // instead of red's spawn.
        p.spawnLocation.set(x, y);
        p.selectMonster(type);
        for(int c : program) {
            p.addCommand(c);
        }
        p.summonMonster();
        // The new monster is taken as the last one in the list.
        return board.monsters.get(board.monsters.size() - 1);
    }

    Monster wall(float x, float y) {
        // Three waits (command 5) give the wall a program; summoning with an empty program makes
        // no monster, as DuelTest shows.
        return summon(MonsterType.Rockwall, x, y, 5, 5, 5);
    }

    /** Each tick runs one command of every monster. */
    void tick(int ticks) {
        for(int i = 0; i < ticks; i++) {
            // 1.01 seconds is just over the one second gameSpeed, so each call passes one command
            // interval.
            board.act(1.01f);
        }
    }

    List<Vector2> live(MonsterType type) {
        List<Vector2> cells = new ArrayList<Vector2>();
        for(Monster m : board.monsters) {
            // Only unexpired monsters count, in list order, which the List.of comparisons below
            // depend on.
            if(m.type == type && !m.bExpired) cells.add(m.boardPosition);
        }
        return cells;
    }

    @Test
    public void programHas49SlotsAndDeleteTakesTheLastCommand() {
        Player p = duel.playerRed;
        assertEquals(49, p.currentProgram.size);
        p.addCommand(6);
        // Delete on an empty program leaves the first free slot at 0.
        assertEquals(0, p.getFirstAvailableCommand());
        p.addCommand(1);
        p.addCommand(2);
        p.addCommand(6);
        // After 1, 2 and delete, slot 0 keeps 1 and slot 1 is back to -1.
        assertEquals(1, (int) p.currentProgram.get(0));
        assertEquals(-1, (int) p.currentProgram.get(1));
        // Slots 1 to 48 fill with 3 and the last two adds are dropped, so the size stays 49.
        for(int i = 0; i < 50; i++) {
            p.addCommand(3);
        }
        assertEquals(3, (int) p.currentProgram.get(48));
        assertEquals(49, p.currentProgram.size);
    }

    @Test
    public void movesStopAtTheEdgeAndAtAnotherMonster() {
        // From 6,0 facing +x, the first forward reaches 7,0, the last column, and the other two
        // leave it there.
        Monster edge = summon(MonsterType.FireElemental, 6, 0, 1, 1, 1);
        wall(3, 5);
        // From 0,5 it reaches 2,5 and then stays there, since the wall holds 3,5.
        Monster blocked = summon(MonsterType.FireElemental, 0, 5, 1, 1, 1, 1);
        tick(4);
        assertEquals(new Vector2(7, 0), edge.boardPosition);
        assertEquals(new Vector2(2, 5), blocked.boardPosition);
    }

    @Test
    public void leftTurnsToPlusYAndRightToMinusY() {
        // Trace: left faces 0,1, forward goes to 3,4, two more lefts face 0,-1, and forward goes
        // back to 3,3. The right monster mirrors this through 5,2 back to 5,3, facing 0,1.
        Monster left = summon(MonsterType.FireElemental, 3, 3, 2, 1, 2, 2, 1);
        Monster right = summon(MonsterType.IceDaemon, 5, 3, 3, 1, 3, 3, 1);
        tick(5);
        assertEquals(new Vector2(3, 3), left.boardPosition);
        assertEquals(new Vector2(5, 3), right.boardPosition);
        assertEquals(new Vector2(0, -1), left.facingDir);
        assertEquals(new Vector2(0, 1), right.facingDir);
    }

    @Test
    public void fireBlastsItsCellAndTheFourBesideIt() {
        wall(4, 3);
        wall(2, 3);
        wall(3, 4);
        wall(3, 2);
        wall(4, 4);
        // Its act blasts 3,3 and the four cells beside it, so the wall at the diagonal 4,4 is the
        // only one left.
        Monster fire = summon(MonsterType.FireElemental, 3, 3, 4);
        tick(1);
        assertTrue(fire.bExpired);
        assertEquals(List.of(new Vector2(4, 4)), live(MonsterType.Rockwall));
    }

    @Test
    public void iceSpearHitsTwoCellsAheadAndCannotEndTheRound() {
        wall(4, 3);
        wall(5, 3);
        wall(6, 3);
        // Facing +x, the spear hits 4,3 and 5,3 but not 6,3.
        Monster ice = summon(MonsterType.IceDaemon, 3, 3, 4);
        // This second spear, from 5,4 facing +x, reaches 6,4 and 7,4, the cell where blue's
        // monsters appear in DuelTest, yet the round goes on.
        summon(MonsterType.IceDaemon, 5, 4, 4);
        tick(1);
        assertFalse(ice.bExpired);
        assertEquals(List.of(new Vector2(6, 3)), live(MonsterType.Rockwall));
        assertTrue(duel.gameInProgress);
    }

    @Test
    public void stoneRaisesAWallAcrossItsFacingOnOpenCellsOnly() {
        Monster blocker = summon(MonsterType.FireElemental, 3, 4, 5, 5);
        // The wall runs across +x through 3,4, 3,3 and 3,2. The blocker holds 3,4, so only the
        // other two cells become walls and the giant itself is gone.
        Monster stone = summon(MonsterType.StoneGiant, 3, 3, 4);
        tick(1);
        assertTrue(stone.bExpired);
        assertFalse(blocker.bExpired);
        assertEquals(List.of(new Vector2(3, 3), new Vector2(3, 2)), live(MonsterType.Rockwall));
    }

    @Test
    public void obsidianWallSurvivesABlast() {
        board.makePermanentWallAt(new Vector2(4, 4), new Vector2(1, 0));
        // The blast is on the obsidian wall's own cell, and two ticks later the wall still stands.
        board.makeExplosionAt(new Vector2(4, 4));
        tick(2);
        assertEquals(List.of(new Vector2(4, 4)), live(MonsterType.ObsidianWall));
    }

    @Test
    public void theMonsterAfterARemovedOneStillActsThatFrame() {
        Monster gone = wall(1, 1);
        Monster next = wall(2, 2);
        // gone is removed on the next pass, and next, after it in the list, must still be reached
        // in that same pass.
        gone.die();
        tick(1);
        assertEquals(1, board.monsters.size());
        assertEquals(0, next.curCommand);
    }

    @Test
    public void theProgramMarkerStopsAtTheLastCell() {
        for(int i = 0; i < 8; i++) {
            duel.playerRed.addCommand(1);
        }
        // Red starts at 0,3 facing +x and eight forwards stop at column 7, so the marker sits at
        // 320 + 7 * 80 across and 80 + 3 * 80 + 25 up.
        assertEquals(new Vector2(320 + 560, 80 + 240 + 25), DuelTest.marker(board, duel.playerRed));
    }
}
