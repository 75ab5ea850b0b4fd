package com.lorberio.bombbots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Builds each side's control panel, turned to face its player: red (team 1) on the left, blue
 * (team 2) on the right. A panel is laid out as its player sees it, 800 wide and under 290 high,
 * with the command buttons, the monster buttons, the summon button and room for the program.
 */
public class UIFactory {

    /**
     * The order sets each button's command number, index + 1: forward 1 through blank 6, the
     * delete. MainScreen.drawPanel's icon table keys on these numbers.
     */
    static final String[] commandIcons = {"images/cmd_icon_forward", "images/cmd-icon-left",
            "images/cmd_icon_right", "images/cmd_icon_act", "images/cmd_icon_wait", "images/cmd_icon_blank"};
    /**
     * Same order as portraits; index i pairs a type with its picture.
     */
    static final MonsterType[] monsterTypes = {MonsterType.FireElemental, MonsterType.IceDaemon, MonsterType.StoneGiant};
    static final String[] portraits = {"images/portrait_fire", "images/portrait_ice", "images/portrait_stone"};

    public static Stage AddUIToStage(TextureAtlas atlas, Stage stage, MainScreen screen) {
        Group red = MakePanel(atlas, 1, "images/redBase");
        // Turned -90 about its corner at the stage's top left, local x runs down the screen and
        // local y to the right. The 800 wide panel spans the 800 high stage and stays under 290
        // from the left edge.
        red.setRotation(-90);
        red.setPosition(0, stage.getHeight());
        stage.addActor(red);

        // Blue's panel sits in an unturned group, so moving that group to x = stage width takes
        // the whole panel out of view.
        Group blue = MakePanel(atlas, 2, "images/blueBase");
        // Turned 90 about its corner at the bottom right, local x runs up and local y to the left,
        // mirroring red's panel.
        blue.setRotation(90);
        blue.setPosition(stage.getWidth(), 0);
        Group blueUI = new Group();
        blueUI.setName("blue_UI");
        blueUI.addActor(blue);
        stage.addActor(blueUI);

        Image victory = new Image(atlas.findRegion("images/victory"));
        victory.setName("victory");
        // Starting place only; EndRound places both images on the sides of the victor and loser.
        PlaceOnSide(victory, 1, stage);
        stage.addActor(victory);
        Image loss = new Image(atlas.findRegion("images/loss"));
        loss.setName("loss");
        PlaceOnSide(loss, 2, stage);
        stage.addActor(loss);
        return stage;
    }

    /**
     * Command buttons 1 forward, 2 left, 3 right, 4 act, 5 wait and 6 delete; a button for each
     * monster that can be summoned, named team and type (for example "1FireElemental"); and the
     * summon button on the team's base.
     */
    static Group MakePanel(TextureAtlas atlas, final int team, String base) {
        Group panel = new Group();
        panel.setName("panel" + team);
        for(int i = 0; i < commandIcons.length; i++) {
            final int command = i + 1;
            Button b = GetGenericButton(atlas, commandIcons[i], commandIcons[i]);
            // Command buttons run 70 apart from x 10 along the panel's bottom row.
            b.setPosition(10 + i * 70, 10);
            panel.addActor(b);
            OnTouchUp(b, () -> InputManager.getInstance().addCommand(command, team));
        }
        for(int i = 0; i < monsterTypes.length; i++) {
            final MonsterType mt = monsterTypes[i];
            Button b = GetGenericButton(atlas, portraits[i], portraits[i]);
            b.setPosition(10 + i * 90, 100);
            panel.addActor(b);
            // This name lets MainScreen.drawPanel find the button to mark as selected.
            b.setName(team + mt.name());
            OnTouchUp(b, () -> InputManager.getInstance().selectMonster(mt, team));
        }
        Button summon = GetGenericButton(atlas, base, base);
        summon.setPosition(300, 100);
        panel.addActor(summon);
        OnTouchUp(summon, () -> InputManager.getInstance().makeMonster(team));
        return panel;
    }

    public static Button GetGenericButton(TextureAtlas atlas, String upRegion, String downRegion) {
        return new Button(new TextureRegionDrawable(atlas.findRegion(upRegion)),
                new TextureRegionDrawable(atlas.findRegion(downRegion)));
    }

    /**
     * Runs the action when a touch on the actor is let go; touchDown returns true so that the
     * touchUp is delivered.
     */
    static void OnTouchUp(Actor actor, final Runnable action) {
        actor.addListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Without claiming the touch down, the listener would never be sent the touch up.
                return true;
            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                // The touch up is sent to the listener that took the touch down, so the action
                // runs even when the touch is let go off the actor.
                action.run();
            }
        });
    }

    /**
     * Centres the actor on the team's side of the board, turned to face that side's player.
     */
    static void PlaceOnSide(Actor actor, int team, Stage stage) {
        actor.setOrigin(Align.center);
        actor.setRotation(team == 1 ? -90 : 90);
        // 150 from the team's edge, halfway up, inside that team's panel.
        actor.setPosition(team == 1 ? 150 : stage.getWidth() - 150, stage.getHeight() / 2, Align.center);
    }
}
