/*
 * Holds a fetched title and station name; both are empty until found.
 */
package com.mivorio.dev553226.app520222;

final class StreamMetadata 
{
	String title = "", stationName = "";
}
