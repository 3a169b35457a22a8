/*
 * Lets the user pick male (1) or female (0) and returns the choice under "key_sex". The starting
 * value comes from the same extra and is -1 when missing, so neither row starts checked. A click
 * on a row and a checkbox turning checked both end the same way. Both rows are refreshed so only
 * the chosen one is checked, the value is put into the launching intent, the result is set to
 * RESULT_OK and the activity finishes. Each inner listener holds the value it stands for, fixed
 * when the listener is constructed.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.LeftTwoTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

public class UpdateSexActivity extends QinJianBaseActivity {

    private TitleLayout titleLayout;

    private LeftTwoTextRightCheckLayout menLayout;
    private LeftTwoTextRightCheckLayout womenLayout;

    // 1 = male, 0 = female, -1 = not set
    private int sex;

    /**
     * Casts the context to Activity to start for a result. A context that is not an Activity
     * throws ClassCastException.
     */
    public static void start(Context context, int requestCode, int sex) {
        Intent intent = new Intent(context, UpdateSexActivity.class);
        intent.putExtra("key_sex", sex);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);
        sex = getIntent().getIntExtra("key_sex", -1);
        initTitleBar();
        initViews();
    }

    private void initViews() {
        menLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.sex_men);
        womenLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.sex_women);

        menLayout.setLeftText(getResources().getString(R.string.user_sex_men), R.dimen.tt5, getResources().getColor(R.color.cc12));
        // Passes the checked and unchecked drawables and a check listener bound to value 1. The
        // women row does the same with value 0.
        menLayout.setChecked(sex == 1, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m, new SexCheckListener(1));
        menLayout.setOnClickListener(new SexClickListener(1));
        menLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
        menLayout.getSecondTextView().setVisibility(View.GONE);

        womenLayout.setLeftText(getResources().getString(R.string.user_sex_women), R.dimen.tt5, getResources().getColor(R.color.cc12));
        womenLayout.setChecked(sex == 0, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m, new SexCheckListener(0));
        womenLayout.setOnClickListener(new SexClickListener(0));
        womenLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
        womenLayout.getSecondTextView().setVisibility(View.GONE);

        // Repeats the checked state in the same short form, with zero resources and no listener,
        // that both listeners use to refresh the rows.
        womenLayout.setChecked(sex == 0, 0, 0, null);
        menLayout.setChecked(1 == sex, 0, 0, null);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new UpdateSexBackClickListener(this));
        titleLayout.setCenterText(getResources().getString(R.string.user_set_sex), 0, null);
    }


    /**
     * Reports a checkbox change for one row, using the value passed to its constructor.
     */
    class SexCheckListener implements CheckBoxView.OnCheckChangedListener {
        private int sex;

        public SexCheckListener(int sex) {
            this.sex = sex;
        }

        /**
         * Uses its own field rather than the sex argument, so the value returned always matches
         * the row this listener was built for.
         */
        @Override
        public void onCheckChanged(int sex, boolean checked) {
            if (checked) {
                womenLayout.setChecked(this.sex == 0, 0, 0, null);
                menLayout.setChecked(1 == this.sex, 0, 0, null);

                Intent intent = getIntent();
                intent.putExtra("key_sex", this.sex);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                womenLayout.setChecked(this.sex == 0, 0, 0, null);
                menLayout.setChecked(1 == this.sex, 0, 0, null);
            }
        }
    }

    /**
     * Handles a click anywhere on a row. It always selects that row's value and finishes, even if
     * the row was already checked.
     */
    class SexClickListener implements View.OnClickListener {
        private int sex;

        public SexClickListener(int sex) {
            this.sex = sex;
        }

        @Override
        public void onClick(View v) {
            womenLayout.setChecked(this.sex == 0, 0, 0, null);
            menLayout.setChecked(1 == this.sex, 0, 0, null);

            Intent intent = getIntent();
            intent.putExtra("key_sex", this.sex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
