/*
 * Runs DBFileUtils on page rows (FileBean) against an empty database in each test. It covers the
 * insert overloads, copying and moving pages between documents, deleting single pages and lists,
 * reordering, and passing guest pages to a user. Deletes and moves also keep the owning document's
 * cover path up to date and remove a document once its last page is gone; the tests read this back
 * through DBDocumentUtils and the DAOs.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

public class DBFileUtilsTest extends DbTestBase {

    @Test
    public void pagesAreAppendedAfterTheLastOneAndOwnedByTheCurrentUser() {
        logIn("u1");
        long doc = DBDocumentUtils.inster("a", 1, "");
        // There are three insert overloads: this one takes a filter value, the next adds a scan
        // status, and the last stores recognised text and sets the OCR status to 1.
        long p1 = DBFileUtils.inster("/1.jpg", "/1op.jpg", "[]", 3, doc, 0);
        long p2 = DBFileUtils.inster("/2.jpg", "/2op.jpg", "[]", 0, doc, 0, 1);
        long p3 = DBFileUtils.inster("/3.jpg", "/3op.jpg", "[]", doc, "识别的文字");

        List<FileBean> pages = DBFileUtils.queryFileBeanList(doc);
        assertEquals(Arrays.asList(p1, p2, p3), idsOf(pages));
        // Each insert goes after the highest sort in its document, giving 1, 2 and 3 here.
        assertEquals(Arrays.asList(1L, 2L, 3L), sortsOf(pages));
        assertEquals("u1", pages.get(0).getCreatorUid());
        assertEquals(3, pages.get(0).getFilter());
        assertEquals(1, pages.get(1).getScanStatus());
        assertEquals(1, pages.get(2).getOcrStatus());
        assertEquals("识别的文字", pages.get(2).getContent());
    }

    @Test
    public void copiedPagesGetTheirOwnImagesAndGoAfterTheTargetsPages() throws Exception {
        long from = DBDocumentUtils.inster("from", 1, "");
        long to = DBDocumentUtils.inster("to", 1, "");
        File src = image("1.jpg");
        // Only this page has a real source file; "gone" points at a path that does not exist.
        long page = DBFileUtils.inster(src.getPath(), "", "[]", 2, from, 0);
        long gone = DBFileUtils.inster("/missing.jpg", "", "[]", 0, from, 0);
        DBFileUtils.inster("/t.jpg", "", "[]", 0, to, 0);

        // The target already holds one page at sort 1. The ids are numbered in list order, so gone
        // takes 2 and page takes 3.
        DBFileUtils.copyFile2DocumentByFileIds(to, Arrays.asList(gone, page));

        List<FileBean> target = DBFileUtils.queryFileBeanList(to);
        assertEquals(2, target.size());
        FileBean copy = target.get(1);
        // The missing page is skipped but still takes its place in the numbering.
        assertEquals(3, copy.getSort());
        assertEquals(2, copy.getFilter());
        // The copy gets its own image file on disk, and the source document keeps both of its
        // pages.
        assertNotEquals(src.getPath(), copy.getSrcImgPath());
        assertTrue(new File(copy.getSrcImgPath()).exists());
        assertEquals(2, DBFileUtils.queryFileBeanNumByDocumentId(from));
    }

    @Test
    public void movingPagesOutReassignsTheCoverAndEmptiedDocumentsAreDeleted() {
        long from = DBDocumentUtils.inster("from", 1, "/1op.jpg");
        long to = DBDocumentUtils.inster("to", 1, "");
        long p1 = DBFileUtils.inster("/1.jpg", "/1op.jpg", "[]", 0, from, 0);
        long p2 = DBFileUtils.inster("/2.jpg", "/2op.jpg", "[]", 0, from, 0);

        DBFileUtils.updataDocumentIdByFileIds(from, to, Collections.singletonList(p1));
        // The cover pointed at p1's processed image, so it passes to the page left behind.
        assertEquals("/2op.jpg", DBDocumentUtils.queryDocumentBeanById(from).getPicPath());
        assertEquals(1, DBFileUtils.queryFileBeanNumByDocumentId(to));

        DBFileUtils.updataDocumentIdByFileIds(from, to, Collections.singletonList(p2));
        // Moving the last page out deletes the source document, and the moved pages keep their
        // order in the target.
        assertNull(db().getDocumentBeanDao().load(from));
        assertEquals(Arrays.asList(p1, p2), idsOf(DBFileUtils.queryFileBeanList(to)));
    }

    @Test
    public void deletingTheCoverPagePicksANewCoverAndTheLastPageTakesTheDocument() throws Exception {
        File src1 = image("1.jpg");
        File op1 = image("1op.jpg");
        long doc = DBDocumentUtils.inster("a", 1, op1.getPath());
        long p1 = DBFileUtils.inster(src1.getPath(), op1.getPath(), "[]", 0, doc, 0);
        long p2 = DBFileUtils.inster("/2.jpg", "/2op.jpg", "[]", 0, doc, 0);

        // Returns true and deletes both image files, and the cover moves to p2's processed image.
        // A second delete of the same id returns false.
        assertTrue(DBFileUtils.delFileBeanByFielId(doc, p1));
        assertFalse(src1.exists() || op1.exists());
        assertEquals("/2op.jpg", DBDocumentUtils.queryDocumentBeanById(doc).getPicPath());
        assertFalse(DBFileUtils.delFileBeanByFielId(doc, p1));

        assertTrue(DBFileUtils.delFileBeanByFielId(doc, p2));
        // Deleting the only remaining page deletes the document as well.
        assertNull(db().getDocumentBeanDao().load(doc));
    }

    @Test
    public void deletingAListOfPagesCanTakeTheDocumentWithIt() {
        long doc = DBDocumentUtils.inster("a", 1, "/1.jpg");
        DBFileUtils.inster("/1.jpg", "", "[]", 0, doc, 0);
        long keep = DBFileUtils.inster("/2.jpg", "", "[]", 0, doc, 0);
        List<FileBean> first = DBFileUtils.queryFileBeanList(doc).subList(0, 1);

        // The new cover is taken from the remaining page's source path, because its processed path
        // is empty.
        DBFileUtils.delFileBeanList(doc, first, false);
        assertEquals(Collections.singletonList(keep), idsOf(DBFileUtils.queryFileBeanList(doc)));
        assertEquals("/2.jpg", DBDocumentUtils.queryDocumentBeanById(doc).getPicPath());

        // Deleting every page, here with the flag set, leaves no page rows and no document rows.
        DBFileUtils.delFileBeanList(doc, DBFileUtils.queryFileBeanList(doc), true);
        assertEquals(0, db().getFileBeanDao().count());
        assertEquals(0, db().getDocumentBeanDao().count());
    }

    @Test
    public void reorderingRewritesTheSortAndGuestPagesGoToTheUser() {
        long doc = DBDocumentUtils.inster("a", 1, "");
        long p1 = DBFileUtils.inster("/1.jpg", "", "[]", 0, doc, 0);
        long p2 = DBFileUtils.inster("/2.jpg", "", "[]", 0, doc, 0);
        long p3 = DBFileUtils.inster("/3.jpg", "", "[]", 0, doc, 0);
        List<FileBean> pages = DBFileUtils.queryFileBeanList(doc);
        Collections.reverse(pages);

        // Rewrites each page's sort to its index in the list, starting at 0.
        DBFileUtils.updataFileBeanListSort(pages);
        // Moves pages still owned by "tmp" to u1.
        DBFileUtils.defFile2UserFile("u1");

        pages = DBFileUtils.queryFileBeanList(doc);
        assertEquals(Arrays.asList(p3, p2, p1), idsOf(pages));
        assertEquals(Arrays.asList(0L, 1L, 2L), sortsOf(pages));
        assertEquals("u1", pages.get(0).getCreatorUid());
    }

    private static List<Long> idsOf(List<FileBean> pages) {
        List<Long> ids = new ArrayList<>();
        for (FileBean page : pages) {
            ids.add(page.getFileId());
        }
        return ids;
    }

    private static List<Long> sortsOf(List<FileBean> pages) {
        List<Long> sorts = new ArrayList<>();
        for (FileBean page : pages) {
            sorts.add(page.getSort());
        }
        return sorts;
    }
}
