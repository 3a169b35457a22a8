/*
 * Hosts a three-step schedule editor in which one container swaps between a main fragment, a
 * selection fragment and a repeat-end fragment, each shown by replacing whatever was there before.
 * The schedule being edited comes in through the launching intent, or is created empty, and is
 * kept in the public schedule field where the hosted fragments can reach it. currentStep records
 * which fragment is showing, so the back key returns from either secondary step to the main one
 * instead of closing the screen.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.db.entity.ScheduleEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.MakeScheduleMainFragment;
import com.obdarex.withu.fragment.MakeScheduleSelFragment;
import com.obdarex.withu.fragment.MakeScheduleSelectRepratEndFragment;
import com.obdarex.withu.utils.ResUtils;

public class MakeScheduleActivity extends QinJianBaseActivity implements View.OnClickListener {

    private MakeScheduleMainFragment mainFragment;
    private MakeScheduleSelFragment selFragment;
    private MakeScheduleSelectRepratEndFragment repeatEndFragment;
    /**
     * Public so the hosted fragments can read and edit the same schedule; it is never null after
     * onCreate, because a missing extra is replaced by a new entity.
     */
    public ScheduleEntity schedule;
    private Step currentStep;

    /**
     * Starts the screen for a result, so the context passed in must be an Activity; the entity
     * travels under the same key that onCreate reads.
     */
    public static void start(Context context, int requestCode, ScheduleEntity scheduleEntity){
        Intent intent = new Intent(context, MakeScheduleActivity.class);
        intent.putExtra("key_schedule", scheduleEntity);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_makeschedule);
        schedule = (ScheduleEntity) getIntent().getSerializableExtra("key_schedule");
        if (schedule == null){
            schedule = new ScheduleEntity();
        }
        showMainFragment();
    }

    private void showMainFragment() {
        mainFragment = MakeScheduleMainFragment.newInstance();
       // commitAllowingStateLoss lets the swap go through even after state has been saved, but the
       // change may be lost if the activity is then recreated.
       getSupportFragmentManager().beginTransaction()
                .replace(R.id.makeschedule_fragment_content, mainFragment, MakeScheduleMainFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        this.currentStep = Step.MAIN;
    }

    /**
     * requestCode is handed to the fragment, which decides what is being selected; the main
     * fragment is replaced, so returning to it builds a new instance.
     */
    public void showSelFragment(int requestCode) {
        selFragment = MakeScheduleSelFragment.newInstance(requestCode);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.makeschedule_fragment_content, selFragment, MakeScheduleSelFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        this.currentStep = Step.SEL;
    }


    public void showRepeatEndFragment() {
        repeatEndFragment = MakeScheduleSelectRepratEndFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.makeschedule_fragment_content, repeatEndFragment, MakeScheduleSelectRepratEndFragment.class.getSimpleName()).commitAllowingStateLoss();
        this.currentStep = Step.selectRepratEnd;
    }

    @Override
    public void onBackPressed() {
        ResUtils.hideSoftInput(this);
        // Back from either secondary step rebuilds the main fragment; back from the main step
        // closes the activity without setting a result here.
        if (currentStep == Step.SEL || currentStep == Step.selectRepratEnd)
            showMainFragment();
        else
            finish();
    }

    @Override
    public void onClick(View v) {
    }

    public enum Step {
        MAIN,
        SEL,
        selectRepratEnd
    }

}
