/*
 * Reconciles the cache service's entries with the activity's playlist on a background thread, then
 * refreshes the list adapter if anything changed. A stale entry is removed unless storage is
 * readable and the item is active. When a playback service is bound and holds the same playlist,
 * play states are corrected too. Entries marked PLAYING or STREAMING that are not the service's
 * current item become STOPPED. The current item takes PLAYING, STREAMING or PAUSED from the
 * service.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask2 extends AsyncTask<Object, Object, Object>
{
	Audio89753 activity;

	@Override
	protected final Object doInBackground(Object... params)
	{
		int				pl;
		String			id;
		AudioItem			item,
						curDetail;
		boolean 		external,
						sdR,
						sdW,
						removeIt,
						activeItem,
						syncMirror,
						updated = false;
		CacheItem		cacheItem;
		CacheState		state;

		// Without a playlist or a cache service, nothing is checked and the task returns false, so
		// no refresh follows.
		if((activity.playlist != null) && (activity.cacheService != null))
		{
			// Storage state is read once per run, so a change partway through is only seen on the
			// next run.
			sdR = FileUtils.isExternalStorageReadable();
			sdW = FileUtils.isExternalStorageWritable();

			if(activity.audioService != null)
			{
				syncMirror = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
				// When the service plays a different playlist, an empty item is used, so no entry
				// counts as the active one.
				curDetail = (syncMirror) ? (activity.audioService.getCurrentItem()) : (AudioItem.empty());

				pl = activity.playlist.getItemCount();

				for(int i = 0; i < pl; i++)
				{
					// Cancellation is polled once per item; changes already made to earlier
					// entries stay in place.
					if(isCancelled()){ break; }

					item = activity.playlist.getItem(i);

					if(item == null){ continue; }

					id = item.getId();
					activeItem = item.isSameItem(curDetail);

					if(activity.cacheService.contains(id))
					{
						cacheItem = activity.cacheService.getItem(id);

						if(cacheItem.isStale())
						{
							removeIt = true;

							if(sdR)
							{
								//if active item, keep it
								if(Audio89753.isItemActive(activity, id))
								{
									removeIt = false;
								}
							}

							if(removeIt)
							{
								activity.cacheService.removeItem(id, false);
								updated = true;
							}
						}

						state = cacheItem.getState();

						// A QUEUED entry is enqueued again only when storage is writable, the item
						// is cacheable and its source is not local.
						if((sdW) && (state == CacheState.QUEUED))
						{
							if(item.isCacheable())
							{
								if(!item.getSource().isLocal())
								{
									activity.cacheService.enqueue(item.getId(), false, false);
								}
							}
						}
						else if((state == CacheState.PLAYING) || (state == CacheState.STREAMING))
						{
							//stop items marked as playing that are not the service's current item
							external = ((syncMirror) && (activeItem));

							if(!external)
							{
								activity.cacheService.setState(id, CacheState.STOPPED);

								updated = true;
							}
						}
					}

					// When the service is neither playing nor paused, the current item's state is
					// left as it is.
					if((syncMirror) && (activeItem))
					{
						if(activity.audioService.isPlaying())
						{
							if(activity.audioService.isStreaming())
							{
								activity.cacheService.setState(id, CacheState.STREAMING);
							}
							else
							{
								activity.cacheService.setState(id, CacheState.PLAYING);
							}

							updated = true;
						}
						else if(activity.audioService.isPaused())
						{
							activity.cacheService.setState(id, CacheState.PAUSED);

							updated = true;
						}
					}
				}
			}
			else
			{
				// With no playback service bound, only the stale-entry cleanup runs and no play
				// states are touched.
				pl = activity.playlist.getItemCount();

				for(int i = 0; i < pl; i++)
				{
					if(isCancelled()){ break; }

					item = activity.playlist.getItem(i);

					if(item == null){ continue; }

					id = item.getId();

					if(activity.cacheService.contains(id))
					{
						cacheItem = activity.cacheService.getItem(id);

						if(cacheItem.isStale())
						{
							removeIt = true;

							if(sdR)
							{
								//if active item, keep it
								if(Audio89753.isItemActive(activity, id))
								{
									removeIt = false;
								}
							}

							if(removeIt)
							{
								activity.cacheService.removeItem(id, false);
								updated = true;
							}
						}
					}
				}
			}
		}

		return new Boolean(updated);
	}

	@Override
	protected final void onCancelled(){ }

	@Override
	protected final void onPostExecute(Object result)
	{
		boolean updated;
		BaseAdapter adapter;

		updated = ((Boolean)result).booleanValue();

		// A cancelled task never refreshes the adapter, even if entries were already changed.
		if((!isCancelled()) && (updated))
		{
			adapter = (BaseAdapter)activity.getListAdapter();

			if(adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
}
