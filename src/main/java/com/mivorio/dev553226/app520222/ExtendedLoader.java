package com.mivorio.dev553226.app520222;

/**
 * Adds no members to Loader; it serves only as a separate type.
 */
public interface ExtendedLoader extends Loader
{

}
