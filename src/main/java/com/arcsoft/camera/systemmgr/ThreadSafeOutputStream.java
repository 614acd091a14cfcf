/*
 * Wraps an OutputStream so that writes, flushes and close are serialized on this object. After
 * close, further writes and flushes are silently dropped, and close ignores an IOException from
 * the wrapped stream.
 */
package com.arcsoft.camera.systemmgr;

import java.io.IOException;
import java.io.OutputStream;

public class ThreadSafeOutputStream extends OutputStream {
	private OutputStream	out;
	boolean		closed;

	public ThreadSafeOutputStream( OutputStream out ) {
		this.out = out;
	}

	@Override
	public synchronized void close() {
		try {
			closed = true;
			out.close();
		}
		catch ( IOException e ) {
		}
	}

	@Override
	public synchronized void flush() throws IOException {
		if ( !closed ) {
			out.flush();
		}
	}

	@Override
	public void write( byte[] buffer, int offset, int length ) throws IOException {
		int written = 0;
		while ( written < length ) {
			synchronized( this ) {
				if ( closed ) {
					return;
				}
				// Writes at most 8192 bytes per lock hold, so other threads can interleave between
				// chunks. For example, 20000 bytes go out as 8192, 8192 and 3616.
				int left = Math.min( 8192, length );
				out.write( buffer, offset, left );
				offset += left;
				length -= left;
			}
		}
	}

	@Override
	public synchronized void write( int oneByte ) throws IOException {
		if ( !closed ) {
			out.write( oneByte );
		}
	}
}
