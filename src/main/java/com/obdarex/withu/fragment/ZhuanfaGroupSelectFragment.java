/*
 * Lets the user pick several of their groups for an invite or a forward. The type argument chooses
 * the confirm button's label. initGroupList registers with ProcessManager for event type 4097,
 * asks GroupCommands for all groups, and each GroupList reply is posted to the UI thread as
 * GroupSelectDataRunnable. The adapter reports every selection change to onSelectionChanged, which
 * keeps the chosen ids and names and updates the confirm button. The process listener is removed
 * in onDestroyView.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.SelectGroupAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class ZhuanfaGroupSelectFragment extends QinJianBaseFragment
        implements ProcessListener, SelectGroupAdapter.SelectionListener {
    /**
     * 可选择的群列表
     */
    private ListView listView;

    /**
     * 群列表Adapter
     */
    SelectGroupAdapter adapter;

    /**
     * 群列表数据源
     */
    List<GroupInfo> groups;

    /**
     * A value of 0 gives the invite label; 1 and any other value give the two forward labels.
     */
    private int type = 0;

    /**
     * 已选择的群id集合
     */
    List<Long> selectedIds;

    /**
     * Names of the selected groups, as reported by the adapter together with the ids.
     */
    LongSparseArray<String> selectedNames;

    private TitleLayout titleLayout;

    public static ZhuanfaGroupSelectFragment newInstance(int type) {
        ZhuanfaGroupSelectFragment fragment = new ZhuanfaGroupSelectFragment();
        Bundle data = new Bundle();
        data.putInt("key_type", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle from newInstance; a missing "key_type" reads as 0.
        type = getArguments().getInt("key_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhuanfaselectgroup, container, false);
        // initViews runs first, so the header view is added before initGroupList sets the adapter,
        // which older ListView versions require.
        initViews(view);
        initGroupList();
        return view;
    }

    private void initGroupList() {
        // A fresh list each time the view is built; onProcessEvent locks on this list.
        groups = new ArrayList<GroupInfo>();
        adapter = new SelectGroupAdapter();
        adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
        // Registering before requestAllGroups means a reply cannot arrive while no listener is
        // set.
        ProcessManager.getInstance().addListener(4097, this);
        GroupCommands.requestAllGroups();
    }

    private void initViews(View view) {
        initTitleBar(view);
        listView = (ListView) view.findViewById(R.id.mutliselectgroup_grouplist);
        View headerView = new View(this.activity);
        // The header's 58dp height, converted to pixels, pushes the first group row down by that
        // amount.
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPxApp(58.0F)));
        listView.addHeaderView(headerView);

        // The title bar lies over the list's blank header; taps on it stop there instead of
        // reaching the rows below.
        this.titleLayout.setOnClickListener(new GroupSelectEmptyClickListener(this));
        // Replaces the invite label set by initTitleBar for the forward types; onSelectionChanged
        // repeats the same three-way choice.
        if (type == 0) {
            this.titleLayout.getRightButton().setText(R.string.invite_invitebtn);
        } else if (type == 1) {
            this.titleLayout.getRightButton().setText(R.string.zhuanfa_title);
        } else {
            this.titleLayout.getRightButton().setText(R.string.zhuanfa_title2);
        }
    }

    private void initTitleBar(View view) {
        this.titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        this.titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GroupSelectBackClickListener(this));
        this.titleLayout.setCenterTitle(AppUtils.getStringRes(R.string.invite_groups), 0, null);
        this.titleLayout.setRightButton(AppUtils.getStringRes(R.string.invite_invitebtn), 0, new GroupSelectConfirmClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListener in initGroupList; onCreateView adds it again when the view is
        // rebuilt.
        ProcessManager.getInstance().removeListener(4097, this);
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Only GroupList events are handled, and all others are ignored.
        if (event instanceof GroupList)
        {
            GroupList result = (GroupList) event;
            // The lock is held only while posting; GroupSelectDataRunnable runs later on the UI
            // thread, outside the lock.
            synchronized (this.groups)
            {
                this.activity.runOnUiThread(new GroupSelectDataRunnable(this, result));
            }
        }
    }

    @Override
    public void onSelectionChanged(List<Long> gids, LongSparseArray<String> names) {
        this.selectedIds = gids;
        this.selectedNames = names;
        // With nothing picked, the button shows the plain label and is disabled.
        if (gids == null || gids.size() == 0)
        {
            if (type == 0) {
                this.titleLayout.getRightButton().setText(R.string.invite_invitebtn);
            } else if (type == 1) {
                this.titleLayout.getRightButton().setText(R.string.zhuanfa_title);
            } else {
                this.titleLayout.getRightButton().setText(R.string.zhuanfa_title2);
            }
            this.titleLayout.getRightButton().setEnabled(false);
        }
        else
        {
            this.titleLayout.getRightButton().setEnabled(true);
            if (type == 0) {
                // The count is appended to the label, so 3 picked groups show the label followed
                // by "(3)".
                this.titleLayout.getRightButton().setText(AppUtils.getStringRes(R.string.invite_invitebtn) + "(" + gids.size() + ")");
            } else if (type == 1) {
                this.titleLayout.getRightButton().setText(AppUtils.getStringRes(R.string.zhuanfa_title) + "(" + gids.size() + ")");
            } else {
                this.titleLayout.getRightButton().setText(AppUtils.getStringRes(R.string.zhuanfa_title2) + "(" + gids.size() + ")");
            }
        }
    }

}
