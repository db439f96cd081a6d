/*
 * Runs DBDocumentUtils against an empty database in each test, adding pages through DBFileUtils.
 * It covers who owns a new document, what copying, moving and deleting change, how guest documents
 * pass to a user, and the folder orders picked by the "sort_type" setting. Results are read back
 * through the utilities and also straight from the DAO.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.DocumentBeanDao;

public class DBDocumentUtilsTest extends DbTestBase {

    @Test
    public void documentsBelongToWhoeverMadeThemAndCountTheirPages() {
        // No one is logged in yet, so the owner is "tmp", and the empty name is replaced with one
        // that starts with "图片扫描仪".
        long guestDoc = DBDocumentUtils.inster("", 1, "");
        logIn("u1");
        long userDoc = DBDocumentUtils.inster("合同", 1, "");
        DBFileUtils.inster("/p1.jpg", "/p1op.jpg", "", 0, userDoc, 0);
        DBFileUtils.inster("/p2.jpg", "/p2op.jpg", "", 0, userDoc, 0);

        DocumentBean guest = db().getDocumentBeanDao().load(guestDoc);
        assertEquals("tmp", guest.getCreatorUid());
        assertTrue(guest.getDocumentName().startsWith("图片扫描仪"));
        // Only u1's document is listed, and its getFileNum counts the two pages added to it.
        List<DocumentBean> mine = DBDocumentUtils.queryDocument();
        assertEquals(1, mine.size());
        assertEquals(userDoc, (long) mine.get(0).getDocumentId());
        assertEquals("u1", mine.get(0).getCreatorUid());
        assertEquals(2, mine.get(0).getFileNum());
    }

    @Test
    public void copiesGoToTheTargetFolderWithoutTheirPages() {
        long doc = DBDocumentUtils.inster("合同", 1, "/cover.jpg");
        DBFileUtils.inster("/p1.jpg", "/p1op.jpg", "", 0, doc, 0);

        // Copies every document in folder 1 into folder 2.
        DBDocumentUtils.copyeDocuments(DBDocumentUtils.queryDocumentByFolderId(1L), 2);

        List<DocumentBean> copies = DBDocumentUtils.queryDocumentByFolderId(2L);
        assertEquals(1, copies.size());
        assertEquals("合同", copies.get(0).getDocumentName());
        assertEquals("/cover.jpg", copies.get(0).getPicPath());
        // The copy keeps the name and cover path but gets no pages, while the original and its
        // page stay where they were.
        assertEquals(0, copies.get(0).getFileNum());
        assertEquals(1, DBDocumentUtils.queryDocumentNumByFolderId(1));
        assertEquals(1, DBFileUtils.queryFileBeanNumByDocumentId(doc));
    }

    @Test
    public void movingChangesOnlyTheFolder() {
        long a = DBDocumentUtils.inster("a", 1, "");
        long b = DBDocumentUtils.inster("b", 1, "");
        DBDocumentUtils.inster("c", 1, "");

        // updataDocumentFolder takes one id and updataDocumentsFolder takes a list of beans; both
        // rewrite only the folder id.
        DBDocumentUtils.updataDocumentFolder(a, 2);
        List<DocumentBean> one = new ArrayList<>();
        one.add(DBDocumentUtils.queryDocumentBeanById(b));
        DBDocumentUtils.updataDocumentsFolder(one, 3);

        assertEquals(1, DBDocumentUtils.queryDocumentNumByFolderId(1));
        assertEquals(2L, (long) DBDocumentUtils.queryDocumentBeanById(a).getFolderId());
        assertEquals(3L, (long) DBDocumentUtils.queryDocumentBeanById(b).getFolderId());
        assertEquals("b", DBDocumentUtils.queryDocumentNameById(b));
        // There are still three rows, because moving neither copies nor deletes.
        assertEquals(3, db().getDocumentBeanDao().count());
    }

    @Test
    public void deletingADocumentRemovesItsPagesAndTheirImages() throws Exception {
        File cover = image("cover.jpg");
        File src = image("p1.jpg");
        File op = image("p1op.jpg");
        long doc = DBDocumentUtils.inster("a", 1, cover.getPath());
        DBFileUtils.inster(src.getPath(), op.getPath(), "", 0, doc, 0);
        long other = DBDocumentUtils.inster("b", 1, "");
        DBFileUtils.inster("/q.jpg", "/qop.jpg", "", 0, other, 0);

        // Deletes the document row, its page rows, and the cover, source and processed image
        // files; pages of other documents are left alone.
        DBDocumentUtils.delDocumentBeanById(doc);

        assertNull(db().getDocumentBeanDao().load(doc));
        assertEquals(0, DBFileUtils.queryFileBeanNumByDocumentId(doc));
        assertFalse(cover.exists() || src.exists() || op.exists());
        assertEquals(1, DBFileUtils.queryFileBeanNumByDocumentId(other));
        // An id with no row yields the fixed name "未知文档" rather than null.
        assertEquals("未知文档", DBDocumentUtils.queryDocumentNameById(doc));
    }

    @Test
    public void guestDocumentsMoveToTheUserOnLogin() {
        long guest = DBDocumentUtils.inster("a", 1, "");
        logIn("u2");
        long other = DBDocumentUtils.inster("b", 5, "");

        // The uid and folder come from the arguments, not the current login. Guest documents go to
        // u1 and folder 9 even though u2 is logged in, and u2's own document keeps its owner and
        // folder 5.
        DBDocumentUtils.defDocument2UserFile("u1", 9L);

        DocumentBean moved = DBDocumentUtils.queryDocumentBeanById(guest);
        assertEquals("u1", moved.getCreatorUid());
        assertEquals(9L, (long) moved.getFolderId());
        assertEquals("u2", DBDocumentUtils.queryDocumentBeanById(other).getCreatorUid());
        assertEquals(5L, (long) DBDocumentUtils.queryDocumentBeanById(other).getFolderId());
    }

    @Test
    public void aFolderListsItsDocumentsInTheChosenOrder() {
        DocumentBeanDao dao = db().getDocumentBeanDao();
        String[] names = {"b", "c", "a"};
        for (int i = 0; i < names.length; i++) {
            // Fixed creation times make the order independent of the clock: b=1000, c=2000,
            // a=3000.
            DocumentBean doc = dao.load(DBDocumentUtils.inster(names[i], 1, ""));
            doc.setCreateTime(1000L * (i + 1));
            dao.update(doc);
        }

        // With no sort_type set, the newest comes first: a (3000), then c, then b. Type 1 gives
        // oldest first, and type 2 sorts by name.
        assertEquals("[a, c, b]", namesIn(1L));
        sortType(1);
        assertEquals("[b, c, a]", namesIn(1L));
        sortType(2);
        assertEquals("[a, b, c]", namesIn(1L));
    }

    private String namesIn(long folderId) {
        List<String> names = new ArrayList<>();
        for (DocumentBean doc : DBDocumentUtils.queryDocumentByFolderId(folderId)) {
            names.add(doc.getDocumentName());
        }
        return names.toString();
    }

    private void sortType(int type) {
        // queryDocumentByFolderId takes its order from this stored setting.
        ConfigManager.putSpValue("sort_type", type);
    }
}
