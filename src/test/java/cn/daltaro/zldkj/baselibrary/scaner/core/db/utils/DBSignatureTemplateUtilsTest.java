/*
 * Runs DBSignatureTemplateUtils against an empty database. inster stores a signature path only
 * when the file exists, queryByUserId returns the logged-in user's signatures, and delById removes
 * a single row.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;

public class DBSignatureTemplateUtilsTest extends DbTestBase {

    @Test
    public void onlySignaturesOnDiskAreKeptAndEachUserSeesTheirOwn() throws Exception {
        File guestSign = image("guest.png");
        assertTrue(DBSignatureTemplateUtils.inster(guestSign.getPath()));
        // A path with no file is refused: the call returns false and adds no row.
        assertFalse(DBSignatureTemplateUtils.inster(new File(app.getFilesDir(), "none.png").getPath()));
        logIn("u1");
        File userSign = image("u1.png");
        assertTrue(DBSignatureTemplateUtils.inster(userSign.getPath()));

        List<SignatureTemplateBean> mine = DBSignatureTemplateUtils.queryByUserId();
        assertEquals(1, mine.size());
        assertEquals(userSign.getPath(), mine.get(0).getSignaturePath());
        // There are two rows, the guest's and u1's, and u1 sees only its own.
        assertEquals(2, db().getSignatureTemplateBeanDao().count());

        DBSignatureTemplateUtils.delById(mine.get(0).getSignatureId());
        assertTrue(DBSignatureTemplateUtils.queryByUserId().isEmpty());
        // Only u1's row is gone; the guest's row stays.
        assertEquals(1, db().getSignatureTemplateBeanDao().count());
    }
}
