/*
 * Runs a guided tutorial round on top of the normal match screen. show builds the stage, board,
 * both players, the shared UI and eight hidden tutorial slides, then calls StartRound, which fades
 * in the first slide. Each release of the next button calls NextStep, which swaps slides by the
 * shared tutorialStep index. After the last slide it hides the button and clears the way for play.
 * EndRound always returns to the title screen.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class TrainingScreen extends MainScreen
{
    private Button tutorialButton;
    /**
     * Slides in display order; the index into this list is tutorialStep, so the list must be
     * filled before StartRound or NextStep run.
     */
    private ArrayList<Image> tutorialImage;
    /**
     * Index of the slide currently shown; StartRound resets it to 0.
     */
    int tutorialStep=0;

    public TrainingScreen(bombgame bombGame)
    {
        super(bombGame);
    }

    /**Create the graphical UI and add it over the board. Also load in the graphics for the movement highlights
     */
    @Override
    public void show()
    {
        stage = new Stage();
        font = new BitmapFont(Gdx.files.internal("data/font/sixpk.fnt"), Gdx.files.internal("data/font/sixpk_0.png"), false);

        final Rectangle viewArea = new Rectangle();
        viewArea.setWidth(Gdx.graphics.getWidth());
        viewArea.setHeight(Gdx.graphics.getHeight());

        //Initialize the particle pool for later use
        particleManager = new ParticlePoolManager(10,20);

        // The final true centres the camera, so stage coordinates start at the bottom-left of the
        // window.
        stage.getViewport().update((int) viewArea.width, (int) viewArea.height, true);
        bDoneInit=true;

        //Set up the game board
        board = new GameBoard(stage, gameSpeed, particleManager, this);
        // Offsets the board by half the window minus 320 on each axis; a 1280x720 window gives a
        // board origin of (320, 40).
        board.gameboard.setPosition(viewArea.getWidth()/2-320,viewArea.getHeight()/2-320);
        board.generateBoard(g.atlas);

        playerRed = new Player(g.atlas, 1, board);
        playerBlue = new Player(g.atlas, 2, board);

        // The shared InputManager is pointed at the new players, so it must run after both Player
        // objects exist.
        inputManager = InputManager.getInstance();
        inputManager.blue = playerBlue;
        inputManager.red = playerRed;

        // The stage is replaced by the one UIFactory returns, so the input processor and every
        // actor added below use that returned stage.
        stage = UIFactory.AddUIToStage(g.atlas, stage, this);

        TextureRegion up = g.atlas.findRegion("images/playAgain");
        TextureRegionDrawable playAgainDrawable =new TextureRegionDrawable(up);

        Gdx.input.setInputProcessor(stage);

        cmd_fwd = g.atlas.findRegion("images/cmd_icon_forward");
        cmd_left = g.atlas.findRegion("images/cmd-icon-left");
        cmd_right = g.atlas.findRegion("images/cmd_icon_right");
        cmd_blank = g.atlas.findRegion("images/cmd_icon_blank");
        cmd_wait = g.atlas.findRegion("images/cmd_icon_wait");
        cmd_act = g.atlas.findRegion("images/cmd_icon_act");

        selectedIndicator = g.atlas.findRegion("images/selectedIndicator");

        Gdx.app.log("Show", "Complete");


        batch  = new SpriteBatch();

        //Create blue side actions and info UI
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        blueCountdown = new Label("", labelStyle);

        // Transform is enabled so the 90 degree rotation applies to the children drawn by this
        // table, the countdown label and the next button.
        Table t = new Table();
        t.setTransform(true);
        t.add(blueCountdown);
        t.setRotation(90);
        blueCountdown.setName("countdownBlue");

        tutorialImage=new ArrayList<Image>();
        // Runs for i = 1 to 8, loading tut1 to tut8. Each slide gets the same rotation and offset
        // so they stack, and fadeOut(0) hides them at once until StartRound or NextStep fades one
        // in.
        for(int i=1;i<9;i++){
            String slideName = "tutorial/tut" + i;
            Gdx.app.log("TrainingScreen","Making Slide " + slideName);

            final Image img = new Image(g.atlas.findRegion(slideName));
            tutorialImage.add(img);
            stage.addActor(img);
            img.setRotation(90);
            img.setPosition(stage.getWidth()/2+256,stage.getHeight()/2-256);
            img.addAction(Actions.fadeOut(0));
        }

        tutorialButton= UIFactory.GetGenericButton(g.atlas,"tutorial/nextUp","tutorial/nextDown");
        tutorialButton.addListener(new InputListener(){
            // Returning true claims the touch, which scene2d requires before it delivers touchUp
            // to this listener.
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                     int button)
            {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button)
            {
                NextStep();
            }
        });

        // Added as a plain child, not a cell, so the button keeps its own position but still
        // rotates with the table.
        t.addActor(tutorialButton);
        t.setPosition(stage.getWidth()-325,stage.getHeight()/2+128);
        stage.addActor(t);

        // Must come last, because it indexes tutorialImage and uses playerRed.
        StartRound();
    }

    public void NextStep() {
        tutorialStep++;
        // With eight slides, steps 1 to 7 fade out the previous slide and fade in the new one.
        // Step 8 falls to the else branch and hides slide 7.
        if(tutorialStep<tutorialImage.size()){
            tutorialImage.get(tutorialStep-1).addAction(Actions.fadeOut(0.3f));
            tutorialImage.get(tutorialStep).addAction(Actions.fadeIn(0.3f));
        }
        else{
            tutorialButton.addAction(Actions.fadeOut(0.3f));
            // Disabling touch stops further releases from calling NextStep past the end of the
            // list.
            tutorialButton.setTouchable(Touchable.disabled);
            tutorialImage.get(tutorialStep-1).addAction(Actions.fadeOut(0.3f));

            Array<Actor> acs = stage.getActors();

            // Actors without a name are skipped, so equals is only called on non-null names.
            for(int i = 0 ; i< acs.size ; i++){
                if (acs.get(i).getName() != null ){
                    if(acs.get(i).getName().equals("blue_UI")){
                        // Moving to x equal to the stage width slides the blue panel off the right
                        // edge.
                        acs.get(i).addAction(Actions.moveTo(stage.getWidth(), 0f, 0.25f ));
                    }
                    if(acs.get(i).getName().equals("loss")){
                        acs.get(i).addAction(Actions.fadeOut(0.1f));
                        acs.get(i).setTouchable(Touchable.disabled);
                    }
                    if(acs.get(i).getName().equals("victory")){
                        acs.get(i).addAction(Actions.fadeOut(0.1f));
                        acs.get(i).setTouchable(Touchable.disabled);
                    }

                }

            }
        }

    }

    /**
     * When a win/loss condition is met and Round is over use this to handle teardown of the game round.
     * Here it returns to the title screen.
     * @param victor the winning side (not used here)
     */
    @Override
    public void EndRound(String victor)
    {
        // The victor argument is ignored; any end of round leads to the title screen.
        g.loadingScreen.setTargetScreenAndGo(GameScreen.TitleScreen);
    }

    @Override
    public void StartRound()
    {
        Gdx.app.log("MainScreen","Start Tutorial");
        tutorialStep=0;
        // The guard leaves an empty slide list with nothing to fade in.
        if(tutorialStep<tutorialImage.size()){
            tutorialImage.get(tutorialStep).addAction(Actions.fadeIn(0.3f));
        }

        if(Gdx.app.getType() == Application.ApplicationType.Android){
            g.myRequestHandler.showAds(0);
        }
        // The red player starts with Rockwall selected before play is marked as in progress.
        playerRed.selectMonster(MonsterType.Rockwall);
        gameInProgress=true;
    }
}
