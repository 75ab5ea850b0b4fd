/*
 * Turns a list of integer commands into a game-board token that moves and acts on its own. The
 * constructor copies the spawn cell and facing from a Player, builds a scene2d Table of images,
 * places it at grid cell times 80 pixels and adds it to the board's gameboard group. Each call to
 * act(delta) counts down a timer, and each time the timer runs out the next command runs.
 * boardPosition and facingDir hold the grid state, and the token's animations follow them. die()
 * removes the actors and sets bExpired.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;

public class Monster {

    boolean bAlive = true;
    /**
     * Starts at -1 so the first increment in act() reads index 0.
     */
    int curCommand = -1;
    int hp = 10;
    /**
     * Zero makes the first act() call with a positive delta run command 0 at once.
     */
    float timeToNextAction = 0.0f;
    float timeBetweenActions = 1.0f;
    boolean bExpired = false;
    float facing = -90.0f;
    GameBoard board;

    /**
     * Grid direction, kept to one of (1,0), (-1,0), (0,1) or (0,-1) by the spin cases; move and
     * case 4 read it.
     */
    Vector2 facingDir;
    /**
     * Grid cell, not pixels; the token sits at this cell times 80.
     */
    Vector2 boardPosition;
    float worldSpeed;
    Table token;
    MonsterType type;
    Array<Integer> commands;
    Image tokenBase,portrait;

    public Monster(TextureAtlas atlas, Player player, Array<Integer> cmds, MonsterType mt, GameBoard board){
        this.board = board;
        facing = player.spawnFacing;
        // Copied so that moving or turning the monster never changes the player's spawn vectors.
        facingDir = new Vector2(player.spawnFacingDir.x,player.spawnFacingDir.y);
        boardPosition  = new Vector2(player.spawnLocation.x,player.spawnLocation.y);
        Gdx.app.log("Monster","Created at" + boardPosition);
        // Read once here, so later changes to board.gameSpeed do not reach this monster.
        worldSpeed=board.gameSpeed;
        token = new Table();
        type = mt;
        commands = cmds;

        switch(mt){

            case FireElemental:
                tokenBase=player.getBase();
                tokenBase.setPosition(0,0);
                token.addActor(tokenBase);

                portrait = new Image(atlas.findRegion("images/portrait_fire"));
                // The images turn about (40,40), half of the 80-pixel grid step.
                portrait.setOrigin(40,40);
                tokenBase.setOrigin(40,40);
                tokenBase.setRotation(facing);
                portrait.setRotation(facing);
                token.addActor(portrait);
                break;
            case IceDaemon:
                tokenBase=player.getBase();
                tokenBase.setPosition(0,0);
                token.addActor(tokenBase);

                portrait = new Image(atlas.findRegion("images/portrait_ice"));
                portrait.setOrigin(40,40);
                tokenBase.setOrigin(40,40);
                tokenBase.setRotation(facing);
                portrait.setRotation(facing);
                token.addActor(portrait);
                break;
            case StoneGiant:
                tokenBase=player.getBase();
                tokenBase.setPosition(0,0);
                token.addActor(tokenBase);

                portrait = new Image(atlas.findRegion("images/portrait_stone"));
                portrait.setOrigin(40,40);
                tokenBase.setOrigin(40,40);
                tokenBase.setRotation(facing);
                portrait.setRotation(facing);
                token.addActor(portrait);
                break;
            // Walls get no tokenBase, so it stays null, and the spin cases check for that.
            case Rockwall:
                portrait = new Image(atlas.findRegion("images/portrait_stoneWall"));
                token.addActor(portrait);
                portrait.setOrigin(40,40);
                hp=20;
                portrait.setRotation(facing);
                token.addActor(portrait);
                break;
            case ObsidianWall:
                portrait = new Image(atlas.findRegion("images/permaWall"));
                token.addActor(portrait);
                portrait.setOrigin(40,40);
                hp=200;
                portrait.setRotation(facing);
                token.addActor(portrait);
                break;

    }

        // Grid to pixels, for example spawn (0,3) becomes (0,240).
        token.setPosition(player.spawnLocation.x * 80, player.spawnLocation.y * 80);
        board.gameboard.addActor(token);
    }

    public void act(float delta){

        timeToNextAction -= delta;

        // The timer is reset rather than carried over, so any overshoot past zero is dropped.
        if (timeToNextAction < 0) {
            // With timeBetweenActions 1.0, one command runs every worldSpeed seconds.
            timeToNextAction = timeBetweenActions * worldSpeed;
            curCommand++;
            // A Player program has 49 slots, and its empty slots hold -1, so most monsters die on
            // their first -1 before reaching the end.
            if(curCommand< commands.size){
            doActionForCurrentCommand();
            }
            else{
                die();
            }
        }
    }

    private void doActionForCurrentCommand(){

        // Values with no case, such as 5, let the tick pass with no effect.
        switch (commands.get(curCommand)){
            case -1: //no command
                die();
                break;
            case 1:
             //move forward

                //what facing are we moving to
                if(facingDir.x==1) {
                    // The grid cell changes at once while the token slides over 0.8 of a tick, so
                    // the move ends before the next command. A blocked move leaves both unchanged,
                    // but the command is still used up.
                    if(board.isOpenBoardPosition(boardPosition.x+1,boardPosition.y)) {
                        token.addAction(moveBy(80,0,(float)(worldSpeed*.8)));
                        boardPosition.x+=1;
                    }
                }
                if(facingDir.x==-1) {
                    if(board.isOpenBoardPosition(boardPosition.x-1,boardPosition.y)) {
                        token.addAction(moveBy(-80,0,(float)(worldSpeed*.8)));
                        boardPosition.x-=1;
                    }
                }
                if(facingDir.y==1) {
                    if(board.isOpenBoardPosition(boardPosition.x,boardPosition.y+1)) {
                        token.addAction(moveBy(0,80,(float)(worldSpeed*.8)));
                        boardPosition.y+=1;
                    }
                }
                if(facingDir.y==-1) {
                    if(board.isOpenBoardPosition(boardPosition.x,boardPosition.y-1)) {
                        token.addAction(moveBy(0,-80,(float)(worldSpeed*.8)));
                        boardPosition.y-=1;
                    }
                }

                    //check if open
            // if open move

                break;
            case 2://spin left

                // The tokenBase rotates but the portrait does not, so only the base shows the new
                // facing; a wall monster has no tokenBase and turns its facing alone.
                if(tokenBase != null)
                    tokenBase.addAction(rotateBy(90,(float)(worldSpeed*.8)));
                // Turns counterclockwise, for example up (0,1) becomes left (-1,0); the final else
                // catches down and any other vector.
                if(facingDir.x==0.0f && facingDir.y == 1)
                {
                    //from up to left
                    facingDir.x=-1;
                    facingDir.y=0;
                }
                else if(facingDir.x==-1.0f && facingDir.y == 0)
                {
                    //from left to down
                    facingDir.x=0;
                    facingDir.y=-1;
                }
                else if(facingDir.x==1.0f && facingDir.y == 0)
                {
                    //from right to up
                    facingDir.x=0;
                    facingDir.y=1;
                }
                else{
                    //from down to right
                    facingDir.x=1;
                    facingDir.y=0;
                }
                break;
            case 3://spin right
                // The if covers only the rotation below, so the facing change runs for walls too.
                if(tokenBase != null)
                    tokenBase.addAction(rotateBy(-90, (float) (worldSpeed * .8)));
                    // Turns clockwise, for example up (0,1) becomes right (1,0); the final else
                    // catches down.
                    if(facingDir.x==0.0f && facingDir.y == 1) {
                                        //from up to right
                                        facingDir.x=1;
                                        facingDir.y=0;
                                    }
                                else if(facingDir.x==-1.0f && facingDir.y == 0)
                                {
                                    //from left to up
                                    facingDir.x=0;
                                    facingDir.y=1;
                                }
                    else if(facingDir.x==1.0f && facingDir.y == 0)
                    {
                        //from right  to down
                        facingDir.x=0;
                        facingDir.y=-1;
                    }
                    else{
                        //from down to left
                        facingDir.x=-1;
                        facingDir.y=0;
                    }

                break;
            case 4:
                // Walls have no case here, so command 4 does nothing for them.
                switch (type){

                    case FireElemental:
                        //blow up on place
                        board.makeExplosionAt(boardPosition);
                        die();
                        break;

                    // The ice daemon stays alive, so every later command 4 fires again.
                    case IceDaemon:
                        //make an iceSpear
                        board.makeIceSpearAt(boardPosition,facingDir);
                        break;

                    case StoneGiant:
                        //make a rock
                        board.makeStoneWallAt(boardPosition, facingDir);
                        die();
                        break;

                }

                //if fire, then blow up and die
                // if ice shoot every turn
                //if stone tower, drop a wall and die.
                break;
        }



    }


    /**
     * Each monster type sets portrait in the constructor, so it is never null here.
     */
    public void die(){
        Gdx.app.log("Monster","Die ");
        portrait.remove();
        token.remove();
        bExpired=true;
    }


}
