/*
 * Wraps a Reader and passes each character through an EscapeState machine. The machine may hold
 * input in inBuffer and queue output text in outBuffer. read drains that queue before it pulls
 * more input, and read(char[]) is built on the single-character read.
 */
package com.mivorio.dev553226.app520222;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

public final class EscapingReader extends FilterReader
{
	private EscapeState	state;

	private CharQueue	inBuffer, outBuffer;

	public EscapingReader(Reader in) 
	{
		super(in);
		state = EscapeState.NORMAL;
		outBuffer = new CharQueue(32);
		inBuffer = new CharQueue(32);
	}

	@Override
	public int read() throws IOException
	{
		int c;
		do
		{
			// A lone '&' left in the queue is not returned yet: the state goes back to IN_AMP, so
			// the '&' is reconsidered together with the next input character.
			if(state == EscapeState.FLUSHING_WITHIN_AMP)
			{
				if(outBuffer.count == 1)
				{
					if(outBuffer.peekFirst() == '&')
						state = EscapeState.IN_AMP;
					else
						return outBuffer.removeFirst();
				}
				else if(outBuffer.count > 0)
					return outBuffer.removeFirst();
				else
					state = EscapeState.NORMAL;
			}
			else if(state == EscapeState.FLUSHING)
			{
				if(outBuffer.count > 0)
					return outBuffer.removeFirst();
				else
					state = EscapeState.NORMAL;
			}
			
			c = this.in.read();
			// At end of input, any pending surrogate is queued, and the loop keeps flushing until
			// the queue is empty, so no held characters are lost.
			if(c == -1)
			{
				if(state.hasPendingSurrogate())
					EscapeState.flushSurrogate(outBuffer);
				state = outBuffer.count > 0 ? EscapeState.FLUSHING : EscapeState.NORMAL;
			}
			else
				state = state.process((char)c, inBuffer, outBuffer);
		}
		while(state == EscapeState.FLUSHING || state == EscapeState.FLUSHING_WITHIN_AMP || state.isBuffering());
		return c;
	}
	
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		int c;
		for(c = off; c < off + len; c++)
		{
			int i = read();
			if(i == -1)
				break;
			cbuf[c] = (char)i;
		}
		// Returns -1 only when no character was stored; a len of 0 also yields -1.
		return c - off > 0 ? c - off : -1;
	}
}
