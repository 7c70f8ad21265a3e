/** Stand-in for the game engine's activity base class: a plain Activity (not the real engine). */
package a.a.a.a.s.m;

public class PA extends android.app.Activity {
}
