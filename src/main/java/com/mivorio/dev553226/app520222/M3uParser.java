package com.mivorio.dev553226.app520222;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The M3U playlist format.
 * Only its content types are used here: StreamMetadataTask tells such a playlist from a stream
 * by them.
 */
final class M3uParser
{
	/**
	 * Servers label M3U under several media types, so all of these count as M3U.
	 */
	static final List<String> CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList("audio/x-mpegurl", "audio/mpegurl", "application/x-mpegurl", "application/vnd.apple.mpegurl"));
}
