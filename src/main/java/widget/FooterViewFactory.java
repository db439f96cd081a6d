package widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Blank list footers: room below a list's last row (e.g. clear of a floating button).
 */
public class FooterViewFactory {

    public static View createFooter(Context context, int heightPx) {
        View footer = new View(context);
        // The height is in pixels, not dp, and the width fills the parent.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return footer;
    }
}
