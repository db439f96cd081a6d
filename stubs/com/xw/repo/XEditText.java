// Stand-in for XEditText's com.xw.repo.XEditText (not served by any registry here): an EditText
// that also gives its text trimmed.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text without leading and trailing white space ("" when empty). */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
