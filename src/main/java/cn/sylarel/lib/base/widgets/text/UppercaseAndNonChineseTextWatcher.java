/*
 * Keeps an EditText's content in uppercase with characters in the range U+4E00 to U+9FA5 stripped,
 * rewriting the field after every edit and moving the cursor to the end.
 */
package cn.sylarel.lib.base.widgets.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher: Convert to uppercase and delete Chinese characters
 */
public class UppercaseAndNonChineseTextWatcher implements TextWatcher {
    private EditText editText;

    public UppercaseAndNonChineseTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; if this watcher is registered on the same
        // EditText, each setText below calls back into afterTextChanged, and the chain stops once
        // a pass finds nothing left to change.
        String value = editText.getText().toString();
        String text = value.toUpperCase();
        if (!value.equals(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        // Example: "A中B" becomes "AB" with the cursor at 2.
        if (containsChineseCharacter(value)) {
            String wash = removeChineseCharacters(value);
            editText.setText(wash);
            editText.setSelection(wash.length());
        }
    }

    /**
     * Determine if a string contains Chinese characters
     */
    private boolean containsChineseCharacter(String input) {
        return input.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /**
     * Remove all Chinese characters from a string
     */
    private String removeChineseCharacters(String input) {
        return input.replaceAll("[\\u4e00-\\u9fa5]", "");
    }

}
