/*
 * Caps a text field at 30 bytes in GB18030 encoding, so Chinese characters count double against
 * ASCII ones, and shows a toast when an edit would go over.
 */
package com.velbevik.show.college;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.velbevik.show.R;

import java.io.UnsupportedEncodingException;

class ByteLengthInputFilter implements InputFilter {
    final CollegeLoginActivity activity;

    ByteLengthInputFilter(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        try {
            // Adds the current text without the replaced range to the incoming text. If the sum is
            // over 30, the edit is refused with a toast.
            if (dest.toString().getBytes("GB18030").length
                    - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                    + source.toString().getBytes("GB18030").length > 30) {
                // Example: with 14 Chinese characters (28 bytes) already entered, typing "ab"
                // gives 28 + 2 = 30 and is kept, but one more Chinese character gives 32 and is
                // dropped.
                Toast.makeText(activity, R.string.exceed_max_num,
                        Toast.LENGTH_SHORT).show();
                // Returning an empty replacement drops the typed text and leaves the field as it
                // was.
                source = "";
            } else if (source.length() < 1 && dend - dstart >= 1) {
                source = "";
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding is unavailable, the incoming text is dropped instead of being let
            // through unchecked.
            e.printStackTrace();
            source = "";
        }
        return source;
    }
}
