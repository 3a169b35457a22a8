package com.obdarex.withu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.Utf8Utils;

import java.util.regex.Pattern;

public class LimitLengthEditText extends JyCustomEditText {
    /**
     * A value of -1 turns truncation off; any other value below 1 also leaves the text unchanged
     * once the width check is reached.
     */
    public int maxLength = -1;

    public LimitLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFontPadding(attrs);
    }

    public LimitLengthEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableFontPadding(attrs);
    }

    private void disableFontPadding(AttributeSet attrs) {
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (maxLength == -1) {// 不限制字数
            super.setText(text, type);
        }else{
            if (text != null && text.length() != 0) {
                String s = text.toString();
                if (TextUtils.isEmpty(s)) {
                    super.setText(text, type);
                } else {
                    float count = 0;
                    // The text is walked only when this width reaches maxLength; equal width also
                    // counts, because the test is >=.
                    int len = Utf8Utils.getWidth(s);
                    if (len >= maxLength) {
                        String subStr = null;
                        String temp = "";
                        int appendedCount = 0;
                        String rest = "";
                        StringBuffer stringBuffer = new StringBuffer();
                        // A maxLength of 0 or a negative value other than -1 shows the text
                        // unchanged.
                        if (maxLength < 1) {
                            super.setText(text, type);
                            return;
                        }
                        
                        int subStrLen = s.length();
                        
                        // charNum is the second element returned by Utf8Utils.analyzeUtf8; it is
                        // compared with appendedCount after the loop to tell whether the walk
                        // stopped before the end of the text.
                        int charNum = Utf8Utils.analyzeUtf8(s)[1]; 
                        // Each unit's weight is added to count, and the unit is appended only
                        // while count stays within maxLength; the first unit that pushes count
                        // past the limit ends the loop. Example, assuming no letter is flagged by
                        // startsWithThreeByteChar: with maxLength 3, "abcd" gives counts 1, 2 and
                        // 3 for a, b and c, then d makes 4 and stops the loop, leaving "abc".
                        for (int i = 0; i < subStrLen; ++i) {
                            rest = s.substring(i); 
                            if (TextUtils.isEmpty(rest))
                                continue;
                            subStr = "";
                            // A flagged unit, other than the exact string "x", is taken as two
                            // chars, and i moves past the second char. It adds 2 to count only
                            // when the pair matches the pattern; otherwise it is appended without
                            // adding anything. When fewer than two chars remain, subStr stays
                            // empty, yet it is still appended and counted in appendedCount.
                            if (Utf8Utils.startsWithThreeByteChar(rest)
                                    && !TextUtils.equals(rest.toLowerCase(), "x")) {
                                if (s.length() >= i + 2) {
                                    // 两个字符组成一个字，跳过第二个
                                    subStr = s.substring(i, i + 2);
                                    i++;
                                    if (Pattern
                                            .matches(
                                                    "^[\u4e00-\u9fa5]{0,}$|^[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]{0,}$",
                                                    subStr)) {
                                        count += 2;
                                    }
                                }
                            } else {
                                subStr = String.valueOf(s.charAt(i));
                                if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$", subStr)) {
                                    count += 2;
                                } else {
                                    count += 1;
                                }
                            }
                            if (count <= maxLength) {
                                stringBuffer.append(subStr);
                                appendedCount++;
                            } else {
                                break;
                            }
                        }
                        
                        // If the loop kept fewer units than charNum, the tail is trimmed to make
                        // room for the suffix. Two chars are removed when the last two are flagged
                        // by startsWithThreeByteChar, and one char otherwise; a buffer shorter
                        // than 2 loses at most its single char.
                        if (appendedCount < charNum) {
                            if (stringBuffer.length() >= 2) {
                                temp = stringBuffer.toString().substring(stringBuffer.toString().length() - 2);
                                if (Utf8Utils.startsWithThreeByteChar(temp)) {
                                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                } else {
                                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                }
                            } else {
                                if (stringBuffer.length() > 0) {
                                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                                }
                            }
                            stringBuffer
                                    .append(AppUtils.getStringRes(R.string.diandiandian));
                        }
                        super.setText(stringBuffer.toString(), type);
                        stringBuffer.setLength(0);
                    }else{
                        // Text narrower than maxLength is shown as given.
                        super.setText(text, type);
                    }
                }
            } else {
                // Null or empty text goes straight to the superclass.
                super.setText(text, type);
            }
        }
    }
}
