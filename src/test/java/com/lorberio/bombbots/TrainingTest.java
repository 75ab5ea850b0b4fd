/*
 * Tests for the training tutorial, each starting from the title screen: its Training button is
 * touched and frames are rendered until a TrainingScreen appears. The tests then drive that screen
 * with stage touches and team button presses, rendering half-second steps so fades can settle
 * before alpha or position is checked. Slides are told apart by the atlas region their Image
 * draws, and finishSlides clears all of them before the play tests begin.
 */
package com.lorberio.bombbots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

/**
 * The tutorial, opened from the title's Training button.
 */
public class TrainingTest {
    GameTestSupport s;
    TrainingScreen training;
    Actor next;

    @Before
    public void openTraining() throws Exception {
        s = new GameTestSupport();
        TitleScreen title = (TitleScreen) s.game.getScreen();
        GameTestSupport.touch(title.stage, title.trainingButton);
        training = s.renderUntil(TrainingScreen.class);
        // The next button is taken as the second child of the group holding countdownBlue, so
        // changing that group's child order changes which actor is touched.
        next = training.stage.getRoot().findActor("countdownBlue").getParent().getChildren().get(1);
    }

    /**
     * Matches by region identity against the atlas lookup for tutorial/tutN and reports that
     * Image's alpha, failing the test if no Image shows it.
     */
    float slideAlpha(int slide) {
        for(Actor a : training.stage.getActors()) {
            if(a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == s.game.atlas.findRegion("tutorial/tut" + slide)) {
                return a.getColor().a;
            }
        }
        throw new AssertionError("no slide " + slide);
    }

    /**
     * Seven touches move from slide 1 to slide 8 and an eighth fades slide 8 out.
     */
    void finishSlides() {
        for(int i = 0; i < 8; i++) {
            GameTestSupport.touch(training.stage, next);
            s.render(0.5f);
        }
    }

    void press(int team, int... buttons) {
        DuelTest.press(training, team, buttons);
    }

    @Test
    public void trainingAsksForTheBannerAndOpensOnSlideOne() {
        // The recorded ad calls must be exactly 0 then 3 at this point.
        assertEquals(Arrays.asList(0, 3), s.ads);
        s.render(0.5f);
        assertEquals(1, slideAlpha(1), 0.01);
        assertEquals(0, slideAlpha(2), 0.01);
        assertEquals(64, training.board.boardTiles.size);
        assertTrue(next.isVisible());
    }

    @Test
    public void nextStepsThroughTheSlidesThenClearsTheTutorial() {
        GameTestSupport.touch(training.stage, next);
        s.render(0.5f);
        assertEquals(0, slideAlpha(1), 0.01);
        assertEquals(1, slideAlpha(2), 0.01);

        // Six touches with no render between them must still advance from slide 2 to slide 8.
        for(int i = 2; i < 8; i++) {
            GameTestSupport.touch(training.stage, next);
        }
        s.render(0.5f);
        assertEquals(1, slideAlpha(8), 0.01);
        GameTestSupport.touch(training.stage, next);
        s.render(0.5f);
        assertEquals(0, slideAlpha(8), 0.01);
        assertEquals(0, next.getColor().a, 0.01);
        assertEquals(1280, training.stage.getRoot().findActor("blue_UI").getX(), 0.01);
        for(String name : new String[] {"victory", "loss"}) {
            Actor a = training.stage.getRoot().findActor(name);
            assertEquals(0, a.getColor().a, 0.01);
            assertEquals(Touchable.disabled, a.getTouchable());
        }
        GameTestSupport.touch(training.stage, next);
        // A touch after the tutorial has cleared must leave tutorialStep at 8.
        assertEquals(8, training.tutorialStep);
    }

    @Test
    public void redStartsWithAWallThatMovesAndTurns() {
        finishSlides();
        assertEquals(MonsterType.Rockwall, training.playerRed.currentMonster);
        press(1, DuelTest.LEFT, DuelTest.FORWARD, DuelTest.RIGHT, DuelTest.FORWARD, DuelTest.SUMMON);
        Monster wall = training.board.monsters.get(0);
        assertEquals(MonsterType.Rockwall, wall.type);
        // After 3.5 seconds the turn, move, turn and move have played out, leaving the wall at (1,
        // 4) facing (1, 0).
        s.render(3.5f);
        assertEquals(new Vector2(1, 4), wall.boardPosition);
        assertEquals(new Vector2(1, 0), wall.facingDir);

        press(1, DuelTest.STONE);
        assertEquals(MonsterType.StoneGiant, training.playerRed.currentMonster);
    }

    @Test
    public void aRoundEndReturnsToTheTitle() throws Exception {
        finishSlides();
        int forward = DuelTest.FORWARD;
        press(1, DuelTest.FIRE, forward, forward, forward, forward, forward, forward, forward, DuelTest.ACT, DuelTest.SUMMON);
        s.render(9);
        assertEquals(TitleScreen.class, s.renderUntil(TitleScreen.class).getClass());
    }
}
