package app.ocr;

/**
 * Card and document types of the camera's card tab, by take-menu code: 3 bank card, 4 ID card
 * (front and back on one page), 5 driving licence (two pages), 6 household register (two pages),
 * 7 business licence, 8 passport. The copies are laid out 1:1 on an A4 page.
 */
public class PageSizeConfig {

    /** Names of the card list, in list order; pageSpecCodes holds the take-menu code of each. */
    public static String[] pageNames = {"银行卡", "身份证", "驾驶证", "户口本", "营业执照", "护照"};
    /**
     * Parallel to pageNames: both arrays must keep the same length and order, and every code here
     * needs a case in getPageSpec.
     */
    public static int[] pageSpecCodes = {3, 4, 5, 6, 7, 8};

    /** Pixels per millimetre at 300 dpi. */
    private static final float PX_PER_MM = 300f / 25.4f;
    private static final float A4_WIDTH_MM = 210f;

    /**
     * Returns {width px, height px, corner radius / width, A4 width / card width,
     * width / height, window width / preview width, landscape flag}. With the flag 1 the ratio is
     * used as is (the preview shows the card turned, so its window is tall); with 0 it is inverted.
     */
    public static float[] getPageSpec(int code) {
        switch (code) {
            case 3: // 银行卡 85.6 x 54 mm, rounded corners
            case 4: // 身份证, same size
                return spec(85.6f, 54f, 0.037f, 0.7f, true);
            case 5: // 驾驶证 88 x 60 mm
                return spec(88f, 60f, 0f, 0.7f, true);
            case 6: // 户口本 page 105 x 143 mm
                return spec(105f, 143f, 0f, 0.8f, false);
            case 7: // 营业执照 (副本) A4
                return spec(210f, 297f, 0f, 0.8f, false);
            case 8: // 护照, opened 125 x 176 mm
                return spec(125f, 176f, 0f, 0.8f, false);
            default:
                // Any code without a case, such as 0 to 2, throws instead of falling back to a
                // default size.
                throw new IllegalArgumentException("no page spec for take menu " + code);
        }
    }

    /**
     * For a bank card, 85.6 mm gives about 1011 px wide, 54 mm about 637 px high, and the A4 ratio
     * is 210 / 85.6 ≈ 2.45.
     */
    private static float[] spec(float widthMm, float heightMm, float corner, float windowWidth, boolean landscape) {
        return new float[]{widthMm * PX_PER_MM, heightMm * PX_PER_MM, corner, A4_WIDTH_MM / widthMm,
                widthMm / heightMm, windowWidth, landscape ? 1f : 0f};
    }
}
