/*
 * Receives each status Bundle built by ThumbScanner.sendMessage.
 */
package app.scanner;

import android.os.Bundle;

public interface ScanListener {
    void onMessage(Bundle data);
}
