/*
 * onAttach takes the host. onCreateView builds the views, and initSettings then writes the
 * defaults (audit off and verify 0, discussion on and publicDiscuss 1) and asks for group tags.
 * Tag responses for the subscribed event type arrive in onProcessEvent, which posts an
 * OpenSettingLoadTask to the UI thread. The label list is single choice: selectedIndex, shared by
 * the adapter and selectLabel, marks the one checked row. The chosen label is stored as the host's
 * groupType.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.IdNamePair;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.LeftTwoTextRightCheckLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-group settings step: a toggle for master audit (verify), a toggle for public discussion,
 * and a single-choice label list. Every change is written into the activity's groupInfo and
 * followed by updateFinishButtonState().
 */
public class CreateGroupOpenSettingFragment extends QinJianBaseFragment implements View.OnClickListener {

    /**
     * Host reference used by every handler; assigned in onAttach.
     */
    CreateGroupActivity createGroupActivity;
    private LeftTwoTextRightCheckLayout masterAuditLayout;
    private LeftTwoTextRightCheckLayout commentLayout;
    private ImageView avatarView;
    private TextView groupNameView;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creategroup_open_setting, container, false);
        initViews(view);
        initSettings();
        return view;
    }

    OpenSettingAdapter adapter;
    List<IdNamePair> labels = new ArrayList<>();
    /**
     * Index into labels of the chosen row. -1 means none, so no row is checked until the user taps
     * a label.
     */
    private int selectedIndex = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a CreateGroupActivity only prints the exception; initViews would
            // then fail at updateFinishButtonState().
            createGroupActivity = (CreateGroupActivity) this.activity;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews(View superView) {
        masterAuditLayout = (LeftTwoTextRightCheckLayout) superView.findViewById(R.id.creategroup_master_audit_layout);
        masterAuditLayout.setTitle(AppUtils.getStringRes(R.string.creategroup_open_master_audit));
        masterAuditLayout.setDescription(AppUtils.getStringRes(R.string.creategroup_open_master_audit_desc));
        masterAuditLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));

        commentLayout = (LeftTwoTextRightCheckLayout) superView.findViewById(R.id.creategroup_comment_layout);
        commentLayout.setTitle(AppUtils.getStringRes(R.string.creategroup_open_comment));
        commentLayout.setDescription(AppUtils.getStringRes(R.string.creategroup_open_comment_desc));
        commentLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));

        avatarView = (ImageView) superView.findViewById(R.id.creategroup_touxiang);
        groupNameView = (TextView) superView.findViewById(R.id.creategroup_group_name);


        masterAuditLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        masterAuditLayout.getCheckBox().setOnCheckChangedListener(auditCheckListener);
        commentLayout.getCheckBox().setOnCheckChangedListener(commentCheckListener);

        listView = (ListView) superView.findViewById(R.id.create_group_label_listview);
        adapter = new OpenSettingAdapter();
        listView.setAdapter(adapter);
        // Runs once the views exist, so the host can set its finish button before any choice is
        // made.
        createGroupActivity.updateFinishButtonState();
    }

    @Override
    protected void registerEvents() {
        // event type this fragment listens for
        subscribedTypes.add(4125);
    }

    private void initSettings() {
        ImageLoaderHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), avatarView, new LoadParam());
        groupNameView.setText(createGroupActivity.groupInfo.getName());
        // Each default is written both to its box and to groupInfo, so the two agree from the
        // start.
        masterAuditLayout.getCheckBox().setChecked(false);
        createGroupActivity.groupInfo.setVerify(0);
        commentLayout.getCheckBox().setChecked(true);
        createGroupActivity.groupInfo.setPublicDiscuss(1);
        // The answer comes back through onProcessEvent.
        GroupCommands.requestGroupTags();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creategroup_master_audit_layout:
                masterAuditLayout.getCheckBox().setChecked(!masterAuditLayout.getCheckBox().isChecked());
                auditCheckListener.onCheckChanged(v.getId(), masterAuditLayout.getCheckBox().isChecked());
                break;
            case R.id.creategroup_comment_layout:
                commentLayout.getCheckBox().setChecked(!commentLayout.getCheckBox().isChecked());
                commentCheckListener.onCheckChanged(v.getId(), commentLayout.getCheckBox().isChecked());
                break;
            case R.id.listitem_area_country_title:
                Object object = v.getTag();
                if (object != null) {
                    // The tag is an Integer; String.valueOf followed by parseInt turns it back
                    // into the int index.
                    selectLabel(Integer.parseInt(String.valueOf(object)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the list so only the new index shows as checked, then stores that label as the
     * host's groupType. The index must lie within labels, or get throws IndexOutOfBoundsException.
     */
    private void selectLabel(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        IdNamePair l = labels.get(index);
        createGroupActivity.groupType = l;
        createGroupActivity.updateFinishButtonState();

    }

    /**
     * triggerId is ignored; only the new state matters, stored as 1 when checked and 0 when not.
     */
    private CheckBoxView.OnCheckChangedListener auditCheckListener = new CheckBoxView.OnCheckChangedListener() {
        @Override
        public void onCheckChanged(int triggerId, boolean currentState) {
            createGroupActivity.groupInfo.setVerify(currentState ? 1 : 0);
            createGroupActivity.updateFinishButtonState();
        }
    };

    private CheckBoxView.OnCheckChangedListener commentCheckListener = new CheckBoxView.OnCheckChangedListener() {
        @Override
        public void onCheckChanged(int triggerId, boolean currentState) {
            createGroupActivity.groupInfo.setPublicDiscuss(currentState ? 1 : 0);
            createGroupActivity.updateFinishButtonState();
        }
    };

    @Override
    public void onProcessEvent(final ResponseEntity response) {
        activity.runOnUiThread(new OpenSettingLoadTask(this, response));

    }

    class OpenSettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final IdNamePair p = labels.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.listitem_creategroup_opensetting_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
                holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
                // The click listener is attached only when a row is inflated, since recycled rows
                // keep it.
                holder.titleView.setOnClickListener(CreateGroupOpenSettingFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tag and check state are reset on every bind because a recycled row still carries the
            // values of the position it showed before.
            holder.titleView.setTag(Integer.valueOf(position));
            holder.titleView.setText(p.getName());
            // The last row hides its divider; with 4 labels, that is position 3.
            if (position == labels.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            if (selectedIndex == position)
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);

            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
            public CheckBox checkBox;
            public View dividerView;
        }
    }
}
