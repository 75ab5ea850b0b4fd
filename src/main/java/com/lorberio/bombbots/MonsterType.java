/*
 * Names the five monster kinds that Monster switches on for its looks and actions.
 */
package com.lorberio.bombbots;

public enum MonsterType {
    FireElemental,
    IceDaemon,
    StoneGiant,
    Rockwall,
    ObsidianWall,
}
