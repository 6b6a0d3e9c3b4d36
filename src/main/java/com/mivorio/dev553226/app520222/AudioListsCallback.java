/*
 * Callback that receives the loaded recent and favorites lists as raw Lists.
 */
package com.mivorio.dev553226.app520222;

import java.util.List;

public interface AudioListsCallback {
	public void onListsLoaded(List recent, List favorites);
}
