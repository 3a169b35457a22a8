/*
 * Shows one list of schedule choices, picked by the request code in its arguments. newInstance
 * stores the code, and onCreateView reads it back to choose the string array, using one plain text
 * row per choice.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdarex.withu.R;

/**
 * The schedule editor's choice step: the repeat choices (request 1) or the reminder choices
 * (any other request); a tap goes back to the main form.
 */
public class MakeScheduleSelFragment extends QinJianBaseFragment implements AdapterView.OnItemClickListener {

    public static MakeScheduleSelFragment newInstance(int requestCode) {
        MakeScheduleSelFragment fragment = new MakeScheduleSelFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the code is still there when the system recreates the
        // fragment.
        args.putInt("key_request_code", requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_makeschedule_sel, container, false);
        int requestCode = getArguments().getInt("key_request_code");
        ListView listView = (ListView) view.findViewById(R.id.makeschedule_sel_list);
        // Example: newInstance(1) shows the repeat array; newInstance(2), or any value other than
        // 1, shows the reminder array.
        listView.setAdapter(ArrayAdapter.createFromResource(activity,
                requestCode == 1 ? R.array.makeschedule_repeat_choices : R.array.makeschedule_remind_choices,
                android.R.layout.simple_list_item_1));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Leaves this step through the activity's back handling, the same path the system back key
        // takes.
        activity.onBackPressed();
    }
}
