/*
 * Sets the tapped label as the group type on the create-group activity, then tells the activity
 * that the group info changed.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.IdNamePair;

class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final CreateGroupFirstLabelFragment fragment;

    LabelItemClickListener(CreateGroupFirstLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                            long arg3) {

        // pos indexes fragment.labels directly, so that list must be in the same order as the rows
        // the adapter shows.
        IdNamePair label = fragment.labels.get(pos);
        this.fragment.createGroupActivity.groupType = label;
        this.fragment.createGroupActivity.onGroupInfoChanged();
    }
}
