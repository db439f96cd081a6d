import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Build step: rewrites an AAR built on the old support library onto AndroidX (Jetifier's
 * default mapping), e.g. the album picker. Usage: java -cp "target/jetifier/*" Jetify.java in out
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        // args[0] is the AAR to rewrite and args[1] where the result is written; with fewer than
        // two arguments this throws ArrayIndexOutOfBoundsException.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
