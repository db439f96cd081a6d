/*
 * Recognises MP3 data by its ID3v2 header and parses the tag into frames. matchFormat accepts the
 * header. detect calls findAudioStart, which reads the tag through Id3Tag.readTag, skips past it
 * and walks MPEG frame headers to measure the length. extractPreview and describe reread the tag
 * and decode APIC picture bytes through a DiskStream that spans just that frame. Every parse moves
 * the position of the shared DiskReader, which is why the preview and describe paths lock on the
 * reader while they read.
 */
package app.docformat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;
import disk.scan.DiskStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mp3MetadataExtractor extends FormatProbe {
	
	/**
	 * One tag frame. After construction, either data holds a short body, or the offsets locate an
	 * APIC picture, or size is 0 to mark padding or the end of the tag.
	 */
	public class Id3Frame {
		public String id = "";
		public int flags = 0;
		public long headerOffset;
		public long size = 0;
		public byte[] data;
		public long dataOffset;
		public long endOffset;
		public String mimeType;
		public String description;
		
		public Id3Frame(DiskReader stream) {
			headerOffset = stream.getPosition();
		}
		
		// APIC body: encoding byte, MIME type, picture type byte, description; picture data follows
		public void readBody(DiskReader stream) throws IOException {
			// The text loops stop at a NUL byte or after 10000 characters, so a missing terminator
			// cannot spin forever. The first read consumes the text-encoding byte, which is not
			// kept.
			int count = 0;
			byte[] buf = new byte[4];
			long oldPos = stream.getPosition();
			stream.readInto(buf, 0, 1);
			
			mimeType = "";
			while(count < 10000) {
				stream.readInto(buf, 0, 1);
				if (buf[0] == 0x00) {
					break;
				} else {
					mimeType += (char)buf[0];
					count++;
				}
			}
			
			// Consumes the picture-type byte before the description.
			stream.readInto(buf, 0, 1);
			count = 0;
			description = "";
			while(count < 10000) {
				stream.readInto(buf, 0, 1);
				if (buf[0] == 0x00) {
					break;
				} else {
					description += (char)buf[0];
					count++;
				}
			}
			
			dataOffset = stream.getPosition();
			// This reduces to headerOffset + 10 + size, the end of the whole frame. For example,
			// headerOffset 100 and size 5000 give endOffset 5110, whatever the text lengths were.
			endOffset = dataOffset + size + 10 - (dataOffset - headerOffset);
			// oldPos marks the start of the body, so this skips only the part of the body that the
			// text fields did not consume. It leaves the reader at the next frame header.
			stream.advance(size - (dataOffset - oldPos));
		}
	}
	
	public class Id3v23Frame extends Id3Frame {
		
		public Id3v23Frame(DiskReader stream) throws IOException {
			super(stream);
			
			byte[] buf = new byte[10];
			stream.readInto(buf, 0, 10);
			
			// A NUL in the four-character ID means the tag's padding has been reached. size stays
			// 0, and Id3Tag.readTag stops on that.
			if (buf[0] == 0x00 || buf[1] == 0x00 || buf[2] == 0x00 || buf[3] == 0x00) {
				return;
			}
			
			try {
				this.id = new String(buf, 0, 4, "ASCII");
			} catch (Exception e) {
				
			}
			// ID3v2.3 stores the frame size as a plain 32-bit big-endian value. A negative result
			// is treated like padding.
			size = readIntBE(buf, 4);
			if (size < 0) {
				size = 0;
				return;
			}
			
			int f1 = (int)buf[8];
			int f2 = (int)buf[9];
			flags = (f1 << 8) | f2;
			
			if (id.equals("APIC")) {
				readBody(stream);
			} else {
				// Only bodies under 10000 bytes are loaded into data. Larger ones are skipped, so
				// their data stays null and decodeText returns an empty string for them.
				if (size < 10000) {
					data = new byte[(int) size];
					stream.readInto(data, 0, (int) size);	
				} else {
					stream.advance(size);
				}
			}
		}
	}
	
	public class Id3v24Frame extends Id3Frame {
		
		public Id3v24Frame(DiskReader stream) throws IOException {
			super(stream);
			
			byte[] buf = new byte[10];
			stream.readInto(buf, 0, 10);

			if (buf[0] == 0x00 || buf[1] == 0x00 || buf[2] == 0x00 || buf[3] == 0x00) {
				return;
			}
			
			try {
				this.id = new String(buf, 0, 4, "ASCII");
			} catch (Exception e) {
			
			}
			
			// ID3v2.4 frame sizes are sync-safe, unlike v2.3. Decoding them the v2.3 way would
			// misplace every following frame.
			size = (long) readSyncSafeInt(buf, 4, 4);

			int f1 = (int)buf[8];
			int f2 = (int)buf[9];
			flags = (f1 << 8) | f2;
			
			if (id.equals("APIC")) {
				readBody(stream);
			} else {
				if (size < 10000) {
					data = new byte[(int) size];
					stream.readInto(data, 0, (int) size);
				} else {
					stream.advance(size);
				}
			}
		}
	}

	public class Id3Tag {
		public int majorVersion = 0;
		public int revision = 0;
		public byte flags = 0;
		public int size = 0;
		public List<Id3Frame> frames;
		
		/**
		 * Reads the 10-byte header at offset, then frames until size bytes are covered. A source
		 * that does not start with the ID3 marker throws a RuntimeException. The tag size is
		 * capped at 5000000 bytes, which bounds both the frame loop and the skip in
		 * findAudioStart.
		 */
		public void readTag(DiskReader stream, long offset) throws IOException {
			byte[] buf = new byte[1024];
			int pos = 0;
			
			frames = new ArrayList<Id3Frame>();
			stream.setPosition(offset);
			stream.readInto(buf, 0, 10);
			if (buf[0] == 0x49 && buf[1] == 0x44 && buf[2] == 0x33) {
				majorVersion = buf[3];
				revision = buf[4];
				flags = buf[5];
				size = readSyncSafeInt(buf, 6, 4);
				if (size > 5000000) {
					size = 5000000;
				}				
				
			} else {
				throw new java.lang.RuntimeException("Incorrect file type");
			}
			
			// extended header present
			if ((flags & 64) != 0) {
				stream.readInto(buf, 0, 4);
				int extendedSize = 0;
				if (majorVersion >= 4) {
					extendedSize = readSyncSafeInt(buf, 0, 4);
				} else {
					extendedSize = (int) readIntBE(buf, 0);
				}
				// An implausible extended-header size ends parsing here, leaving an empty frame
				// list instead of an exception.
				if (extendedSize < 0 || extendedSize > 10000000) {
					return;
				}
				stream.advance(extendedSize);
			}
			
			pos = 0;
			while(pos < size) {
				Id3Frame frame = null;
				if (majorVersion >= 4) {
					frame = new Id3v24Frame(stream);
				} else {
					frame = new Id3v23Frame(stream);
				}
				if (frame.size == 0) {
					break;
				}
				frames.add(frame);
				// Each frame costs its 10-byte header plus its body. For example, frames of 20 and
				// 300 bytes advance pos to 340.
				pos += 10 + frame.size;
			}	
		}
	}
	
	// ID3v2 sync-safe integer: 7 significant bits per byte
	public static int decodeSyncSafe(byte[] data, int start, int len) {
		// Keeps the low 7 bits of each byte. For example, bytes 00 00 02 01 give (2 << 7) | 1 =
		// 257.
		int res = 0;
	    for (int i = 0; i < len; i++) {
	    	res = res << 7;
	    	res = res | (((int)data[start+i]) & 127);
	    }
	    return res;
	}
	
	public static int readSyncSafeInt(byte[] data, int start, int len) {
	    return decodeSyncSafe(data, start, len);
    }
	
	/**
	 * The first byte selects the encoding: 0 is ISO-8859-1, 1 is UTF-16LE, 2 is UTF-16BE and 3 is
	 * UTF-8. Any other value gives "". A null or empty array raises an exception inside the try,
	 * which is caught, so those also return "".
	 */
	public static String decodeText(byte[] data) {
		String s = "";
		try {
			if (data[0] == 0) {
				s = new String(data, 1, data.length-1, "ISO-8859-1");
			} else if (data[0] == 1) {
				s = new String(data, 1, data.length-1, "UTF-16LE");
			} else if (data[0] == 2) {
				s = new String(data, 1, data.length-1, "UTF-16BE");
			} else if (data[0] == 3) {
				s = new String(data, 1, data.length-1, "UTF-8");
			}
		} catch (Exception ue) {}
		return s;
	}
	
	/**
	 * Both tables are indexed by bit fields of the third header byte. Entries of 0 mark indices
	 * that findAudioStart treats as the end of audio.
	 */
	public int[] bitrateTable = {0, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 0};
	public int[] sampleRateTable = {44100, 48000, 32000, 0};
	
	// Skips the tag, then walks consecutive MPEG frame headers; returns the offset past the last one read
	public int findAudioStart(DiskReader reader, long offset, Id3Tag tag) {
		try {
			tag.readTag(reader, offset);
			reader.setPosition(offset);
			// Skips the 10-byte tag header plus the tag body. pos counts bytes from offset, so the
			// returned value is a length relative to the start of the file.
			reader.advance(tag.size+10);
			int pos = tag.size+10;
			byte[] buf = new byte[4];
			while(true) {
				reader.readInto(buf, 0, 4);
				pos += 4;
				try {
					// An MPEG frame header starts with 11 set bits: the whole of byte 0 and the
					// top 3 bits of byte 1. The first byte that fails this check ends the walk.
					if ((buf[0] & 0xFF) == 0xFF && (buf[1] & 0xE0) == 0xE0) {
						Integer padding = (buf[2] & 0x02) == 0x02?1:null;
						int bitrate = bitrateTable[(buf[2] & 0xF0) >> 4];
						int samplerate = sampleRateTable[(buf[2] & 0x0C) >> 2];
						if (bitrate == 0 || samplerate == 0) {
							return pos;
						}
						
						if (padding != null) {
							padding = 1;
						} else {
							padding = 0;
						}
					
						// The 4 header bytes are already consumed, so they are subtracted. For
						// example, 128000 bit/s at 44100 Hz without padding gives 417 - 4 = 413
						// bytes to skip.
						int framesize = (int) (144 * (double)bitrate / (double)samplerate) + padding - 4;
						if (framesize < 0) {
							break;
						}
						reader.advance(framesize);
						pos += framesize;
					} else {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			return pos;
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure, including a source without an ID3 marker, yields 0 instead of a
			// length.
			return 0;
		}
	}
	
	@Override
	public Bitmap extractPreview(DiskReader stream, ScanResult itemSpecifier) {
		// readTag repositions the shared reader, so this lock keeps concurrent parses from
		// interleaving.
		synchronized (stream) {
			try {
				Id3Tag id3 = new Id3Tag();
				id3.readTag(stream, itemSpecifier.getOffset());
				for(Id3Frame frame : id3.frames) {
					if (frame.id.equals("APIC")) {
						// The window spans from just after the APIC text fields to the end of the
						// frame, so the decoder sees only the picture bytes.
						DiskStream buf = new DiskStream(stream, frame.dataOffset, frame.endOffset);
						return decodeScaledStream(buf);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public void detect(DiskReader stream, ScanResult resultObj) {
		Id3Tag id3 = new Id3Tag();
		try {
			int pos = findAudioStart(stream, resultObj.getOffset(), id3);
			// The reported size is the tag plus the run of valid audio frames found after it.
			resultObj.setSizeBytes(pos);
			String tagTitle = "", tagArtist = "", tagAlbum = "";
			for(Id3Frame frame : id3.frames) {
				// For TIT2 the first occurrence is kept. TPE1 and TPE2 take the last occurrence,
				// and TPE2 replaces any TIT1 value.
				if (frame.id.equals("TIT2")) {
					if (tagTitle.length() == 0) {
						tagTitle = decodeText(frame.data);	
					}
				} else if (frame.id.equals("TIT1")) {
					if (tagAlbum.length() == 0) {
						tagAlbum = decodeText(frame.data);
					}
				} else if (frame.id.equals("TPE1")) {
					tagArtist = decodeText(frame.data);
				} else if (frame.id.equals("TPE2")) {
					tagAlbum = decodeText(frame.data);
				}
			}
		} catch (Exception e) {}
	}
	
	public Mp3MetadataExtractor() {
		formats.add(new MediaFormat(
				this,
				3, 
				true, 
				false, 
				100000, 
				true, 
				R.drawable.ic_launcher_background, 
				"MP3", 
				"MP3 music files.", 
				"audio/mp3"));
	}
	
	@Override
	public MediaFormat matchFormat(byte[] headers, DiskReader stream, long offset) {
		// Byte 3 is the ID3v2 major version, and only versions 2 to 7 are accepted. The result is
		// the single format that the constructor registered.
		if (headers[0] == 'I' &&
		headers[1] == 'D' &&
		headers[2] == '3' &&
		headers[3] > 1 &&
		headers[3] < 8) {
			return formats.get(0);
		}
		return null;
	}
	
	@Override
	public Bundle describe(DiskReader stream, ScanResult resultObj) {
		Bundle parts = new Bundle();
		Id3Tag id3 = new Id3Tag();
		String info = "";
		info += "File size: "+Long.toString(resultObj.getSizeBytes())+" bytes";
		try {
			decodeStreamPreview(null);
			// Held for both tag parsing and picture decoding, because both move the reader's
			// position.
			synchronized (stream) {
				try {
					id3.readTag(stream, resultObj.getOffset());
					try {
						String tagTitle = "", tagArtist = "", tagAlbum = "";
						for(Id3Frame frame : id3.frames) {
							if (frame.id.equals("TIT2")) {
								if (tagTitle.length() == 0) {
									tagTitle = decodeText(frame.data);	
								}
							} else if (frame.id.equals("TIT1")) {
								if (tagAlbum.length() == 0) {
									tagAlbum = decodeText(frame.data);
								}
							} else if (frame.id.equals("TPE1")) {
								tagArtist = decodeText(frame.data);
							} else if (frame.id.equals("TPE2")) {
								tagAlbum = decodeText(frame.data);
							}
						}
						if (!TextUtils.isEmpty(tagArtist)) {
							info += "\nArtist: "+tagArtist;
						}
						if (!TextUtils.isEmpty(tagTitle)) {
							info += "\nTrack: "+tagTitle;
						}
					} catch (Exception e) {
						// If the text frames fail to parse, the summary is returned with only what
						// was gathered so far and no picture.
						parts.putString("info", info);
						return parts;
					}
					try {
                        for (Id3Frame frame : id3.frames) {
                            if (frame.id.equals("APIC")) {
                                DiskStream buf = new DiskStream(stream, frame.dataOffset, frame.endOffset);
                                decodeStreamPreview(buf);
                            }
                        }
                        parts.putString("info", info);
                    } catch (Exception e) {
                    	// A failed picture decode clears any preview bitmap but still returns the
                    	// text summary.
                    	clearPreviewBitmap();
                    	parts.putString("info", info);
                    }
					return parts;
				} catch (Throwable e) {
					clearPreviewBitmap();
					parts.putString("info", info);
					return parts;
				}
			}
		} catch (Exception e) {}
		// This null is reached only when an exception escapes from outside the synchronized block.
		return null;
	}
		
}
