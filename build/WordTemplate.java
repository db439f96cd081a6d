import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes src/main/assets/word_template.doc, the Word 97 template that TextResultPresenter.writeDocFile
 * fills: one paragraph "$content$" in the Normal style (Times New Roman / 宋体), default section.
 * There is no Word or LibreOffice here and POI cannot start a .doc from nothing, so the streams are
 * written by hand ([MS-DOC]: FIB, piece table, one CHPX and one PAPX page, stylesheet, section
 * table, font table, Dop) into an OLE2 file made with POI's POIFS.
 * <p>
 * Run: java -cp poi-5.2.5.jar:commons-io.jar:commons-collections4.jar:commons-math3.jar:log4j-api.jar
 * build/WordTemplate.java src/main/assets/word_template.doc
 */
public class WordTemplate {
    /**
     * The trailing \r is the paragraph mark and counts as a character, so ccp is 10, stored as 20
     * UTF-16LE bytes.
     */
    static final String TEXT = "$content$\r";
    /**
     * The FIB written below ends at byte 900, so text at 0x400 (1024) never overlaps it; the text
     * then ends at fcEnd 0x414.
     */
    static final int FC_TEXT = 0x400;
    /**
     * FKP page numbers of 512-byte pages: CHPX at byte 1536 and PAPX at 2048, both after the text
     * and inside the 4096-byte stream.
     */
    static final int PN_CHPX = 3;
    static final int PN_PAPX = 4;

    public static void main(String[] args) throws Exception {
        int ccp = TEXT.length();
        byte[] text = TEXT.getBytes(StandardCharsets.UTF_16LE);
        int fcEnd = FC_TEXT + text.length;

        // ---- 1Table
        ByteBuffer table = le(4096);
        int fcStsh = table.position();
        stylesheet(table);
        int lcbStsh = table.position() - fcStsh;

        int fcClx = table.position();
        // Clx type 2 (Pcdt) with lcb 16, made of two CPs (0 and ccp) and one 8-byte Pcd.
        table.put((byte) 2).putInt(16).putInt(0).putInt(ccp);          // Pcdt, PlcPcd: aCP[0..1]
        // Bit 30 of the fc stays clear for 0x400, which marks the piece as UTF-16 rather than
        // compressed 8-bit text.
        table.putShort((short) 0).putInt(FC_TEXT).putShort((short) 0); // Pcd: uncompressed text at FC_TEXT
        int lcbClx = table.position() - fcClx;

        int fcChpx = table.position();
        table.putInt(FC_TEXT).putInt(fcEnd).putInt(PN_CHPX);
        int lcbChpx = table.position() - fcChpx;

        int fcPapx = table.position();
        table.putInt(FC_TEXT).putInt(fcEnd).putInt(PN_PAPX);
        int lcbPapx = table.position() - fcPapx;

        int fcSed = table.position();
        table.putInt(0).putInt(ccp);                                   // aCP
        table.putShort((short) 0).putInt(0xFFFFFFFF).putShort((short) 0).putInt(0xFFFFFFFF); // Sed: default section
        int lcbSed = table.position() - fcSed;

        int fcFfn = table.position();
        // Font table header: two entries and no extra data per entry.
        table.putShort((short) 2).putShort((short) 0);
        font(table, "Times New Roman", (byte) 0x16, (byte) 0);         // roman, TrueType, ANSI
        font(table, "宋体", (byte) 0x06, (byte) 0x86);                  // GB2312
        int lcbFfn = table.position() - fcFfn;

        int fcDop = table.position();
        ByteBuffer dop = le(500);
        dop.putShort(10, (short) 720);                                 // dxaTab: half inch
        table.put(dop.array());
        int lcbDop = table.position() - fcDop;

        // ---- WordDocument
        ByteBuffer main = le(4096);
        // Base FIB; the fcMin/fcMac pair at its end bounds the text, 0x400 to 0x414.
        main.putShort((short) 0xA5EC).putShort((short) 0x00C1).putShort((short) 0).putShort((short) 0x0804)
                .putShort((short) 0).putShort((short) 0x1200)           // fWhichTblStm (1Table), fExtChar
                .putShort((short) 0x00BF).putInt(0).put((byte) 0).put((byte) 0)
                .putShort((short) 0).putShort((short) 0).putInt(FC_TEXT).putInt(fcEnd);
        main.putShort((short) 14);
        for (int i = 0; i < 14; i++) main.putShort((short) (i == 13 ? 0x0804 : 0));
        main.putShort((short) 22);
        // cbMac is the whole 4096-byte stream, and index 3 is ccpText.
        for (int i = 0; i < 22; i++) main.putInt(i == 0 ? 4096 : i == 3 ? ccp : 0);
        // Indices follow the FibRgFcLcb97 field order, and pairs left at 0,0 mark a structure as
        // absent. Both stylesheet entries point at the same STSH.
        int[][] pairs = new int[93][2];
        pairs[0] = new int[]{fcStsh, lcbStsh};
        pairs[1] = new int[]{fcStsh, lcbStsh};
        pairs[6] = new int[]{fcSed, lcbSed};
        pairs[12] = new int[]{fcChpx, lcbChpx};
        pairs[13] = new int[]{fcPapx, lcbPapx};
        pairs[15] = new int[]{fcFfn, lcbFfn};
        pairs[31] = new int[]{fcDop, lcbDop};
        pairs[33] = new int[]{fcClx, lcbClx};
        main.putShort((short) 93);
        for (int[] p : pairs) main.putInt(p[0]).putInt(p[1]);
        main.putShort((short) 0);                                      // cswNew

        main.position(FC_TEXT);
        main.put(text);

        int chpx = PN_CHPX * 512;                                      // CHPX FKP: one run, no sprms
        main.putInt(chpx, FC_TEXT).putInt(chpx + 4, fcEnd);
        // An rgb byte of 0 means the run has no CHPX and takes default character properties.
        main.put(chpx + 8, (byte) 0);
        // The last byte of each FKP is crun, the number of runs.
        main.put(chpx + 511, (byte) 1);

        int papx = PN_PAPX * 512;                                      // PAPX FKP: one paragraph, istd 0
        main.putInt(papx, FC_TEXT).putInt(papx + 4, fcEnd);
        // bOffset counts 2-byte words, so 0xF8 points at byte 0x1F0.
        main.put(papx + 8, (byte) (0x1F0 / 2));                        // BX: bOffset, PHE zero
        // PapxInFkp: cb 0 then cb' 1 gives 2 bytes of GrpPrlAndIstd, holding istd 0 and no sprms.
        main.put(papx + 0x1F0, (byte) 0).put(papx + 0x1F1, (byte) 1).putShort(papx + 0x1F2, (short) 0);
        main.put(papx + 511, (byte) 1);

        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            // The full 4096-byte buffer is written so that pages 3 and 4 exist; 1Table is cut to
            // its used length.
            fs.createDocument(new java.io.ByteArrayInputStream(main.array()), "WordDocument");
            byte[] t = new byte[table.position()];
            System.arraycopy(table.array(), 0, t, 0, t.length);
            fs.createDocument(new java.io.ByteArrayInputStream(t), "1Table");
            try (OutputStream out = new FileOutputStream(args[0])) {
                fs.writeFilesystem(out);
            }
        }
    }

    /** STSH with one style, Normal (sti 0, paragraph style, no base). */
    static void stylesheet(ByteBuffer b) {
        // 18 bytes: the nine shorts written next.
        b.putShort((short) 18);                                        // cbStshi
        b.putShort((short) 1).putShort((short) 10).putShort((short) 1) // cstd, cbSTDBaseInFile, fStdStylenamesWritten
                .putShort((short) 0x005B).putShort((short) 0).putShort((short) 0) // stiMaxWhenSaved, istdMaxFixed, nVerBuiltIn
                .putShort((short) 0).putShort((short) 1).putShort((short) 0);     // ftcAsci, ftcFE, ftcOther
        ByteBuffer std = le(64);
        std.putShort((short) 0).putShort((short) 0xFFF1).putShort((short) 0x0002) // sti 0; stk para, istdBase nil; cupx 2
                .putShort((short) 0).putShort((short) 0);
        String name = "Normal";
        std.putShort((short) name.length());
        for (char c : name.toCharArray()) std.putChar(c);
        std.putShort((short) 0);
        std.putShort((short) 2).putShort((short) 0);                   // UPX papx: istd 0
        std.putShort((short) 0);                                       // UPX chpx: empty
        // For "Normal" the STD is 32 bytes: 10 base, 16 name, 4 papx UPX, 2 chpx UPX.
        int size = std.position();
        std.putShort(6, (short) size);                                 // bchUpe
        b.putShort((short) size);
        b.put(std.array(), 0, size);
    }

    static void font(ByteBuffer b, String name, byte flags, byte chs) {
        // "Times New Roman" gives 40 + 32 = 72 bytes and 宋体 gives 46; the first byte stores size
        // minus one.
        int size = 1 + 1 + 2 + 1 + 1 + 10 + 24 + (name.length() + 1) * 2;
        // Weight 400 is normal; the final 0 means no alternate name follows.
        b.put((byte) (size - 1)).put(flags).putShort((short) 400).put(chs).put((byte) 0);
        // PANOSE (10 bytes) and FONTSIGNATURE (24 bytes) are left zero.
        b.put(new byte[10 + 24]);
        for (char c : name.toCharArray()) b.putChar(c);
        b.putShort((short) 0);
    }

    /**
     * [MS-DOC] fields are little-endian, and allocate zero-fills, so any field not written reads
     * as 0.
     */
    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
