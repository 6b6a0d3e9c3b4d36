/*
 * Parsed item record for FormatParsers. Its text fields and item list start empty, so none of them
 * is null after construction.
 */
package com.mivorio.dev553226.app520222;

import java.util.ArrayList;
import java.util.List;

final class ItemInfo {
	private ItemInfo(FormatParsers parser)
	{
		this.owner = parser;
		title = "";
		summary = "";
		link = "";
		imageUrl = "";
		items = new ArrayList();

	}

	ItemInfo(FormatParsers parser, byte b)
	{
		this(parser);
	}

	final FormatParsers owner;
	List items;
	String link;
	String summary;
	String title;
	String imageUrl;
}
