package com.mivorio.dev553226.app520222;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The PLS playlist format (SHOUTcast).
 * Only its content types are used here: StreamMetadataTask tells such a playlist from a stream
 * by them.
 */
final class PlsParser
{
	/**
	 * Unmodifiable, so the one shared list cannot be changed by any of its users.
	 */
	static final List<String> CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList("audio/x-scpls", "audio/scpls", "application/pls+xml"));
}
