/*
 * Watches the signature field of UserSignatureActivity. onTextChanged records the latest text.
 * afterTextChanged then updates the remaining-count label and uses that recorded text, together
 * with the current selection, to trim the field when it grows past the limit.
 */
package com.sybelio.studycraft.activity;

import android.text.Editable;
import android.text.TextWatcher;

    class SignatureTextWatcher implements TextWatcher {
        private CharSequence lastText;
        private int selectionEnd;
        private int selectionStart;
    final UserSignatureActivity activity;

    SignatureTextWatcher(UserSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.lastText = s;
        }

        // Keeps the signature at 50 characters at most and shows how many are left.
        @Override
        public void afterTextChanged(Editable s) {
            this.selectionStart = activity.contentEdit.getSelectionStart();
            this.selectionEnd = activity.contentEdit.getSelectionEnd();
            // With 47 characters typed the label shows 3. At 50 or more it shows 0 instead of a
            // negative number.
            int count = 50 - s.length();
            if (count > 0) {
                activity.countText.setText("还能输入" + count + "字");
            } else {
                activity.countText.setText("还能输入0字");
            }
            // The length check uses the text recorded in onTextChanged, so onTextChanged must have
            // run before this method.
            if (this.lastText.length() > 50) {
                // Deletes the range from one before the selection start to the selection end. With
                // no selection, that is the single character just before the cursor.
                s.delete(this.selectionStart - 1, this.selectionEnd);
                int tempSelection = this.selectionStart;
                activity.contentEdit.setText(s);
                activity.contentEdit.setSelection(tempSelection);
            }
        }
    }
