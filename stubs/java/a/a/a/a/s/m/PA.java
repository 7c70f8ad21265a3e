/** Stand-in for the game engine's activity base class: a plain Activity whose content is one empty view where the engine would draw the game (not the real engine). */
package a.a.a.a.s.m;

import android.os.Bundle;
import android.view.View;

public class PA extends android.app.Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
