/*
 * Builds and runs the 8x8 play field: one Table on the stage holds the floor tiles, runes and
 * border, while a list of monsters is updated each frame. Cells are 80 px, so cell (x, y) is
 * centred at (x*80+40, y*80+40) inside the table. generateBoard must run after the constructor and
 * before drawing or spawning walls, since it sets the atlas, tiles and indicator those methods
 * use. Explosions and ice spears both end in damageLocation, which acts on the monsters in a cell
 * and can end the round; walls are monsters carrying long runs of command 5.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Random;

public class GameBoard {

	
	/**
	 * Null until generateBoard stores it; the wall methods pass it on to the Player and Monster
	 * objects they create.
	 */
	TextureAtlas atlas;
	
	// Prepare data structures
	Array<Image> boardTiles;
	/**
	 * Single image shared by both teams' markers, retinted and moved on each drawProgramPosition
	 * call.
	 */
	Image indicator;
	
	/**
	 * Number of command entries in a stone wall's program; makePermanentWallAt raises it only for
	 * its own call and then restores it.
	 */
	int wallDuration = 30;
	MainScreen screen;
	
	/**
	 * Children are positioned relative to this table, so its getX/getY are added to turn cell
	 * pixels into stage pixels.
	 */
	Table gameboard;
	
	ArrayList<Monster> monsters;
	float gameSpeed;
	ParticlePoolManager particleManager;
	
	/**
	 * Attaches an empty table to the stage; the board stays blank until generateBoard is called.
	 */
	public GameBoard (Stage stage, float speed, ParticlePoolManager particleManager, MainScreen screen) {
		this.screen = screen;
		gameboard = new Table();
		monsters = new ArrayList<Monster>();
		
		this.gameSpeed = speed;
		
		this.particleManager = particleManager;
		 
		stage.addActor(gameboard);
	}
	
	/**
	 * Expired monsters are only dropped here, so until the next act they still block
	 * isOpenBoardPosition and are still matched by damageLocation.
	 */
	public void act(float delta)
	{
		// Removing at index i shifts the next monster into slot i, so i steps back to update that
		// monster this frame too.
		for(int i = 0; i < monsters.size(); i++)
		{
			if(monsters.get(i).bExpired == true)
			{
				monsters.remove(i);
				i--;
			}
			else
			{
				monsters.get(i).act(delta);
			}
		}
	}
	
	/**
	 * Replays the player's queued commands from its spawn cell and facing on new vectors, so the
	 * player is not moved, then draws the team's marker on the tile where the program ends;
	 * commands other than 1, 2 and 3 change nothing.
	 */
	public void drawProgramPosition (Player p, SpriteBatch batch) {
		// Draw program position as visual tell while programming is happening.
		Vector2 ploc = new Vector2(p.spawnLocation.y, p.spawnLocation.x);
		Vector2 facingDir = new Vector2(p.spawnFacingDir.y, p.spawnFacingDir.x);
		
		for(int c = 0; c < p.currentProgram.size;c++)
		{
			// Advance one command
			 switch(p.currentProgram.get(c))
			 {
			 	// Command 1 moves one cell in the facing direction, stopping at the last cell (7)
			 	// as a monster does.
			 	case 1:
			 		if(facingDir.x == 1 && ploc.x < 7)
			 			ploc.x++;
			 		if(facingDir.x == -1 && ploc.x > 0)
			 			ploc.x--;
			 		if(facingDir.y == 1 && ploc.y < 7)
			 			ploc.y++;
			 		if(facingDir.y == -1 && ploc.y > 0)
			 			ploc.y--;
			 		break;
			 	// Command 2 turns (1,0) to (0,-1) to (-1,0) to (0,1) and back to (1,0); the
			 	// else-if chain matters, since after x becomes 0 and y becomes -1 a plain if would
			 	// also pass the y == -1 test and turn again.
			 	case 2:
			 		if(facingDir.x == 1)
			 		{
			 			facingDir.x = 0;
			 			facingDir.y = -1;
			 		}
			 		else if(facingDir.x == -1)
			 		{
			 			facingDir.x = 0;
			 			facingDir.y = 1;
			 		}
			 		else if(facingDir.y == 1)
			 		{
			 			facingDir.x = 1;
			 			facingDir.y = 0;
			 		}
			 		else if(facingDir.y == -1)
			 		{
			 			facingDir.x = -1;
			 			facingDir.y = 0;
			 		}
			 		
			 		break;
			 	// Command 3 turns the opposite way, (1,0) to (0,1) to (-1,0) to (0,-1), undoing
			 	// one command 2.
			 	case 3:
			 		if(facingDir.x == -1)
			 		{
			 			facingDir.x = 0;
			 			facingDir.y = -1;
			 		}
			 		else if(facingDir.x == 1)
			 		{
			 			facingDir.x = 0;
			 			facingDir.y = 1;
			 		}
			 		else if(facingDir.y == -1)
			 		{
			 			facingDir.x = 1;
			 			facingDir.y = 0;
			 		}
			 		else if(facingDir.y == 1)
			 		{
			 			facingDir.x = -1;
			 			facingDir.y = 0;
			 		}
			 		
			 		break;
			 	}
			}
		
		// Example: spawn (2,5) with an empty program gives ploc (5,2) and 5 + 2*8 = 21, which is
		// tile x=2, y=5 at pixel (160, 400).
		int val = (int)Math.floor((ploc.x) + (ploc.y) * 8);
		int offset = 0;
		// Team 1 gets a red marker; any other team gets blue, drawn 50 px further right so both
		// can be seen on a shared tile.
		if(p.team == 1)
		{
			indicator.setColor(Color.RED);
		}
		else
		{
			indicator.setColor(Color.BLUE);
			offset = 50;
		}
		// Clamp to a valid tile index.
		if(val < 0) val = 0;
		if(val >= boardTiles.size) val = boardTiles.size - 1;
		// Tile positions are table-relative, so the table's position is added before drawing.
		indicator.setPosition(offset + (boardTiles.get(val).getX() + gameboard.getX()), boardTiles.get(val).getY() + gameboard.getY() + 25);
		indicator.draw(batch, 1.0f);
		// Afterwards the shared image is left white and parked offscreen, so no tint or tile
		// position carries into the next call.
		indicator.setColor(Color.WHITE);
		indicator.setPosition(-1000, -1000);
		indicator.draw(batch, 1.0f);
	}
	
	/**
	 * Stores the atlas and creates the indicator, tiles, runes and border; it only adds actors to
	 * the table and removes none.
	 */
	public void generateBoard (TextureAtlas atlas) {
		indicator = new Image(atlas.findRegion("images/programIndicator"));
		
		this.atlas = atlas;
		// Background first....
		// generate random 8x8 floortile field...
		Random r = new Random();
		// The outer loop is x and the inner y, so tile (x, y) is at index x*8 + y and pixel (x*80,
		// y*80).
		boardTiles = new Array<Image>();
		for(int x = 0; x < 8; x++)
		{
			for(int y = 0; y < 8; y++)
			{
				// One of floor variants 1 to 4; the Random is unseeded, so the pattern varies from
				// call to call.
				int i = r.nextInt(4) + 1;
				// Create image actor...
				TextureRegion tileTexture = atlas.findRegion("images/floorTile-" + i);
				Image tile = new Image(tileTexture);
				boardTiles.add(tile);
				tile.setPosition(x * 80, y * 80);
				gameboard.addActor(tile);
			}
		}
		// Load Runesets.
		// add sacrificial runes...
		TextureRegion redRuneTexture =  atlas.findRegion("images/redRuneBase");
		Image redRune = new Image(redRuneTexture);
		redRune.setPosition(-4, 212);
		gameboard.addActor(redRune);
		
		TextureRegion blueRuneTexture =  atlas.findRegion("images/blueRuneBase");
		Image blueRune = new Image(blueRuneTexture);
		blueRune.setPosition(532, 294);
		gameboard.addActor(blueRune);
		
		// Load border.
		// Walls.
		Image beam = new Image(atlas.findRegion("images/cornerStone-ne"));
		beam.setPosition(640, 640);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/cornerStone-nw"));
		beam.setPosition(-21, 640);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/cornerStone-se"));
		beam.setPosition(640, -21);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/cornerStone-sw"));
		beam.setPosition(-21, -21);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/spacerStone-h"));
		beam.setPosition(-19, 0);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/spacerStone-h"));
		beam.setPosition(-19, 630);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(-30, 150);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(-30, 310);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(-30, 470);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(-17, 10);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(-17, 170);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(-17, 330);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(-17, 490);
		gameboard.addActor(beam);
		///////////////////////////////////////
		beam = new Image(atlas.findRegion("images/spacerStone-h"));
		beam.setPosition(640, 0);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/spacerStone-h"));
		beam.setPosition(640, 630);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(640, 150);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(640, 310);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-h"));
		beam.setPosition(640, 470);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(640, 10);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(640, 170);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(640, 330);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setPosition(640, 490);
		gameboard.addActor(beam);
		//////////////////////////////////////
		beam = new Image(atlas.findRegion("images/spacerStone-v"));
		beam.setPosition(0, -19);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/spacerStone-v"));
		beam.setPosition(630, -19);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(150, -30);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(310, -30);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(470, -30);
		gameboard.addActor(beam);
		
		// The same beam image, turned -90 degrees clockwise about its default lower-left origin,
		// lines the bottom and top edges.
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(10, 0);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(170, 0);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(330, 0);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(490, 0);
		gameboard.addActor(beam);
		//////////////////////////////////////
		beam = new Image(atlas.findRegion("images/spacerStone-v"));
		beam.setPosition(0, 640);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/spacerStone-v"));
		beam.setPosition(630, 640);
		gameboard.addActor(beam);
		
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(150, 640);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(310, 640);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/dividerStone-v"));
		beam.setPosition(470, 640);
		gameboard.addActor(beam);
		/////////
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(10, 657);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(170, 657);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(330, 657);
		gameboard.addActor(beam);
		beam = new Image(atlas.findRegion("images/woodBeam"));
		beam.setRotation(-90);
		beam.setPosition(490, 657);
		gameboard.addActor(beam);  
		
		
	}
	
	/**
	 * Cells are open only inside 0 to 7 on both axes and when no listed monster sits there,
	 * compared by exact float equality; for example (8,3) fails before any monster is checked.
	 */
	public boolean isOpenBoardPosition(float x, float y)
	{
		Gdx.app.log("Board","Checking if " + x + "," + y + " is open.");
		if(x < 0 || y < 0 || x >= 8 || y >= 8)
			return false;
		for(int i = 0; i < monsters.size(); i++)
		{
			Gdx.app.log("Board","Checking " + monsters.get(i).boardPosition.x + "," + monsters.get(i).boardPosition.y + " is open.");
			if(monsters.get(i).boardPosition.x == x && monsters.get(i).boardPosition.y == y)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Any amount calls die() on every monster at the cell except an ObsidianWall, but only 20 or
	 * more checks the players' spawn cells: red there ends the round for blue, blue there for red,
	 * and if both share the cell EndRound runs twice.
	 */
	public void damageLocation(Vector2 target, int amount)
	{
		if(amount >= 20)
		{
			if(target.x == screen.playerRed.spawnLocation.x && target.y == screen.playerRed.spawnLocation.y)
			{
				Gdx.app.log("GAMEBOARD","RedPlayerEliminated");
				screen.EndRound("blue");
			}
			if(target.x == screen.playerBlue.spawnLocation.x && target.y == screen.playerBlue.spawnLocation.y)
			{
				Gdx.app.log("GAMEBOARD","BluePlayerEliminated");
				screen.EndRound("red");
			}
		}
		for(int i = 0; i < monsters.size(); i++)
		{
			if(monsters.get(i).boardPosition.x == target.x && monsters.get(i).boardPosition.y == target.y)
			{
				if(monsters.get(i).type != MonsterType.ObsidianWall)
				monsters.get(i).die();
			}
		}
	}
	
	/**
	 * Plus-shaped blast: each in-board neighbour is hit first and the centre last, each with an
	 * effect at its pixel centre and 20 damage. At (0,3) the left neighbour is skipped, giving
	 * four cells: (1,3), (0,4), (0,2), (0,3).
	 */
	public void makeExplosionAt (Vector2 boardPosition)
	{
		if(boardPosition.x < 7)
		{
			particleManager.createExplosionEffect(boardPosition.x * 80 + gameboard.getX() + 40 + 80, boardPosition.y * 80 + gameboard.getY() + 40);
			damageLocation(new Vector2(boardPosition.x + 1, boardPosition.y), 20);
		}
		if(boardPosition.x > 0)
		{
			particleManager.createExplosionEffect(boardPosition.x * 80 + gameboard.getX() + 40 - 80, boardPosition.y * 80 + gameboard.getY() + 40);
			damageLocation(new Vector2(boardPosition.x - 1, boardPosition.y), 20);
		}
		if(boardPosition.y < 7)
		{
			particleManager.createExplosionEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40 + 80);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y + 1), 20);
		}
		if(boardPosition.y > 0)
		{
			particleManager.createExplosionEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40 - 80);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y - 1), 20);
		}
		particleManager.createExplosionEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40);
		damageLocation(new Vector2(boardPosition.x, boardPosition.y), 20);
	}
	
	/**
	 * One effect at the caster's own cell, with a direction code of 3 for -x, 1 for +x, 2 for -y
	 * and 0 otherwise, then 10 damage to the next two cells that way. At 10 it reaches monsters
	 * but never the 20 needed to end the round; cells off the board are still passed on.
	 */
	public void makeIceSpearAt (Vector2 boardPosition, Vector2 facingDir)
	{
		if(facingDir.x == -1)
		{
			particleManager.createIceEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40, 3);
			damageLocation(new Vector2(boardPosition.x - 1, boardPosition.y), 10);
			damageLocation(new Vector2(boardPosition.x - 2, boardPosition.y), 10);
		}
		else if(facingDir.x == 1)
		{
			particleManager.createIceEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40, 1);
			damageLocation(new Vector2(boardPosition.x + 1, boardPosition.y), 10);
			damageLocation(new Vector2(boardPosition.x + 2, boardPosition.y), 10);
		}
		else if(facingDir.y == -1)
		{
			particleManager.createIceEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40, 2);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y - 1), 10);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y - 2), 10);
		}
		else
		{
			particleManager.createIceEffect(boardPosition.x * 80 + gameboard.getX() + 40, boardPosition.y * 80 + gameboard.getY() + 40, 0);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y + 1), 10);
			damageLocation(new Vector2(boardPosition.x, boardPosition.y + 2), 10);
		}
	}
	
	/**
	 * Builds an ObsidianWall, which damageLocation never calls die() on, from a Player built on
	 * the given cell.
	 */
	public void makePermanentWallAt (Vector2 boardPosition, Vector2 facingDir)
	{
		Player p = new Player(atlas, boardPosition, this);
		// Make wall from program data.
		int normalDuration = wallDuration;
		wallDuration = 100000; // Turns to live is large for permanent wall.
		Array<Integer> wallProgram = new Array<Integer>(); // staying in place.
		// The loop reads the field, so the program gets 100000 entries; restoring normalDuration
		// afterwards keeps later stone walls at 30.
		for(int i = 0; i < wallDuration; i++)
		{
			wallProgram.add(5);
		}
		// Spawn monster...
		Monster m = new Monster(atlas, p, wallProgram, MonsterType.ObsidianWall, this);
		monsters.add(m);
		wallDuration = normalDuration;
	}
	
	/**
	 * The centre segment is always placed, even on an occupied cell; side segments go only to open
	 * cells, across the facing: facingDir.x == 0 adds x-1 and x+1, facingDir.y == 0 adds y-1 and
	 * y+1, and a (0,0) facing tries all four.
	 */
	public void makeStoneWallAt (Vector2 boardPosition, Vector2 facingDir)
	{
		Player p = new Player(atlas, boardPosition, this);
		// Make wall from program data.
		Array<Integer> wallProgram = new Array<Integer>(); // staying in place.
		for(int i = 0; i < wallDuration; i++)
		{
			wallProgram.add(5);
		}
		particleManager.createStonePuffEffect(p.spawnLocation.x * 80 + gameboard.getX() + 40, p.spawnLocation.y * 80 + gameboard.getY() + 40);
		// Spawn monster...
		Monster m = new Monster(atlas, p, wallProgram, MonsterType.Rockwall, this);
		monsters.add(m);
		
		// Example: facing (0,1) at (0,4) skips (-1,4) as off the board and adds (1,4) if no
		// monster is there.
		if(facingDir.x == 0)
		{
			if(isOpenBoardPosition(boardPosition.x - 1, boardPosition.y))
			{
				Player p1 = new Player(atlas, boardPosition, this);
				p1.spawnLocation.x = p1.spawnLocation.x -1;
				// All segments share the same wallProgram instance.
				Monster m1 = new Monster(atlas, p1, wallProgram, MonsterType.Rockwall, this);
				particleManager.createStonePuffEffect(p1.spawnLocation.x * 80 + gameboard.getX() + 40, p1.spawnLocation.y * 80 + gameboard.getY() + 40);
				monsters.add(m1);
				Gdx.app.log("Board","StonWall Made at " + m1.boardPosition);
			}
			if(isOpenBoardPosition(boardPosition.x + 1, boardPosition.y))
			{
				Player p1 = new Player(atlas, boardPosition, this);
				p1.spawnLocation.x = p1.spawnLocation.x + 1;
				particleManager.createStonePuffEffect(p1.spawnLocation.x * 80 + gameboard.getX() + 40, p1.spawnLocation.y * 80 + gameboard.getY() + 40);
				Monster m1 = new Monster(atlas, p1, wallProgram, MonsterType.Rockwall, this);
				monsters.add(m1);
				Gdx.app.log("Board","StonWall Made at " + m1.boardPosition);
			}
			
			
		}
		if(facingDir.y == 0)
		{
			if(isOpenBoardPosition(boardPosition.x, boardPosition.y - 1))
			{
				Player p1 = new Player(atlas, boardPosition, this);
				p1.spawnLocation.y = p1.spawnLocation.y - 1;
				particleManager.createStonePuffEffect(p1.spawnLocation.x * 80 + gameboard.getX() + 40, p1.spawnLocation.y * 80 + gameboard.getY() + 40);
				Monster m1 = new Monster(atlas, p1, wallProgram, MonsterType.Rockwall, this);
				monsters.add(m1);
				Gdx.app.log("Board","StonWall Made at " + m1.boardPosition);
			}
			if(isOpenBoardPosition(boardPosition.x, boardPosition.y + 1))
			{
				Player p1 = new Player(atlas, boardPosition, this);
				p1.spawnLocation.y = p1.spawnLocation.y + 1;
				particleManager.createStonePuffEffect(p1.spawnLocation.x * 80 + gameboard.getX() + 40, p1.spawnLocation.y * 80 + gameboard.getY() + 40);
				Monster m1 = new Monster(atlas, p1, wallProgram, MonsterType.Rockwall, this);
				monsters.add(m1);
				Gdx.app.log("Board","StonWall Made at " + m1.boardPosition);
			}
		}
		
	}
}
