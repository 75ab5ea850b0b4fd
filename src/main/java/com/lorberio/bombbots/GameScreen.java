/*
 * Screens of the game, used as keys for per-screen asset manifests.
 */
package com.lorberio.bombbots;

public enum GameScreen {
LoadingScreen, TitleScreen, MainGame, TrainingGame, DefeatScreen, VictoryScreen
}
