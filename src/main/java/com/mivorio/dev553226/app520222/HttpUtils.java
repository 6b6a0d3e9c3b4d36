package com.mivorio.dev553226.app520222;

import java.net.URLConnection;
import java.util.List;

public final class HttpUtils
{
	/**
	 * True when the response's media type (the Content-Type without its parameters) is one of the
	 * given types, in any letter case; false when the response has no Content-Type.
	 */
	public static boolean hasContentType(URLConnection urlConn, List<String> contentTypes)
	{
		String contentType = urlConn.getContentType();
		if (contentType == null)
			return false;
		// For example, "Text/HTML; charset=utf-8" is compared as "Text/HTML", so it matches
		// "text/html".
		int semicolon = contentType.indexOf(';');
		if (semicolon >= 0)
			contentType = contentType.substring(0, semicolon);
		contentType = contentType.trim();
		for (String type : contentTypes)
		{
			if (type.equalsIgnoreCase(contentType))
				return true;
		}
		return false;
	}
}
