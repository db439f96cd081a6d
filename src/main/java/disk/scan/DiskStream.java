/*
 * Presents the byte range from offset to offset + length of a DiskReader as an InputStream. Each
 * stream keeps its own position and moves the shared reader there before every read, so several
 * streams can take turns on one reader.
 */
package disk.scan;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream class utilizing DiskReader's byte-reading facility
 */
public class DiskStream extends InputStream {
	public long position;
	public final long startPosition;
	public final long endPosition;
	public byte[] singleByte;
	public DiskReader reader;

	public DiskStream(DiskReader reader, long offset, long length) {
		this.singleByte = new byte[1];
		this.reader = reader;
		this.position = offset;
		this.startPosition = offset;
		this.endPosition =  offset + length;
	}

	@Override
	public int available() {
		return (int) (endPosition - position);
	}

	@Override
	public int read() throws IOException {
		int k = read(singleByte, 0, 1);
		if (k < 0)
			return k;
		// Masking turns a signed byte such as -1 into 255, so it cannot be mistaken for the -1
		// end-of-stream value.
		return singleByte[0] & 0xff;
	}

	@Override
	public void reset() {
		// reset goes back to the range start, whether or not mark was ever called.
		position = startPosition;
	}

	@Override
	public long skip(long byteCount) {

		// skip stops at endPosition and never moves backward. A negative count becomes 0.
		if (position + byteCount > endPosition)
			byteCount = endPosition - position;
		if (byteCount < 0) byteCount = 0;
		position += byteCount;
		return byteCount;
	}

	@Override
	public int read(byte[] bytes) throws IOException {
		return read(bytes, 0, bytes.length);
	}

	@Override
	public int read(byte[] bytes, int offset, int byteCount) throws IOException {
		if (byteCount == 0) {
			return 0;
		}
		int count = byteCount;
		// For example, with 10 bytes left and byteCount 4096, count becomes 10, and the next call
		// returns -1.
		if (position + byteCount > endPosition)
			count = (int) (endPosition - position);
		if (position >= endPosition) return -1;

		// setPosition and readInto share one lock, so another stream cannot move the reader
		// between the two calls.
		synchronized (reader) {
			reader.setPosition(position);

			reader.readInto(bytes, offset, count);

			/* Now increment the real position */
			position += count;
		}

		return count;
	}

	@Override
	public void close() {
		/* Reader is responsible for cleanup */
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
