/*
 * Lets the user pick one of three reminder types (1, 2 or 3) for a group and sends that choice to
 * the server. `start` passes the group id and the current type, and each row is drawn checked only
 * when it matches that type. A row tap goes through `onClick`, and a check turning on goes through
 * `RemindClickListener`; both end in `setRemindType`. That method stores the type, redraws all
 * three checks and sends a request without waiting for its reply. The activity is subscribed to
 * the group cache only while it is started: it registers in `onCreate` and `onRestart` and
 * unregisters in `onStop`.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.entity.RequestEntity;
import com.obdarex.core.process.httpentity.SetRemindHttpEntity;
import com.obdarex.core.process.RequestManager;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.LeftTwoTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

public class GroupFeedNotifySetting extends QinJianBaseActivity implements View.OnClickListener, GroupDataCache.Listener {

    private TitleLayout titleLayout;
    private LeftTwoTextRightCheckLayout remindTwoLayout;
    private LeftTwoTextRightCheckLayout remindOneLayout;
    private LeftTwoTextRightCheckLayout remindThreeLayout;

    private long groupId;

    /**
     * 0 when the launcher passed no type, in which case no row starts checked; 1–3 correspond to
     * the three rows in order.
     */
    int remindType;

    /**
     * Launched with `startActivity`, so no result comes back; the new type only leaves this screen
     * through the server request.
     */
    public static void start(Context context, long groupId, int remindType) {
        Intent intent = new Intent(context, GroupFeedNotifySetting.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_remind_type", remindType);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_remind_set);

        // `groupId` must be read before `registerGroupListener` looks up the cache by it.
        readIntentExtras();
        initTitleBar();
        initViews();
        registerGroupListener();
    }

    private void registerGroupListener() {
        GroupDataCache.getInstance(groupId).addListener(this, false);
    }

    private void readIntentExtras() {
        groupId = getIntent().getLongExtra("key_gid", -1L);
        remindType = getIntent().getIntExtra("key_remind_type", 0);
        // -1 marks a missing group id; the remaining `onCreate` steps still run after `finish()`.
        if(-1L == groupId) {
            finish();
        }
    }

    private void initViews() {
        remindOneLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.remind_one);
        remindTwoLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.remind_two);
        remindThreeLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.remind_three);

        // Taps on the whole row are routed to `onClick`, which maps each row id to its type.
        remindOneLayout.setOnClickListener(this);
        remindTwoLayout.setOnClickListener(this);
        remindThreeLayout.setOnClickListener(this);


        remindOneLayout.setTitle(getResources().getString(R.string.groupsetting_tixing_all), R.dimen.tt5, getResources().getColor(R.color.cc12));
        remindOneLayout.setHint(getResources().getString(R.string.groupsetting_tixing_all_hint), R.dimen.tt7, getResources().getColor(R.color.cc13));
        // Each row starts checked only if it matches the current remind type. Its RemindClickListener
        // carries the type it sends: 1 for this row, 2 and 3 for the next two.
        remindOneLayout.setCheck(1 == remindType, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new RemindClickListener(1));
        remindOneLayout.setBackgroundColor(ResUtils.getColor(R.color.cc17));

        remindTwoLayout.setTitle(getResources().getString(R.string.groupsetting_tixing_part), R.dimen.tt5, getResources().getColor(R.color.cc12));
        remindTwoLayout.setHint(getResources().getString(R.string.groupsetting_tixing_part_hint), R.dimen.tt7, getResources().getColor(R.color.cc13));
        remindTwoLayout.setCheck(2 == remindType, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new RemindClickListener(2));
        remindTwoLayout.setBackgroundColor(ResUtils.getColor(R.color.cc17));

        remindThreeLayout.setTitle(getResources().getString(R.string.groupsetting_tixing_no), R.dimen.tt5, getResources().getColor(R.color.cc12));
        remindThreeLayout.setHint(getResources().getString(R.string.groupsetting_tixing_no_hint), R.dimen.tt7, getResources().getColor(R.color.cc13));
        remindThreeLayout.setCheck(3 == remindType, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new RemindClickListener(3));
        remindThreeLayout.setBackgroundColor(ResUtils.getColor(R.color.cc17));
    }

    /**
     * The UI changes first and the request is sent afterwards; nothing here waits for a reply or
     * undoes the checks on failure. For example, tapping the second row sets type 2, unchecks rows
     * one and three, and sends gid, cmd 11 and type 2.
     */
    protected void setRemindType(int type) {
        remindType = type;
        updateRemindChecks(remindType);
        RequestEntity request = new RequestEntity();
        SetRemindHttpEntity rimindRequestEntity = new SetRemindHttpEntity();
        rimindRequestEntity.setGid(groupId);
        rimindRequestEntity.setCmd(11);
        rimindRequestEntity.setRemindType(type);
        request.setHttpEntity(rimindRequestEntity);
        // Fire-and-forget: the request goes to the shared `RequestManager`, and no response is
        // handled in this class.
        RequestManager.getInstance().sendRequest(request);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new TitleLayout.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.setCenterTitle(getResources().getString(R.string.groupsetting_weichuan), 0, null);
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfoEntity) {
        if(null != groupInfoEntity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * For a type of 1–3 exactly one row ends up checked; any other value leaves all three
     * unchecked.
     */
    protected void updateRemindChecks(int type) {

        remindOneLayout.setCheck(1 == type, 0, 0, null);
        remindTwoLayout.setCheck(2 == type, 0, 0, null);
        remindThreeLayout.setCheck(3 == type, 0, 0, null);
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> memberEntityDatas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean includeHidden() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        registerGroupListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped the activity receives no group cache callbacks.
        GroupDataCache.getInstance(groupId).removeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows fall through the switch and change nothing.
        switch (view.getId()) {
            case R.id.remind_one:
                setRemindType(1);
                break;
            case R.id.remind_two:
                setRemindType(2);
                break;
            case R.id.remind_three:
                setRemindType(3);
                break;
        }
    }

    /**
     * Holds the fixed type of one row and shadows the activity's `remindType`, so `setRemindType`
     * receives the row's own value.
     */
    class RemindClickListener implements CheckBoxView.OnCheckChangedListener {
        private int remindType;

        public RemindClickListener(int type) {
            remindType = type;
        }

        @Override
        public void onCheckChanged(int checkboxId, boolean newState) {
            // Only a change to checked triggers a request; unchecking a row does nothing.
            if (newState) {
                setRemindType(remindType);
            }
        }
    }
}
