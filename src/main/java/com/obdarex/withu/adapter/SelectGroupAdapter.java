/*
 * Backs a multi-select list of groups where each row shows a group's avatar and name with a check
 * box. A tap on the row or on the box toggles that group. Selection lives in three structures that
 * the two listeners keep in step: a per-group Boolean map, an ordered id list and an id-to-name
 * sparse array. After every toggle the registered SelectionListener receives the adapter's own id
 * list and name array, not copies. Until setGroups runs, the list reports zero rows.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.views.CheckBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGroupAdapter extends BaseAdapter {

    /**
     * Private copy of the caller's list. It stays null until setGroups runs, and getCount treats
     * that as empty.
     */
    private List<GroupInfo> groups;

    /**
     * Ids in the order they were selected; the listeners block a duplicate add.
     */
    private List<Long> selectedIds = new ArrayList<Long> ();

    private LongSparseArray<String> selectedNames = new LongSparseArray<String>();

    /**
     * Toggle state per group object; a missing key counts as unchecked.
     */
    private Map<GroupInfo, Boolean> checkedStates = new HashMap<GroupInfo, Boolean>();

    private SelectionListener listener;

    public class SelectGroupViewHolder {
        public View rowView;
        public ImageView avatarView;
        public TextView nameView;
        private CheckBoxView checkBox;
    }

    @SuppressLint("UseSparseArrays")
    public SelectGroupAdapter () {}

    public void setGroups(List<GroupInfo> data) {
        // The ArrayList constructor copies the entries, so later changes to the caller's list do
        // not reach the adapter; a null argument throws.
        this.groups = new ArrayList<GroupInfo> (data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupInfo group = groups.get(position);
        SelectGroupViewHolder holder = null;
        // Views are inflated once, and their child lookups are cached in a holder stored as the
        // view's tag; recycled views reuse that holder.
        if (convertView == null) {
            holder = new SelectGroupViewHolder();
            LayoutInflater inflater = LayoutInflater.from(QinJianApplication.getInstance());
            convertView = inflater.inflate(R.layout.listitem_zhuanfaselectgroup_item, null, false);
            //设置控件集到convertView
            holder.rowView = convertView.findViewById(R.id.listitem_mutilselectgroup_layout);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_mutilselectgroup_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_mutilselectgroup_name);
            holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_mutilselectgroup_check);
            convertView.setTag(holder);
        } else {
            holder = (SelectGroupViewHolder) convertView.getTag();
        }

        // A recycled row still shows the previous group's state, so the box is reset from
        // checkedStates first. The listeners are then rebound to this row's group.
        if (checkedStates.get(group) == null) {
            setChecked(holder.checkBox, false);
        } else {
            setChecked(holder.checkBox, checkedStates.get(group));
        }
        holder.rowView.setTag(holder.checkBox);
        holder.rowView.setOnClickListener(new ItemClickListener(holder.checkBox, group));
        holder.checkBox.setOnCheckChangedListener(new CheckChangeListener(holder.checkBox, group));

        holder.nameView.setText(group.getName());
        // The id list has the last word: the box ends checked only if the group's id is in
        // selectedIds, whatever checkedStates set just above.
        if (selectedIds.contains(group.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        AvatarLoader.loadAvatarEntity(group, R.drawable.n_i_morenyuantouxiang_200, holder.avatarView);

        return convertView;
    }

    private void setChecked(CheckBoxView checkBox, boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Check box callback that applies the same toggle as a row tap.
     */
    private class CheckChangeListener implements CheckBoxView.OnCheckChangedListener {

        private GroupInfo group;
        private CheckBoxView checkBox;

        public CheckChangeListener(CheckBoxView checkBox, GroupInfo group) {
            this.group = group;
            this.checkBox = checkBox;
        }

        @Override
        public void onCheckChanged(int id, boolean checked) {
            // Seeds a missing entry with false so the unboxing on the next line cannot hit null.
            if (checkedStates.get(group) == null) {
                checkedStates.put(group, false);
            }

            // Example: a first toggle sees false, stores true and appends the id and name. A
            // second toggle stores false and removes both.
            if (checkedStates.get(group)) {
                checkedStates.put(group, false);
                selectedIds.remove(group.getId());
                selectedNames.remove(group.getId());
            } else {
                checkedStates.put(group, true);
                if (!selectedIds.contains(group.getId())) {
                    selectedIds.add(group.getId());
                    selectedNames.put(group.getId(), group.getName());
                }
            }

            // Pushes the new state back to the box, since this listener decides the final state.
            setChecked(checkBox, checkedStates.get(group));
            if (listener != null) {
                listener.onSelectionChanged(selectedIds, selectedNames);
            }
        }


    }

    /**
     * Row tap handler; it mirrors CheckChangeListener step for step, so the id list and name array
     * change the same way whichever is tapped.
     */
    private class ItemClickListener implements View.OnClickListener {

        private GroupInfo group;
        private CheckBoxView checkBox;

        public ItemClickListener(CheckBoxView checkBox, GroupInfo group) {
            this.group = group;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            if (checkedStates.get(group) == null) {
                checkedStates.put(group, false);
            }

            if (checkedStates.get(group)) {
                checkedStates.put(group, false);
                selectedIds.remove(group.getId());
                selectedNames.remove(group.getId());
            } else {
                checkedStates.put(group, true);
                if (!selectedIds.contains(group.getId())) {
                    selectedIds.add(group.getId());
                    selectedNames.put(group.getId(), group.getName());
                }
            }

            setChecked(checkBox, checkedStates.get(group));
            if (listener != null) {
                listener.onSelectionChanged(selectedIds, selectedNames);
            }
        }

    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        public void onSelectionChanged(List<Long> ids, LongSparseArray<String> names);
    }



}
