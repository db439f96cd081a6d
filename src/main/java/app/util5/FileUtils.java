/*
 * Reads a UTF-8 text file under a folder into one string, or returns null when the file does not
 * exist.
 */
package app.util5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    /**
     * 读取文件的内容
     */
    public static String readFileContent(String folderName, String filepath) {
        BufferedReader bis = null;
        StringBuilder sb = new StringBuilder("");

        try {
            File file = new File(folderName, filepath);
            if (!file.exists()) {
                return null;
            }

            bis = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "UTF-8"));// 设置缓冲输入流，提高数据读入速度

            String content = null;
            // readLine strips line terminators, so lines are joined with no separator and "a\nb"
            // comes back as "ab".
            while ((content = bis.readLine()) != null) {
                sb.append(content);
            }
        } catch (IOException e) {
            ;
        } finally {
            // Closing runs on every path, and anything thrown by close is ignored.
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable t) {
            }
        }

        return sb.toString();
    }
}
