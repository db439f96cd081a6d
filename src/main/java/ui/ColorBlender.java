/*
 * Linearly interpolates two packed ARGB colours, moving each channel from colorA's value toward
 * colorB's by ratio.
 */
package ui;

public class ColorBlender {

    public static int blendColor(float ratio, int colorA, int colorB) {
        // The 0xff mask also clears the sign bits that the arithmetic shift copies in when alpha
        // is 128 or more.
        int alphaA = (colorA >> 24) & 0xff;
        int redA = (colorA >> 16) & 0xff;
        int greenA = (colorA >> 8) & 0xff;
        int blueA = colorA & 0xff;

        int alphaB = (colorB >> 24) & 0xff;
        int redB = (colorB >> 16) & 0xff;
        int greenB = (colorB >> 8) & 0xff;
        int blueB = colorB & 0xff;

        // Apply the blend ratio to each channel individually
        int blendedAlpha = alphaA + (int)((alphaB - alphaA) * ratio);
        // Casting truncates toward zero, so redA 0, redB 255 and ratio 0.5 give 127; ratio must
        // stay within 0..1 to keep every channel within 0..255.
        int blendedRed = redA + (int)((redB - redA) * ratio);
        int blendedGreen = greenA + (int)((greenB - greenA) * ratio);
        int blendedBlue = blueA + (int)((blueB - blueA) * ratio);

        // Reassemble the blended color from the individual channels
        return blendedAlpha << 24 | blendedRed << 16 | blendedGreen << 8 | blendedBlue;
    }

}
