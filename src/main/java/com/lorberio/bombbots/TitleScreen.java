/*
 * Runs the title menu as a libGDX Screen, and show() builds it again each time the screen appears.
 * show() loads a sideways background sprite, slides the title in, places two rings and a rotated
 * table of two buttons, starts the looping music and sends input to the stage. render() draws the
 * background through the stage batch under the actors and queues another ring turn every 10
 * seconds. The lifecycle methods stop, restart and release the music.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;

/**
 * Title menu: animated rings, a training button that calls the ad handler and loads the tutorial,
 * and a duel button that loads the main game.
 */
public class TitleScreen implements Screen {

    Table buttonTable;
    Button trainingButton,duelButton;
    bombgame game;
    Stage stage;
    TextureAtlas atlas;
    Sprite background;
    /**
     * Seconds until the next ring turns are queued; zero makes the first frame queue them.
     */
    float timetoAction = 0;
    Image titleImage,outerRing,innerRing;
    Music curMusicTrack;

    public TitleScreen(bombgame myGame) {
        game = myGame;
        atlas = myGame.atlas;
        stage = new Stage();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The background is drawn before stage.draw() so that every actor appears over it.
        stage.getBatch().begin();
        background.draw(stage.getBatch());
        if(timetoAction<=0) {
            // Each turn lasts as long as the wait before the next one, so the rings keep spinning:
            // the outer ring turns 150 degrees and the inner ring -90 degrees every 10 seconds.
            timetoAction = 10;
            outerRing.addAction(rotateBy(150,timetoAction));
            innerRing.addAction(rotateBy(-90,timetoAction));
        }
        stage.getBatch().end();

        stage.act(delta);
        stage.draw();

        timetoAction-=delta;
    }

    @Override
    public void resize(int width, int height) {

        // Uses the current Gdx.graphics size, and true centres the camera on the new viewport.
        Rectangle viewArea = new Rectangle();
        viewArea.setWidth(Gdx.graphics.getWidth());
        viewArea.setHeight(Gdx.graphics.getHeight());
        stage.getViewport().update((int) viewArea.width, (int) viewArea.height, true);
        background.setSize(viewArea.width, viewArea.height);

    }

    @Override
    public void show() {

        Rectangle viewArea = new Rectangle();
        viewArea.setWidth(Gdx.graphics.getWidth());
        viewArea.setHeight(Gdx.graphics.getHeight());

        background=atlas.createSprite("warmageTitle/background");
        // Every element is turned 90 degrees, so the menu reads sideways against the stage axes.
        background.rotate90(true);
        stage.getViewport().update((int) viewArea.width, (int) viewArea.height, true);
        background.setSize(viewArea.width, viewArea.height);

        Image title = new Image(atlas.findRegion("warmageTitle/Group 4"));
        stage.addActor(title);
        title.rotateBy(90);
        title.setPosition(-100, viewArea.height / 2 - 221);
        // Bounces the title in from x -100 to x 260 over 1.5 seconds while keeping its height.
        title.addAction(moveTo(260, viewArea.height / 2 - 221, 1.5f, Interpolation.bounce));
        titleImage = title;

        outerRing = new Image(atlas.findRegion("warmageTitle/outerCircle"));
        outerRing.setPosition(695, viewArea.height / 2 - outerRing.getHeight() / 2);
        // The ring turns about a point just off its centre.
        outerRing.setOrigin(outerRing.getWidth() / 2 - 3, outerRing.getHeight() / 2 - 3);
        stage.addActor(outerRing);

        innerRing = new Image(atlas.findRegion("warmageTitle/innerCircle"));
        innerRing.setPosition(305, viewArea.height / 2 - innerRing.getHeight() / 2);
        innerRing.setOrigin(innerRing.getWidth() / 2 - 3, innerRing.getHeight() / 2 - 3);
        stage.addActor(innerRing);

        buttonTable = new Table();
        trainingButton = new Button(new TextureRegionDrawable(atlas.findRegion("warmageTitle/TrainingButton")));
        trainingButton.addListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer,int button) {
                // Returning true claims the touch, and without that touchUp would never be called.
                return true;

            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer,int button) {

                game.myRequestHandler.showAds(3);
                game.loadingScreen.setTargetScreenAndGo(GameScreen.TrainingGame);
                Gdx.app.log("Show", "Click");

            }
        });
        duelButton = new Button(new TextureRegionDrawable(atlas.findRegion("warmageTitle/DuelButton")));
        duelButton.addListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer,int button) {
                return true;

            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer,int button) {

                game.loadingScreen.setTargetScreenAndGo(GameScreen.MainGame);
                Gdx.app.log("Show", "Click");

            }
        });

        // Without transform on, the table's rotation would not be applied when its children are
        // drawn.
        buttonTable.setTransform(true);
        buttonTable.addActor(trainingButton);
        trainingButton.setPosition(-90,440);
        // The duel button stays at the table's origin, below the training button.
        buttonTable.addActor(duelButton);

        buttonTable.setRotation(90);
        buttonTable.setPosition(950, viewArea.height / 2 - 104);
        stage.addActor(buttonTable);

        Gdx.app.log("Show", "Complete");

        FileHandle musicFile = Gdx.files.internal("data/titleSong.ogg");
        // A new track on each show(), which hide() releases.
        curMusicTrack = Gdx.audio.newMusic(musicFile);
        curMusicTrack.setLooping(true);
        curMusicTrack.play();


        //setup the input stuff
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        // The track is released here, as show() makes a new one each time.
        curMusicTrack.stop();
        curMusicTrack.dispose();
    }

    @Override
    public void pause() {
        // Music.stop rewinds the track, so resume() plays it again from the start.
        curMusicTrack.stop();
    }

    @Override
    public void resume() {
        curMusicTrack.play();
    }

    @Override
    public void dispose() {
        curMusicTrack.stop();
        curMusicTrack.dispose();
        stage.dispose();
    }
}
