/** Stand-in for the game engine's ad unit helper: returns a placeholder unit id (not the real engine). */
package a.a.a.a.s.m;

public class U {

    /** Native ad unit id, in AdMob's test-id form. */
    public static String getNA() {
        return "ca-app-pub-3940256099942544/2247696110";
    }
}
