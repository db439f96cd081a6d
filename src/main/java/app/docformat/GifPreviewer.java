/*
 * Recognises GIF images in raw disk data, measures how many bytes each one spans, and builds a
 * preview bitmap and a text summary for it. matchFormat checks the header, and detect fills in the
 * result's size from computeGifLength. extractPreview and describe then decode only that byte
 * range through a DiskStream while holding the reader's lock. computeGifLength and readGifSubBlock
 * both use FormatProbe's shared scratch buffer, so every read overwrites what the previous read
 * left there.
 */
package app.docformat;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;
import disk.scan.DiskStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GifPreviewer extends FormatProbe 
{
	@Override
	public Bitmap extractPreview(DiskReader vioInterface, ScanResult formatMatch) 
	{	
		try
		{
			synchronized(vioInterface)
			{	
				try
				{
					// Images of 5,000,000 bytes or more are not decoded and fall through to return
					// null.
					if(formatMatch.getSizeBytes() < 5000000)
					{
						return decodeScaledStream(new DiskStream(vioInterface,formatMatch.getOffset(),formatMatch.getSizeBytes()));
					}
				}
				catch (Throwable e) 
				{
					try {
						throw e;
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	public GifPreviewer()
	{
		formats.add(new MediaFormat(this,0,true,false,0,true,R.drawable.ic_launcher_background,"GIF","Images commonly found in web pages.","image/gif"));
	}
	
	/*
	 * Attempts to return the length of the GIF that begins at the specified offset within the memory card data.
	 */
	@Override
	public void detect(DiskReader vioInterface, ScanResult formatMatch) 
	{
		// A size of 0 means the signature was missing or unreadable; otherwise the size runs to
		// the trailer or to where parsing stopped.
		int gifSize = computeGifLength(vioInterface,formatMatch.getOffset(),null);
		formatMatch.setSizeBytes(gifSize);
	}
	
	// Reads one sub-block (length byte and data); returns the number of bytes read
	public final int readGifSubBlock(DiskReader diskReader, List<String> metadatalist, String infoText) throws IOException
	{
		// Starts at 1 for the length byte, so a zero-length terminator returns 1, which callers
		// use to spot the end of a sub-block chain; a 10-byte sub-block returns 11.
		int count = 1;
		String textData = "";
		
		byte[] buffer = FormatProbe.scratchBuffer;
		
		// Read length byte
		diskReader.readInto(buffer,0,1);
		
		int length = (((int)buffer[0])&0xFF);
		
		if(length > 0) 
		{
			// Read the sub-block's data
			diskReader.readInto(buffer,0,length);
			count += length;
			
			textData += (new String(buffer,0,length));
		}
		
		if(metadatalist != null)
			metadatalist.add(infoText + ": " + textData);
		
		return count;
	}
	
	public int computeGifLength(DiskReader diskReader,long vblockOffset,List<String> metadatalist)
	{	
		int bytesRead;
		int count = 0;
		
		try
		{
			// Any failure before the signature check yields 0, so detect records no GIF at this
			// offset.
			diskReader.setPosition(vblockOffset);
			
			// Reads the first 6 bytes (the signature)
			byte[] buffer = FormatProbe.scratchBuffer;
			diskReader.readInto(buffer,0,6);

			if((new String(buffer,0,6).contains("GIF")))
			{
				count = 6;
				
				try 
				{
					// read the logical screen descriptor
					diskReader.readInto(buffer,0,7);
					count += 7;
					
					FormatProbe.readShortLE(buffer, 0);		// Width
					FormatProbe.readShortLE(buffer, 2);		// Height
					
					// Determine length of global color table
					int bits = ((int)buffer[4])&255;
					
					// Bit 7 of the packed byte flags a global color table of 2^(N+1) three-byte
					// entries, where N is the low three bits; a packed byte of 0xF7 gives 256
					// entries, which is 768 bytes.
					if((bits & 128) != 0)
					{
						bytesRead = (1 << ((bits & 7) + 1)) * 3;
						
						diskReader.readInto(buffer,0,bytesRead);
						count += bytesRead;
					}
				} 
				catch (Exception e1) 
				{
					e1.printStackTrace();
					return(count);
				}
			}
			else
			{
				return 0;
			}
		} 
		catch (Exception e) 
		{
			return 0;
		}
		
		int remainingLength;
		int bytePresence;
		int markerCode;
		int blockEnd;

		// Each pass reads one block starting at count and, once the block completes, moves count
		// to blockEnd; the loop ends at the trailer, at an unknown extension label, on a read
		// failure, or past 5,000,000 bytes.
		for(;;)
		{
			byte[] buffer = FormatProbe.scratchBuffer;
			remainingLength = 0;
			bytePresence = 0;
			
			// Reads the block's introducer and header
			try
			{
				diskReader.readInto(buffer,0,1);
				markerCode = (((int)buffer[0])&0xFF);
				// blockEnd already counts the introducer; a byte other than 0x21, 0x2C or 0x3B
				// matches no branch, so it is counted as one byte and skipped.
				blockEnd = count + 1;
				
				// trailer: end of the GIF
				if(markerCode == 0x3B)
					return blockEnd;
				
				if(markerCode == 0x21)
				{
					diskReader.readInto(buffer,0,1);
					blockEnd++;
					
					remainingLength = (((int)buffer[0])&0xFF);
					
					// This holds the extension label, which also decides below how the rest of the
					// block is skipped.
					switch(remainingLength)
					{
						// graphic control, plain text and application extensions: read the block size
						case 0xF9:
						case 0x01:
						case 0xFF:
							diskReader.readInto(buffer,0,1);
							blockEnd++;
							break;

						// comment extension
						case 0xFE:
							// Only one comment sub-block is read and recorded; the data section
							// below excludes 0xFE.
							blockEnd += readGifSubBlock(diskReader,metadatalist,"Comment");
							break;

						// unknown extension
						default:
							return blockEnd;
					}
				}
				else if(markerCode == 0x2C)
				{
					diskReader.readInto(buffer,0,9);
					
					FormatProbe.readShortLE(buffer, 4);	// image width
					FormatProbe.readShortLE(buffer, 6); // image height

					// The packed byte at index 8 of the image descriptor flags a local color
					// table, sized by the same rule as the global one.
					bytePresence = (((int)buffer[8])&0xFF);
					
					blockEnd += 9;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return count;
			}
			
			// Reads the block's data
			if(((markerCode == 0x21) && (remainingLength != 0xFE)) || (markerCode == 0x2C))
			{
				try
				{
					if(markerCode == 0x2C)
					{
						if((bytePresence&0x80) != 0)
						{
							bytesRead = (1 << ((bytePresence & 7) + 1)) * 3;

							// skip the palette
							diskReader.readInto(buffer,0,bytesRead);
							blockEnd += bytesRead;
						}

						diskReader.readInto(buffer,0,1);		// LZW min code size

						// Skip image data sub-blocks up to and including the terminator
						bytesRead = 0;
						int subBlockLength;
						do
						{
							subBlockLength = readGifSubBlock(diskReader,null,null);
							bytesRead += subBlockLength;
						}
						while(subBlockLength > 1);
						// Adds the LZW minimum code size byte; bytesRead, the sum of all
						// sub-blocks including the 1-byte terminator, is added after the branch.
						blockEnd++;
					}
					else
					{
						// Skip the extension's block
						bytesRead = (((int)buffer[0])&0xFF);
						// buffer[0] still holds the size byte read in the switch; for a graphic
						// control block of 0x21 0xF9 0x04, four data bytes and a 0x00 terminator,
						// blockEnd grows by 1+1+1+4+1 = 8.
						diskReader.readInto(buffer,0,bytesRead);
						blockEnd += bytesRead;
						
						if(remainingLength == 0xF9)
						{
							bytesRead = readGifSubBlock(diskReader,null,null);
						}
						else if(remainingLength == 0x01)
						{
							bytesRead = readGifSubBlock(diskReader,metadatalist,"Text data");
						}
						else
						{
							// The application identifier comes from the bytes just read, so it
							// must be recorded before readGifSubBlock overwrites the shared
							// buffer.
							if(metadatalist != null)
								metadatalist.add("Application ID: " + (new String(buffer,0,8)));
							
							bytesRead = readGifSubBlock(diskReader,metadatalist,"Application data");
						}
					}
					
					blockEnd += bytesRead;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					return blockEnd;
				}
			}
			
			count = blockEnd;
			
			if(count > 5000000)
				return(count);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see app.docformat.FormatProbe#describe(disk.scan.DiskReader, app.scanner.ScanResult)
	 */
	@Override
	public Bundle describe(DiskReader diskReader, ScanResult formatMatch)
	{
		Bundle diagnosticsBundle = new Bundle();
		String textInfo = "File size: " + Long.toString(formatMatch.getSizeBytes()) + " bytes";

		try
		{
			FormatProbe.decodeStreamPreview(null);
			synchronized(diskReader)
			{
				List<String> _gifmetadata;
				
				try
				{	
					_gifmetadata = new ArrayList<String>();
					// The returned length is ignored here; the call only fills _gifmetadata.
					computeGifLength(diskReader,formatMatch.getOffset(),_gifmetadata);		// get metadata
		        
					String strDim = "";
					if(formatMatch.getSizeBytes() < 5000000)
					{
						strDim = FormatProbe.decodeStreamPreview(new DiskStream(diskReader,formatMatch.getOffset(),formatMatch.getSizeBytes()));
					}					
					if((strDim.length() > 0) && (FormatProbe.getPreviewBitmap() != null))
					{
						textInfo += "\nDimensions: " + strDim;
					}
					else
					{
						textInfo += "\n(Preview unavailable)";
					}
				}
				catch (Exception e) {
					// Any exception while reading metadata or decoding makes describe return null.
					return(null);
				}
				
				for(String namePair: _gifmetadata)
				{
					try
					{
						textInfo += "\n" + namePair;
					} 
					catch (Exception e) {
						FormatProbe.clearPreviewBitmap();
						diagnosticsBundle.putString("info",textInfo);
						return diagnosticsBundle;
					}
					catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				diagnosticsBundle.putString("info",textInfo);
				return diagnosticsBundle;
			}
		}
		catch(Exception e)
		{
			// Do nothing
		}
		
		return(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see app.docformat.FormatProbe#matchFormat(byte[], disk.scan.DiskReader, long)
	 */
	@Override
	public MediaFormat matchFormat(byte[] headerArray, DiskReader diskReader, long vblockOffset)
	{
		// GIF8?a file
		if(((int)headerArray[0] == 71) && ((int)headerArray[1] == 73) && ((int)headerArray[2] == 70) && ((int)headerArray[3] == 56) && ((int)headerArray[5] == 97))
		{
			// Byte 4 is not compared, so any value there passes.
			return formats.get(0);
		}

		return null;
	}
}
