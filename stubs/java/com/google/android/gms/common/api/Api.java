/** Stand-in for Play services' Api: names an API a client asks for, such as Games.API (not the real SDK). */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
