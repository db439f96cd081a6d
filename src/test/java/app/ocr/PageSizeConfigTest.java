package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card specs the card scan lays out with (ScanPresenter.buildCardScan, PicProcessPresenter). */
public class PageSizeConfigTest {

    @Test
    public void everyCardIsCopiedOneToOneAndTwoFitOnAnA4Page() {
        for (int code : PageSizeConfig.pageSpecCodes) {
            float[] spec = PageSizeConfig.getPageSpec(code);
            float pageWidth = spec[0] * spec[3];
            // the page is as wide as A4 at 300 dpi, so the card prints at its real size
            assertEquals("code " + code, 2480f, pageWidth, 1f);
            // the A4 page is width * 1.4151261 high; the two-sided types 4, 5 and 6 stack two cards
            int cards = code >= 4 && code <= 6 ? 2 : 1;
            assertTrue("code " + code, pageWidth * 1.4151261f >= cards * spec[1]);
            // landscape cards (flag 1) are wider than high, upright pages are not
            assertEquals("code " + code, spec[6] != 0, spec[0] > spec[1]);
        }
        assertEquals(PageSizeConfig.pageNames.length, PageSizeConfig.pageSpecCodes.length);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCodeWithoutCardSpecIsRefused() {
        PageSizeConfig.getPageSpec(0);
    }
}
