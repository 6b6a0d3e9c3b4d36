/*
 * Fetches ICY metadata from a stream URL on a background thread. It asks the server for inline
 * metadata and finds the metadata interval in the response headers, or failing that in header text
 * at the start of the body. It then skips that many audio bytes and reads one metadata block.
 * StreamTitle becomes the title and the icy-name header becomes the station name. onPostExecute
 * hands the result to the listener unless the task was cancelled or the listener was cleared.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StreamMetadataTask extends AsyncTask
{
	/**
	 * URL and I/O errors are swallowed, and the fields filled so far are returned.
	 */
	private StreamMetadata fetchMetadata(String... streamUrls)
	{
		InputStream in = null;
		StreamMetadata meta = new StreamMetadata();
		try
		{
			// Only the first URL is used; it is stored so that getStreamUrl can report it.
			streamUrl = streamUrls[0];
			connectTime = System.currentTimeMillis();
			URL url = new URL(streamUrl);
			URLConnection urlConn = url.openConnection();
			
			// "Icy-MetaData: 1" asks the server to interleave metadata blocks and announce their
			// interval in icy-metaint.
			urlConn.setRequestProperty("Icy-MetaData", "1");
			urlConn.setRequestProperty("Connection", "close");
			urlConn.setRequestProperty("Accept", "*/*");
			
			urlConn.connect();
			
			Map<String, List<String>> headers = urlConn.getHeaderFields();
			
			in = new BufferedInputStream(urlConn.getInputStream());
			// Only the first icy-name value is used.
			if (headers.containsKey("icy-name"))
				meta.stationName = headers.get("icy-name").get(0);
			
			int metaInt;
			if (headers.containsKey("icy-metaint"))
				metaInt = Integer.parseInt(headers.get("icy-metaint").get(0));
			else
			{
				metaInt = -1;
				// A playlist content type means the URL is not a stream, so there is no metadata
				// to read.
				List<String> detectStreamPatterns = new ArrayList(M3uParser.CONTENT_TYPES.size() + PlsParser.CONTENT_TYPES.size() + AsxParser.CONTENT_TYPES.size() + XspfParser.CONTENT_TYPES.size());
				detectStreamPatterns.addAll(M3uParser.CONTENT_TYPES);
				detectStreamPatterns.addAll(PlsParser.CONTENT_TYPES);
				detectStreamPatterns.addAll(AsxParser.CONTENT_TYPES);
				detectStreamPatterns.addAll(XspfParser.CONTENT_TYPES);
				
				if(HttpUtils.hasContentType(urlConn, detectStreamPatterns))
				{
					aborted = true;
					return meta;
				}
						
				// When the headers lack icy-metaint, the body is collected up to the first blank
				// line and searched as header text.
				CharQueue headerBuffer = new CharQueue(4096);
				long checkTime = System.currentTimeMillis();
				for(int headerByteCount = 0;;)
				{
					int hc = in.read();
					if(hc != -1)
						headerBuffer.addLast((char)hc);
					if(hc == -1 || headerBuffer.endsWith("\r\n\r\n"))
					{
						// The key must follow a CRLF, and the value runs to the end of its line;
						// e.g. "\r\nicy-metaint: 16000\r\n" gives 16000.
						Pattern metaIntPattern = Pattern.compile("\\r\\n(icy-metaint):\\s*(.*)\\r\\n");
						Matcher matchMetaInt = metaIntPattern.matcher(headerBuffer.toString());
						
						if(matchMetaInt.find())
							metaInt = Integer.parseInt(matchMetaInt.group(2));
						break;
					}
					else if(isCancelled())
						return meta;
					
					// Roughly every 32K bytes, the time since the scan began is checked against
					// timeoutMillis; a negative elapsed value also aborts.
					if(headerByteCount++ > 32768)
					{
						headerByteCount = 0;
						long elapsed = System.currentTimeMillis() - checkTime;
						if(elapsed < 0 || elapsed >= timeoutMillis)
						{
							aborted = true;
							return meta;
						}
					}
				}
			}
			// Without an interval the metadata block cannot be located, so the title stays empty.
			if(metaInt == -1)
			{
				aborted = true;
				return meta;
			}
			
			metadataStart = System.currentTimeMillis();
			
			// Starts at the largest possible block size, 16 × 255, until the real length byte is
			// read.
			int metaChunkLength = 16 * 255;
			boolean inMeta = false;
			int b, n = 0;
			StringBuilder meta2 = new StringBuilder(metaChunkLength);
			for (;;)
			{
				b = in.read();
				if (b == -1)
					break;
				n++;
				// Byte metaInt+1 (counting from 1) is the length byte. With metaInt 8192 and a
				// length byte of 2, bytes 8194 to 8225 are metadata and the loop ends at 8225. A
				// length byte of 0 ends it at once.
				if (n == metaInt + 1)
					metaChunkLength = 16 * b;
				// The block is the next metaChunkLength bytes; its zero padding bytes are dropped.
				inMeta = n > metaInt + 1 && n <= metaInt + 1 + metaChunkLength && b != 0;
				if (inMeta)
				{
					meta2.append((char) b);
				}
				if (n > metaInt + metaChunkLength || isCancelled())
					break;
			}
			
			// Only the first metadata block is parsed; if it has no StreamTitle, the title stays
			// empty.
			Map<String, String> metaValues = parseMetadata(meta2.toString());
			if (metaValues.containsKey("StreamTitle"))
			{
				meta.title = metaValues.get("StreamTitle");
				meta.title = meta.title.trim();
			}
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (in != null)
				try
				{
					in.close();
				}
					catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		
		return meta;
	}

	/**
	 * Splits on ';' and keeps Key='value' fields. For example, "StreamTitle='A - B';StreamUrl='';"
	 * maps StreamTitle to "A - B" and StreamUrl to "". A value that contains ';' is split and
	 * fails to match.
	 */
	private static Map<String, String> parseMetadata(String metaStr)
	{
		Map<String, String> meta = new HashMap<String, String>();
		String[] playerMetaStrs = metaStr.split(";");
		Pattern metaSplitter = Pattern.compile("^([a-zA-Z]+)=\\'(.*)\\'$");
		for (int i = 0; i < playerMetaStrs.length; i++)
		{
 			String playerMeta = playerMetaStrs[i];
			Matcher m = metaSplitter.matcher(playerMeta);
			if (m.find())
				meta.put(m.group(1), m.group(2));
		}
		return meta;
	}

	private MetadataListener	listener;
	private String				streamUrl;
	private long				connectTime, timeoutMillis;
	private long 			metadataStart;
	/**
	 * Set when the URL is a playlist, lacks an interval, or the header scan times out.
	 */
	private boolean aborted = false;
	
	public StreamMetadataTask(MetadataListener listener, long timeoutMillis)
	{
		this.listener = listener;
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// The first param is the stream URL.
		return fetchMetadata((String[]) params);
	}

	/**
	 * Detaching before the fetch ends makes onPostExecute skip the callback.
	 */
	public final void clearListener()
	{
		listener = null;
	}
	
	/**
	 * Empty rather than null before the fetch starts or after cancellation.
	 */
	public final String getStreamUrl()
	{
		return streamUrl != null ? streamUrl : "";
	}

	/**
	 * After cancellation no callback is delivered, and getStreamUrl reports an empty string.
	 */
	@Override
	protected final void onCancelled()
	{
		listener = null;
		streamUrl = "";
		metadataStart = 0;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		StreamMetadata metaResult = (StreamMetadata)result;
		// A null result is reported as two empty strings.
		if(!isCancelled() && listener != null)
		{
			if (metaResult != null)
				listener.onMetadataChanged(metaResult.title, metaResult.stationName);
			else
				listener.onMetadataChanged("", "");
		}
	}
}
