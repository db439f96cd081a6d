/*
 * Callback that receives a view together with an integer action code.
 */
package listeners;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(View view, int action);
}
