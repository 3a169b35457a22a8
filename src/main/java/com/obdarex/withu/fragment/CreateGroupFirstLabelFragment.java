/*
 * Shows the list of group labels during group creation. onCreateView builds the list and sends a
 * label request straight away. Responses for the subscribed event type come back through
 * onProcessEvent, which posts a LabelLoadTask to the UI thread. Rows are drawn from the labels
 * list, and taps go to a LabelItemClickListener that holds this fragment. onAttach casts the host
 * to the creation activity and to the group-info listener.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.IdNamePair;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupFirstLabelFragment extends QinJianBaseFragment {


    /**
     * Holds the host only when it implements GroupInfoListener; otherwise it stays null.
     */
    private CreateGroupMainFragment.GroupInfoListener parentListener;
    private ListView labelListView;
    LabelAdapter labelAdapter;
    CreateGroupActivity createGroupActivity;
    /**
     * Starts empty, so the list shows no rows until labels arrive. The adapter reads this list
     * directly on every call.
     */
    List<IdNamePair> labels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_label_select, container, false);
        initViews(view);
        requestLabels();
        return view;
    }

    @Override
    protected void registerEvents() {
        // event type this fragment listens for
        subscribedTypes.add(4125);
    }

    private void requestLabels() {
        GroupCommands.requestGroupTags();
    }

    /**
     * Runs before onCreateView. A host of another type throws ClassCastException, which is caught
     * and printed, leaving the fields not yet assigned as null.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            createGroupActivity = (CreateGroupActivity) this.activity;
            parentListener = (CreateGroupMainFragment.GroupInfoListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        labelListView = (ListView) view.findViewById(R.id.create_group_label_listview);
        labelListView.setOnItemClickListener(new LabelItemClickListener(this));
        labelAdapter = new LabelAdapter();
        labelListView.setAdapter(labelAdapter);
    }

    @Override
    public void onProcessEvent(final ResponseEntity response) {

        // Posting to the UI thread keeps list changes on the thread that owns the views.
        activity.runOnUiThread(new LabelLoadTask(this, response));

    }

    class LabelAdapter extends BaseAdapter {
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
            // The row position serves as the id, so ids are not stable if the list changes order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final IdNamePair p = labels.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when no recycled view is passed in. Its child views are
                // kept in a holder on the row's tag, so recycled rows skip the lookups.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.listitem_area_country_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
                holder.dividerView = convertView.findViewById(R.id.listitem_area_spcaeline);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(p.getName());
            // The arrow is hidden on every row of this list.
            holder.arrowView.setVisibility(View.GONE);
            // The last row hides its divider; with 3 labels, only position 2 has none. Visibility
            // is set both ways because a recycled row keeps its previous state.
            if (position == labels.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
            public ImageView arrowView;
            public View dividerView;
        }
    }

}
