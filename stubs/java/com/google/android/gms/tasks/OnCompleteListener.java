/** Stand-in for Google Play services' OnCompleteListener (not the real SDK). */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
