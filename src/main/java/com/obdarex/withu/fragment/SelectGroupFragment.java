/*
 * Lets the user choose groups to post a Moment to. The Moment and a preselected group id (-1 if
 * none) arrive as arguments. onCreateView builds the title bar, list and buttons, then requests
 * all groups through GroupCommands, with replies subscribed under event type 4097. Selection lives
 * in GroupSelectAdapter, which reports changes to onSelectionChanged; toggleSelectAll and
 * sendToSelectedGroups act on the adapter's selected ids.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.GroupList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.GroupSelectAdapter;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the groups a Moment is sent to. The group list arrives as an GroupList through
 * onProcessEvent.
 */
public class SelectGroupFragment extends QinJianBaseFragment implements ProcessListener, GroupSelectAdapter.SelectionListener {

	private TitleLayout titleLayout;
	private TextView selectAllButton;
	private TextView sendButton;
	private ListView listView;
	private boolean allSelected = false;
	Moment content;
	long groupId;
	GroupSelectAdapter groupAdapter;
	/**
	 * Starts empty in initGroupList; onSelectionChanged compares against its size to decide
	 * whether every group is selected.
	 */
	List<GroupInfo> groups;

	public static SelectGroupFragment newInstance(Moment content, long groupId) {
		SelectGroupFragment fragment = new SelectGroupFragment();
		Bundle args = new Bundle();
		args.putSerializable("key_content", content);
		args.putLong("key_gid", groupId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = (Moment)getArguments().getSerializable("key_content");
		// -1 is the default for a missing key and is what initViews treats as no preselected
		// group.
		groupId = getArguments().getLong("key_gid", -1l);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mutliselectgroup, container, false);
		initViews(rootView);
		initGroupList();
		return rootView;
	}

	private void initGroupList() {
		groups = new ArrayList<GroupInfo>();
		groupAdapter = new GroupSelectAdapter(groupId);
		groupAdapter.setSelectionListener(this);
		listView.setAdapter(groupAdapter);
		GroupCommands.requestAllGroups();
	}

	@Override
	protected void registerEvents() {
		// Called from the base onCreate before registration, so the fragment is listening before
		// initGroupList sends its request.
		subscribedTypes.add(4097);
	}

	private void initTitle(View rootView) {
		titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
		titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new SelectGroupCloseListener(this));
		titleLayout.setTitle(getResources().getString(R.string.selectgroup_qinjian), 0, null);
		titleLayout.setRightButton(getResources().getString(R.string.selectgroup_send), 0, new SelectGroupConfirmListener(this));
	}

	private void initViews(View rootView) {
		initTitle(rootView);
		listView = (ListView) rootView.findViewById(R.id.mutliselectgroup_grouplist);
		selectAllButton = (TextView) rootView.findViewById(R.id.mutliselectgroup_select);
		sendButton = (TextView) rootView.findViewById(R.id.mutliselectgroup_send);

		// Setting even a null click listener makes the view clickable, so taps here are consumed
		// instead of reaching views beneath.
		rootView.findViewById(R.id.multiselectgroup_content).setOnClickListener(null);

		sendButton.setOnClickListener(new SelectGroupSubmitListener(this));
		selectAllButton.setOnClickListener(new SelectGroupRefreshListener(this));

		// With a preselected group, the send button starts enabled before the adapter reports any
		// selection.
		if (groupId != -1l) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	final void sendToSelectedGroups() {
		List<Long> groupIds = groupAdapter.getSelectedIds();
		// With no selected ids nothing happens. Otherwise the send task starts on its own thread,
		// and the activity returns RESULT_OK with key_feed_param_finish set, then finishes without
		// waiting for that thread.
		if (groupIds != null && groupIds.size() > 0) {
			Thread thread = new Thread(new SelectGroupLoadTask(this, groupIds));
			thread.start();
			Intent intent = new Intent();
			intent.putExtra("key_feed_param_finish", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onProcessEvent(ResponseEntity event) {
		Activity activity = getActivity();
		if (activity != null && event instanceof GroupList) {
			final GroupList grouplist = (GroupList) event;
			// The list update runs through runOnUiThread, so it reaches the views on the main
			// thread whichever thread delivers the event; other event types and events after
			// detach are ignored.
			activity.runOnUiThread(new SelectGroupDataTask(this, grouplist));
		}
	}

	@Override
	public void onSelectionChanged(List<Long> selectedIds) {
		// The send button is enabled exactly when at least one id is selected.
		if (selectedIds == null || selectedIds.isEmpty()) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
		// Example: with 4 groups, selecting the fourth switches the label to deselect-all and sets
		// allSelected; unchecking any one switches both back.
		if (selectedIds != null && selectedIds.size() == groups.size()) {
			selectAllButton.setText(getResources().getString(R.string.selectgroup_deselect_all));
			allSelected = true;
		} else {
			selectAllButton.setText(getResources().getString(R.string.selectgroup_select_all));
			allSelected = false;
		}
	}

	/**
	 * Edits the list from getSelectedIds and the adapter's checked-state map directly. It sets the
	 * label, flag and send button itself, then notifyDataSetChanged redraws the rows.
	 */
	final void toggleSelectAll() {
		List<Long> selectedIds = groupAdapter.getSelectedIds();
		if (allSelected) {
			selectedIds.clear();
			if (groupAdapter.getCheckedStates() != null) {
				for (int i = 0; i < groups.size(); i++) {
					groupAdapter.getCheckedStates().put(groups.get(i), false);
				}
			}
			selectAllButton.setText(getResources().getString(R.string.selectgroup_select_all));
			allSelected = false;
			sendButton.setEnabled(false);
		} else {
			for (GroupInfo f : groups) {
				// The contains check keeps already selected ids from being added twice.
				if (!selectedIds.contains(f.getId())) {
					selectedIds.add(f.getId());
				}
			}

			selectAllButton.setText(getResources().getString(R.string.selectgroup_deselect_all));
			sendButton.setEnabled(true);
			allSelected = true;

			if (groupAdapter.getCheckedStates() != null) {
				for (int i = 0; i < groups.size(); i++) {
					groupAdapter.getCheckedStates().put(groups.get(i), true);
				}
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
}
