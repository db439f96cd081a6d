/*
 * Limits a FileInputStream to cap bytes starting at offset. It tracks its own position beside the
 * file pointer, and skip and read clamp to endPosition while keeping the two in step.
 */
package disk.scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PartitionStream extends FileInputStream {

	public long position;
	public final long startPosition;
	public final long endPosition;

	public byte[] singleByte;

	public PartitionStream(File file, long offset, long cap) throws IOException {
		super(file);
		startPosition = offset;
		position = offset;
		// position counts from the start of the file, so skipping to offset lines the file pointer
		// up with it.
		super.skip(offset);
		endPosition = startPosition + cap;
		singleByte = new byte[1];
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
		return singleByte[0] & 0xff;
	}

	@Override
	public void reset() throws IOException {
		position = startPosition;
		super.reset();
		super.skip(position);

	}

	@Override
	public long skip(long byteCount) throws IOException {

		// The same clamp as read: skipping stops at endPosition, and a negative count becomes 0.
		if (position + byteCount > endPosition) byteCount = endPosition - position;
		if (byteCount < 0) byteCount = 0;
		position += byteCount;
		super.skip(byteCount);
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
		if (position + byteCount > endPosition) count = (int) (endPosition - position);

		if (position >= endPosition) return -1;

		// position advances by count, not by the number that super.read returns.
		position += count;
		return super.read(bytes, offset, count);
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
