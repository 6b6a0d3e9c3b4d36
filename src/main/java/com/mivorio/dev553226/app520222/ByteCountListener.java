package com.mivorio.dev553226.app520222;

/**
 * Callback pair for counting bytes as a stream is read, with a chance to stop the read early.
 */
public interface ByteCountListener
{
	/**
	 * Called when additional data was read from the stream.
	 * @param moreBytes The number of additional bytes read.
	 */
	public void addBytes(long moreBytes);
	
	/**
	 * Called when the total number of bytes read is known.
	 * @param contentLength The total number of bytes to be read from the stream.
	 * @return Returns true if download should be aborted, otherwise false.
	 */
	public boolean isFinished(long contentLength);
}
