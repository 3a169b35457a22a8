package com.obdarex.withu.util;

import android.text.TextUtils;
import android.util.Xml;

import com.obdarex.withu.activity.entity.IndexItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an index list (the country list of assets/country.xml): every element with a "name"
 * attribute, e.g. &lt;country name="China" code="+86"/&gt;, becomes an IndexItem with its index
 * letter ("A".."Z" from the name's pinyin, or "#") and, in its pinyin field, the dialling code that
 * the country list shows beside the name and hands back to the SMS screen.
 */
public class ContactParser {

    public List<IndexItem> parse(InputStream stream) throws IOException, XmlPullParserException {
        List<IndexItem> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getAttributeValue(null, "name");
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String pinyin = ContactHelper.getInstance().toPinyin(name);
            String letter = pinyin.substring(0, 1).toUpperCase();
            IndexItem item = new IndexItem();
            item.setName(name);
            item.setPinyin(parser.getAttributeValue(null, "code"));
            item.setIndexLetter(letter.matches("[A-Z]") ? letter : "#");
            items.add(item);
        }
        return items;
    }
}
