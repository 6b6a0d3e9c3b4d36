/*
 * Holds one shared ConstructorToken2, created once when the class is initialized.
 */
package com.mivorio.dev553226.app520222;

final class ConstructorToken2Holder {
	public static final ConstructorToken2 TOKEN = new ConstructorToken2((byte) 0);
}
