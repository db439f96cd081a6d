/*
 * Holds named constants for ZIP archive handling: record signatures, header sizes and field
 * offsets, flag bits, file attribute bits, charset names and file mode strings. As interface
 * fields they are implicitly public static final, so classes can implement the interface or refer
 * to them by name. systemFileSeparator and systemEncoding are read from system properties when the
 * interface is initialized.
 */
package zip.constants;

//常量
public interface ZipConstants {
    /**
     * 34 combines externalFileAttrMask 32 with hiddenAttr 2; readOnlyHiddenArchiveAttr 35 further
     * adds readOnlyAttr 1.
     */
    int hiddenArchiveAttr = 34;
    String charsetUtf8 = "UTF8";
    /**
     * 2048 is 1 << 11, a single bit in a flag word.
     */
    int utf8NameFlag = 2048;
    int bufferSizeLimit = 65536;
    int maxUnsignedShort = 65535;
    /**
     * The L suffix keeps this positive at 4294967295; the same literal as an int would be -1.
     */
    long maxUnsignedInt = 0xffffffffL;
    int defaultVersion = 10;
    int versionNeeded = 10;
    int aesVersionNeeded = 16;
    long localFileHeaderSignature = 0x04034B50l;
    /**
     * Holds the same value as dataDescriptorSignature, so both names match the same four bytes.
     */
    long splitZipSignature = 0x08074b50l;

    int fileHeaderSize = 16;
    int zip64ExtraFieldHeader = 30;
    int crcOffset = 12;
    int lastModifiedOffset = 16;
    int fileTypeFlag = 1;

    int splitFlag = 4;
    long centralFileHeaderSignature = 0x02014b50l;
    long zip64EndOfCentralDirSignature = 0x06064b50l;
    long zip64EndOfCentralDirLocatorSignature = 0x07064b50l;
    long endOfCentralDirSignature = 0x06054b50l;
    long digitalSignatureSignature = 0x05054b50l;
    long dataDescriptorSignature = 0x08074b50l;
    long archiveExtraDataSignature = 0x8064B50L;

    int endOfCentralDirSize = 46;
    /**
     * Evaluates to 12 at compile time.
     */
    int zip64EndOfCentralDirSize = 20 - 8;
    int localHeaderSize = 42;
    int extendedHeaderSize = 8;
    int dataDescriptorSize = 12;
    int zip64VersionNeeded = 20;

    int compressionMethodStore = 10;
    int deflateMethod = 8;
    int aesExtraDataFieldId = 0x9901;
    int nativeMethodFlag = 10;

    int defaultBufferSize = 4096;
    String offsetCentralDirName = "offsetCentralDir";

    /**
     * The directory variants combine 16 with other bits: 18 = 16 + 2 (hidden), 48 = 16 + 32, and
     * 50 = 16 + 32 + 2.
     */
    int directoryAttr = 16;
    int archiveDirectoryAttr = 48;
    int hiddenArchiveDirectoryAttr = 50;
    int hiddenDirectoryAttr = 18;

    int dirEntryFlagPlaceholder = 8;

    int localCrcOffset = 14;
    int externalAttrHeaderSize = 30;
    int dirEntryFlag = 8;
    int versionNeededEntry = 36;
    int centralDirHeaderSize = 38;
    int localCompressedSizeOffset = 18;
    int localExtraHeaderSize = 12;
    int externalFileAttrMask = 32;
    int localUncompressedSizeOffset = 22;
    int defaultHeaderDateValue = 20;

    int noCompression = 0;
    int compressionDeflateMaxFlag = 2;

    int readOnlyAttr = 1;
    int hiddenAttr = 2;

    int compressionVersion = 1;
    int encryptedFlag = 1;

    int readOnlyHiddenArchiveAttr = 35;
    int hiddenSystemArchiveAttr = 38;
    int unixHostOs = 3;
    int unixAttrOffset = 33;
    int externalAttrShift = 32;
    String zip4jVersion = "1.3.2";

    String charsetWindows1254 = "windows-1254";
    String charsetCp850 = "Cp850";

    String zipFileSeparator = "/";
    /**
     * Both this and systemEncoding are read once when the interface initializes;
     * System.getProperty returns null for an unset property.
     */
    String systemFileSeparator = System.getProperty("file.separator");
    String systemEncoding = System.getProperty("file.encoding");  // System Default encoding
    String zip4jName = "Zip4j";

    /**
     * "rw" and "r" are the mode strings that java.io.RandomAccessFile accepts.
     */
    String writeMode = "rw";
    String readMode = "r";

    int centralDiskStartOffset = 34;
    int centralCrcOffset = 16;
    int compressedSizeUpdateOffset = 18;
    int crcUpdateOffset = 14;
    int uncompressedSizeUpdateOffset = 22;
    int endOfCentralDirRecordSize = 22;
    int shortFieldSize = 2;
    int localVersionOffset = 4;
    int centralVersionMadeByOffset = 4;
    int localFlagsOffset = 6;
    int centralVersionNeededOffset = 6;
    int centralUncompressedSizeOffset = 24;
    int localFileNameLengthOffset = 26;
    int localExtraFieldLengthOffset = 28;
    int centralFileNameLengthOffset = 28;

}
