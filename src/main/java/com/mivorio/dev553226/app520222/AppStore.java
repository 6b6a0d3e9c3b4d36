/*
 * Lists the stores the app can target, each with a numeric id, and picks the store whose id is 0.
 */
package com.mivorio.dev553226.app520222;

public enum AppStore 
{
	GOOGLE_PLAY(0),  
	AMAZON_APP_STORE(1),
	SAMSUNG_APP_STORE(2);
	
	private final int storeId;
	
	AppStore(int id)
	{
		storeId = id;
	}
	
	public static AppStore detectStore()
	{
		// GOOGLE_PLAY holds id 0, so the first test always matches and GOOGLE_PLAY is always
		// returned.
		return GOOGLE_PLAY.storeId == 0 ? GOOGLE_PLAY :
			   		 AMAZON_APP_STORE.storeId == 0 ? AMAZON_APP_STORE :
			   		 SAMSUNG_APP_STORE.storeId == 0 ? SAMSUNG_APP_STORE : GOOGLE_PLAY;
	}
}
