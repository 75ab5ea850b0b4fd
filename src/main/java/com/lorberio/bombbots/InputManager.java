/*
 * Lazily created singleton that forwards monster selection, program commands and summon requests
 * to a player: team 1 goes to red, any other number to blue. Both player fields must be set before
 * any call.
 */
package com.lorberio.bombbots;

public class InputManager {
	private static InputManager instance = null;
	Player blue;
	Player red;
	
	protected InputManager() {   
	}
	
	public static InputManager getInstance() {
	      if(instance == null) {
	         instance = new InputManager();
	      }
	      return instance;
	   }
	
	public void selectMonster(MonsterType mt, int team)
	{
		if(team == 1)
			red.selectMonster(mt);
		else
			blue.selectMonster(mt);
	}
	
	public void addCommand(int command, int team)
	{
		if(team == 1)
			red.addCommand(command);
		else
			blue.addCommand(command);
	}
	
	public void makeMonster(int team)
	{
		if(team == 1)
			red.summonMonster();
		else
			blue.summonMonster();
	}
}
