/*
 * STAND-IN SERVER part: loads the stand-in server's data file (stubs/standin/server/data/backend.json).
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Data {

    static final String RELATIVE = "stubs/standin/server/data/backend.json";

    private Data() {
    }

    /** Reads the given file, else the data file under the working directory or one of its parents. */
    static JsonObject load(File file) {
        File f = file;
        if (f == null) {
            String prop = System.getProperty("scanner.stub.data");
            if (prop != null && !prop.isEmpty()) {
                f = new File(prop);
            }
        }
        if (f == null) {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && !new File(dir, RELATIVE).isFile()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                throw new IllegalStateException("stand-in server: " + RELATIVE + " not found from " + System.getProperty("user.dir"));
            }
            f = new File(dir, RELATIVE);
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read " + f, e);
        }
    }
}
