/*
 * Robolectric tests, run on a plain Application, of four text and image helpers: name-to-pinyin
 * conversion, UTF-8 letter counts and display widths, parsing a country XML into index items, and
 * drawing a QR code with a logo and then decoding it. Each test is independent and only calls the
 * helpers, so the tests can run in any order.
 */
package com.obdarex.withu.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.obdarex.withu.activity.entity.IndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.List;

/** Pinyin of names (index letters, search keys) and QR codes the app draws and reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsRulesTest {

    @Test
    public void namesBecomeLowerCasePinyinWithoutSpaces() {
        assertEquals("zhangsan", ContactHelper.getInstance().toPinyin("张三"));
        // 重 has more than one reading, and the expected key takes "chong", so the conversion has
        // to choose that reading in this name.
        assertEquals("chongqing", ContactHelper.getInstance().toPinyin("重庆"));
        // Latin letters are lower-cased and the space dropped, and a null name yields an empty
        // string rather than an exception.
        assertEquals("annlee", ContactHelper.getInstance().toPinyin("Ann Lee"));
        assertEquals("", ContactHelper.getInstance().toPinyin(null));
    }

    @Test
    public void twoByteLettersCountAsOneCharOfWidthTwo() {
        // Index 1 of the result counts characters, so five two-byte Cyrillic letters count as 5,
        // not 10.
        assertEquals(5, Utf8Utils.analyzeUtf8("Ирина")[1]);
        // Worked width: "Ann " is four one-byte characters of width 1, giving 4, plus five
        // Cyrillic letters of width 2, giving 10, so 14 in all.
        assertEquals(14, Utf8Utils.getWidth("Ann Ирина"));
    }

    @Test
    public void countryListGetsIndexLettersFromPinyin() throws Exception {
        // The group element is not a country, so only three items come back; the name starting
        // with a digit falls under "#".
        String xml = "<countries><country name=\"中国\" code=\"86\"/><country name=\"澳大利亚\"/>"
                + "<country name=\"1st\"/><group/></countries>";
        List<IndexItem> items = new ContactParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(3, items.size());
        assertEquals("Z", items.get(0).getIndexLetter());
        assertEquals("86", items.get(0).getPinyin());
        assertEquals("A", items.get(1).getIndexLetter());
        assertEquals("#", items.get(2).getIndexLetter());
    }

    @Test
    public void qrCodeDrawnWithALogoStillReadsBack() {
        String text = "http://127.0.0.1/download.html?source=qrcode&uid=42&name=张三";
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFF0000);
        // The decoded text must match the input exactly, including the non-ASCII name, even with
        // the red logo drawn over the middle of the code.
        Bitmap code = QrCodeUtil.createQrCode(text, 300, 300, logo);
        assertEquals(300, code.getWidth());
        assertEquals(text, new QrCodeDecoder().decodeBitmap(code).getText());
    }
}
