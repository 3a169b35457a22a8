/*
 * Shows groups in a list with a check box each and tracks which group ids are selected. Selection
 * lives in two places: selectedIds, the list of chosen ids that getSelectedIds and the
 * SelectionListener receive, and checkedStates, a per-GroupInfo map filled lazily on the first
 * tap. Row taps and check box changes both run the same toggle, which updates both structures,
 * redraws the box and notifies the listener. A constructor group id other than -1 is preselected
 * and turns on section titles for rows 0 and 1.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群选择适配器
 */
public class GroupSelectAdapter extends BaseAdapter {

    /** 选择监听器，群被勾选或取消勾选时调用 */
    public interface SelectionListener {
        void onSelectionChanged(List<Long> selectedIds);
    }

    /** 列表数据 */
    private List<GroupInfo> items;

    /** 当前群聊ID */
    private long currentGroupId = 0;

    /** 勾选的群列表 */
    private List<Long> selectedIds = new ArrayList<Long>();

    /** 勾选状态 */
    private Map<GroupInfo, Boolean> checkedStates;

    /** 选择监听器 */
    private SelectionListener selectionListener;

    public class GroupViewHolder {
        /** 容器 */
        public View container;
        /**头像*/
        public ImageView avatar;
        /** 姓名 */
        public TextView nameView;
        /** 选择勾选 */
        private CheckBoxView checkBox;
        /** 标题 */
        public TextView title;
        /** 分隔线 */
        private View divider;
    }

    @SuppressLint("UseSparseArrays")
    public GroupSelectAdapter(long groupId) {
        // A group id of -1 means nothing is preselected and getView hides both section titles; any
        // other id, e.g. 42, starts selectedIds as [42].
        if (groupId != -1) {
            selectedIds.add(groupId);
        }
        this.currentGroupId = groupId;
        checkedStates = new HashMap<GroupInfo, Boolean>();
    }

    /**
     * 设置数据
     * 
     * @param data
     *            数据
     */
    public void setItems(List<GroupInfo> data) {
        // The data is copied, so later changes to the caller's list do not show until setItems is
        // called again.
        this.items = new ArrayList<GroupInfo>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final GroupInfo item = items.get(position);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_mutilselectgroup_item, null, false);
            holder.container = convertView.findViewById(R.id.listitem_mutilselectgroup_layout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.listitem_mutilselectgroup_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_mutilselectgroup_name);
            holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_mutilselectgroup_check);
            holder.title = (TextView) convertView.findViewById(R.id.listitem_mutilselectgroup_title);
            holder.divider = convertView.findViewById(R.id.listitem_mutilselectgroup_spaceline);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Rows never tapped have no map entry and start unchecked here; the selectedIds check
        // further down runs last and decides the box's final state.
        if (checkedStates.get(item) == null) {
            setItemChecked(holder.checkBox, false);
        } else {
            setItemChecked(holder.checkBox, checkedStates.get(item).booleanValue());
        }

        holder.container.setTag(holder.checkBox);
        // New listeners are attached on every bind because recycled rows move between groups; each
        // listener holds the row's current box and item.
        holder.container.setOnClickListener(new ItemClickListener(holder.checkBox, item));
        holder.checkBox.setOnCheckChangedListener(new ItemCheckListener(holder.checkBox, item));

        holder.nameView.setText(item.getName());
        if (items.size() - 1 == position) {
            // 最后一项，不显示底部分割线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        // Row 0 gets the selectgroup_current title with a 0 top and 4 dp bottom margin; row 1 gets
        // selectgroup_other with a 4 dp top and 3 dp bottom margin.
        if (position == 0) {// 第一项显示标题
            if (currentGroupId == -1) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
            holder.title.setText(QinJianApplication.getInstance().getResources().getString(R.string.selectgroup_current));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = AppUtils.dpToPxApp(4);
            holder.title.setLayoutParams(params);
        } else if (1 == position) {
            if (currentGroupId == -1) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
            holder.title.setText(QinJianApplication.getInstance().getResources().getString(R.string.selectgroup_other));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
            params.topMargin = AppUtils.dpToPxApp(4);
            params.bottomMargin = AppUtils.dpToPxApp(3);
            holder.title.setLayoutParams(params);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // This check runs after the map-based one above, so membership in selectedIds is what the
        // box finally shows.
        if (selectedIds.contains(item.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        AvatarLoader.loadAvatarEntity(item, R.drawable.n_i_morenyuantouxiang_200, holder.avatar);

        return convertView;
    }
    
    private void setItemChecked(CheckBoxView checkBox, boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    /**
     * 获取群勾选信息
     * 
     * @return 群勾选信息
     */
    public Map<GroupInfo, Boolean> getCheckedStates() {
        // The live map is returned, not a copy; it holds entries only for groups tapped at least
        // once.
        return checkedStates;
    }

    /**
     * 获取勾选的群ID列表
     * 
     * @return 勾选的群ID
     */
    public List<Long> getSelectedIds() {
        // Returns the live list, so changes the caller makes alter the adapter's selection.
        return selectedIds;
    }

    /**
     * 设置选择监听器，群被勾选或取消勾选时调用
     * 
     * @param listener
     */
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Bound to the row container; toggles the group it was created for and mirrors the result on
     * that row's box.
     */
    private class ItemClickListener implements View.OnClickListener {

        private CheckBoxView checkBox;
        private GroupInfo item;

        public ItemClickListener(CheckBoxView checkBox, GroupInfo item) {
            this.item = item;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // A missing entry takes its state from selectedIds, so the first tap on an unselected
            // group checks it and the first tap on the preselected current group unchecks it.
            if (checkedStates.get(item) == null) {
                checkedStates.put(item, selectedIds.contains(item.getId()));
            }
            // Unchecking removes the id; checking adds it only if absent, so this path never puts
            // the same id in selectedIds twice.
            if (checkedStates.get(item)) {
                checkedStates.put(item, false);
                selectedIds.remove(item.getId());
            } else {
                checkedStates.put(item, true);
                if (!selectedIds.contains(item.getId())) {
                    selectedIds.add(item.getId());
                }
            }

            // The listener receives the live selectedIds list after every toggle, not a snapshot.
            setItemChecked(checkBox, checkedStates.get(item));
            /*-----选择监听器，群被勾选或取消勾选时调用-----*/
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedIds);
            }
        }

    }

    /**
     * Runs the same toggle as ItemClickListener when the CheckBoxView reports a change, ignoring
     * the reported id and checked flag and flipping the stored state instead.
     */
    private class ItemCheckListener implements CheckBoxView.OnCheckChangedListener {
        private CheckBoxView checkBox;
        private GroupInfo item;

        public ItemCheckListener(CheckBoxView checkBox, GroupInfo item) {
            this.item = item;
            this.checkBox = checkBox;
        }

        @Override
        public void onCheckChanged(int id, boolean checked) {
            if (checkedStates.get(item) == null) {
                checkedStates.put(item, selectedIds.contains(item.getId()));
            }

            if (checkedStates.get(item)) {
                checkedStates.put(item, false);
                selectedIds.remove(item.getId());
            } else {
                checkedStates.put(item, true);
                if (!selectedIds.contains(item.getId())) {
                    selectedIds.add(item.getId());
                }
            }
            // The box is set from the stored state after the flip, so it ends opposite to what the
            // map held before the call.
            setItemChecked(checkBox, checkedStates.get(item));
            /*-----选择监听器，群被勾选或取消勾选时调用-----*/
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedIds);
            }
        }
    }

}
