/*
 * A do-nothing ad network: every method returns false, and the layout id is 0.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdapter extends AdNetwork
{
	@Override
	public final boolean show(Activity activity, ViewGroup container, AdConfig config)
	{
		return false;
	}

	@Override
	protected final boolean shouldShow(){return false;}
	
	@Override
	protected final boolean bindView(Activity activity, View adView)
	{
		return false;
	}

	@Override
	protected final int getLayoutId(){return 0;}
}
