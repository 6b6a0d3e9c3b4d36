/*
 * File and path helpers. They resolve playlist-relative paths, test file: URLs and file existence,
 * check the external storage state, and read a file into memory. I/O failures come out as the
 * original IOException, even though it is undeclared.
 */
package com.mivorio.dev553226.app520222;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils
{
	/**
	 * Relative paths are joined to the playlist's directory; file: URLs and absolute paths are
	 * returned as they are.
	 * Yields "" for a null path or when the playlist path has no directory part.
	 */
	public static String resolvePath(String filePath, String playlistPath)
	{
		if (filePath != null)
		{
			// A file: URL or an absolute path needs no playlist directory.
			if (FileUtils.isFileUrl(filePath) || new File(filePath).isAbsolute())
			{
				return filePath;
			}
			
			String prefix = "";
			int lastSlash;
			
			// The separator must be past index 0. For example, "song.mp3" with
			// "/sdcard/lists/a.m3u" gives "/sdcard/lists/song.mp3", but a playlist "/a.m3u" gives
			// "".
			if (playlistPath != null && (lastSlash = playlistPath.lastIndexOf(File.separator)) > 0)
				prefix = playlistPath.substring(0, lastSlash);
			
			if (prefix != null && prefix.length() > 0)
			{
				return prefix + File.separator + filePath;
			}
		}
		return "";
	}
	
  /* Checks if external storage is available for read and write */
  public static boolean isExternalStorageWritable() {
      String state = Environment.getExternalStorageState();
      return Environment.MEDIA_MOUNTED.equals(state);
  }

  /* Checks if external storage is available to at least read */
  public static boolean isExternalStorageReadable()
  {
      String state = Environment.getExternalStorageState();
      return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
  }

	public static boolean isFileUrl(String filePath)
	{
		String prefix = "file:";
		// At least one character must follow the case-insensitive "file:" prefix, so "file:" alone
		// is not a URL.
		return filePath != null && filePath.length() > prefix.length() && prefix.equalsIgnoreCase(filePath.substring(0, prefix.length()));
	}

	public static boolean fileExists(String filePath)
	{
		boolean fileExists = false;
		
		if(filePath != null && filePath.length() > 0)
	  {
			filePath = filePath.replaceFirst("file://", "/");
		  File file = new File(filePath);
		  fileExists = file.exists();
	  }
		
		return fileExists;
	}

	/**
	 * Returns null for a null path; otherwise it returns the file's bytes, or at least maxBytes of
	 * them when maxBytes is positive.
	 */
	static ByteArrayInputStream readFileStream(String filePath, int maxBytes)
	{
		try
		{
			if (filePath == null)
				return null;
			FileInputStream fis = new FileInputStream(filePath);
			try
			{
				return new ByteArrayInputStream(readStreamBytes(fis, maxBytes));
			}
			finally
			{
				// Closing in finally releases the file even when the read throws.
				fis.close();
			}
		}
		catch (IOException e)
		{
			throw rethrowUnchecked(e);
		}
	}
	
	private static byte[] readStreamBytes(InputStream istream, int maxBytes)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] byteBuffer = new byte[8192];
	 		int bytes;
 		while ((bytes = istream.read(byteBuffer)) != -1)
	 		{
	 			out.write(byteBuffer, 0, bytes);
	 			// The limit is checked only after each whole chunk, so the result can exceed
	 			// maxBytes by up to 8191 bytes; e.g. maxBytes 100 with a full first read returns
	 			// 8192 bytes.
	 			if (maxBytes > 0 && out.size() >= maxBytes)
	 				break;
	 		}
	 		return out.toByteArray();
		}
		catch (IOException e)
		{
			throw rethrowUnchecked(e);
		}
	}

	public static String withTrailingSeparator(String path)
	{
		if(path != null)
		{
			int lastSeparator = path.lastIndexOf(File.separatorChar);
			// For example, "/data" becomes "/data/" and null becomes "/". An empty string has
			// lastIndexOf -1, which equals length - 1, so it is returned unchanged.
			if(lastSeparator != path.length() - 1)
			{
				path += File.separator;
			}
		}
		else
		{
			path = File.separator;
		}
		return path;
	}

	/* Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is unchecked, so the checked exception propagates as is, while callers
		// write "throw rethrowUnchecked(e)" to satisfy the compiler.
		throw (T) thrown;
	}

}
