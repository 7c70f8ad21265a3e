/** Stand-in for Play services' Scope: an OAuth scope a client asks for, such as Games.SCOPE_GAMES (not the real SDK). */
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
