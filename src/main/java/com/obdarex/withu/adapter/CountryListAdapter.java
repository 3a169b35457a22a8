/*
 * Shows country entries from a list of IndexItem rows as "name  pinyin" text. It implements
 * SectionIndexer so that a side index can jump by letter. Sections are character codes rather than
 * section objects.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.IndexItem;

import java.util.List;

/**
 * 国别码listview adapter
 */
public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;

	/**
	 * Held by reference. getCount reads it directly, so the constructor must receive a non-null
	 * list.
	 */
	private List<IndexItem> countries = null;

	public CountryListAdapter(Context context, List<IndexItem> list) {
		this.context = context;
		countries = list;

	}

	public List<IndexItem> getCountries() {
		return countries;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexItem bean = countries.get(position);
		
		CountryViewHolder holder;
		if (convertView == null) {
			holder = new CountryViewHolder();
			// Inflated with a null parent using the adapter's context; each row shows the name and
			// the pinyin separated by two spaces.
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_country_item, null, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.listitem_country_title);
			convertView.setTag(holder);
		}else{
			holder = (CountryViewHolder) convertView.getTag();
		}

		holder.titleView.setText(bean.getName() + "  " + bean.getPinyin());
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the index letter's first character, so "C..." gives 67.
		return countries.get(position).getIndexLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first row whose upper-cased first index-letter character equals the section, or
		// -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			if (countries.get(i).getIndexLetter().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is given; lookups go through character codes instead.
		return null;
	}

	public class CountryViewHolder{
		public TextView titleView;
	}
}
