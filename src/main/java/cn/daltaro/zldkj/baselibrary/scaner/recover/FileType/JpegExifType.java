/*
 * JPEG format probe that reads images straight from a DiskReader at a result's offset. matchFormat
 * claims headers that begin FF D8 FF followed by an APP0, APP1 or comment marker. probe measures
 * the image with scanExifSegments, which also parses the first Exif TIFF block into tag values and
 * records its disk position in an ExifState. Date tags then rename and time-stamp the result, and
 * the thumbnail offset and length tags can place a second result on the embedded thumbnail.
 * extractPreview and describe hold the reader's lock while they read from it.
 */
package cn.daltaro.zldkj.baselibrary.scaner.recover.FileType;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.docformat.FormatProbe;
import app.docformat.MediaFormat;
import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;

import disk.scan.DiskReader;
import disk.scan.DiskStream;

public
class JpegExifType extends FormatProbe {
	public final SimpleDateFormat dateFormat;

	public JpegExifType () {
		dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
		this.formats.add(new MediaFormat(this, 0, true, true, 20000, false, R.drawable.ic_launcher_background, "JPG", "Images from digital cameras and the web.", "image/jpeg"));
	}

	@Override
	public Bitmap extractPreview(DiskReader reader, ScanResult r) {
		try {
			// Only one thread at a time, among code that locks the same reader, can read through
			// it, so the stream's reads at this offset are not mixed with another caller's.
			synchronized (reader) {
				try {
					// Results of 10,000,000 bytes or more are not decoded and give a null preview.
					if (r.getSizeBytes() < 10000000L) {
						DiskStream stream = new DiskStream(reader, r.getOffset(), r.getSizeBytes());
						return FormatProbe.decodeScaledStream(stream);
					}
				} catch (Throwable e) {
					try {
						throw e;
					} catch (Throwable e2) {
						e2.printStackTrace();
						return null;
					}
				}
			}
			return null;
		} catch (Exception e3) {
			e3.printStackTrace();
			return null;
		}
	}

    /**
     * Returns how many bytes the JPEG at offset spans, counting from its SOI bytes. While it walks
     * the markers, it passes the payload of each Exif APP segment to the TIFF parser, which adds
     * to out, and records the position in state. With stopAfterExif true, the first Exif segment
     * ends the walk. A failure while positioning the reader or reading the first two bytes returns
     * 0. A failure later returns the count reached so far.
     */
    public int scanExifSegments (DiskReader reader, long offset, List<FileTypeTiff.TagValue> out, boolean stopAfterExif, ExifState state) {
		Integer parsingImage = null;
		int bytesRead = 2;
		try {
			reader.setPosition(offset);
			reader.readInto(scratchBuffer, 0, 2);
			try {
				if ((scratchBuffer[0] & 255) == 255 || (scratchBuffer[1] & 255) == 216) {
					while (true) {
						reader.readInto(scratchBuffer, 0, 1);
						bytesRead++;
						if ((scratchBuffer[0] & 255) != 255 && bytesRead > 10000000) {
							return bytesRead;
						}
						int segmentType;
						if (parsingImage != null) {
							if ((scratchBuffer[0] & 255) != 255) {
								continue;
							}
							reader.readInto(scratchBuffer, 0, 1);
							bytesRead++;
							segmentType = scratchBuffer[0] & 255;
							if (segmentType == 0) {
								continue;
							} else if (segmentType >= 192 && segmentType != 255) {
							} else {
								break;
							}
						} else {
							reader.readInto(scratchBuffer, 0, 1);
							bytesRead++;
							segmentType = scratchBuffer[0] & 255;
							if (segmentType == 255 && bytesRead > 10000000) {
								break;
							}
						}
						if (segmentType == 217 || segmentType < 192) {
							break;
						}
						// SOS (218) marks the start of entropy-coded data; after it, bytes other
						// than FF, and an FF followed by 0 or a marker of 192 and above, keep the
						// loop going.
						if (segmentType == 218) {
							state.hasStart = true;
							parsingImage = 1;
						}
						// standalone markers (TEM, RST0-RST7) carry no length field
						if (segmentType != 1 && (segmentType < 208 || segmentType > 215)) {
							reader.readInto(scratchBuffer, 0, 2);
							bytesRead += 2;
							// The stored length includes its own two bytes. For example, 0x0010
							// gives 14 payload bytes. Sizes above 65533 end the scan.
							int segmentSize = FormatProbe.readShortBE(scratchBuffer, 0) - 2;
							if (segmentSize != 0) {
								if (segmentSize > 65533) {
									break;
								}
								reader.readInto(scratchBuffer, 0, segmentSize);
								bytesRead += segmentSize;
								// Exif is recognised in an APPn segment (224–239) whose payload
								// starts with the Exif signature and has a TIFF byte-order pair,
								// MM or II, at bytes 6–7. out must also be non-null.
								if (segmentType >= 224 && segmentType <= 239 && scratchBuffer[0] == (byte) 69 && scratchBuffer[1] == (byte) 120 && scratchBuffer[2] == (byte) 105 && scratchBuffer[3] == (byte) 102 && ((scratchBuffer[6] == (byte) 77 && scratchBuffer[7] == (byte) 77) || (scratchBuffer[6] == (byte) 73 && scratchBuffer[7] == (byte) 73)) && out != null) {
									try {
										FileTypeTiff.computeFileSize(new ByteArrayInputStream(scratchBuffer, 6, segmentSize - 6), out);
										// The reader now sits just past the payload, so
										// subtracting the size and adding 6 gives the absolute
										// disk position of the TIFF header. For example, a
										// 200-byte payload ending at 1000 gives 806. Tag offsets
										// such as the thumbnail's are relative to this position.
										state.offset = (reader.getPosition() - segmentSize) + 6;
									} catch (Exception e) {
										new StringBuilder().append("Error while getting Exif data from Jpg file at ").append(Long.toString(offset));
										e.printStackTrace();
									}
									if (stopAfterExif) {
										break;
									}
								}
							}
						}
					}
					return bytesRead;
				}
				// Neither header byte matched, so only the two bytes already read are counted.
				return 2;
			} catch (Exception e2) {
				return bytesRead;
			}
		} catch (Exception e3) {
			return 0;
		}
    }

	@Override
	public Bundle describe (DiskReader reader, ScanResult r) {
		String text = "File size: " + Long.toString(r.getSizeBytes()) + " bytes";
		try {
			FormatProbe.decodeStreamPreview(null);
			synchronized (reader) {
				try {
					try {
						ArrayList<FileTypeTiff.TagValue> out = new ArrayList<>();
						scanExifSegments(reader, r.getOffset(), out, true, new ExifState());
						for (FileTypeTiff.TagValue item : out) {
							throw null;
						}
						if (r.getSizeBytes() < 10000000L && FormatProbe.decodeStreamPreview(new DiskStream(reader, r.getOffset(), r.getSizeBytes())).length() > 0) {
							FormatProbe.getPreviewBitmap();
						}
						Bundle info = new Bundle();
						info.putString("info", text);
						return info;
					} catch (Exception e) {
						e.printStackTrace();
						FormatProbe.clearPreviewBitmap();
						Bundle map = new Bundle();
						map.putString("info", text);
						return map;
					} catch (Throwable th) {
						throw th;
					}
				} catch (Throwable e2) {
					try {
						throw e2;
					} catch (Throwable e3) {
						e3.printStackTrace();
						return null;
					}
				}
			}
		} catch (Exception e4) {
			return null;
		}
    }

	@Override
    public MediaFormat matchFormat (byte[] head, DiskReader data, long offset) {
		// Java bytes are signed, so -1, -40, -32, -31 and -2 are 0xFF, 0xD8, 0xE0, 0xE1 and 0xFE.
		// head must hold at least 4 bytes.
		if (head[0] == -1
				&& head[1] == -40
				&& head[2] == -1
				&& (head[3] == -32 || head[3] == -31 || head[3] == -2)) {
			return this.formats.get(0);
		}
		return null;
	}

	@Override
    public void probe(DiskReader r, ScanResult sd, ScanResult sdThumb) {
		List<FileTypeTiff.TagValue> l = new ArrayList<>();
		ExifState state = new ExifState();
		sd.setSizeBytes(scanExifSegments(r, sd.getOffset(), l, false, state));
		try {
			FileTypeTiff.TagValue date = null;
			int i = 0;
			int i2 = 0;
			for (FileTypeTiff.TagValue item : l) {
				try {
					// The first date tag in list order wins, because later ones are tested only
					// while date is still null. A 513 or 514 value that is not numeric is skipped
					// by the catch.
					if ((item.tag == 36867 && date == null) || (item.tag == 36868 && date == null) || (item.tag == 306 && date == null)) {
						date = item;
					} else if (item.tag == 513) {
						i = Integer.parseInt(item.value);
					} else if (item.tag == 514) {
						i2 = Integer.parseInt(item.value);
					}
				} catch (Exception e) {
				}
			}
			if (date != null) {
				sd.setPath(date.value.replace(":", "-"));
				// thumbSize is given the date's epoch milliseconds, parsed with the pattern
				// "yyyy:MM:dd HH:mm:ss".
				sd.setThumbSize(this.dateFormat.parse(date.value).getTime());
			}
			// A thumbnail result is placed only when sdThumb is given, an Exif TIFF position was
			// found and both the thumbnail offset and length are positive.
			if (!state.hasExif && sdThumb != null && state.offset > 0 && i > 0 && i2 > 0) {
				if (i2 < 65535) {
					// The thumbnail offset is relative to the TIFF header. With the header at 806
					// and tag 513 set to 1200, the thumbnail starts at 2006.
					sdThumb.setOffset(state.offset + i);
					// Because the length is already below 65535, this always sets the size to
					// 200000.
					sdThumb.setSizeBytes(i2 > 200000 ? (long) i2 : 200000);
					if (date != null) {
						sdThumb.setPath(date.value.replace(":", "-"));
						sdThumb.setThumbSize(this.dateFormat.parse(date.value).getTime());
					}
				}
			}
		} catch (Exception e2) {
		}
    }

	@Override
    public void detect (DiskReader reader, ScanResult result) {}

	public
	static
	class ExifState {
		/**
		 * Absolute disk position of the first parsed Exif TIFF header, and 0 when none was found.
		 */
		public long offset;
		public boolean hasExif;
		/**
		 * Set once a start-of-scan marker (218) is met during a scan.
		 */
		public boolean hasStart;
	}
}
