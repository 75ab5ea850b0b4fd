/*
 * Holds one side's spawn data and the command program it is building. The program is a 49-slot
 * Array of ints where -1 marks an empty slot. addCommand fills the first empty slot or clears the
 * last filled one, and summonMonster gives the program to a new Monster and starts a fresh one.
 * The team number picks the spawn cell, rotation, direction and base image.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class Player {

    Array<Integer> currentProgram;
    public Image programImages[];
    MonsterType currentMonster;
    public Vector2 spawnFacingDir;
    float spawnFacing;
    int team;
    Vector2 spawnLocation;
    String base;
    TextureAtlas atlas;
    GameBoard board;

    public Player(TextureAtlas atlas, int team,GameBoard board) {
        this.board=board;
        this.team = team;
        currentMonster = MonsterType.FireElemental;
        this.atlas=atlas;
        switch(team){
            // Team -1 sets neither spawnLocation nor base; the second constructor sets
            // spawnLocation after this call.
            case -1://placeholder
                spawnFacingDir = new Vector2(1,0);
                spawnFacing=0.0f;
                break;

            case 1: //red
                this.base = "images/redBase";
                // Red spawns at cell (0,3) facing right, and blue at (7,4) facing left.
                spawnLocation = new Vector2(0, 3);
                spawnFacing = -90.0f;
                spawnFacingDir = new Vector2(1,0);
                break;
            case 2: //blue
                this.base = "images/blueBase";
                spawnLocation = new Vector2(7,4);
                spawnFacing = 90.0f;
                spawnFacingDir = new Vector2(-1,0);
                break;

        }
        resetProgram();
    }

    public void resetProgram() {
        //fill in the currentProgram array with -1 (no command)
        currentProgram = new Array<Integer>();
        for(int i=0;i<49;i++){
            currentProgram.add(-1);
        }

    }

    public Player(TextureAtlas atlas,Vector2 spawnLoc, GameBoard board) {
       this(atlas,-1,board);
        spawnLocation = new Vector2(spawnLoc.x,spawnLoc.y);
    }

    public Image getBase(){

        // A new Image on each call, so every monster gets its own actor.
        return new Image(atlas.findRegion(base));
    }

    public void selectMonster(MonsterType mt){
        currentMonster = mt;
    }

    public void addCommand(int command){
        Gdx.app.log("Delete","c= " + getFirstAvailableCommand());
        switch(command){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // A full program returns its last index, so a new command overwrites slot 48.
                currentProgram.set(getFirstAvailableCommand(),command);
                break;
            case 6:
                //delete last command
                int i=getFirstAvailableCommand();
                // A full program returns its last slot, which still holds the newest command.
                if(currentProgram.get(i)!=-1) i++;
                // Trace: with [1,2,-1,...] i is 2, so slot 1 is cleared. With an empty program i
                // is 0 and nothing changes.
                if(i>0) {
                    i--;
                    currentProgram.set(i, -1);
                }
                break;
        }
    }

    public int getFirstAvailableCommand(){

        for(int i=0;i<currentProgram.size;i++){
            if(currentProgram.get(i)==-1)
                return i;
        }
        // When no slot holds -1, the last index is returned, so 0 means the program is empty.
        return currentProgram.size-1;//return the last command
    }

    public void summonMonster(){

        // Summons only if at least one command is set; either way the program is reset.
        if(getFirstAvailableCommand()>0) {
            Monster m = new Monster(atlas, this, currentProgram, currentMonster, board);
            board.monsters.add(m);
        }
        resetProgram();
    }


}
