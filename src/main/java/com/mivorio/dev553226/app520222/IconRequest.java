/*
 * One pending icon load: the icon id to fetch and the callback to receive it, tied to its
 * IconLoader.
 */
package com.mivorio.dev553226.app520222;

final class IconRequest {
	private IconRequest(IconLoader iconloader)
	{
		this.owner = iconloader;
	}

	IconRequest(IconLoader iconloader, byte b)
	{
		this(iconloader);
	}

	public DrawableCallback callback;
	public int iconId;
	final IconLoader owner;
}
