/*
 * Keeps short-lived particle effects playing at fixed screen points. The constructor loads six
 * effect templates from data/particles and gives each its own pool with the same min and max. The
 * create methods take an effect from a pool and add it, with a copy of its position, to two
 * parallel arrays. act() must be called each frame with a batch that has not been begun, since it
 * calls begin and end itself. It draws every live effect and returns each finished one to its
 * pool.
 */
package com.lorberio.bombbots;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class ParticlePoolManager {

        int poolMin;
        int poolMax;
        /**
         * One pool per effect, with a separate pool for each of the four ice directions.
         */
        ParticleEffectPool explosionEffectPool,stonePuffEffectPool,ice_n_EffectPool,ice_s_EffectPool,ice_e_EffectPool,ice_w_EffectPool;

    public ParticlePoolManager (int min, int max){

        poolMin = min;
        poolMax = max;

        ParticleEffect explosionEffect = new ParticleEffect();
        // The second handle is the folder that holds the effect's images.
        explosionEffect.load(Gdx.files.internal("data/particles/explosion"), Gdx.files.internal("data/particles"));
        // min is the pool's starting capacity and max caps how many freed effects it keeps.
        explosionEffectPool = new ParticleEffectPool(explosionEffect,min,max);

        ParticleEffect stonePuffEffect = new ParticleEffect();
        stonePuffEffect.load(Gdx.files.internal("data/particles/stonepuff"), Gdx.files.internal("data/particles"));
        stonePuffEffectPool = new ParticleEffectPool(stonePuffEffect,min,max);

        ParticleEffect iceNEffect = new ParticleEffect();
        iceNEffect.load(Gdx.files.internal("data/particles/ice-n"), Gdx.files.internal("data/particles"));
        ice_n_EffectPool = new ParticleEffectPool(iceNEffect,min,max);

        ParticleEffect iceSEffect = new ParticleEffect();
        iceSEffect.load(Gdx.files.internal("data/particles/ice-s"), Gdx.files.internal("data/particles"));
        ice_s_EffectPool= new ParticleEffectPool(iceSEffect,min,max);

        ParticleEffect iceEEffect = new ParticleEffect();
        iceEEffect.load(Gdx.files.internal("data/particles/ice-e"), Gdx.files.internal("data/particles"));
        ice_e_EffectPool = new ParticleEffectPool(iceEEffect,min,max);

        ParticleEffect iceWEffect = new ParticleEffect();
        iceWEffect.load(Gdx.files.internal("data/particles/ice-w"), Gdx.files.internal("data/particles"));
        ice_w_EffectPool = new ParticleEffectPool(iceWEffect,min,max);

        effectPositions = new Array<Vector2>();
        effects = new Array<ParticleEffectPool.PooledEffect>();
    }

    /**
     * Parallel to effects: index i in both arrays is the same effect, so every add and remove
     * touches both.
     */
    Array<Vector2> effectPositions;
    Array<ParticleEffectPool.PooledEffect> effects;
    public void act(float delta, SpriteBatch batch){



        batch.begin();
        // Walks backwards so that removeIndex(i) only shifts entries already visited.
        for(int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);

            // The stored position is set again on every frame before drawing.
            effect.setPosition(effectPositions.get(i).x,effectPositions.get(i).y);
            // update and draw effect ...
            effect.draw(batch, delta);
            if(effect.isComplete()) {
                Gdx.app.log("ParticlePool","Erasing Effect");
                // Resets the effect and hands it back to the pool it came from.
                effect.free(); // done!
                effects.removeIndex(i);
                effectPositions.removeIndex(i);
            }
        }
        batch.end();

    }

    public void createExplosionEffect(float x, float y){
        Gdx.app.log("ParticlePool","Making Explosion at" +x + " , "+y);
        ParticleEffectPool.PooledEffect effect = explosionEffectPool.obtain();
        effect.setPosition(x,y);
        effects.add(effect);
        effectPositions.add(new Vector2(x,y));

    }


    public void createStonePuffEffect(float x, float y){
        Gdx.app.log("ParticlePool","Making StonePuff at" +x + " , "+y);
        ParticleEffectPool.PooledEffect effect = stonePuffEffectPool.obtain();
        effect.setPosition(x, y);
        effects.add(effect);
        effectPositions.add(new Vector2(x, y));

    }

    /**
     * dir runs clockwise from 0, so 0 is up, 1 right, 2 down and 3 left; any other value adds
     * nothing.
     */
    public void createIceEffect(float x, float y, int dir){
        Gdx.app.log("ParticlePool","Making Ice at" +x + " , "+y);

        switch (dir){
            case 0:         //iceUp
                // effect is declared here, but its scope is the whole switch, so the later cases
                // reuse it and assign it before use.
                ParticleEffectPool.PooledEffect effect = ice_n_EffectPool.obtain();
                effect.setPosition(x, y);
                effects.add(effect);
                effectPositions.add(new Vector2(x, y));
                break;
            case 1: //iceRight
                effect = ice_e_EffectPool.obtain();
                effect.setPosition(x, y);
                effects.add(effect);
                effectPositions.add(new Vector2(x, y));
                break;
            case 2:   //iceDown
                effect = ice_s_EffectPool.obtain();
                effect.setPosition(x, y);
                effects.add(effect);
                effectPositions.add(new Vector2(x, y));
                break;
            case 3: //iceLeft
                effect = ice_w_EffectPool.obtain();
                effect.setPosition(x, y);
                effects.add(effect);
                effectPositions.add(new Vector2(x, y));
                break;
        }
    }

}
