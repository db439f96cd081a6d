/*
 * Checks that the application Robolectric creates from the manifest is MshdApp, and that starting
 * it set up the shared instances, the official channel, the scanner and a database session.
 */
package cn.zalmevex.ocr.scanner.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import app.init2.AppInit;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MshdAppTest {

    @Test
    public void theManifestsApplicationStartsTheModules() {
        // The cast fails if the manifest names another application class.
        MshdApp app = (MshdApp) RuntimeEnvironment.getApplication();

        assertSame(app, MshdApp.getInstance());
        assertSame(app, AppInit.getApplication());
        assertEquals("official", AppInit.getChannel());
        assertNotNull(AppInit.scanner);
        assertNotNull(GreenDaoManager.getInstance().getNewSession().getFolderBeanDao());
    }
}
