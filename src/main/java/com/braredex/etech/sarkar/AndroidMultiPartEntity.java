/*
 * Wraps a multipart HTTP entity so that writing its body reports upload progress. writeTo hands
 * the parent a CountingOutputStream around the real stream. That stream adds each write's byte
 * count to a running total and passes the total to the ProgressListener after every write.
 */
package com.braredex.etech.sarkar;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public AndroidMultiPartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public AndroidMultiPartEntity(HttpMultipartMode mode,
			ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public AndroidMultiPartEntity(HttpMultipartMode mode, String boundary,
			Charset charset, ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * Forwards the whole slice in one call instead of FilterOutputStream's default of one
		 * write(int) per byte. Two 4096-byte chunks therefore give the listener 4096 and then
		 * 8192.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
