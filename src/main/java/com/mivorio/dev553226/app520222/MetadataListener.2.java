/*
 * Receives a stream's track title and station name once they have been fetched.
 */
package com.mivorio.dev553226.app520222;

interface MetadataListener
{
	void onMetadataChanged(String title, String stationName);
}
