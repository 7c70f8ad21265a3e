/** Stand-in for Facebook's CallbackManager: no Facebook request is ever pending here (not the real SDK). */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when the result belonged to a Facebook request. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    System.out.println("facebook: activity result " + requestCode + " " + resultCode + " ignored");
                    return false;
                }
            };
        }
    }
}
