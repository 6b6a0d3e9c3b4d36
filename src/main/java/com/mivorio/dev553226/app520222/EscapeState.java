package com.mivorio.dev553226.app520222;

/**
 * States of EscapingReader, which makes text safe for an XML parser: an '&' that starts none of
 * the five XML entity references or a character reference is written as "&amp;", and a surrogate
 * without its pair is written as U+FFFD. Chars waiting for a decision are queued in outBuffer
 * (an '&' and the name after it) or inBuffer (a high surrogate).
 */
enum EscapeState
{
	NORMAL,
	/** outBuffer holds an '&' and the name read after it so far. */
	IN_AMP,
	/** inBuffer holds a high surrogate waiting for its low half. */
	IN_SURROGATE,
	FLUSHING,
	/** outBuffer ends with an '&' that becomes IN_AMP once the chars before it are out. */
	FLUSHING_WITHIN_AMP;

	private static final char REPLACEMENT = '\uFFFD';

	/** Longest name kept after an '&' ("#x10FFFF"); the queues hold 32 chars. */
	private static final int MAX_NAME = 8;

	boolean isBuffering()
	{
		return this == IN_AMP || this == IN_SURROGATE;
	}

	boolean hasPendingSurrogate()
	{
		return this == IN_SURROGATE;
	}

	/** At end of input the pending high surrogate has no pair left: U+FFFD stands for it. */
	static void flushSurrogate(CharQueue outBuffer)
	{
		outBuffer.addLast(REPLACEMENT);
	}

	/**
	 * Takes the next input char and returns the next state. A NORMAL result means c itself is the
	 * next output char; every other char to output is queued in outBuffer.
	 */
	EscapeState process(char c, CharQueue inBuffer, CharQueue outBuffer)
	{
		switch(this)
		{
			case IN_AMP:
				// substring(1) drops the leading '&', leaving only the name read after it.
				String name = outBuffer.toString().substring(1);
				// Only a ';' closes a reference, and only the five entities or a numeric form are
				// kept: "&lt;" stays, "&foo;" becomes "&amp;foo;".
				if(c == ';' && name.matches("amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+"))
				{
					outBuffer.addLast(c);
					return FLUSHING;
				}
				// A non-ASCII char, other punctuation or a name already MAX_NAME long ends the
				// name, and the '&' is then escaped.
				if(c != ';' && c < 128 && (Character.isLetterOrDigit(c) || c == '#') && name.length() < MAX_NAME)
				{
					outBuffer.addLast(c);
					return IN_AMP;
				}
				// A bare '&': "amp;" goes in after it, in front of the name.
				outBuffer.removeFirst();
				outBuffer.addFirst(';');
				outBuffer.addFirst('p');
				outBuffer.addFirst('m');
				outBuffer.addFirst('a');
				outBuffer.addFirst('&');
				return queue(c, inBuffer, outBuffer);
			case IN_SURROGATE:
				// The high half is taken either way; without a low half it becomes U+FFFD.
				char high = inBuffer.removeFirst();
				if(Character.isLowSurrogate(c))
				{
					outBuffer.addLast(high);
					outBuffer.addLast(c);
					return FLUSHING;
				}
				outBuffer.addLast(REPLACEMENT);
				return queue(c, inBuffer, outBuffer);
			default:
				// Only '&' and surrogates need queuing; every other char passes straight through.
				if(c != '&' && !Character.isSurrogate(c))
					return NORMAL;
				return queue(c, inBuffer, outBuffer);
		}
	}

	/** Queues c behind the chars already waiting in outBuffer. */
	private static EscapeState queue(char c, CharQueue inBuffer, CharQueue outBuffer)
	{
		if(c == '&')
		{
			outBuffer.addLast(c);
			return FLUSHING_WITHIN_AMP;
		}
		if(Character.isHighSurrogate(c))
		{
			inBuffer.addLast(c);
			return IN_SURROGATE;
		}
		// A low surrogate here has no high half before it, so it is replaced.
		outBuffer.addLast(Character.isLowSurrogate(c) ? REPLACEMENT : c);
		return FLUSHING;
	}
}
