package com.mivorio.dev553226.app520222;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ASX playlist format (Windows Media).
 * Only its content types are used here: StreamMetadataTask tells such a playlist from a stream
 * by them.
 */
final class AsxParser
{
	/**
	 * Unmodifiable, so the shared list cannot change under a caller matching content types.
	 */
	static final List<String> CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList("video/x-ms-asf", "video/x-ms-asx", "audio/x-ms-asx", "video/x-ms-wax", "audio/x-ms-wax", "video/x-ms-wvx"));
}
