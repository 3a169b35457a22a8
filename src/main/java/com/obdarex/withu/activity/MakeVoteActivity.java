/*
 * Edits a vote made of a theme of up to 28 characters, a list of options, three on/off flags and
 * an end time, all kept in one VoteEntity that either comes from the launching intent or starts
 * with every flag on. The views are built first, then loadVote fills them from the entity,
 * renumbering the options and adding a blank option slot. isValid copies the theme and options
 * from the views into the entity and checks the end time, and updateSubmitState runs it after
 * edits to enable or disable the finish button. submit also copies the flags, validates again and
 * returns the entity under the same key; leaving by back or cancel goes through a confirmation
 * dialog.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import com.obdarex.core.process.db.entity.VoteEntity;
import com.obdarex.core.process.db.entity.VoteOptionEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.utils.CommonDialog;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.views.DatePickerPopup;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.LeftTextRightTextLayout;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.views.feed.publish.VoteOptionsEditorLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MakeVoteActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener, DatePickerPopup.DateSelectListener {

    public static void start(Activity context, int requestCode, VoteEntity vote) {
        Intent intent = new Intent(context, MakeVoteActivity.class);
        intent.putExtra("key_vote_entity", vote);
        context.startActivityForResult(intent, requestCode);
    }

    ScrollView scrollView;

    private TitleLayout titleBar;

    private JyCustomLimitEditText themeEditText;

    private VoteOptionsEditorLayout optionsEditor;

    private LeftTextRightCheckLayout additemLayout;
    private LeftTextRightCheckLayout anonLayout;
    private LeftTextRightCheckLayout multiselectLayout;
    private LeftTextRightTextLayout endTimeLayout;
    private DatePickerPopup datePopup;

    /**
     * Replaced in loadVote; before that, initViews already calls getEndTime on this initial
     * instance.
     */
    private VoteEntity vote = new VoteEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makevote);

        initViews();
        // Runs after initViews, because it fills the option editor, date popup and rows found
        // there.
        loadVote();
    }

    private void loadVote() {
        VoteEntity vote = (VoteEntity) getIntent().getSerializableExtra("key_vote_entity");
        if (vote != null) {
            this.vote = vote;
            if (this.vote.getOptions() == null) {
                this.vote.setOptions(new ArrayList<VoteOptionEntity>());
            }
            // Renumbers the options 0 to n-1 in list order, whatever indexes they carried before.
            for (int i = 0; i < this.vote.getOptions().size(); i++) {
                this.vote.getOptions().get(i).setIndex(i);
            }
            // Below ten options a blank one is appended, keyed by the current time; for example,
            // three options become four, with the last one empty.
            if (this.vote.getOptions().size() < 10) {
                this.vote.getOptions().add(new VoteOptionEntity(System.currentTimeMillis(), ""));
            }
        } else {
            this.vote = new VoteEntity();
            // A new vote starts with adding items, anonymity and multiple selection all turned on.
            this.vote.setAllowAddItem(1);
            this.vote.setAnonymous(1);
            this.vote.setMultiSelect(1);
        }
        optionsEditor.setOptions(this.vote.getOptions());
        if (!TextUtils.isEmpty(this.vote.getContent())) {
            themeEditText.setText(this.vote.getContent());
        }
        // Recomputed because the entity may have been replaced since initViews; a vote with no end
        // time gets the default here.
        datePopup.setWheelDate(getEndTime());
        // Shown with seconds, whereas onDateSelected later formats the chosen time only to
        // minutes.
        endTimeLayout.setRightText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(getEndTime()));
        additemLayout.getCheckView().setChecked(this.vote.getAllowAddItem() == 1);
        anonLayout.getCheckView().setChecked(this.vote.getAnonymous() == 1);
        multiselectLayout.getCheckView().setChecked(this.vote.getMultiSelect() == 1);

        // Covers a vote loaded without any text change, so the finish button starts in the right
        // state.
        updateSubmitState();
    }

    private void initViews() {
        initTitleBar();
        initAddItem();
        initAnon();
        initMultiSelect();
        initEndTime();
        scrollView = (ScrollView) findViewById(R.id.vote_scrollview);
        themeEditText = (JyCustomLimitEditText) findViewById(R.id.vote_theme);
        themeEditText.setMaxLength(28);
        themeEditText.setTextChangeListener(new JyCustomLimitEditText.TextChangeListener() {
            @Override
            public void onTextChanged(int beforeLength, int afterLength) {
                updateSubmitState();
            }
        });
        optionsEditor = (VoteOptionsEditorLayout) findViewById(R.id.vote_optionseditorlayout);
        datePopup = new DatePickerPopup(this, R.string.date_vote_title);
        datePopup.setDateSelectListener(this);
        datePopup.setPastAllowed(false);
        datePopup.setWheelDate(getEndTime());
    }

    private void initTitleBar() {
        titleBar = (TitleLayout) findViewById(R.id.titlebar);
        titleBar.setLeftButton(ResUtils.getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so cancelling also asks for confirmation.
                onBackPressed();
            }
        });
        titleBar.setTitle(ResUtils.getString(R.string.vote_title), 0, null);
        titleBar.setRightButton(ResUtils.getString(R.string.finish), ResUtils.getColor(R.color.cc13), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit validates again before returning anything.
                submit();
            }
        });

    }

    @Override
    public void onBackPressed() {
        final CommonDialog dialog = new CommonDialog(this).builder();
        dialog.setMessage(ResUtils.getString(R.string.feedpublish_vote_cancel));
        dialog.setPositiveButton(ResUtils.getString(R.string.tip_ok), 0, ResUtils.getColor(R.color.cc2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Calls the superclass handler directly, since calling this class's onBackPressed
                // would show the dialog again.
                MakeVoteActivity.super.onBackPressed();
            }
        });
        dialog.setNegativeButton(ResUtils.getString(R.string.cancel), 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initAddItem() {
        additemLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_additem_layout);
        additemLayout.setBackgroundResource(R.color.cc17);
        additemLayout.setLeftText(getString(R.string.vote_allow_additem));
        additemLayout.setOnClickListener(this);
        // Both the row, through onClick, and its check view flip the same state, so either touch
        // target works.
        additemLayout.getCheckView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddItem();
            }
        });
    }

    private void initAnon() {
        anonLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_anon_layout);
        anonLayout.setBackgroundResource(R.color.cc17);
        anonLayout.setLeftText(getString(R.string.vote_anon));
        anonLayout.setOnClickListener(this);
        anonLayout.getCheckView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnon();
            }
        });
    }

    private void initMultiSelect() {
        multiselectLayout = (LeftTextRightCheckLayout) findViewById(R.id.vote_multiselect_layout);
        multiselectLayout.setBackgroundResource(R.color.cc17);
        multiselectLayout.setLeftText(getString(R.string.vote_multiselect));
        multiselectLayout.setOnClickListener(this);
        multiselectLayout.getCheckView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMultiSelect();
            }
        });
    }

    private void initEndTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        endTimeLayout = (LeftTextRightTextLayout) findViewById(R.id.vote_endtime_layout);
        endTimeLayout.setBackgroundResource(R.color.cc17);
        endTimeLayout.setLeftText(getString(R.string.vote_endtime));
        // Shows the end time of the initial entity; loadVote overwrites this text once the real
        // entity is known.
        endTimeLayout.setRightText(format.format(getEndTime()));
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_additem_layout: {
                toggleAddItem();
                break;
            }
            case R.id.vote_anon_layout: {
                toggleAnon();
                break;
            }
            case R.id.vote_multiselect_layout: {
                toggleMultiSelect();
                break;
            }
            case R.id.vote_endtime_layout: {
                showDatePicker();
                break;
            }
        }
    }

    /**
     * Toggles change only the check views; the entity's flags are written from them in syncOptions
     * during submit.
     */
    final void toggleAddItem() {
        additemLayout.getCheckView().setChecked(!additemLayout.getCheckView().isChecked());
    }

    final void toggleAnon() {
        anonLayout.getCheckView().setChecked(!anonLayout.getCheckView().isChecked());
    }

    final void toggleMultiSelect() {
        multiselectLayout.getCheckView().setChecked(!multiselectLayout.getCheckView().isChecked());
    }

    private void syncTitle() {
        // Every validation stamps the vote type as 7 and copies the theme and options, so isValid
        // and updateSubmitState change the entity as a side effect.
        vote.setType(7);
        vote.setContent(themeEditText.getText().toString());
        syncOptionsFromEditor();
    }

    private void syncOptions() {
        vote.setAllowAddItem(additemLayout.getCheckView().isChecked() ? 1 : 0);
        vote.setAnonymous(anonLayout.getCheckView().isChecked() ? 1 : 0);
        vote.setMultiSelect(multiselectLayout.getCheckView().isChecked() ? 1 : 0);
    }

    private boolean isValid() {
        syncTitle();
        return !TextUtils.isEmpty(vote.getContent())
                && vote.getOptions() != null && !vote.getOptions().isEmpty()
                && isEndTimeValid();
    }

    final void submit() {
        // Flags are copied first, since isValid syncs only the theme and options.
        syncOptions();

        if (!isValid()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key_vote_entity", vote);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void syncOptionsFromEditor() {
        // The entity takes whatever list the editor returns, in place of the list loadVote handed
        // it.
        this.vote.setOptions(this.optionsEditor.getOptions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResUtils.hideSoftInput(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the finish button whenever a text change that this watcher observes
        // completes.
        updateSubmitState();
    }

    private long getEndTime() {
        // An end time below 1 means none has been set; the default keeps today's hour and minute
        // with seconds cleared and moves seven days ahead, e.g. 10:15:42 on day 3 becomes 10:15:00
        // on day 10.
        if (vote.getEndTime() < 1) {
            // default end time: one week from now
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            // Stored back into the entity, so later calls return the same value instead of
            // computing a new default.
            vote.setEndTime(calendar.getTimeInMillis());
        }
        return vote.getEndTime();
    }

    private boolean isEndTimeValid() {
        // The current time is cut to the minute, so at 10:15:42 any end time at or before 10:15:00
        // is rejected, while 10:16:00 passes.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nowTime = calendar.getTimeInMillis();
        if (vote.getEndTime() <= nowTime) {
            // An invalid time is drawn red and struck through; the valid branch restores the
            // normal color and clears the paint flags.
            endTimeLayout.getRightTextView().setTextColor(Color.RED);
            endTimeLayout.getRightTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return false;
        } else {
            endTimeLayout.getRightTextView().setTextColor(ResUtils.getColor(R.color.cc13));
            // Setting the flags to 0 also drops the anti-aliasing flag that the invalid branch
            // sets.
            endTimeLayout.getRightTextView().getPaint().setFlags(0);
            return true;
        }
    }

    @Override
    public void onDateSelected(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        endTimeLayout.setRightText(format.format(time));
        vote.setEndTime(time);
        // Called for its restyling of the end time text; updateSubmitState then checks validity
        // again through isValid.
        isEndTimeValid();
        updateSubmitState();
    }

    public void showDatePicker() {
        ResUtils.hideSoftInput(this);
        // Posted to the main thread's queue, so the scroll to the bottom runs after the current
        // click handling finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Anchored to the decor view and pinned to the bottom center of the window.
        datePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void updateSubmitState() {
        // Because isValid syncs the entity and restyles the end time, each call here also updates
        // those.
        if (!isValid()) {
            titleBar.getRightLayout().setClickable(false);
            titleBar.getRightText().setEnabled(false);
        } else {
            titleBar.getRightLayout().setClickable(true);
            titleBar.getRightText().setEnabled(true);
        }
    }

    /**
     * Checking and clickability change together, so an unchecked row can no longer be toggled
     * through either the row or its check view.
     */
    public void setAddItemEnabled(boolean checked) {
        additemLayout.getCheckView().setChecked(checked);
        additemLayout.setClickable(checked);
        additemLayout.getCheckView().setClickable(checked);
    }
}
