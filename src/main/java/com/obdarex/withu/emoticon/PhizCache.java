/*
 * Builds an in-memory catalogue of emoticon entries and serves it in two views: ordered lists per
 * group number for display, and a flat lookup by code string. Each entry is a PhizItem naming a
 * bundled asset path and a drawable resource. The first getInstance call creates the only
 * instance, and its constructor fills both static tables once through loadItems. Groups 2 and 3
 * hold sixteen entries each, with codes of the form 01_02_NN and 01_03_NN. Code lookups never
 * return null, because unknown codes fall back to a fixed default entry.
 */
package com.obdarex.withu.emoticon;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;

import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lazily created singleton. The tables it serves are static fields, so every caller sees the same
 * lists and the same item objects.
 */
public class PhizCache {
    private static PhizCache instance;
    /**
     * Keyed by group number, which is 2 or 3 after loading. Each list is sorted by the items'
     * order and is handed out directly by getGroupItems.
     */
    private static LongSparseArray<ArrayList<PhizItem>> groups;
    /**
     * Flat index of every entry from all groups, keyed by the same code that loadItems uses as the
     * key in each group map.
     */
    private static HashMap<String,PhizItem> itemsByCode = new HashMap<String, PhizItem>();

    private PhizCache(){
        loadItems();
    }

    /**
     * Only the first call builds the tables. Later calls return the same instance and never
     * reload.
     */
    public static PhizCache getInstance(){
        if(instance == null){
            instance = new PhizCache();
        }

        return instance;
    }

    /**
     * A null or unknown code yields defaultItem, so callers never receive null. For example,
     * "01_03_05" returns the stored group 3 entry, while "01_04_01" returns the fallback.
     */
    public PhizItem getItem(String code){
        PhizItem item = itemsByCode.get(code);
        if(item == null){
            item = defaultItem();
        }

        return item;
    }

    /**
     * Builds a new object on each call with the same arguments as the 01_02_01 entry of group 2.
     * It carries the same values but is a different object from the one stored under that code.
     */
    private PhizItem defaultItem(){
        return new PhizItem("assets://phiz/01_02_01.png",R.drawable.phiz_01_02_01,"01_02_01","棒棒的",1,300,128, true);
    }

    /**
     * The int id is widened to the long key, and any id other than 2 or 3 returns null. The list
     * returned is the cached one itself, so a caller's changes show up for every later caller.
     */
    public ArrayList<PhizItem> getGroupItems(int groupId){
        return groups.get(groupId);
    }

    @SuppressLint("UseSparseArrays")
    private void loadItems(){

        groups = new LongSparseArray<ArrayList<PhizItem>>();

        //表情组2
        HashMap<String,PhizItem> map2 = new HashMap<String, PhizItem>();
        map2.put("01_02_01",new PhizItem("assets://phiz/01_02_01.png",R.drawable.phiz_01_02_01,   "01_02_01","棒棒的",   1,300, 128, true));
        map2.put("01_02_02",new PhizItem("assets://phiz/01_02_02.png",R.drawable.phiz_01_02_02,   "01_02_02","bye~",     2,320, 88, true));
        map2.put("01_02_03",new PhizItem("assets://phiz/01_02_03.png",R.drawable.phiz_01_02_03,   "01_02_03","不屑",     3,268, 140, true));
        map2.put("01_02_04",new PhizItem("assets://phiz/01_02_04.png",R.drawable.phiz_01_02_04,   "01_02_04","\u561a\u745f",     4,320, 104, true));
        map2.put("01_02_05",new PhizItem("assets://phiz/01_02_05.png",R.drawable.phiz_01_02_05,   "01_02_05","对不起",   5,272, 100, true));
        map2.put("01_02_06",new PhizItem("assets://phiz/01_02_06.png",R.drawable.phiz_01_02_06,   "01_02_06","哦",       6,272, 104, true));
        map2.put("01_02_07",new PhizItem("assets://phiz/01_02_07.png",R.drawable.phiz_01_02_07,   "01_02_07","fan",     7,272, 108, true));
        map2.put("01_02_08",new PhizItem("assets://phiz/01_02_08.png",R.drawable.phiz_01_02_08,   "01_02_08","f**k",    8,264, 104, true));
        map2.put("01_02_09",new PhizItem("assets://phiz/01_02_09.png",R.drawable.phiz_01_02_09,   "01_02_09","happy",   9,292, 96, true));
        map2.put("01_02_10",new PhizItem("assets://phiz/01_02_10.png",R.drawable.phiz_01_02_10,   "01_02_10","惊呆",     10,296, 132, true));
        map2.put("01_02_11",new PhizItem("assets://phiz/01_02_11.png",R.drawable.phiz_01_02_11,   "01_02_11","哭",      11,244, 124, true));
        map2.put("01_02_12",new PhizItem("assets://phiz/01_02_12.png",R.drawable.phiz_01_02_12,   "01_02_12","萌萌的",    12,300, 108, true));
        map2.put("01_02_13",new PhizItem("assets://phiz/01_02_13.png",R.drawable.phiz_01_02_13,   "01_02_13","怒",      13,276, 129, true));
        map2.put("01_02_14",new PhizItem("assets://phiz/01_02_14.png",R.drawable.phiz_01_02_14,   "01_02_14","睡",      14,320, 120, true));
        map2.put("01_02_15",new PhizItem("assets://phiz/01_02_15.png",R.drawable.phiz_01_02_15,   "01_02_15","吓",      15,320, 104, true));
        map2.put("01_02_16",new PhizItem("assets://phiz/01_02_16.png",R.drawable.phiz_01_02_16,   "01_02_16","害羞",     16,260, 104, true));
        // HashMap values come out in no set order, so the list is sorted by ORDER_COMPARATOR
        // before it is stored.
        ArrayList<PhizItem> group2 = new ArrayList<PhizItem>(map2.values());
        Collections.sort(group2, PhizItem.ORDER_COMPARATOR);
        groups.put(2,group2);

        //所有表情放到一个表里面，通过code获取
        for (Iterator it = map2.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            PhizItem value = (PhizItem) entry.getValue();

            // Entries are copied by reference, so the index and the group list share the same item
            // objects.
            itemsByCode.put(key,value);
        }


        //表情组3
        HashMap<String,PhizItem> map3 = new HashMap<String, PhizItem>();
        map3.put("01_03_01",new PhizItem("assets://phiz/01_03_01.png",R.drawable.phiz_01_03_01,"01_03_01","爱你",     1,300, 300, false));
        map3.put("01_03_02",new PhizItem("assets://phiz/01_03_02.png",R.drawable.phiz_01_03_02,"01_03_02","扭一扭",   2,300, 300, false));
        map3.put("01_03_03",new PhizItem("assets://phiz/01_03_03.png",R.drawable.phiz_01_03_03,"01_03_03","来追我啊",  3,300, 300, false));
        map3.put("01_03_04",new PhizItem("assets://phiz/01_03_04.png",R.drawable.phiz_01_03_04,"01_03_04","\u554a\u5478",     4,300, 300, false));
        map3.put("01_03_05",new PhizItem("assets://phiz/01_03_05.png",R.drawable.phiz_01_03_05,"01_03_05","调戏",     5,300, 300, false));
        map3.put("01_03_06",new PhizItem("assets://phiz/01_03_06.png",R.drawable.phiz_01_03_06,"01_03_06","哇哈哈",   6,300, 300, false));
        map3.put("01_03_07",new PhizItem("assets://phiz/01_03_07.png",R.drawable.phiz_01_03_07,"01_03_07","动次打次",  7,300, 300, false));
        map3.put("01_03_08",new PhizItem("assets://phiz/01_03_08.png",R.drawable.phiz_01_03_08,"01_03_08","伐开心",   8,300, 300, false));
        map3.put("01_03_09",new PhizItem("assets://phiz/01_03_09.png",R.drawable.phiz_01_03_09,"01_03_09","倒",      9,300, 300, false));
        map3.put("01_03_10",new PhizItem("assets://phiz/01_03_10.png",R.drawable.phiz_01_03_10,"01_03_10","然后呢",   10,300, 300, false));
        map3.put("01_03_11",new PhizItem("assets://phiz/01_03_11.png",R.drawable.phiz_01_03_11,"01_03_11","赞",      11,300, 300, false));
        map3.put("01_03_12",new PhizItem("assets://phiz/01_03_12.png",R.drawable.phiz_01_03_12,"01_03_12","起床啦",   12,300, 300, false));
        map3.put("01_03_13",new PhizItem("assets://phiz/01_03_13.png",R.drawable.phiz_01_03_13,"01_03_13","冒泡",     13,300, 300, false));
        map3.put("01_03_14",new PhizItem("assets://phiz/01_03_14.png",R.drawable.phiz_01_03_14,"01_03_14","扑过来",  14,300, 300, false));
        map3.put("01_03_15",new PhizItem("assets://phiz/01_03_15.png",R.drawable.phiz_01_03_15,"01_03_15","晚安",     15,300, 300, false));
        map3.put("01_03_16",new PhizItem("assets://phiz/01_03_16.png",R.drawable.phiz_01_03_16,"01_03_16","阴险",     16,300, 300, false));
        ArrayList<PhizItem> group3 = new ArrayList<PhizItem>(map3.values());
        Collections.sort(group3, PhizItem.ORDER_COMPARATOR);
        groups.put(3,group3);
        //所有表情放到一个表里面，通过code获取
        for (Iterator it = map3.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            PhizItem value = (PhizItem) entry.getValue();

            // Codes in different groups differ in their middle segment, so no group 3 entry
            // replaces a group 2 one here. If a code were repeated, only the last item put would
            // be kept.
            itemsByCode.put(key,value);
        }
    }
}
