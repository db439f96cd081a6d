/*
 * Checks OcrUsage's counters under Robolectric. The guest allowance starts at 3 normal and 2 other
 * OCRs and is spent without going below zero. Daily counts kept in AccountQuota are decremented
 * per OCR type.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.AccountQuota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrUsageTest {

    @Test
    public void guestAllowanceIsSpentDownToZero() {
        assertEquals(3, OcrUsage.getUnloginNormalOcrNum());
        assertEquals(2, OcrUsage.getUnloginOtherOcrNum());
        assertTrue(OcrUsage.hasUnloginNormalOcr());

        // Reducing 3 by 2 leaves 1; reducing by 5 then clamps to 0 instead of going negative.
        OcrUsage.reduceUnloginNormalOcr(2);
        assertEquals(1, OcrUsage.getUnloginNormalOcrNum());
        OcrUsage.reduceUnloginNormalOcr(5);
        assertEquals(0, OcrUsage.getUnloginNormalOcrNum());
        assertFalse(OcrUsage.hasUnloginNormalOcr());
    }

    @Test
    public void eachOcrTypeSpendsItsOwnDailyCountAndStopsAtZero() {
        AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, 1);
        AccountQuota.putPreference(AccountQuota.OCR_IDCARD_KEY, 2);

        // Type 103 takes one from the id-card count only (2 to 1) and leaves the normal count at
        // 1.
        OcrUsage.decrementOcrCountForType(103);
        assertEquals(1, OcrUsage.getIdcardOcrCount());
        assertEquals(1, OcrUsage.getNormalOcrCount());

        // Two calls of type 101 take the normal count from 1 to 0 and stop there.
        OcrUsage.decrementOcrCountForType(101);
        OcrUsage.decrementOcrCountForType(101);
        assertEquals(0, OcrUsage.getNormalOcrCount());
    }
}
