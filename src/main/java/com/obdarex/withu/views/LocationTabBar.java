/*
 * Row of four tabs looked up from the inflated layout. Each tab has a clickable area, a label and
 * an underline, and these are kept in three parallel lists in which index i always refers to the
 * same tab. onFinishInflate fills the lists and gives each area a LocationTabClickListener holding
 * this bar and the tab's index. selectTab marks the chosen tab's underline as selected. The lists
 * exist only after inflation, so selectTab must not be called before it.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationTabBar extends RelativeLayout {
	private List<View> tabLayouts;
	List<TextView> tabTexts;
	List<View> tabLines;
	
	private Context context;
	/**
	 * Receives onTabSelected; it stays null until setTabListener is called.
	 */
	TabListener listener;
	
	public LocationTabBar(Context context) {
		super(context);
		
		setContext(context);
	}

	public LocationTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setContext(context);
	}
	public LocationTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setContext(context);
	}
	
	private void setContext(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		tabLayouts = new ArrayList<View>();
		tabTexts = new ArrayList<TextView>();
		tabLines = new ArrayList<View>();
		tabLayouts.add(findViewById(R.id.location_tabbar_all_layout));
		tabLayouts.add(findViewById(R.id.location_tabbar_residential_layout));
		tabLayouts.add(findViewById(R.id.location_tabbar_school_layout));
		tabLayouts.add(findViewById(R.id.location_tabbar_building_layout));
		
		tabTexts.add((TextView) findViewById(R.id.location_tabbar_all_text));
		tabTexts.add((TextView) findViewById(R.id.location_tabbar_residential_text));
		tabTexts.add((TextView) findViewById(R.id.location_tabbar_school_text));
		tabTexts.add((TextView) findViewById(R.id.location_tabbar_building_text));
		
		tabLines.add(findViewById(R.id.location_tabbar_all_line));
		tabLines.add(findViewById(R.id.location_tabbar_residential_line));
		tabLines.add(findViewById(R.id.location_tabbar_school_line));
		tabLines.add(findViewById(R.id.location_tabbar_building_line));
		
		// The index given to each click listener matches the list order: 0 all, 1 residential, 2
		// school, 3 building, following the ids above.
		for (int i = 0; i < tabLayouts.size(); ++i) {
			tabLayouts.get(i).setOnClickListener(new LocationTabClickListener(this, i));
		}
	}
	
	public void setTabListener(TabListener listener)
	{
		this.listener = listener;
	}
	
	public interface TabListener
	{
		void onTabSelected(int index);
	}
	
	/**
	 * An index outside 0 to 3 leaves every underline unselected. Selection is shown through
	 * setSelected on the underline views, and every label's color is set again on each call.
	 */
	public void selectTab(int index)
	{
		for (int i = 0; i < tabTexts.size(); ++i) {
			if (i == index) {
				tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
				tabLines.get(i).setSelected(true);
			} else {
				tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
				tabLines.get(i).setSelected(false);
			}
		}
	}
}
