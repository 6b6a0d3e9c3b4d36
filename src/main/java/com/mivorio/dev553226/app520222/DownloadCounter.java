/*
 * Counts the bytes read for one URL and reports the running total to its FileDownloader each time
 * the total length is queried.
 */
package com.mivorio.dev553226.app520222;

final class DownloadCounter implements ByteCountListener
{
	private String url;
	private long bytesRead;
	/**
	 * Set from within the package to stop the transfer; once it is true, isFinished stops
	 * reporting progress and returns true.
	 */
	boolean finished;
	final FileDownloader downloader;
	
	DownloadCounter(FileDownloader downloader, String url)
	{
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public final boolean isFinished(long contentLength)
	{
		if(!finished)
			downloader.updateProgress(url, contentLength, bytesRead);
		return finished;
	}
	
	@Override
	public final void addBytes(long moreBytes)
	{
		bytesRead += moreBytes;
	}
}
