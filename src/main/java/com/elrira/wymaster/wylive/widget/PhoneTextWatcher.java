/*
 * Keeps a phone EditText in grouped form and derives validity from its digits alone. Each edit
 * reaches afterTextChanged. Text that format would change is rewritten with setText; with this
 * watcher attached to the field, that call runs afterTextChanged again with already-formatted
 * text. Only that second pass updates the clear icon, the enabled views and the valid flag.
 */
package com.elrira.wymaster.wylive.widget;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrira.wymaster.wylive.common.SimpleTextWatcher;

/**
 * Watches a phone number field: keeps the digits grouped as "138 1234 5678", shows the clear icon
 * while there is text (a tap on it empties the field), and tracks whether the field holds a
 * mobile number (11 digits starting with 1). A change of validity goes to the listener; with the
 * two-views constructor, those views are enabled only while the number is valid.
 */
public class PhoneTextWatcher extends SimpleTextWatcher {
    private final EditText editText;
    private final ImageView clearView;
    private OnValidChangeListener listener;
    /**
     * Empty unless the two-views constructor filled it; when empty, the enable loop in
     * afterTextChanged does nothing.
     */
    private View[] validViews = new View[0];
    /**
     * Starts false, so the first valid number counts as a change and reaches the listener.
     */
    private boolean valid;

    public PhoneTextWatcher(final EditText editText, ImageView clearView, String hint, OnValidChangeListener listener) {
        this.editText = editText;
        this.clearView = clearView;
        this.listener = listener;
        editText.setHint(hint);
        // Sets the icon for text already in the field, because afterTextChanged has not run yet.
        clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public PhoneTextWatcher(EditText editText, ImageView clearView, String hint, View button, View textView) {
        // No listener here, so validity shows only through button and textView being enabled.
        this(editText, clearView, hint, null);
        validViews = new View[]{button, textView};
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        // Changes only the remembered flag. The listener is not told, and the next edit compares
        // its result against this value.
        this.valid = valid;
    }

    /** "13812345678" or "138 1234 5678" → "138 1234 5678"; at most 11 digits are kept. */
    static String format(CharSequence text) {
        StringBuilder out = new StringBuilder();
        int digits = 0;
        // Non-digits are dropped, digits past the eleventh are ignored, and a space goes before
        // the fourth and eighth digit: "138-1234 5" gives "138 1234 5".
        for (int i = 0; i < text.length() && digits < 11; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (digits == 3 || digits == 7) {
                    out.append(' ');
                }
                out.append(c);
                digits++;
            }
        }
        return out.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted = format(s);
        if (!formatted.equals(s.toString())) {
            // The cursor stays after the same number of digits as before the reformat.
            int cursor = Math.min(editText.getSelectionEnd(), s.length());
            // Counts the digits left of the cursor. Typing 5 at the end of "138 1234" gives "138
            // 12345" with the cursor at 9, so digitsBefore is 8.
            int digitsBefore = format(s.subSequence(0, Math.max(cursor, 0))).replace(" ", "").length();
            editText.setText(formatted);
            // Formatting just those 8 digits gives "138 1234 5", length 10, which puts the cursor
            // after the 5 in the new text. digitsBefore never exceeds the digits in formatted, so
            // substring stays in range.
            int position = format(formatted.replace(" ", "").substring(0, digitsBefore)).length();
            editText.setSelection(Math.min(position, formatted.length()));
            return;
        }
        clearView.setVisibility(formatted.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        boolean nowValid = formatted.replace(" ", "").matches("1\\d{10}");
        for (View v : validViews) {
            v.setEnabled(nowValid);
        }
        if (nowValid != valid) {
            valid = nowValid;
            if (listener != null) {
                listener.onPhoneValidChanged(valid);
            }
        }
    }

    public interface OnValidChangeListener {
        void onPhoneValidChanged(boolean valid);
    }
}
