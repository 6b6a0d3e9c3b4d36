/*
 * Forwards each change and invalidation notice to view.b after the base DataSetObserver handling,
 * so both are notified in the same order.
 */
package com.mivorio.dev553226.app520222;

import android.database.DataSetObserver;

final class ChooserDataSetObserver extends DataSetObserver
{
	final ActivityChooserView view;
	
	ChooserDataSetObserver(ActivityChooserView view) {
		this.view = view;
	}
	
	@Override
	public final void onChanged() {
		super.onChanged();
		this.view.b.notifyDataSetChanged();
	}
	
	@Override
	public final void onInvalidated() {
		super.onInvalidated();
		this.view.b.notifyDataSetInvalidated();
	}
}
