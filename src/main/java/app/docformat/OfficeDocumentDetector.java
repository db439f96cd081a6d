package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Recognizes OLE compound files and tells DOC, XLS and PPT apart by the names of their directory
 * streams.
 */
public class OfficeDocumentDetector extends FormatProbe 
{
	public OfficeDocumentDetector()
	{
		// The order matters: detectOfficeType returns entries 0, 1 and 2 as DOC, XLS and PPT.
		formats.add(new MediaFormat(this,1,true,false,0,true,R.drawable.ic_launcher_background,"DOC","Microsoft Word documents.","application/msword"));
		formats.add(new MediaFormat(this,1,true,false,0,true,R.drawable.ic_launcher_background,"XLS","Microsoft Excel spreadsheets.","application/excel"));
		formats.add(new MediaFormat(this,1,true,false,0,true,R.drawable.ic_launcher_background,"PPT","Microsoft PowerPoint presentations.","application/powerpoint"));
	}
	
	// Reads the compound document's block allocation tables; the document size itself is not
	//  determined yet, so 0 is always returned.
	public long computeDocumentSize(DiskReader diskReader, long vblockOffset) throws IOException
	{
		long BBPATCount,bbCount;
		long patBlockNum;
		long blockDataOffset;
		long len;
		int secShift;
		int secSize;
		int PATlen;
		int entriesPerXBATBlock;
		
		// The compound document file header is 512 bytes long; those bytes are put into this array: 
		diskReader.setPosition(vblockOffset);
		byte[] fileBuffer = scratchBuffer;
		diskReader.readInto(fileBuffer,0,512);
		
		readShortLE(fileBuffer, 24);
		readShortLE(fileBuffer, 26);
		readShortLE(fileBuffer, 28);
		secShift = readShortLE(fileBuffer, 30);		// sector size as a power of 2
		readShortLE(fileBuffer, 32);
		secSize = 1 << secShift;
		
		// Only sector shifts 9 and 12, meaning 512- or 4096-byte sectors, are accepted.
		if((secShift != 9) && (secShift != 12))
			return 0;
		
		BBPATCount = readIntLE(fileBuffer, 44);		// number of BAT blocks
		readIntLE(fileBuffer, 48);
		readIntLE(fileBuffer, 52);
		readIntLE(fileBuffer, 56);
		readIntLE(fileBuffer, 60);
		readIntLE(fileBuffer, 64);
		patBlockNum = readIntLE(fileBuffer, 68);	// first XBAT block
		bbCount = readIntLE(fileBuffer, 72);		// number of XBAT blocks
		
		// The header holds 109 BAT block numbers and each XBAT block holds (secSize / 4) - 1 more
		if((BBPATCount != 0) && (bbCount <= 50) && (BBPATCount <= ((((long)secSize / 4) - 1) * bbCount) + 109))
		{
			if((BBPATCount > 100000) || (bbCount > 100000))
				return 0;
			
			// Leaves room for every XBAT block plus 436 header bytes (109 entries of 4 bytes); two
			// 512-byte XBAT blocks give 1460 bytes.
			byte patbuf[] = new byte[(int)((bbCount << secShift) + 436)];
			// The first 109 block numbers of the block allocation table are stored in the header
			PATlen = 436;
			System.arraycopy(fileBuffer,76,patbuf,0,PATlen);
			
			// Reads in the block numbers stored in the XBAT blocks
			if(bbCount > 0) 
			{
				for(int lenXBAT = 0; lenXBAT < bbCount; lenXBAT++)
				{				
					// 0xFFFFFFFF and 0xFFFFFFFE are the free-sector and end-of-chain markers, and
					// either one ends the XBAT chain.
					if((patBlockNum == 4294967295L) || (patBlockNum == 4294967294L))
						break;
					
					diskReader.setPosition(vblockOffset);
					// Block n starts at (n << secShift) + secSize because the header fills the
					// first sector; block 3 with 512-byte sectors starts at 2048.
					diskReader.advance((patBlockNum << secShift) + secSize);
					diskReader.readInto(patbuf,PATlen,(int)((lenXBAT < bbCount ? 128 : (BBPATCount - 109) % 127) * 4));
					
					entriesPerXBATBlock = (secSize / 4) - 1;
					PATlen += entriesPerXBATBlock;
					
					// Number of the next XBAT block
					patBlockNum = readIntLE(patbuf, (entriesPerXBATBlock * lenXBAT + 127) * 4);
				}
			}
			
			// Compiles the BAT table
			len = BBPATCount << secShift;
			byte bbat[] = new byte[(int) len];
			
			for(int patCount = 0; patCount < BBPATCount; patCount++)
			{
				blockDataOffset = (readIntLE(patbuf, patCount * 4) << secShift) + secSize;
				
				diskReader.setPosition(vblockOffset);
				diskReader.advance(blockDataOffset);
				diskReader.readInto(bbat, patCount << secShift, secSize);
			}
			
			// Scans the entries of the BAT table's last block, from the end
			long patIndex = len / 4;
			while(--patIndex > ((BBPATCount - 1) << secShift) / 4)
			{
				readIntLE(bbat, (int) (patIndex * 4));
			}
		}
		return 0;
	}

	/*
	 * Accepts as input an OLE compound file; returns the particular type of Microsoft Office document (a MediaFormat)
	 * such as a word processing document, spreadsheet, etc., or null if the file does not correspond to a known
	 * type of Office document.
	 */
	public MediaFormat detectOfficeType(DiskReader diskReader, long vblockOffset) throws IOException
	{
		int secShift;
		int secSize;
		int dirLength;
		int PATlen;
		int lenXBAT;
		long BBPATCount,bbCount;
		long dirBlockNum;
		long patBlockNum;
		long dirEntryOffset;

		// List keeping track of document segment names, to eventually enable us to definitively 
		//   categorize this document (assuming it's recognized, e.g. PowerPoint, Excel, etc.):
		List<String> _sectorStreams = new ArrayList<String>();
		
		// The compound document file header is 512 bytes long; those bytes are put into this array: 
		diskReader.setPosition(vblockOffset);
		byte[] fileBuffer = scratchBuffer;
		diskReader.readInto(fileBuffer,0,512);
		
		readShortLE(fileBuffer, 24);
		readShortLE(fileBuffer, 26);
		readShortLE(fileBuffer, 28);
		secShift = readShortLE(fileBuffer, 30);		// sector size as a power of 2
		readShortLE(fileBuffer, 32);
		secSize = 1 << secShift;
		
		if((secShift != 9) && (secShift != 12))
			return null;
		
		BBPATCount = readIntLE(fileBuffer, 44);		// number of BAT blocks
		dirBlockNum = readIntLE(fileBuffer, 48);	// first directory block
		readIntLE(fileBuffer, 52);
		readIntLE(fileBuffer, 56);
		readIntLE(fileBuffer, 60);
		readIntLE(fileBuffer, 64);
		readIntLE(fileBuffer, 68);
		bbCount = readIntLE(fileBuffer, 72);		// number of XBAT blocks

		if((BBPATCount > 100000) || (bbCount > 100000))
			return null;
		
		// With no BAT blocks PATlen stays 0, so the directory loop never runs and null is
		// returned.
		if(BBPATCount == 0) 
		{
			PATlen = 0;
			patBlockNum = 76;
		} 
		else
		{
			// Offset of the first BAT block; the BAT holds 4 bytes per entry
			patBlockNum = (readIntLE(fileBuffer, 76) << secShift) + secSize;
			// Number of 4-byte BAT entries; one 512-byte block gives 128.
			PATlen = (int)((BBPATCount << secShift) / 4);
		}

		if(PATlen > 65535) 
			return null;

		lenXBAT = 0;
		
		// Reads the directory blocks, following their chain through the BAT
		while((dirBlockNum < PATlen) && (lenXBAT < PATlen) && (dirBlockNum != 4294967294L)) 
		{
			dirEntryOffset = (dirBlockNum << secShift) + secSize;

			// A 512-byte sector holds 4 directory entries and a 4096-byte sector holds 32.
			for(long count = 0; count < secSize / 128; count++) 
			{
				// Directory entries are 128 bytes long
				diskReader.setPosition(vblockOffset);
				diskReader.advance(dirEntryOffset);
				
				byte[] secSector = scratchBuffer;
				diskReader.readInto(secSector,0,128);
				
				String strSector = new String(secSector,0,64,"UTF-16LE");
				// Offset 64 holds the name's size in bytes, including the terminating null;
				// "Workbook" is 18 bytes, which gives 8 characters.
				dirLength = (readShortLE(secSector, 64) / 2) - 1;
				if(dirLength > 2048) 
					break;
				
				// Take segment name read from directory; clean it up just a little bit, and add it to the 
				//  _sectorStreams array list:
				if((dirLength > 0) && (dirLength < 40))
				{
					strSector = strSector.substring(0,dirLength);

					// Entry type 0 marks an unused entry and ends the scan of this sector.
					if(secSector[66] == 0)
						break;
					
					readIntLE(secSector, 68);		// previous DE ID
					readIntLE(secSector, 72);		// next DE ID
					readIntLE(secSector, 76);		// child DE ID
					
					_sectorStreams.add(strSector);
				}
				dirEntryOffset += 128;
			}
			
			// Reads the BAT entry of the current directory block, which holds the next directory block
			diskReader.setPosition(vblockOffset);
			// The BAT entry for block n lies 4 * n bytes past the first BAT block's offset.
			diskReader.advance((int)(dirBlockNum * 4 + patBlockNum));
			
			fileBuffer = scratchBuffer;
			diskReader.readInto(fileBuffer,0,4);
			dirBlockNum = readIntLE(fileBuffer, 0);
			lenXBAT++;
		}
		
		// Checked in this order, so a file with both WordDocument and Workbook streams is reported
		// as DOC; PowerPoint matches as a substring of any name.
		if(_sectorStreams.contains("WordDocument"))
		{
			return(formats.get(0));				// 0 = DOC
		}
		else if(_sectorStreams.contains("Workbook"))
		{
			return(formats.get(1));				// 1=XLS
		}
		else if(containsEntry(_sectorStreams,"PowerPoint") == true)
		{
			return(formats.get(2));				// 2 = PPT
		}
		
		return null;
	}
	
	/*
	 * Given an offset within the memory card data at which the Office document begins, determines the
	 * document's length (in bytes).
	 */
	@Override
	public void detect(DiskReader vioInterface, ScanResult formatMatch) 
	{
		int lengthInt = computeDocumentSizeInt(vioInterface,formatMatch.getOffset());
		
		formatMatch.setSizeBytes(lengthInt);
	}
	
	/*
	 * Given an offset within the media file at which the Office document begins, determines the
	 * document's length (in bytes). Returns as an integer.
	 */
	public int computeDocumentSizeInt(DiskReader diskReader, long vblockOffset)
	{
		long len = 0;
		
		try 
		{
			len = computeDocumentSize(diskReader, vblockOffset);
		} 
		catch (Exception e) 
		{	
			e.printStackTrace();
			// A read failure gives size 0.
			return 0;
		}
		
		return(int)len;
	}

	/**
	 * Returns true if the segment ArrayList contains an entry with the specified segment name (nameToFind). 
	 */
	public boolean containsEntry(List<String> segments, String nameToFind)
	{
		for(String strVal : segments)
		{
			if(strVal.contains(nameToFind) == true)
				return true;
		}
		
		return false;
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
				try
				{	
					// Office documents never get a preview.
					textInfo += "\n(Preview unavailable)";
				}
				catch (Exception e) 
				{
					FormatProbe.clearPreviewBitmap();
				}
			}
		}
		catch(Throwable tError)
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
		// \xD0\xCF\x11\xE0\xA1\xB1 OLE compound file - might contain Office (doc, xls, ppt) but also non-Office docs 
		if( (headerArray[0] == -48) && (headerArray[1] == -49) && (headerArray[2] == 17) && (headerArray[3] == -32) &&
				(headerArray[4] == -95) && (headerArray[5] == -79))
		{
			try
			{
				// An OLE file with no recognized stream, or one whose directory fails to read,
				// matches nothing.
				return detectOfficeType(diskReader, vblockOffset);
			}
			catch(Exception e)
			{
				// Do nothing if a detection error occurs...
			}
		}
		
		return null;
	}
}
