package com.privetix.wakeonlan;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Rewrites the bound field on each change into at most 12 uppercase hex digits, grouped in pairs
 * with colons.
 */
public final class MacAddressWatcher implements TextWatcher {
    private final EditText editText;
    private String previousText = null;

    public MacAddressWatcher(EditText editText) {
        this.editText = editText;
    }

    public static String stripNonHex(String str) {
        return str.replaceAll("[^A-Fa-f0-9]", "");
    }

    /**
     * For example, "AABBC" gives "AA:BB:C" and "AABBCC" gives "AA:BB:CC:". The trailing colon
     * marks where the next pair starts.
     */
    private static String insertColons(String str) {
        String result = "";
        for (int x = 0, y = 0; x < str.length(); x++, y++) {
            result += str.charAt(x);
            // a colon follows every second hex digit
            if (y % 2 == 1) {
                result += ":";
                // The loop increment then brings y back to 0 for the next pair.
                y = -1; // reset group index
            }
        }
        // handle the exact length case
        if (str.length() == 12) {
            // At full length, 12 digits give 17 characters with no colon after the last pair.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static int countColons(String str) {
        return str.replaceAll("[^:]", "").length();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Get the string from the text view and convert to uppercase so it can be processed
        String noColonString = editText.getText().toString().toUpperCase();

        // Strip out any non-hex characters
        String strippedString = stripNonHex(noColonString);
        // Extra digits past the twelfth are dropped.
        if (strippedString != null && strippedString.length() > 12) {
            strippedString = strippedString.substring(0, 12);
        }

        // Insert colons into the string
        String finalString = insertColons(strippedString);

        int index = editText.getSelectionStart();
        if (previousText != null && previousText.length() > 1 && finalString.length() > 0 && index > 0) {
            int previousSepCount = countColons(previousText);
            int sepCount = countColons(noColonString);
            // Fewer colons than last time means a separator was deleted. Because insertColons
            // would only put it back, the digit before the cursor is removed instead.
            if (sepCount < previousSepCount && index < 15) {
                // separator removed, remove the previous char now
                strippedString = stripNonHex(finalString.substring(0, index - 1) + finalString.substring(index));
                finalString = insertColons(strippedString);
            }
        }

        // Place the colon difference to maintain cursor index
        int index_difference = finalString.length() - noColonString.length();

        // Avoid an infinite loop of changes
        editText.removeTextChangedListener(this);

        if (strippedString.length() <= 12) {
            // Set the text box text to the finished string
            editText.setText(finalString);

            // Replace the cursor approximately into place
            int newIndex = index + index_difference;
            // setSelection rejects a negative position, which can occur when more characters were
            // stripped than the cursor index.
            if (newIndex >= 0) {
                editText.setSelection(newIndex);
            }
            // Remembered so the next change can compare colon counts.
            previousText = finalString;
        } else {
            editText.setText(previousText);
            if (previousText != null) {
                editText.setSelection(previousText.length()); // set cursor at end
            }
        }

        // Reinstate the listener
        editText.addTextChangedListener(this);

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
