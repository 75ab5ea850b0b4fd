/*
 * Runs one duel. show builds the stage, the board, both players and their panels, points the
 * shared InputManager at the two players and starts the first round. Each render acts and draws
 * the stage, and advances the board only while gameInProgress is true. It then draws both panels'
 * program icons and each player's program marker with its own batch on top of the stage, and
 * finally the particles. The board calls EndRound, which freezes play and shows the result; the
 * play again button calls StartRound, which clears the board and both programs.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * The duel: the board between the two players' panels. Each side programs a monster command by
 * command and summons it; a round ends when a side's spawn cell is hit for 20.
 */
public class MainScreen implements Screen
{
    bombgame g;
    Stage stage;
    BitmapFont font;
    SpriteBatch batch;
    ParticlePoolManager particleManager;
    GameBoard board;
    // Seconds between a monster's commands.
    float gameSpeed = 1.0f;
    boolean bDoneInit = false;
    /**
     * True from StartRound to EndRound; while it is false, render skips board.act, so monsters
     * stand still after a win.
     */
    boolean gameInProgress = false;
    /**
     * Red is team 1 on the left panel; blue is team 2 on the right.
     */
    Player playerRed, playerBlue;
    InputManager inputManager;
    TextureRegion cmd_fwd, cmd_left, cmd_right, cmd_blank, cmd_wait, cmd_act;
    TextureRegion selectedIndicator;
    Label blueCountdown;
    Button playAgainButton;

    public MainScreen(bombgame bombGame)
    {
        g = bombGame;
    }

    @Override
    public void show()
    {
        stage = new Stage();
        font = new BitmapFont(Gdx.files.internal("data/font/sixpk.fnt"), Gdx.files.internal("data/font/sixpk_0.png"), false);
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        particleManager = new ParticlePoolManager(10,20);
        bDoneInit=true;

        board = new GameBoard(stage, gameSpeed, particleManager, this);
        // Shifting by 320 on each axis centres a 640 by 640 area; at 1280x800 the board lands at
        // 320, 80.
        board.gameboard.setPosition(stage.getWidth()/2-320,stage.getHeight()/2-320);
        board.generateBoard(g.atlas);

        playerRed = new Player(g.atlas, 1, board);
        playerBlue = new Player(g.atlas, 2, board);

        // Panel buttons reach the players only through this shared instance, so it must hold this
        // screen's players before any touch.
        inputManager = InputManager.getInstance();
        inputManager.blue = playerBlue;
        inputManager.red = playerRed;

        stage = UIFactory.AddUIToStage(g.atlas, stage, this);

        playAgainButton = new Button(new TextureRegionDrawable(g.atlas.findRegion("images/playAgain")));
        playAgainButton.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
        // Touching it calls StartRound, which hides the button again.
        UIFactory.OnTouchUp(playAgainButton, () -> StartRound());
        stage.addActor(playAgainButton);

        // Without this the stage gets no touches and no panel button works.
        Gdx.input.setInputProcessor(stage);

        cmd_fwd = g.atlas.findRegion("images/cmd_icon_forward");
        cmd_left = g.atlas.findRegion("images/cmd-icon-left");
        cmd_right = g.atlas.findRegion("images/cmd_icon_right");
        cmd_blank = g.atlas.findRegion("images/cmd_icon_blank");
        cmd_wait = g.atlas.findRegion("images/cmd_icon_wait");
        cmd_act = g.atlas.findRegion("images/cmd_icon_act");

        selectedIndicator = g.atlas.findRegion("images/selectedIndicator");

        batch = new SpriteBatch();

        blueCountdown = new Label("", new Label.LabelStyle(font, Color.WHITE));
        blueCountdown.setName("countdownBlue");
        Table t = new Table();
        // A Table is drawn rotated only when transform is on; the turn by 90 makes the countdown
        // read along blue's side.
        t.setTransform(true);
        t.add(blueCountdown);
        t.setRotation(90);
        t.setPosition(stage.getWidth()-325,stage.getHeight()/2+128);
        stage.addActor(t);

        Gdx.app.log("Show", "Complete");
        // This runs last because StartRound hides the victory and loss images and the play again
        // button, which must already exist.
        StartRound();
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
        if(gameInProgress) {
            board.act(delta);
        }

        // The batch draws after stage.draw, so icons and markers sit above the panels.
        batch.begin();
        drawPanel(playerRed);
        drawPanel(playerBlue);
        board.drawProgramPosition(playerRed, batch);
        board.drawProgramPosition(playerBlue, batch);
        batch.end();

        // The particles are handed the batch after end, outside the begin/end pair above.
        particleManager.act(delta, batch);
    }

    /**
     * Draws the player's 49 program slots as command icons, seven rows of seven, on its panel, and
     * the selected indicator under the button of its chosen monster.
     */
    void drawPanel(Player p)
    {
        // Found by the name UIFactory gives it, "panel1" or "panel2"; every position below is in
        // the panel's own frame.
        Group panel = stage.getRoot().findActor("panel" + p.team);
        TextureRegion[] icons = {cmd_blank, cmd_fwd, cmd_left, cmd_right, cmd_act, cmd_wait};
        for(int i = 0; i < p.currentProgram.size; i++) {
            // Empty slots hold -1, which Math.max turns into 0, the blank icon; commands 1 to 5
            // index forward, left, right, act and wait. Slot i goes to column i % 7 and row 6 - i
            // / 7, so the first seven slots fill the top row, and slot 8 is drawn at 592, 202.
            drawOnPanel(panel, icons[Math.max(p.currentProgram.get(i), 0)], 560 + (i % 7) * 32, 10 + (6 - i / 7) * 32, 28, 28);
        }
        // A monster without a button, such as the tutorial's Rockwall, gets no indicator.
        Actor selected = panel.findActor(p.team + p.currentMonster.name());
        if(selected != null) {
            // Fourteen below the button's corner puts the 80 by 12 bar under it.
            drawOnPanel(panel, selectedIndicator, selected.getX(), selected.getY() - 14, 80, 12);
        }
    }

    void drawOnPanel(Group panel, TextureRegion region, float x, float y, float width, float height)
    {
        // The panel-local corner is converted to stage coordinates and the region is drawn with
        // the panel's rotation about that corner, so each icon turns with its panel.
        Vector2 at = panel.localToStageCoordinates(new Vector2(x, y));
        batch.draw(region, at.x, at.y, 0, 0, width, height, 1, 1, panel.getRotation());
    }

    /**
     * Stops the round and shows "victory" on the victor's side, "loss" on the other and the play
     * again button.
     * @param victor "red" or "blue"
     */
    public void EndRound(String victor)
    {
        Gdx.app.log("MainScreen","Round won by " + victor);
        // Stopping play here leaves the monsters on the board until StartRound clears them.
        gameInProgress=false;
        // Any string other than "red" counts as a blue win; 3 - winner gives the other team, 1 or
        // 2.
        int winner = victor.equals("red") ? 1 : 2;
        Actor victory = stage.getRoot().findActor("victory");
        Actor loss = stage.getRoot().findActor("loss");
        UIFactory.PlaceOnSide(victory, winner, stage);
        UIFactory.PlaceOnSide(loss, 3 - winner, stage);
        victory.setVisible(true);
        loss.setVisible(true);
        playAgainButton.setVisible(true);
    }

    /**
     * Clears the board's monsters and both programs, hides the round's end and starts play.
     */
    public void StartRound()
    {
        Gdx.app.log("MainScreen","Start Round");
        // Each monster is told to die, then the list is emptied, so none carries into the new
        // round.
        for(Monster m : board.monsters) {
            m.die();
        }
        board.monsters.clear();
        // Resetting both programs leaves each player's first available slot at 0.
        playerRed.resetProgram();
        playerBlue.resetProgram();
        stage.getRoot().findActor("victory").setVisible(false);
        stage.getRoot().findActor("loss").setVisible(false);
        playAgainButton.setVisible(false);
        gameInProgress=true;
    }

    @Override
    public void resize(int width, int height)
    {
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void dispose()
    {
        stage.dispose();
        batch.dispose();
        font.dispose();
    }
}
