/*
 * Shows the world-search start page: the stored search history as a list with a delete control per
 * entry and a clear control, plus a hot-words view. History comes from WorldSearchHistoryHelper
 * and is reloaded by RecordAdapter.refresh, which hides the whole history section when it is
 * empty. A tapped entry goes to the host activity through RecordSelectListener. Building the view
 * also asks GroupFollowSync for a refresh, and process events reach the UI thread as
 * SearchRecordResultRunnable.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldSearchActicity;
import com.obdarex.withu.album.WorldSearchHistoryHelper;
import com.obdarex.withu.views.CustomSearchWordsLayout;

import java.util.ArrayList;
import java.util.List;

public class WorldSearchRecodeFragment extends QinJianBaseFragment {

    /**
     * 搜索记录列表
     */
    private ListView recordListView;
    /**
     * 搜索记录Adapter
     */
    RecordAdapter recordAdapter;

    CustomSearchWordsLayout hotWordsView;

    private LinearLayout recordLayout;

    /**
     * Replaced by the helper's history list on each refresh; the adapter reads it for every row.
     */
    private List<String> records = new ArrayList<String>();

    /**
     * Set in onAttach, which runs before onCreateView, so initViews can pass it to the hot-words
     * view.
     */
    private RecordSelectListener listener;

    public static WorldSearchRecodeFragment newInstance() {
        WorldSearchRecodeFragment fragment = new WorldSearchRecodeFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be WorldSearchActicity, which must therefore implement
        // RecordSelectListener; any other host throws ClassCastException here.
        listener = (WorldSearchActicity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_world_search_recode, container, false);
        // initViews must run first, because the adapter built in initRecordList sets
        // recordLayout's visibility while it is being constructed.
        initViews(view);
        initRecordList();
        return view;
    }

    @Override
    protected void registerEvents() {
        this.subscribedTypes.add(36869);
    }


    private void initViews(View view) {
        recordLayout = (LinearLayout) view.findViewById(R.id.world_search_record_layout);
        recordListView = (ListView) view.findViewById(R.id.world_search_record_listview);
        hotWordsView = (CustomSearchWordsLayout) view.findViewById(R.id.world_search_hot_view);
        hotWordsView.setRecordSelectListener(listener);

        view.findViewById(R.id.world_search_record_clean).setOnClickListener(
                new SearchRecordClearListener(this));

    }

    /**
     * 刷新列表
     */
    private void initRecordList() {
        records = WorldSearchHistoryHelper.getInstance().getHistory();
        recordAdapter = new RecordAdapter(getActivity());
        recordListView.setAdapter(recordAdapter);
        GroupFollowSync.requestRefresh();
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // All event handling happens inside SearchRecordResultRunnable on the UI thread.
        this.activity.runOnUiThread(new SearchRecordResultRunnable(this, event));
    }

    /**
     * 搜索记录-Adapter
     */
    class RecordAdapter extends BaseAdapter {

        @SuppressLint("UseSparseArrays")
        public RecordAdapter(Context context) {
            // Loading in the constructor sets the section's visibility before the first layout.
            refresh();
        }

        public void refresh() {
            records = WorldSearchHistoryHelper.getInstance().getHistory();
            // An empty history hides the whole record section and does not call
            // notifyDataSetChanged for the hidden list.
            if (records.isEmpty()) {
                recordLayout.setVisibility(View.GONE);
            } else {
                recordLayout.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Null or empty records give 0 rows.
            return (records == null || records.size() == 0) ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // New rows are inflated without a parent and keep their holder as the tag; recycled
            // rows reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(
                        R.layout.listitem_search_record_item, null, false);

                holder = new RecordViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.listview_search_record_name);
                holder.deleteView = (ImageView) convertView
                        .findViewById(R.id.listview_search_record_delete);
                holder.divider = convertView.findViewById(R.id.listview_search_record_divider_line);

                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            String searchWord = records.get(position);

            holder.nameView.setText(searchWord);
            // Listeners are rebuilt on each bind, so a recycled row acts on its current word.
            holder.deleteView.setOnClickListener(new RecordDeleteListener(searchWord));
            convertView.setOnClickListener(new RecordClickListener(searchWord));

            // Only the last row hides its divider; the else branch resets rows recycled from that
            // position.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class RecordViewHolder {
            public TextView nameView;
            public ImageView deleteView;
            public View divider;
        }

        /**
         * Removes one word from stored history and from the shown list; refresh then reloads from
         * the helper, and an empty result hides the section.
         */
        public class RecordDeleteListener implements View.OnClickListener{
            private String keyword;

            public RecordDeleteListener(String keyword) {
                this.keyword = keyword;
            }

            @Override
            public void onClick(View v) {
                WorldSearchHistoryHelper.getInstance().removeHistory(keyword);
                records.remove(keyword);
                recordAdapter.refresh();
            }
        }

        /**
         * Passes the tapped word to the host; with no host listener, the tap does nothing.
         */
        public class RecordClickListener implements View.OnClickListener{

            private String keyword;

            public RecordClickListener(String keyword) {
                this.keyword = keyword;
            }

            @Override
            public void onClick(View v) {
                if(listener !=null){
                    listener.onKeywordSelected(keyword);
                }
            }
        }
    }

    /**
     * Implemented by the host activity and also handed to the hot-words view; it receives a
     * keyword picked by the user.
     */
    public interface RecordSelectListener {
        public void onKeywordSelected(String keyword);
    }

}
