// Stand-in for the platform SDK's entry point (the SDK is not here): one handle and one lifecycle
// for the whole app.
package com.obvanix.sdk.game.platform;

public class PlatformGame {
    private static final GameHandle GAME_HANDLE = new GameHandle();
    private static final GameLifeCycle GAME_LIFE_CYCLE = new GameLifeCycle();

    public static GameHandle getGameHandle() {
        return GAME_HANDLE;
    }

    public static GameLifeCycle getGameLifeCycle() {
        return GAME_LIFE_CYCLE;
    }
}
