/*
 * Reads a raw device through RootShell: the constructor opens the path and asks for its size, and
 * readInto serves reads from a 1 MiB window that is fetched again with RootShell.readBlock
 * whenever a request falls outside it. position is a shared cursor that advance, setPosition,
 * rewind and every read move.
 */
package disk.scan;

import app.scanner.ThumbScanner;

import java.io.IOException;

public class DiskReader {

	public final String devicePath;
	public final String deviceName;
	public long diskSize;
	public long position;

	/* Caching fields */
	public byte cacheBuffer[];
	public long cacheStart;
	/**
	 * 0x100 * 0x1000 = 1,048,576 bytes, which is the size of the cache window and of each block
	 * request.
	 */
	private final int BUFF_BYTE_SIZE = 0x100 * 0x1000;

	public DiskReader(String path, String name) throws IOException {
		diskSize = 0;
		position = 0;
		// A start far below zero makes the first readInto always miss, because position + count is
		// never below cacheStart + BUFF_BYTE_SIZE (about -998,951,424).
		cacheStart = -1000000000;
		devicePath = path;
		deviceName = name;
		cacheBuffer = new byte[BUFF_BYTE_SIZE];
		
		// openDevice has to run before readSize, since the size request refers to the device just
		// opened. Any failure leaves diskSize at 0, and the checks below then throw.
		try {
			RootShell.openDevice(path);
			diskSize = RootShell.readSize();
		} catch (Exception e) {
			ThumbScanner.log("Exception while reading dev properties");
			ThumbScanner.logError(e);
			e.printStackTrace();
		}

		if (diskSize <= 0) throw new IOException("Failed to detect or open the specified device.");
		if (diskSize < 0x10000) throw new IOException("Partition too small. Not worth scanning.");
	}
	
	public void advance(long count) {
		position += count;
		// advance stops at the last byte, while setPosition allows diskSize itself.
		if (position >= diskSize) position = diskSize - 1;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public long getDiskSize() {
		return diskSize;
	}

	public void release() {
		/* Not needed for this implementation */
	}

	public void dispose() {
		/* Not needed for this implementation */
	}
	
	public void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	/* Manipulation */
	public void setPosition(long pos) {
		position = pos;
		if (pos < 0)
			position = 0;
		else if (pos >= diskSize) 
			position = diskSize;
	}
	
	public long getPosition() {
		return position;
	}
	
	public void rewind(int count) {
		position -= count;
		if (position < 0)
			position = 0;
	}
	
	public void readInto(byte[] buffer, int dstOffset, int count) throws IOException {
		if (position + count >= diskSize)
			throw new IOException("Attempted to read beyond the size of the disk.");

		// The window is recentred on the position. For example, position 2,000,000 gives
		// cacheStart 1,475,712, so the window covers up to 2,524,288 and leaves room for reads
		// both before and after.
		if (position < cacheStart || position + count >= cacheStart+BUFF_BYTE_SIZE) {
			/* New cache block must be read */
			cacheStart = position - (BUFF_BYTE_SIZE / 2);

			if (cacheStart < 0)
				cacheStart = 0;
			else if (cacheStart + BUFF_BYTE_SIZE >= diskSize)
				cacheStart = (diskSize - BUFF_BYTE_SIZE) - 1;
			
			// The whole window is refilled, not just the count bytes requested.
			RootShell.readBlock(cacheStart, cacheBuffer, 0, BUFF_BYTE_SIZE);
		}

		/* Copy from the cache buffer to the specified output buffer */
		System.arraycopy(cacheBuffer, (int) (position - cacheStart), buffer, dstOffset, count);
		position += count;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
