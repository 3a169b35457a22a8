/*
 * Watches a JyAtLimitEditText and forwards the before, during and after change events to the
 * editor's limit listener. After each change it cuts the text back when it is longer than the
 * editor's offset. If extractAtToken finds a token, the cut starts at that token. Otherwise the
 * cut is at the offset, one character earlier when the two characters around the cut start with a
 * three-byte character.
 */
package com.obdarex.withu.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.withu.util.Utf8Utils;

/**
 * 输入字数限制屬性
 */
class AtLimitTextWatcher implements TextWatcher {

    /**
     * 起始位置.
     */
    private int selectionStart;
    /**
     * 当前光标的结束位置.
     */
    private int selectionEnd;

    final JyAtLimitEditText  editText;

    AtLimitTextWatcher (JyAtLimitEditText editTextValue) {
        editText = editTextValue;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText.limitListener != null) {
            editText.limitListener.onEmpty();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.limitListener != null) {
            this.editText.limitListener.onTextChanged(s);
        }
    }

    /**
     * 替换超出字数字符串
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editText.limitListener != null) {
            editText.limitListener.onFull();
        }
        // An offset of -1 turns trimming off, and only the listener callbacks run.
        int offset = editText.offset;

        if (offset != -1) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();

            // 超出限制长度
            if ((s.length() - offset) > 0) {
                String at = editText.extractAtToken(s.toString());
                // 存在@部分，从@处截断
                if (at != null) {
                    // indexOf finds the first occurrence of the token, and everything from there
                    // to the end is deleted.
                    int at_key = s.toString().indexOf(at);
                    s.delete(at_key, s.length());
                } else {
                    // 截断处是多字节字符时多删一位
                    if (Utf8Utils.startsWithThreeByteChar(s.toString().substring(offset - 1, offset + 1))) {
                        s.delete(offset - 1, s.length());
                    } else {
                        s.delete(offset, s.length());
                    }
                }
                // The cursor is saved before setText and restored afterwards, so it stays near
                // where the user was typing.
                int tempSelection = selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }

        }
    }

}
