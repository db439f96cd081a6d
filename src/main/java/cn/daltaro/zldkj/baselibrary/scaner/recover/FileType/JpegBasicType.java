/*
 * JPEG format probe that reads the image from the file at the result's path rather than through
 * the DiskReader. detect opens that file, skips to the result's offset and walks the JPEG markers
 * to measure the image. The byte count is kept as the result's size only when the scan reports a
 * start-of-scan marker or Exif; otherwise the size is set to 0. matchFormat returns null for every
 * header, so this probe never claims a candidate by its header bytes. The preview and describe
 * methods decode from the same file and offset.
 */
package cn.daltaro.zldkj.baselibrary.scaner.recover.FileType;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.docformat.FormatProbe;
import app.docformat.MediaFormat;
import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;

import disk.scan.DiskReader;
import disk.scan.FileUtils;

public
class JpegBasicType extends FormatProbe {
	public final SimpleDateFormat dateFormat;

	public JpegBasicType () {
		dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
		this.formats.add(new MediaFormat(this, 768, true, true, 100, false, R.drawable.ic_launcher_background, "JPG", "Images from digital cameras and the web.", "image/jpeg"));
	}

	@Override
	public Bitmap extractPreview(DiskReader reader, ScanResult r) {
		try {
			return FormatProbe.decodeScaledBitmap(new File(r.getPath()), r.getOffset());
		} catch (Throwable th) {
			th.printStackTrace();
		}
        return null;
	}

	@Override
    public void detect (DiskReader reader, ScanResult result) {
        try {
			BufferedInputStream tiffInputStream;
			try {
				tiffInputStream = new BufferedInputStream(new FileInputStream(new File(result.getPath())));
			} catch (Exception e) {
				FileUtils.closeQuietly(null);
				return;
			}
			try {
				// Positions the stream at the candidate image's first byte, so the marker walk
				// starts at its SOI bytes.
				tiffInputStream.skip(result.getOffset());
				List<FileTypeTiff.TagValue> out = new ArrayList<>();
				JpegExifType.ExifState state = new JpegExifType.ExifState();
				// The size is the number of bytes scanJpegMarkers consumed, counting from the two
				// SOI bytes through the EOI marker.
				result.setSizeBytes(scanJpegMarkers(tiffInputStream, out, false, state));
				if (state.hasExif || state.hasStart) {
					for (FileTypeTiff.TagValue item : out) {
						throw null;
					}
				} else {
					result.setSizeBytes(0);
				}
			} catch (Exception e2) {
			} finally {
				FileUtils.closeQuietly(tiffInputStream);
			}
		} catch (Throwable th) {
			FileUtils.closeQuietly(null);
			try {
				throw th;
			} catch (Throwable e3) {
				e3.printStackTrace();
			}
		}
    }

	@Override
    public MediaFormat matchFormat (byte[] head, DiskReader reader, long offset) {
		return null;
	}

	@Override
	public Bitmap createPreview(DiskReader r, ScanResult sd) {
		try {
			return FormatProbe.decodeBitmap(new File(sd.getPath()), sd.getOffset());
		} catch (Throwable th) {
			th.printStackTrace();
			return null;
		}
    }

    /**
     * Counts the bytes of a JPEG by walking its markers. A read of fewer than 2 header bytes gives
     * 0. A header where neither byte matches gives 2. Otherwise the count runs until EOI (217),
     * the end of the stream, or the 10,000,000-byte cap on non-FF bytes. For example, FF E0 00 10
     * with 14 payload bytes adds 1+1+2+14 = 18 bytes. An exception in the walk returns the count
     * reached so far, while one on the first read returns 0.
     */
    public int scanJpegMarkers (InputStream reader, List<FileTypeTiff.TagValue> out, boolean stopAfterExif, JpegExifType.ExifState state) {
		int bytesRead = 2;
		try {
			if (reader.read(scratchBuffer, 0, 2) < 2) {
				return 0;
			}
			try {
				if ((scratchBuffer[0] & 255) == 255 || (scratchBuffer[1] & 255) == 216) {
					while (reader.read(scratchBuffer, 0, 1) >= 1) {
						bytesRead++;
						if ((scratchBuffer[0] & 255) == 255) {
							int segmentType;
							// Repeated FF bytes are fill before a marker, so reading continues
							// until a byte other than FF appears or the count passes 10,000,000.
							do {
								if (reader.read(scratchBuffer, 0, 1) < 1) {
									return bytesRead;
								}
								segmentType = scratchBuffer[0] & 255;
								bytesRead++;
							} while (segmentType == 255 && bytesRead <= 10000000);
							if (segmentType == 218) {
								state.hasStart = true;
							}
							if (segmentType == 217) {
								break;
							}
							// as in JpegExifType, a segment's payload is skipped by its length;
							// stuffed zeros, TEM and RST0-RST7 carry no length field
							if (segmentType != 0 && segmentType != 1 && (segmentType < 208 || segmentType > 215)) {
								reader.read(scratchBuffer, 0, 2);
								// The length field includes its own two bytes, so length-2 payload
								// bytes are read. The count adds what read actually returned, so a
								// short read at the end of the file counts only the bytes that
								// were present.
								bytesRead += 2 + reader.read(scratchBuffer, 0, FormatProbe.readShortBE(scratchBuffer, 0) - 2);
							}
						}
						else if (bytesRead > 10000000) {
							return bytesRead;
						}
					}
					return bytesRead;
				}
				return 2;
			} catch (Exception e) {
				e.printStackTrace();
				return bytesRead;
			}
		} catch (Exception e2) {
			bytesRead = 0;
			e2.printStackTrace();
			return bytesRead;
		}
    }

	/**
	 * True when the bytes at offset are FF D8 FF followed by E0, E1 or FE (APP0, APP1 or a comment
	 * marker), the same test as JpegExifType.matchFormat. The array must hold at least offset+4
	 * bytes, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean isJpegHeaderAt (byte[] data, int offset) {
		if (data[offset + 0] == (byte) 255 && data[offset + 1] == (byte) 216 && data[offset + 2] == (byte) 255 && (data[offset + 3] == (byte) 224 || data[offset + 3] == (byte) 225 || data[offset + 3] == (byte) 254)) {
			return true;
		}
		return false;
	}

	@Override
    public Bundle describe (DiskReader reader, ScanResult result) {
		// The text always holds the path and size. Dimensions are added only for results under
		// 10,000,000 bytes whose decode gives a non-empty string and leaves a preview bitmap.
		String text = "File name: " + result.getPath() + "\nFile size: " + Long.toString(result.getSizeBytes()) + " bytes";
		try {
			FormatProbe.decodeStreamPreview(null);
			try {
				if (result.getSizeBytes() < 10000000L) {
					String dimensions = FormatProbe.decodePreviewFile(new File(result.getPath()), result.getOffset());
					if (dimensions.length() > 0 && FormatProbe.getPreviewBitmap() != null) {
						text = text + "\nDimensions: " + dimensions;
					}
				}
			} catch (Throwable th) {
				th.printStackTrace();
				// Drops any partly decoded preview so that a later call does not see it.
				FormatProbe.clearPreviewBitmap();
			}
		} catch (Exception e) {
		}
        Bundle map = new Bundle();
        map.putString("info", text);
        return map;
    }
}
