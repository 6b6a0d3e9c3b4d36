/*
 * Declares a single no-argument boolean check, so the interface can be used as a lambda target.
 */
package com.mivorio.dev553226.app520222;

public interface Predicate {
    boolean check();
}
