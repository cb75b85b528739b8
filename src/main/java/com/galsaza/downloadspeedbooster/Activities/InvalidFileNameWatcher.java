/*
 * Warns while the user types a new file name: any edit that leaves one of the characters the save
 * button strips in the field shows a toast.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galsaza.downloadspeedbooster.R;

class InvalidFileNameWatcher implements TextWatcher {
    final RenameActivity activity;

    InvalidFileNameWatcher(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text is checked, not just the inserted part, so each later keystroke repeats
        // the warning until the character is removed; the text itself is left as typed.
        if (s.toString().contains("|") || s.toString().contains("\\") || s.toString().contains("?")
                || s.toString().contains("*") || s.toString().contains("<") || s.toString().contains("\"")
                || s.toString().contains(":")|| s.toString().contains(">") || s.toString().contains("'")
                || s.toString().contains("/")) {
            Toast.makeText(activity, R.string.invalid_name_rename, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
