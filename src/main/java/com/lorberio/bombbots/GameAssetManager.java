/*
 * Maps each game screen to a manifest path, keeping the first one registered, and queues that
 * manifest's entries on the inherited libGDX AssetManager. Each manifest line is logged, trimmed
 * and split on commas; only two-field lines count, with music entries queued as Music and unknown
 * types logged as errors.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

public class GameAssetManager extends AssetManager {

	private Map<GameScreen, String> screenList = new HashMap<GameScreen, String>();

	public void addScreenAssets(GameScreen screen, String manifestFilename) {
		if(!screenList.containsKey(screen)) {
			screenList.put(screen, manifestFilename);
		}
	}

	public void queueAssets(GameScreen nextScreen) {
		String target = screenList.get(nextScreen);
		if(target != null) {

			FileHandle handle = Gdx.files.internal(target);
			String content = handle.readString();
			String[] lines = content.split("\n");

			for(int x = 0; x < lines.length; x++) {
				Gdx.app.log("GAM", lines[x]);
				// Trimming also strips a trailing carriage return, so a CRLF line such as
				// path,music still matches.
				String[] item = lines[x].trim().split(",");
				if(item.length == 2) {
					if(item[1].equals("texture"))
					{
					   // nothing
					}
					else if(item[1].equals("font"))
					{
					   // nothing
					}
					else if(item[1].equals("sound"))
					{
					   // nothing	
					}
					else if(item[1].equals("music"))
					{
						load(item[0], Music.class);
					}
					else
					{
						  Gdx.app.error("GameAssetManager","Failed Loading::" + lines[x] );
					}
				}
			}
		}
	}

}
