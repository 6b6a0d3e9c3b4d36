package com.mivorio.dev553226.app520222;

/**
 * Adds no members to BaseLoader; it serves only as a separate type.
 */
public interface ExtendedLoader extends BaseLoader
{

}
