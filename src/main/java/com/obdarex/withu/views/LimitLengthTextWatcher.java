/*
 * Watches a JyCustomLimitEditText. Before each change it calls the listener's onEmpty, during the
 * change onTextChanged plus the old and new lengths, and afterwards onFull. It then trims text
 * that has grown past maxLength.
 */
package com.obdarex.withu.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.util.Utf8Utils;

class LimitLengthTextWatcher
        implements
        TextWatcher {

    private int selectionStart;

    LimitLengthTextWatcher(JyCustomLimitEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (editText.listener != null) {
            editText.listener.onEmpty();
        }
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (editText.listener != null) {
            editText.listener.onTextChanged(charsequence);
        }
        // j characters were replaced by k, so the text held j - k more before the change.
        if (editText.textChangeListener != null) {
            editText.textChangeListener.onTextChanged(charsequence.length() - k + j, charsequence.length());
        }
    }

    public void afterTextChanged(Editable editable) {
        if (editText.listener != null) {
            editText.listener.onFull();
        }
        // A maxLength of -1 turns the trim off.
        if (editText.maxLength == -1) {
        } else {
            selectionStart = editText.getSelectionStart();
            int length = editable.length();
            int delta = length - editText.maxLength;

            // cut the text back to the limit and restore the cursor
            if (delta > 0) {
                // Takes the two chars at the limit, e.g. maxLength 10 with 12 chars gives indices
                // 9 and 10; if Utf8Utils.startsWithThreeByteChar accepts them the text is cut from
                // 9, otherwise from 10.
                String lastThreeCharString = editable.toString().substring(editText.maxLength - 1,
                        editText.maxLength + 1);
                boolean isLastThreeCharGBK = Utf8Utils.startsWithThreeByteChar(lastThreeCharString);
                if (isLastThreeCharGBK) {
                    editable.delete(editText.maxLength - 1, editable.length());
                } else {
                    editable.delete(editText.maxLength, editable.length());
                }
                // The cursor saved before trimming is put back after setText, which moves it.
                int limitSelectionStart = selectionStart;
                editText.setText(editable);
                editText.setSelection(limitSelectionStart);
                // The toast naming maxLength only shows when limitEnabled is set; trimming happens
                // either way.
                if (editText.limitEnabled) {
                    ToastUtils.showText(String.format(
                            AppUtils.getStringRes(R.string.userinfo_name_limit_error),
                            editText.maxLength));
                }
            }
        }
    }

    final JyCustomLimitEditText editText;


}
