/*
 * Holds one shared ConstructorToken, created once when the class is initialized.
 */
package com.mivorio.dev553226.app520222;

final class ConstructorTokenHolder {
	public static final ConstructorToken TOKEN = new ConstructorToken((byte) 0);
}
