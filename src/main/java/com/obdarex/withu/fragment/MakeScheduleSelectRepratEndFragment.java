/*
 * Repeat end step of the schedule editor, whose done button leaves through the activity's back
 * handling, just as the back key would.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;

/**
 * The schedule editor's repeat end step: a date, and done goes back to the main form.
 */
public class MakeScheduleSelectRepratEndFragment extends QinJianBaseFragment implements View.OnClickListener {

    public static MakeScheduleSelectRepratEndFragment newInstance() {
        return new MakeScheduleSelectRepratEndFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_makeschedule_repeat_end, container, false);
        // The done button is the only control given a listener in this view.
        view.findViewById(R.id.makeschedule_repeat_end_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
