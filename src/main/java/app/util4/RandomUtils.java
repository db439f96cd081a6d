package app.util4;

import java.util.Random;

/**
 * Random parts of generated file names.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A four-digit number, 1000 to 9999. */
    public static int randomCode() {
        // nextInt(9000) gives 0 to 8999, so the sum is 1000 to 9999.
        return 1000 + RANDOM.nextInt(9000);
    }
}
