/*
 * Caps the nickname field at 30 bytes in GB18030 encoding, so Chinese characters count for more
 * than ASCII letters. An edit that would exceed the cap is rejected with a toast.
 */
package com.velbevik.show.college;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.velbevik.show.R;

import java.io.UnsupportedEncodingException;

class NicknameLengthFilter implements InputFilter {
    
    final CollegeEditActivity activity;
    
    NicknameLengthFilter(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source,
            int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // Counts the existing text minus the replaced range, plus the insert.
            int newLength = dest.toString().getBytes("GB18030").length
                    - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                    + source.toString().getBytes("GB18030").length;
            // For example, "abc" is 3 bytes, and inserting two common Chinese characters adds 4
            // for a total of 7, which passes; anything above 30 fails.
            if (newLength > 30) {
                Toast.makeText(activity, R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
                // Returning "" drops the whole insertion rather than trimming it to fit.
                return "";
            }
            // A pure deletion, meaning an empty source over a non-empty range, gets "" back, which
            // is the same empty replacement.
            if (source.length() < 1 && dend - dstart >= 1) {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the encoding is unavailable, every edit is rejected.
            return "";
        }

        return source;
    }
    
}
