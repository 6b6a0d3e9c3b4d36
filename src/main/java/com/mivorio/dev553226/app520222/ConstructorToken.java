/*
 * Marker type that only package code can create, through the byte constructor, which ignores its
 * argument.
 */
package com.mivorio.dev553226.app520222;

public final class ConstructorToken {
// ------------------------------ CONSTRUCTORS ------------------------------

    private ConstructorToken() {
    }

    ConstructorToken(byte b) {
        this();
    }

}
