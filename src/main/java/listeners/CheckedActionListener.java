/*
 * Callback that receives a compound button together with an integer action code.
 */
package listeners;

import android.widget.CompoundButton;

public interface CheckedActionListener {
    void onCheckedAction(CompoundButton compoundButton, int action);
}
