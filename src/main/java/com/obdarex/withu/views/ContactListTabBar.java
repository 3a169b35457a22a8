/*
 * Two-tab header for a contact list that highlights the selected tab's label and underline. After
 * inflation it collects each tab's container, label and underline from its children into three
 * lists that share one index. Each container gets a ContactTabClickListener holding this bar and
 * that index.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListTabBar extends RelativeLayout {
    private List<View> tabLayouts;
    List<TextView> tabTexts;
    List<View> tabLines;
    ViewPager viewPager;
    Context context;

    public ContactListTabBar(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public ContactListTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ContactListTabBar(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // The lists are filled here because the child views exist only once the XML has been
        // inflated, so selectTab must not run before this.
        tabLayouts = new ArrayList<>();
        tabTexts = new ArrayList<>();
        tabLines = new ArrayList<>();
        tabLayouts.add(findViewById(R.id.contactlist_tabbar_friend_layout));
        tabLayouts.add(findViewById(R.id.contactlist_tabbar_groupuser_layout));
        tabTexts.add((TextView) findViewById(R.id.contactlist_tabbar_friend_text));
        tabTexts.add((TextView) findViewById(R.id.contactlist_tabbar_groupuser_text));
        tabLines.add(findViewById(R.id.contactlist_tabbar_friend_line));
        tabLines.add(findViewById(R.id.contactlist_tabbar_groupuser_line));

        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setOnClickListener(new ContactTabClickListener(
                    this, i));
        }

    }

    /**
     * Colors the tab at position with cc8 and marks its underline selected, while every other tab
     * gets cc17 and is deselected; a position outside 0..1 leaves no tab selected.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabTexts.size(); i++) {
            if(i == position){
                tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc8));
                tabLines.get(i).setSelected(true);
            }else{
                tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
                tabLines.get(i).setSelected(false);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
