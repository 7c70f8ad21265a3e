/*
 * Saves the player's maximum level, current level and coin balance as ints under fixed preference
 * keys, which reportFireBaseEvenet reads back for analytics.
 */
package gallatia.orig.nativeads;

public class NativeCodeBridge {

    /**
     * Key strings shared with reportFireBaseEvenet's reads.
     */
    public static final String PREF_KEY_BALANCE = "balance";
    public static final String PREF_KEY_MAX_LEVEL = "max_level";
    public static final String PREF_KEY_CURRENT_LEVEL = "current_level";

    public static void setMaximumLevel(int levelNumber) {
        SharedPreferncesManager.saveInt(PREF_KEY_MAX_LEVEL, levelNumber, false);
    }

    public static void setCurrentLevel(int currentLevel) {
        SharedPreferncesManager.saveInt(PREF_KEY_CURRENT_LEVEL, currentLevel, false);
    }

    public static void setNumberOfCoins(int number) {
        SharedPreferncesManager.saveInt(PREF_KEY_BALANCE, number, false);
    }

}
