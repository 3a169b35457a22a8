/*
 * Single-line text view that cuts text longer than a set number of chars and appends
 * R.string.diandiandian. The limit comes either from the first attribute of
 * AppResources.Styleable.attrsSet23 in the XML or from setMaxLength. It is applied on every
 * setText call. Unlike LimitLengthEditText, length here is the plain char count, not a weighted
 * width.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obdarex.withu.AppResources;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.Utf8Utils;

public class LimitLengthTextView extends JyCustomTextView {

    /**
     * @see #setMaxLength(int)
     */
    public int maxLength = -1;

    public LimitLengthTextView(Context context) {
        super(context);
    }

    public LimitLengthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public LimitLengthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        setIncludeFontPadding(false);

        if (attrs != null) {
            // Only a positive integer at index 0 replaces the default of -1, so 0 or a missing
            // attribute leaves the text unlimited. The one-argument constructor skips this method
            // altogether, so a view built in code also keeps font padding.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.attrsSet23);
            int length = a.getInteger(0, 0);

            if (length > 0) {
                maxLength = length;
            }
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int length) {
        // The new limit takes effect on the next setText; the text already shown is not cut again.
        // Any value below 2 other than -1 never shortens the text.
        this.maxLength = length;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (maxLength == -1) {// 不限制字数
            super.setText(text, type);
        } else {
            if (text != null && text.length() != 0) {
                String str = text.toString();
                if (TextUtils.isEmpty(str)) {
                    super.setText(text, type);
                } else {
                    int length = str.length();
                    if (length > maxLength) {
                        // 超过了,开始计算，并限制大小
                        if (maxLength >= 2) {
                            StringBuffer stringBuffer = truncate(text.toString(),
                                    maxLength - 1);
                            stringBuffer.append(AppUtils.getStringRes(R.string.diandiandian));
                            int sourceLength = stringBuffer.toString().length();
                            super.setText(stringBuffer.toString(), type);
                            stringBuffer.setLength(0);
                        } else {
                            super.setText(text, type);
                        }
                    } else {// 未超过限制字数
                        super.setText(text, type);
                    }
                }
            } else {
                super.setText(text, type);
            }
        }

    }

    /**
     * 将字符串处理为指定的长度的字符串
     *
     * @param MaxLength 最大长度
     */
    private StringBuffer truncate(String sourceString, int MaxLength) {
        String subStr = "";
        // The caller passes MaxLength of at least 1 and a string of at least MaxLength + 2 chars,
        // so both indexes used here are in range. Stepping the cut back by one char keeps a
        // flagged pair together.
        if (Utf8Utils.startsWithThreeByteChar(
                sourceString.substring(MaxLength - 1, MaxLength + 1))) {// 判断截断处的两个字符是否组成一个字
            subStr = sourceString.substring(0, MaxLength - 1);
        } else {
            subStr = sourceString.substring(0, MaxLength);
        }
        StringBuffer s = new StringBuffer();
        s.append(subStr);
        return s;
    }

}
