/*
 * Recognises PNG images in raw disk data, measures their length by walking the chunk sequence, and
 * supplies a preview bitmap and a text summary. matchFormat checks the first four header bytes,
 * and detect stores the length from computePngLength in the scan result. extractPreview and
 * describe then decode just that byte range through a DiskStream while holding the reader's lock.
 */
package app.docformat;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;
import disk.scan.DiskStream;

public class PngPreviewer extends FormatProbe 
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
					// Images of 5,000,000 bytes or more get null; a failure while decoding is
					// swallowed silently and also gives null.
					if(formatMatch.getSizeBytes() < 5000000)
					{
						return decodeScaledStream(new DiskStream(vioInterface,formatMatch.getOffset(),formatMatch.getSizeBytes()));
					}
				}
				catch (Throwable e) 
				{
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	public PngPreviewer()
	{
		formats.add(new MediaFormat(this,0,true,false,0,false,R.drawable.ic_launcher_background,"PNG","Images commonly found in web pages.","image/png"));
	}
	
	/*
	 * Attempts to return the length of the PNG that begins at the specified offset within the memory card data.
	 */
	@Override
	public void detect(DiskReader vioInterface, ScanResult formatMatch) {
		int pngSize = computePngLength(vioInterface,formatMatch.getOffset());
		formatMatch.setSizeBytes(pngSize);
	}
	
	/**
	 * Returns the bytes from the offset through the IEND chunk's CRC, or fewer when a chunk is
	 * rejected or a read fails.
	 */
	public int computePngLength(DiskReader diskReader,long vblockOffset)
	{
		final int CRC_SIZE = 4;
		int count;
		int length = 0;
		long IEND_length;
		byte[] chunkLengthBytes;
		boolean IHDR_success = false;
		
		try
		{
			chunkLengthBytes = new byte[4];
			diskReader.setPosition(vblockOffset);
			// The 8-byte signature is read past without being checked here.
			count = 8;
			diskReader.readInto(scratchBuffer,0,8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return length;
		}
		
		while (true) 
		{
			try
			{
				diskReader.readInto(chunkLengthBytes,0,4);
				count += 4;
				// IEND_length holds the current chunk's data length, read big-endian;
				// chunkLengthBytes is then reused for the chunk type.
				IEND_length = readIntBE(chunkLengthBytes, 0);

				diskReader.readInto(chunkLengthBytes,0,4);
				// length marks the end of the type field and is what a rejected chunk returns.
				length = count + 4;
				
				if(IHDR_success == true)
				{
					// After the first chunk, each type byte must lie between 65 and 122 inclusive.
					if((chunkLengthBytes[0] < 65) || (chunkLengthBytes[0] > 122) || (chunkLengthBytes[1] < 65) || (chunkLengthBytes[1] > 122) || (chunkLengthBytes[2] < 65) ||
						      (chunkLengthBytes[2] > 122) || (chunkLengthBytes[3] < 65) || (chunkLengthBytes[3] > 122))
					{
						return length;
					}
				} 
				else
				{
					// The first chunk must have type bytes 73, 72, 68, 82 and a data length of at
					// most 10,000,000.
					if((chunkLengthBytes[0] != 73) || (chunkLengthBytes[1] != 72) || (chunkLengthBytes[2] != 68) || (chunkLengthBytes[3] != 82))
					{
						return length;
					}
					else if(IEND_length > 10000000)
					{
						return length;
					}
				}
				
				if(IEND_length > 0)
				{
					diskReader.advance(IEND_length);
					length += IEND_length;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return count;
			}
			
			try
			{
				diskReader.advance(CRC_SIZE);
				// Each chunk spans 4 + 4 + data + 4 bytes; an empty IEND chunk starting at count C
				// returns C + 12.
				count = length + CRC_SIZE;
				
				if((chunkLengthBytes[0] == 73) && (chunkLengthBytes[1] == 69) && (chunkLengthBytes[2] == 78) && (chunkLengthBytes[3] == 68))
					return count;
				
				IHDR_success = true;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return length;
			}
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
				String strDim = null;
				
				try
				{
					strDim = "";
					
					if(formatMatch.getSizeBytes() < 5000000)
					{
						strDim = FormatProbe.decodeStreamPreview(new DiskStream(diskReader,formatMatch.getOffset(),formatMatch.getSizeBytes()));
					}
					if((strDim.length() > 0) && (FormatProbe.getPreviewBitmap() != null))
					{
						strDim = textInfo + "\nDimensions: " + strDim;
					}
					else
					{
						strDim = textInfo + "\n(Preview unavailable)";
					}
				}
				catch (Exception e) {
					// On an exception the preview bitmap is cleared and the text keeps only the
					// file size line.
					FormatProbe.clearPreviewBitmap();
					strDim = textInfo;
				}
				catch (Throwable e) {
				}
				
				textInfo = strDim;
			}
		}
		catch(Exception e)
		{
			// Do nothing
		}
		
		diagnosticsBundle.putString("info",textInfo);
		return diagnosticsBundle;
	}
	
	/*
	 * (non-Javadoc)
	 * @see app.docformat.FormatProbe#matchFormat(byte[], disk.scan.DiskReader, long)
	 */
	@Override
	public MediaFormat matchFormat(byte[] headerArray, DiskReader diskReader, long vblockOffset)
	{
		// \x89PNG file
		if( (headerArray[0] == (byte)137) && (headerArray[1] == (byte)80) && (headerArray[2] == (byte)78) && (headerArray[3] == (byte)71) )
		{
			// Only the first four bytes are compared.
			return formats.get(0);
		}

		return null;
	}	
}
