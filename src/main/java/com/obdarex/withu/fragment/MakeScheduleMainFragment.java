/*
 * Main form of the schedule editor, which only routes clicks to the hosting MakeScheduleActivity.
 * The host owns the schedule and the step fragments. Cancel closes the host with no result, finish
 * returns the host's schedule with RESULT_OK, and the repeat, reminder and repeat end rows each
 * ask the host to show their step.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.MakeScheduleActivity;

/**
 * The schedule editor's main form: its repeat and reminder rows open the choice step, the repeat
 * end row the end step, and finish hands the schedule back to the caller.
 */
public class MakeScheduleMainFragment extends QinJianBaseFragment implements View.OnClickListener {

    public static MakeScheduleMainFragment newInstance() {
        return new MakeScheduleMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_makeschedule_main, container, false);
        // Every clickable row shares this fragment as its listener; onClick tells them apart by
        // view id.
        view.findViewById(R.id.makeschedule_main_cancel).setOnClickListener(this);
        view.findViewById(R.id.makeschedule_main_finish).setOnClickListener(this);
        view.findViewById(R.id.makeschedule_main_repeat).setOnClickListener(this);
        view.findViewById(R.id.makeschedule_main_remind).setOnClickListener(this);
        view.findViewById(R.id.makeschedule_main_repeat_end).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Precondition: the host must be MakeScheduleActivity, or this cast throws on the first
        // click.
        MakeScheduleActivity host = (MakeScheduleActivity) activity;
        switch (v.getId()) {
            case R.id.makeschedule_main_cancel:
                host.finish();
                break;
            case R.id.makeschedule_main_finish:
                Intent intent = new Intent();
                intent.putExtra("key_schedule", host.schedule);
                // The result has to be set before finish so the caller receives RESULT_OK together
                // with this intent.
                host.setResult(Activity.RESULT_OK, intent);
                host.finish();
                break;
            case R.id.makeschedule_main_repeat:
                // These codes follow the ones MakeScheduleSelFragment reads: 1 selects the repeat
                // list, and any other value, such as 2 below, the reminder list.
                host.showSelFragment(1);
                break;
            case R.id.makeschedule_main_remind:
                host.showSelFragment(2);
                break;
            case R.id.makeschedule_main_repeat_end:
                host.showRepeatEndFragment();
                break;
            default:
                break;
        }
    }
}
