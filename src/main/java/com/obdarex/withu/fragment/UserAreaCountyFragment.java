/*
 * Lists ContactIndex.Category entries from the arguments with AreaCountryIndexAdapter, after
 * moving the entry keyed "中国" to the top. When "key_type" is true, a header row built from the
 * item layout shows the clear text with its arrow hidden. Clicks go to
 * UserAreaCountyClickListener, and the host activity must implement AlbumItemCallback.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.ContactIndex;
import com.obdarex.withu.adapter.AreaCountryIndexAdapter;

import java.io.Serializable;
import java.util.List;

public class UserAreaCountyFragment extends QinJianBaseFragment {
	private AreaCountryIndexAdapter adapter;
    ListView listView;
	List<ContactIndex.Category> countyList;
    /**
     * Read from "key_type"; true adds the clear header to the list.
     */
    boolean showClearHeader;
    AlbumItemCallback callback;
	public static UserAreaCountyFragment newInstance(List<ContactIndex.Category> list, boolean showClearHeader) {
		UserAreaCountyFragment fragment = new UserAreaCountyFragment();
		Bundle args = new Bundle();
		args.putSerializable("key_content", (Serializable) list);
        args.putBoolean("key_type", showClearHeader);
		fragment.setArguments(args);
		return fragment;

	}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         callback = (AlbumItemCallback) activity;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		countyList = (List<ContactIndex.Category>) getArguments().getSerializable("key_content");
		// Defaults to false when the arguments lack "key_type".
		showClearHeader = getArguments().getBoolean("key_type", false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_user_area_county, container, false);
		initView(root);
		return root;
	}

	private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.country_lvcountry);
        // With a null list no adapter or click listener is set and the list stays blank.
        if (null != countyList) {
            // move 中国 to the beginning of the list.
            moveChinaToTop();
            if (showClearHeader) {
                // A null parent means attachToRoot has no effect, so the row is returned
                // unattached for addHeaderView.
                View headerView = LayoutInflater.from(activity).inflate(R.layout.listitem_area_country_item, null, true);
                TextView title = (TextView) headerView.findViewById(R.id.listitem_area_country_title);
                title.setText(R.string.userarea_clean);
                View arrow = headerView.findViewById(R.id.listitem_area_xiangyoujiantou);
                arrow.setVisibility(View.GONE);
                // The header also takes list position 0, so when it is shown every category row
                // sits one position further down in click callbacks.
                listView.addHeaderView(headerView);
            }
            adapter = new AreaCountryIndexAdapter(activity, countyList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new UserAreaCountyClickListener(this));
        }
	}

	/**
	 * Builds a probe Category keyed "中国" and finds it with indexOf, which matches only as far as
	 * Category.equals treats the probe as equal. Index 0 (already first) and -1 (absent) are left
	 * alone. Example: [A, B, 中国] gives index 2, the entry is removed and reinserted at 0, giving
	 * [中国, A, B]. The list from the arguments is changed in place.
	 */
	private void moveChinaToTop() {
        if (null != countyList && countyList.size() > 0) {
            ContactIndex index = new ContactIndex();
            ContactIndex.Category key = new ContactIndex.Category();
			key.key = "中国";
        	if (countyList.indexOf(key) > 0) {
                ContactIndex.Category category = countyList.remove(countyList.indexOf(key));
                countyList.add(0, category);
	        }
        }
		

	}

	

}
