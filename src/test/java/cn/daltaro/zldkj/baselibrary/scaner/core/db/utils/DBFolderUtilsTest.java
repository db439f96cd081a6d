/*
 * Runs DBFolderUtils against an empty database in each test. It covers creating the default and
 * user folders, listing them with document counts, handing guest folders to a user, renaming and
 * deleting, and the FolderUpdateEvent whose type tells whether a document lies in the stored
 * current folder, the save folder, or both.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.EventBus;
import app.config.UserPrefs;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.FolderUpdateEvent;
import io.reactivex.disposables.Disposable;

public class DBFolderUtilsTest extends DbTestBase {

    @Test
    public void defaultFolderIsMadeOnceForTheGuestAndBecomesCurrentAndSaveFolder() {
        // The first call creates the guest's default folder, owned by "tmp" with type 2, and
        // stores its id as both the current and the save folder.
        long id = DBFolderUtils.insertDefFolder(1);

        assertTrue(id > 0);
        // A second call creates nothing and returns -1.
        assertEquals(-1, DBFolderUtils.insertDefFolder(1));
        List<FolderBean> rows = db().getFolderBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("tmp", rows.get(0).getUserId());
        assertEquals(2, rows.get(0).getFolderType());
        assertEquals("默认文件夹", rows.get(0).getFolderName());
        assertEquals(id, AppPrefs.getCurFolderId());
        assertEquals(id, AppPrefs.getSaveFolderId());
        // The result is a map keyed "defFolderId", and null for a user with no default folder.
        assertEquals(id, DBFolderUtils.queryDefFolderId("tmp").get("defFolderId"));
        assertNull(DBFolderUtils.queryDefFolderId("u1"));
    }

    @Test
    public void newFoldersSortAfterTheUsersHighestAndTheListCountsTheirDocuments() {
        long def = DBFolderUtils.insertDefFolder(0);
        long contracts = DBFolderUtils.insertNewFolder("合同");
        long bills = DBFolderUtils.insertNewFolder("票据");
        DBDocumentUtils.inster("a", contracts, "");
        DBDocumentUtils.inster("b", contracts, "");

        // New folders take the next sort after the user's highest, 1 and then 2 here, and have
        // type 1.
        assertEquals(1, DBFolderUtils.query(contracts).getSort());
        assertEquals(2, DBFolderUtils.query(bills).getSort());
        assertEquals(1, DBFolderUtils.query(bills).getFolderType());
        Map<Long, Integer> counts = new HashMap<>();
        // Each listed folder carries the number of documents in it: two in contracts and none
        // elsewhere.
        for (FolderBean folder : DBFolderUtils.queryFolderByUserId()) {
            counts.put(folder.getFolderId(), folder.getFolderFileNum());
        }
        assertEquals(3, counts.size());
        assertEquals(0, (int) counts.get(def));
        assertEquals(2, (int) counts.get(contracts));
        assertEquals(0, (int) counts.get(bills));
    }

    @Test
    public void guestFoldersGoToTheUserWhoLogsIn() {
        DBFolderUtils.insertDefFolder(0);
        DBFolderUtils.insertNewFolder("合同");

        // Hands every "tmp" folder, the default one included, to u1.
        DBFolderUtils.updataFolderUserId("u1");

        assertEquals(2, DBFolderUtils.queryAllFolderByUserId("u1").size());
        assertTrue(DBFolderUtils.queryAllFolderByUserId("tmp").isEmpty());
        assertNotNull(DBFolderUtils.queryDefFolderId("u1"));
        logIn("u1");
        // queryFolderByUserId follows the logged-in user.
        assertEquals(2, DBFolderUtils.queryFolderByUserId().size());
    }

    @Test
    public void renameAndDeleteTouchOnlyTheFolderRow() {
        DBFolderUtils.insertDefFolder(0);
        long folder = DBFolderUtils.insertNewFolder("合同");
        long doc = DBDocumentUtils.inster("a", folder, "");

        DBFolderUtils.updataFolderNameByFolderId("发票", folder);
        assertEquals("发票", DBFolderUtils.query(folder).getFolderName());

        // Only the folder row goes, and its document keeps the deleted folder's id.
        DBFolderUtils.deleteFolderByFolderId(folder);
        assertNull(DBFolderUtils.query(folder));
        assertEquals(1, db().getFolderBeanDao().count());
        assertEquals(folder, (long) DBDocumentUtils.queryDocumentBeanById(doc).getFolderId());
    }

    @Test
    public void theUpdateEventSaysWhetherTheCurrentOrTheSaveFolderWasHit() {
        // Sets the current folder to 1 and the save folder to 2.
        UserPrefs.putValue(UserPrefs.curFolderId, 1L);
        UserPrefs.putValue("save_folder_id", 2L);
        List<Integer> types = new ArrayList<>();
        // The subscription on the shared EventBus is disposed after the four sends so it does not
        // outlive the test.
        Disposable listening = EventBus.getDefault().ofType(FolderUpdateEvent.class)
                .subscribe(event -> types.add(event.getType()));

        DBFolderUtils.sendUpdateEvent(new DocumentBean(null, 1L, 0L, 0L, "a", "tmp", 0, ""), false);
        DBFolderUtils.sendUpdateEvent(new DocumentBean(null, 2L, 0L, 0L, "a", "tmp", 0, ""), true);
        DBFolderUtils.sendUpdateEvent(new DocumentBean(null, 3L, 0L, 0L, "a", "tmp", 0, ""), true);
        UserPrefs.putValue("save_folder_id", 1L);
        DBFolderUtils.sendUpdateEvent(new DocumentBean(null, 1L, 0L, 0L, "a", "tmp", 0, ""), true);
        listening.dispose();

        // Mapping by folder id and flag: folder 1 with the flag off gives 1; folder 2, the save
        // folder, gives 5; folder 3, neither, gives 0; and folder 1 once it is both current and
        // save gives 6.
        assertEquals("[1, 5, 0, 6]", types.toString());
    }
}
