/*
 * Lists the ContactIndex.Group entries given to newInstance with AreaCountryListAdapter, and sends
 * item clicks to UserAreaProvinceClickListener, which gets this fragment. The host activity must
 * implement AlbumItemCallback.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.ContactIndex;
import com.obdarex.withu.adapter.AreaCountryListAdapter;

import java.io.Serializable;
import java.util.List;

public class UserAreaProvinceFragment extends QinJianBaseFragment {
	private AreaCountryListAdapter adapter;
    private ListView listView;
    AlbumItemCallback callback;
	List<ContactIndex.Group> provinceList;
	/**
	 * The list is stored under "key_content", so it must be Serializable or the cast fails.
	 */
	public static UserAreaProvinceFragment newInstance(List<ContactIndex.Group> list) {
		UserAreaProvinceFragment fragment = new UserAreaProvinceFragment();
		Bundle args = new Bundle();
		args.putSerializable("key_content", (Serializable) list);
		fragment.setArguments(args);
		return fragment;

	}
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // A host activity without AlbumItemCallback makes this cast throw ClassCastException.
         callback = (AlbumItemCallback) activity;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate, before onCreateView needs it for the adapter.
		provinceList = (List<ContactIndex.Group>) getArguments().getSerializable("key_content");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_user_area_county, container, false);
		initView(root);
		return root;
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.country_lvcountry);
		// The listener is set before the adapter; neither depends on the other.
		listView.setOnItemClickListener(new UserAreaProvinceClickListener(this));		
		adapter = new AreaCountryListAdapter(activity, provinceList);
		listView.setAdapter(adapter);	

	}
}
